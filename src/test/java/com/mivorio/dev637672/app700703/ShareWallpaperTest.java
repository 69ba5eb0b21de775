/*
 * Robolectric tests of sharing and wallpaper actions in the grid and viewer. Helpers build a
 * context menu from a view's long-press registration, pick its items by group (1 for the wallpaper
 * item, 3 for share), and unwrap the intent inside a started chooser. Other tests cover the
 * content provider serving assets, copying a photo to shared storage before offering it as a
 * wallpaper, the storage permission flow with and without a rationale dialog, the direct and
 * picker fallbacks when no "set as" app exists, and hiding wallpaper items when the device refuses
 * wallpapers.
 */
package com.mivorio.dev637672.app700703;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWallpaperTest {
	/**
	 * The asset folder that holds red.jpg, green.jpg and blue.jpg.
	 */
	static final String FOLDER = "Gallery113104/gallery_700703_637672_113104/";
	/**
	 * The provider's content URI prefix; an asset's URI is this prefix followed by its asset path,
	 * for example FOLDER plus red.jpg.
	 */
	static final String PROVIDER = "content://com.mivorio.dev637672.app700703.provider.FileAssetProvider/";
	final Application app = RuntimeEnvironment.getApplication();

	/** The context menu that a long press on the view builds. */
	static Menu contextMenu(View view) {
		// ContextMenuBuilder builds a real menu that the view's context-menu listeners can fill.
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// createContextMenu runs the listener installed by registerForContextMenu, so the
		// activity's onCreateContextMenu adds its items.
		view.createContextMenu(menu);
		return menu;
	}

	static MenuItem inGroup(Menu menu, int group) {
		// Returns the first item in the group, or null when the menu has none, which lets tests
		// assert that an item is absent.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getGroupId() == group)
				return menu.getItem(i);
		return null;
	}

	static MenuItem optionsItem(Gallery113104_Content viewer, int id) {
		// Idling first makes sure the posted toolbar menu has been built.
		shadowOf(Looper.getMainLooper()).idle();
		return ((Toolbar) viewer.findViewById(R.id.action_bar)).getMenu().findItem(id);
	}

	static View photoView(Gallery113104_Content viewer) {
		// The photo view of the page currently shown.
		return GalleryTest.page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo);
	}

	static Gallery113104 grid() {
		return Robolectric.buildActivity(Gallery113104.class).setup().get();
	}

	static View thumbnail(Gallery113104 grid, int position) {
		// The thumbnail tile at that grid position.
		return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
	}

	/** The intent inside the chooser that the screen started last. */
	static Intent chosen(android.app.Activity activity, String action) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Both the chooser and the intent inside it are checked before it is returned.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, intent.getAction());
		return intent;
	}

	static byte[] asset(String file) throws java.io.IOException {
		// The asset's raw bytes, for comparing with what the provider serves and what the
		// wallpaper copy writes.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file)) {
			return in.readAllBytes();
		}
	}

	static void assertSharesPhoto(android.app.Activity activity, String file) {
		Intent send = chosen(activity, Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		// A shared photo goes out as a JPEG stream through the provider URI, not as a file path.
		assertEquals(Uri.parse(PROVIDER + FOLDER + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharesThePhotoFromTheGridAndTheViewer() {
		Gallery113104 grid = grid();
		// Group 3 on the third thumbnail shares blue.jpg.
		assertTrue(grid.onContextItemSelected(inGroup(contextMenu(thumbnail(grid, 2)), 3)));
		assertSharesPhoto(grid, "blue.jpg");

		Gallery113104_Content viewer = GalleryTest.openViewer(1);
		assertTrue(viewer.onOptionsItemSelected(optionsItem(viewer, R.id.share)));
		assertSharesPhoto(viewer, "green.jpg");
		assertTrue(viewer.onContextItemSelected(inGroup(contextMenu(photoView(viewer)), 3)));
		// The viewer opened at position 1 shares green.jpg from both the toolbar item and the
		// photo's long-press menu.
		assertSharesPhoto(viewer, "green.jpg");
	}

	@Test
	public void providerServesTheAssetToOtherApps() throws Exception {
		ContentResolver resolver = app.getContentResolver();
		Uri uri = Uri.parse(PROVIDER + FOLDER + "red.jpg");
		byte[] asset = asset("red.jpg");
		try (InputStream in = resolver.openInputStream(uri)) {
			// The resolver streams exactly the asset's bytes.
			assertArrayEquals(asset, in.readAllBytes());
		}
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
			// The query row gives the file name, its byte length and its type.
			assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}
		// getType agrees with the MIME type column.
		assertEquals("image/jpeg", resolver.getType(uri));

		Uri missing = Uri.parse(PROVIDER + FOLDER + "none.jpg");
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// A missing asset raises FileNotFoundException, with unable_to_open_file formatted
			// with the URI as its message.
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}

	@Test
	public void wallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
		// With the permission granted up front, the wallpaper action goes straight to copying.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The copy lands in a named folder under the public Pictures directory.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fire wallpaper");
		byte[] asset = asset("green.jpg");
		Gallery113104 grid = grid();
		// The first save writes wallpaper.jpg. The second does not overwrite it and writes
		// wallpaper1.jpg instead, each a byte-for-byte copy of the asset.
		for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
			assertTrue(grid.onContextItemSelected(inGroup(contextMenu(thumbnail(grid, 1)), 1)));
			assertArrayEquals(asset, Files.readAllBytes(new File(folder, name).toPath()));
			Intent attach = chosen(grid, Intent.ACTION_ATTACH_DATA);
			// The data URI that the "set as" chooser receives belongs to the media store.
			assertEquals(MediaStore.AUTHORITY, attach.getData().getAuthority());
		}
	}

	@Test
	public void wallpaperAsksForStorageFirst() {
		Gallery113104_Content viewer = GalleryTest.openViewer(0);
		assertTrue(viewer.onOptionsItemSelected(optionsItem(viewer, R.id.set_as_wallpaper)));
		// Without the permission, the action requests it with request code 2.
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		// Clearing the started activities means chosen() reads only what follows the grant.
		shadowOf(viewer).clearNextStartedActivities();

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Delivering the granted result for code 2 resumes the action and opens the "set as"
		// chooser.
		viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		chosen(viewer, Intent.ACTION_ATTACH_DATA);
	}

	@Test
	public void rationaleDialogRequestsStorageOnOk() {
		// With a rationale due, the screen shows a dialog before asking.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery113104_Content viewer = GalleryTest.openViewer(0);
		assertTrue(viewer.onContextItemSelected(inGroup(contextMenu(photoView(viewer)), 1)));
		// Nothing is requested while the dialog is open.
		assertNull(shadowOf(viewer).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// OK on the dialog sends the request, again with code 2.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutSetAsAppsTheFallbackRuns() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes starting an intent that nothing resolves throw instead of
		// being recorded, so here neither "set as" apps nor a wallpaper picker exist.
		shadowOf(app).checkActivities(true);
		Gallery113104 grid = grid();
		grid.onContextItemSelected(inGroup(contextMenu(thumbnail(grid, 2)), 1));
		WallpaperManager wallpaper = WallpaperManager.getInstance(app);
		// With neither available, the blue photo itself becomes the system wallpaper.
		assertEquals(2, GalleryTest.strongestChannel(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM)));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two wallpaper-changed broadcasts still give only one success toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "picker";
		picker.activityInfo.name = "Picker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		Gallery113104_Content viewer = GalleryTest.openViewer(0);
		viewer.onOptionsItemSelected(optionsItem(viewer, R.id.set_as_wallpaper));
		// Once a picker resolves ACTION_SET_WALLPAPER, the viewer starts it instead.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
	}

	@Test
	public void noWallpaperItemsWhereTheDeviceForbidsIt() {
		// Refusing wallpaper setting makes DeviceCheck.isWallpaperDisabled() true.
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		// Opened straight, for the grid reads the device once, when its class is loaded.
		Gallery113104_Content viewer = Robolectric.buildActivity(Gallery113104_Content.class).setup().get();
		// The toolbar has no wallpaper item, while the captions item remains.
		assertNull(optionsItem(viewer, R.id.set_as_wallpaper));
		assertNotNull(optionsItem(viewer, R.id.captions));
		Menu menu = contextMenu(photoView(viewer));
		assertNull(inGroup(menu, 1));
		// The photo's long-press menu likewise lacks group 1 but keeps share in group 3.
		assertNotNull(inGroup(menu, 3));
	}
}
