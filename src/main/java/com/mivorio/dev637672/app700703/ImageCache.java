/*
 * A process-wide LRU cache of decoded images. It measures entries in bytes, so its cap is a byte
 * budget. On a miss, loadBitmap starts the ImageLoadTask it is handed, and that task puts its
 * result back into this same instance.
 */
package com.mivorio.dev637672.app700703;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded images, keyed by asset path, up to an eighth of the heap.
 */
public class ImageCache extends LruCache<String, BitmapDrawable> {
	private static ImageCache instance;

	private ImageCache() {
		// The budget is in bytes because sizeOf counts bytes. For example, a 256 MB heap gives a
		// 32 MB cap, which holds eight 1000×1000 ARGB_8888 images of 4,000,000 bytes each before
		// the least recently used ones are evicted.
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	public static synchronized ImageCache getInstance(Context context) {
		// Lazily created under the class lock, so concurrent first calls still share one instance;
		// the context argument is not used.
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}

	@Override
	protected int sizeOf(String key, BitmapDrawable value) {
		return value.getBitmap().getByteCount();
	}

	/** Returns the cached image, or starts the task that loads it and returns null. */
	public BitmapDrawable loadBitmap(String key, ImageLoadTask task) {
		BitmapDrawable drawable = get(key);
		if (drawable == null)
			task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR);
		return drawable;
	}
}
