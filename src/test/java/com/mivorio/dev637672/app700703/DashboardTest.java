/*
 * Robolectric tests of the launcher dashboard. They build MainActivity and read the grid, its
 * column count in each orientation, the tile it lists and where that tile leads. They also check
 * that the grid drops its adapter on destroy, and that the share and up items act. A last test
 * checks Glide's bitmap format. NATIVE graphics mode decodes real pixels.
 */
package com.mivorio.dev637672.app700703;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {

	static DetachingRecyclerView grid(MainActivity activity) {
		// The dashboard layout's recycler is a DetachingRecyclerView; the tests cast through this
		// helper.
		return activity.findViewById(R.id.recycler);
	}

	@Test
	public void launcherListsTheScreensAndOpensOne() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Masking the display options with the up flag gives 0: the root screen shows no up
		// button.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertEquals(2, ((ColumnGridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
		// One entry in the class array gives one tile.
		assertEquals(1, grid(activity).getChildCount());
		TextView tile = (TextView) grid(activity).getChildAt(0);
		assertEquals("Photos", tile.getText().toString());
		// The content ad container stays hidden here.
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

		tile.performClick();
		// The click records the started intent on the shadow instead of opening the screen; its
		// component names the gallery class.
		assertEquals(Gallery113104.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeGridFitsMoreColumnsToItsWidth() {
		// With the land qualifier the orientation is landscape, so
		// DisplayHelper.shouldAdjustColumns is true and the span count is recomputed; the portrait
		// test above keeps 2.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 470 px wide beside a 320 px shorter side: 2 columns of 160 px become 3 of 156 px.
		assertEquals(470, grid(activity).getWidth());
		assertEquals(3, ((ColumnGridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());

		// Reattached, the grid starts again from its 2 columns, not from the 3 it raised them to.
		DetachingRecyclerView grid = grid(activity);
		ViewGroup parent = (ViewGroup) grid.getParent();
		parent.removeView(grid);
		parent.addView(grid);
		// Idling the main looper runs the layout passes that removal and re-adding post.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount());
	}

	@Test
	public void gridDropsItsAdapterWhenTheScreenGoes() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		DetachingRecyclerView grid = grid(controller.get());
		// Driving the lifecycle through destroy detaches the grid, after which its adapter is
		// null.
		controller.pause().stop().destroy();
		assertNull(grid.getAdapter());
	}

	@Test
	public void sharesTheAppAndGoesUp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling lets the posted toolbar menu build run, so findItem can see the share item.
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar bar = activity.findViewById(R.id.action_bar);
		// onOptionsItemSelected returns true when the item is consumed, and the chooser becomes
		// the next started activity.
		assertTrue(activity.onOptionsItemSelected(bar.getMenu().findItem(R.id.share)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Photo Gallery https://play.google.com/store/apps/details?id=com.mivorio.dev637672.app700703",
				send.getStringExtra(Intent.EXTRA_TEXT));

		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// The up item goes through ResourceIndexLoader, which calls finish().
		assertTrue(activity.isFinishing());
	}

	@Test
	public void glideDecodesInArgb8888() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Bitmap[] loaded = new Bitmap[1];
		Glide.with(activity).load(Uri.parse("file:///android_asset/Gallery113104/gallery_700703_637672_113104/red.jpg"))
				.asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
						loaded[0] = resource;
					}
				});
		// Borrows GalleryTest's polling loop, which also idles the main looper so Glide's callback
		// can run.
		GalleryTest.await(() -> loaded[0] != null);
		assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
	}
}
