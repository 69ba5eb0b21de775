/*
 * Builds each viewer page from its arguments bundle. That bundle holds the path, title, caption
 * and caption visibility, so a page recreated by the framework rebuilds the same way. The image
 * comes from the shared ImageCache when cached. Otherwise an ImageLoadTask fills it in later,
 * matched to the photo view through its tag. Caption visibility changes are written back to the
 * arguments, so a later rebuild keeps them.
 */
package com.mivorio.dev637672.app700703;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
	private ImageCache imageCache;

	/**
	 * Everything except the cache goes into the arguments. The framework restores a fragment
	 * through its no-argument constructor with only that bundle, so the cache field is null after
	 * recreation.
	 */
	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, ImageCache imageCache) {
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// attachToRoot is false because the pager adds the returned view itself.
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
		// GONE rather than INVISIBLE, so a hidden caption takes no space.
		view.findViewById(R.id.caption).setVisibility(args.getBoolean("captionsVisible") ? View.VISIBLE : View.GONE);

		ImageView photo = view.findViewById(R.id.photo);
		// Long-pressing the photo opens the activity's context menu; ShareWallpaperTest finds its
		// wallpaper and share items there as groups 1 and 3.
		getActivity().registerForContextMenu(photo);
		String path = args.getString("path");
		// A page restored by its pager was not handed a cache; it takes the app's one.
		if (imageCache == null)
			imageCache = ImageCache.getInstance(getContext());
		// The tag must be set before the load starts; ImageLoadTask compares it with its path
		// before showing the result.
		photo.setTag(path);
		BitmapDrawable drawable = imageCache.loadBitmap(path, new ImageLoadTask(photo, path));
		// On a hit the image shows at once. On a miss, loadBitmap returned null and started the
		// task, which sets the image when decoding ends.
		if (drawable != null)
			photo.setImageDrawable(drawable);
		return view;
	}

	public void setCaptionsVisible(boolean visible, boolean animate) {
		// Written to the arguments first, so a page whose view does not exist yet, or that is
		// rebuilt later, starts in the new state.
		getArguments().putBoolean("captionsVisible", visible);
		View view = getView();
		// Without a live view, only the stored flag changes.
		if (view == null)
			return;
		if (animate)
			TransitionManager.beginDelayedTransition((ViewGroup) view);
		view.findViewById(R.id.caption).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
