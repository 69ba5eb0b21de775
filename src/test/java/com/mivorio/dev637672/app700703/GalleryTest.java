/*
 * Robolectric tests of the photo grid and viewer. Helpers open the grid, tap a thumbnail, and
 * launch the viewer with the intent the tap produced. They then reach the viewer's page fragments
 * through its adapter. Three assets, red, green and blue at positions 0 to 2, let strongestChannel
 * check that the right photo reached each view.
 */
package com.mivorio.dev637672.app700703;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/** Lets background work run and its results reach the main thread, for at most 5 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 250 tries of 20 ms. Each try sleeps to let pool threads work, then idles the
		// main looper so posted results such as onPostExecute run. If done never becomes true, the
		// loop returns silently and the caller's assertion fails.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the background decoding finish and its result reach the view, and returns it. */
	static Bitmap awaitImage(ImageView view) throws InterruptedException {
		await(() -> view.getDrawable() != null);
		// The cast assumes the loader set a BitmapDrawable, as ImageLoadTask and the cache do.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** 0, 1 or 2: the strongest channel, red, green or blue, of the image's first pixel. */
	static int strongestChannel(Bitmap bitmap) {
		int pixel = bitmap.getPixel(0, 0);
		int red = Color.red(pixel), green = Color.green(pixel), blue = Color.blue(pixel);
		// Ties go to the later channel: (255,0,0) gives 0, but (200,200,0) gives 1 and
		// (100,100,100) gives 2.
		return red > green && red > blue ? 0 : green > blue ? 1 : 2;
	}

	static Gallery113104_Content openViewer(int position) {
		Gallery113104 grid = Robolectric.buildActivity(Gallery113104.class).setup().get();
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		// Tapping the child at the position records the viewer intent instead of starting it.
		recycler.getChildAt(position).performClick();
		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery113104_Content.class.getName(), intent.getComponent().getClassName());
		// The viewer is built from that same intent, so it opens at the tapped position.
		return Robolectric.buildActivity(Gallery113104_Content.class, intent).setup().get();
	}

	static View page(Gallery113104_Content viewer, int position) {
		// fragmentRefs maps a position to a reference whose get() gives that page's fragment; a
		// page that was never created has no entry, and this call then throws.
		return viewer.adapter.fragmentRefs.get(position).get().getView();
	}

	@Test
	public void gridShowsEachThumbnailInSquareSpacedColumns() throws Exception {
		Gallery113104 activity = Robolectric.buildActivity(Gallery113104.class).setup().get();
		assertFalse(activity.isFinishing());
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		// The 320 px wide display: a third of its shorter side is 106 px, so 4 columns of 80 px.
		GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
		// The portrait default display sizes the columns from its shorter side.
		assertEquals(4, layout.getSpanCount());
		assertEquals(3, recycler.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(80, thumbnail.getLayoutParams().width);
			assertEquals(80, thumbnail.getLayoutParams().height);
			// Each row item carries the 4 px bottom gap from the grid's spacing decoration.
			assertEquals(4, layout.getBottomDecorationHeight(recycler.getChildAt(i)));
			// Thumbnail i shows the i-th asset, so its strongest channel equals its position.
			assertEquals(i, strongestChannel(awaitImage(thumbnail)));
		}
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void tappedPhotoOpensInTheViewerAndPagesOn() throws Exception {
		Gallery113104_Content viewer = openViewer(1);
		// The tapped position 1 becomes the pager's current item.
		assertEquals(1, viewer.pager.getCurrentItem());
		View page = page(viewer, 1);
		assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A green placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		assertEquals(1, strongestChannel(awaitImage(page.findViewById(R.id.photo))));

		// Switching without smooth scroll and then idling builds page 2 before it is read.
		viewer.pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Blue", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
		assertEquals(2, strongestChannel(awaitImage(page(viewer, 2).findViewById(R.id.photo))));
		assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void captionsToggleOnLivePagesAndSurviveRecreation() {
		Gallery113104 grid = Robolectric.buildActivity(Gallery113104.class).setup().get();
		((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performClick();
		ActivityController<Gallery113104_Content> controller =
				Robolectric.buildActivity(Gallery113104_Content.class, shadowOf(grid).getNextStartedActivity()).setup();
		// Starting from page 1, pages 0 to 2 all have live views, and the toggle hides the caption
		// on each.
		toggleCaptions(controller.get());
		for (int i = 0; i < 3; i++)
			assertEquals(View.GONE, page(controller.get(), i).findViewById(R.id.caption).getVisibility());

		// Recreation rebuilds the pages from their arguments, where setCaptionsVisible stored the
		// hidden state.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
		toggleCaptions(controller.get());
		// A second toggle after recreation shows the captions again.
		assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
	}

	static void toggleCaptions(Gallery113104_Content viewer) {
		// Idling first builds the toolbar menu, so the captions item can be found.
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar bar = viewer.findViewById(R.id.action_bar);
		assertTrue(viewer.onOptionsItemSelected(bar.getMenu().findItem(R.id.captions)));
	}

	@Test
	public void upButtonClosesTheViewer() {
		Gallery113104_Content viewer = openViewer(0);
		// The home id is the up button, which finishes the viewer.
		viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(viewer.isFinishing());
	}
}
