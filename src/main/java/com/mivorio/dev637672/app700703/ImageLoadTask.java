/*
 * Opens an asset on a pool thread, decodes it and stores the result in the shared ImageCache. Back
 * on the main thread, it shows the image only if the view's tag still equals this task's asset
 * path. Callers must set that tag before they start the task.
 */
package com.mivorio.dev637672.app700703;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, caches it and shows it if the view still waits for it
 * (its tag names the asset).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		Resources resources = imageView.getResources();
		// try-with-resources closes the asset stream whether decoding succeeds or not.
		try (InputStream in = resources.getAssets().open(assetPath)) {
			BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
			// Caching here, on the pool thread, means that a view recycled before the load ends
			// still gets a cache hit next time.
			ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			// A missing or unreadable asset gives null, so nothing is cached and the view is left
			// unchanged.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// If the view was reused for another path meanwhile, its tag no longer matches. For
		// example, a view tagged "b.jpg" ignores a finished "a.jpg" load, although "a.jpg" stays
		// cached.
		if (drawable != null && assetPath.equals(imageView.getTag()))
			imageView.setImageDrawable(drawable);
	}
}
