/*
 * Base for grid screens. After the base onCreate, setupActivity() inflates dashboard_main, and
 * then the recycler gets a column grid and an adapter of one tile per class name from
 * getActivityClasses(). Tapping a tile starts the activity of that name in the app's package.
 */
package com.mivorio.dev637672.app700703;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens named by getActivityClasses() as tiles in a grid; a tap opens the screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before findViewById, since setupLayout() is what puts R.id.recycler on
		// screen.
		setupActivity();
		RecyclerView recyclerView = findViewById(R.id.recycler);
		// The grid starts at 2 columns. DashboardTest shows a landscape display raising this to 3.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
		recyclerView.setAdapter(new TileAdapter(getActivityClasses()));
	}

	@Override
	protected void setupLayout() {
		setContentView(R.layout.dashboard_main);
	}

	private final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final String[] classNames;

		TileAdapter(String[] classNames) {
			this.classNames = classNames;
		}

		@Override
		public int getItemCount() {
			// One tile per class name, so an empty array gives an empty grid.
			return classNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_1, parent, false);
			// ViewHolder is abstract, so an empty anonymous subclass wraps the inflated text view.
			return new RecyclerView.ViewHolder(view) {};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Each screen's title is the string <entry>_activity_title.
			final String name = classNames[position];
			((TextView) holder.itemView).setText(getResources().getIdentifier(
					name + "_activity_title", "string", getPackageName()));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The component is the package name, a dot and the entry. For example, the
					// entry Gallery113104 gets its title from Gallery113104_activity_title
					// ("Photos" in DashboardTest) and starts <package>.Gallery113104.
					IntentLauncher.launch(MivorioRecyclerActivity.this,
							new Intent().setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + name));
				}
			});
		}
	}
}
