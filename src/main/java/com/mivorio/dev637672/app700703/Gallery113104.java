/*
 * Shows a grid of bundled asset photos and lets the user open one, set it as wallpaper or share
 * it. onCreate sizes square columns from the display and builds a PhotoAdapter, whose holders load
 * thumbnails through ImageCache and send taps to openContent and long-presses to a context menu.
 * onContextItemSelected routes menu choices by group id, and wallpaper requests may pass through a
 * storage-permission round trip that stores the position in selectedPosition. setAsWallpaper
 * copies the asset to public storage (prepareImageUri, uniqueFilePath, copyAsset), registers it in
 * MediaStore and offers a set-as chooser, or streams the asset straight to WallpaperManager. The
 * wallpaperPending flag is shared with WallpaperReceiver so that only wallpaper changes started
 * here produce a success toast.
 */
package com.mivorio.dev637672.app700703;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery113104 extends MivorioActivity implements ItemClickListener {
	/**
	 * Static so the static nested PhotoViewHolder can read it; it decides whether the share entry
	 * is added and whether a context menu is attached at all.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads, so a change in DeviceCheck afterwards is not seen by
	 * existing code paths.
	 */
	private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();

	@Override
	protected final boolean checkLicense() {
		return appHelper.checkLicense(this, "none");
	}
	
	/**
	 * One helper is shared by every instance; checkLicense passes it the key "none".
	 */
	private static AppHelper appHelper = new AppHelper();

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
    	return getString(R.string.Gallery113104_activity_title);
	}
	
	@Override
	protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
	}
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * -1 means not loaded yet; onCreate fills it once from ResourceIndexLoader and keeps it on
	 * later calls.
	 */
	int photoIndex = -1;
	int permissionRequestCode;
	private int cachedIndex = -1;
	
	/**
	 * Set just before WallpaperManager.setStream and cleared by the receiver after its toast, or
	 * by the IOException handler, so a change made by another app shows no toast.
	 */
	private boolean wallpaperPending = false;
    private final android.content.BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Receives ACTION_WALLPAPER_CHANGED while registered between onCreate and onDestroy.
     */
    private final class WallpaperReceiver extends android.content.BroadcastReceiver {
        @Override
		public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid manager and row spacing in onCreate; 0 or any other value gives a
	 * single-column list.
	 */
	private int layoutType = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper can be set from this screen, so the change broadcast
        // from setStream is not missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (photoIndex == -1) {
        	photoIndex = ResourceIndexLoader.getIndex(this);
        }
		setupActivity();
		recyclerView = findViewById(R.id.recycler);
    	if (recyclerView != null) {
    		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    		// Worked example: a 1000x1920 display gives min(333, 640) = 333, then 1000/333 = 3
    		// columns; since 3 < 3.003 the count rises to 4, and the final width is 1000/4 = 250,
    		// so the columns fill the width exactly.
    		columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
    		columnCount = display.getWidth()/columnWidth;
    		if (columnCount < display.getWidth()/(double)columnWidth) {
    			columnCount++;
    		}
    		// Recomputed after the count is rounded up so that columnCount * columnWidth never
    		// exceeds the display width.
    		columnWidth = display.getWidth()/columnCount;
    		recyclerView.setHasFixedSize(true);
    		switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
    		}
    		recyclerView.setLayoutManager(layoutManager);
    		// The activity is passed as the ItemClickListener, so a tap on a thumbnail ends in
    		// openContent with that item's position.
    		adapter = new PhotoAdapter(this, columnWidth, this);
    		if (layoutType == 1) {
    			// Add row margins
    			recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
    		}
    		recyclerView.setAdapter(adapter);
    	}

    	// The same ad container is loaded again by refreshAds.
    	LinearLayout mainAd = findViewById(R.id.contentAdLayout);
    	AdLoader.loadAd(this, mainAd);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without this the receiver stays registered
		// after the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected final boolean showsBackButton() {
		return false;
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
    	LinearLayout mainAd = findViewById(R.id.contentAdLayout);
    	AdLoader.loadAd(this, mainAd);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu; NO_POSITION means the
		// holder was no longer bound.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		// Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3
		// is share; group 2 is consumed without action, and any other group goes to the
		// superclass.
		switch (item.getGroupId()) {
		case 1: {
			if (wallpaperEnabled) {
		    	// 2 is the permission request code, which onRequestPermissionsResult matches.
		    	// The position is kept in a field because the permission result arrives later, in
		    	// a separate callback.
		    	permissionRequestCode = 2;
		    	selectedPosition = position;
		    	// With the permission already granted the wallpaper is set at once; otherwise the
		    	// rationale dialog or the direct request leads to onRequestPermissionsResult.
		    	if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		    		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		    			DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
							@Override public final void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
							        // permissionRequestCode is 2 here, so the result reaches case 2.
							        // Cancel does nothing and no wallpaper is set.
							        ActivityCompat.requestPermissions(Gallery113104.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								}
							}
						};
						new android.support.v7.app.AlertDialog.Builder(this)
							.setMessage(getString(R.string.file_save_permission_request))
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.create().show();
		    		} else {
		    	        // Uses the literal 2, the same value just stored in permissionRequestCode,
		    	        // so both request paths arrive at the same result case.
		    	        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		    		}
		    	} else {
		    		setAsWallpaper(selectedPosition);
		    	}
			}
			break;
		}
		case 2: {
			break;
		}
		case 3: {
			if (shareEnabled) {
				Intent intent = (shareEnabled) ? new Intent(Intent.ACTION_SEND) : null;
				if (intent != null) {
					intent.setType("image/jpeg");
					String photoFile = getPhotoPath(position);
					// An empty path means the array has no file for this position; the intent is
					// dropped and nothing is launched.
					if (photoFile != "") {
						// The stream URI is the provider authority followed by the asset-relative
						// path, e.g.
						// ".../provider.FileAssetProvider/Gallery113104/gallery_700703_637672_113104/a.jpg".
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app700703.provider.FileAssetProvider/" + photoFile));
						intent = Intent.createChooser(intent, getString(R.string.share_using));
					} else {
						intent = null;
					}
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
			break;
		}
		default: {
			return super.onContextItemSelected(item);
		}
		}
		// Reached for groups 1, 2 and 3, marking the selection as handled even when the action was
		// disabled or produced nothing.
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        		// Uses the position saved before the request, because the result callback does
	        		// not carry it.
	        		setAsWallpaper(selectedPosition);
	            }
				break;
			}
	        default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	private int selectedPosition;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(item);
	}

	private String getPhotoPath(int position) {
		// Indexed by the adapter position, while the adapter counts the
		// Gallery113104_photo_index_files array, so both arrays are expected to list the photos in
		// the same order.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery113104_photo_files);
		// Example: the entry "a.jpg" gives "Gallery113104/gallery_700703_637672_113104/a.jpg"; an
		// empty entry gives "".
		return (photoFiles[position] != "") ? ("Gallery113104/gallery_700703_637672_113104/" + photoFiles[position]) : "";						
	}

	/**
	 * Sets the photo at the given position as wallpaper, either by streaming the asset to
	 * WallpaperManager or by copying it to public storage and offering a set-as chooser.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		// The direct stream path is taken only on builds before Gingerbread where WallpaperSupport
		// reports that set-as is not supported.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSetAsSupported()) {
			// Set the asset directly as wallpaper
 			String photoFile = getPhotoPath(position);
			if (photoFile == "") {
				return;
			}
			try {
				// Raised before setStream, because the change broadcast can arrive and be checked
				// by the receiver at any point after the call.
				wallpaperPending = true;
	            InputStream in = getResources().getAssets().open(photoFile);
	            WallpaperManager wpManager = WallpaperManager.getInstance(this);
	            wpManager.setStream(in);
	            in.close();
	        } catch (IOException e) {
				wallpaperPending = false;
	        	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        }
		} else {
			if (!wallpaperEnabled) {
				return;
			}
			String photoFile = getPhotoPath(position);
			if (photoFile == "") {
				return;
			}
			Uri uri = prepareImageUri(position, wallpaperEnabled);
			Uri setAsUri = null;
			File originalFile = new File(uri.getPath());
			String imageFilePath = originalFile.getAbsolutePath();
			// Looks up an existing MediaStore row for this exact path, so that a file already
			// indexed is reused instead of inserted again.
			Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
					new String[] { MediaStore.Images.Media._ID }, 
					MediaStore.Images.Media.DATA + "=? ",
					new String[] {imageFilePath}, null);
			if (c != null && c.moveToFirst()) {
				int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
				setAsUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (originalFile.exists()) {
				ContentValues v = new ContentValues();
				v.put(MediaStore.Images.Media.DATA, imageFilePath);
				setAsUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			}
			if (c != null) {
				c.close();
			}
			if (setAsUri != null) {
				// ACTION_ATTACH_DATA lets any installed app that accepts image data (such as a
				// wallpaper setter) take the MediaStore URI, and the grant flags give that app
				// access to it.
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(setAsUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// Needed because the chooser may be started in contexts without an existing task.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(chooser);
				} catch (android.content.ActivityNotFoundException e) {
					// When no app handles the chooser, the WallpaperSupport fallback UI is shown
					// if one exists; otherwise the asset is streamed straight to WallpaperManager
					// as on old builds.
					if (WallpaperSupport.hasFallback()) {
						WallpaperSupport.showFallback(this);
					} else
			try {
    			if (photoFile == "") {
    				return;
    			}
    			try {
    				// Same pending and failure handling as the direct path above, so a failed
    				// stream shows the failure toast and never the success toast.
    				wallpaperPending = true;
		            InputStream in = getResources().getAssets().open(photoFile);
		            WallpaperManager wpManager = WallpaperManager.getInstance(this);
		            wpManager.setStream(in);
		            in.close();
		        } catch (IOException e2) {
					wallpaperPending = false;
		        	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		        }
			} catch (NullPointerException e2) {
			}
				}
			}
		}
	}

    /**
     * Builds the destination name from the asset: for a wallpaper, "…/sunset.png" becomes
     * "wallpaper" plus ".png", and other callers keep "sunset.png"; the name is then made unique
     * before the copy.
     */
    private Uri prepareImageUri(int position, boolean isWallpaper) {
    	String photoFile = getPhotoPath(position);
    	if (photoFile == "") {
    		return null;
    	}
		Uri assetUri = Uri.parse(photoFile);
		if (assetUri == null) {
			return null;
		}
		File newFile = null;
		Uri newUri = null;
		String fileName;
		String fileExt;
		String lastSegment = assetUri.getLastPathSegment();

		fileName = lastSegment;
		// The extension keeps its leading dot, e.g. ".png" from "sunset.png".
		fileExt = lastSegment.substring(lastSegment.lastIndexOf("."));
		if (isWallpaper) {
			if (fileName == null || "".equals(fileName)) {
				fileName = "wallpaper";
				fileExt = ".jpg";
			} else {
				fileName = "wallpaper";
				fileExt = lastSegment.substring(lastSegment.lastIndexOf("."));
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExt = ".jpg";
			}
		}
		
		File picturesDir = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			picturesDir = new File(("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).substring(7), File.separator + "Fire wallpaper");
		} else {
			// Builds the equivalent Pictures subdirectory path by hand from the external storage
			// root.
			picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fire wallpaper");
		}
		if (!picturesDir.exists()) {
			// mkdirs also creates any missing parent directories.
			picturesDir.mkdirs();
		}
		String filePath = picturesDir.getAbsolutePath();
		if (filePath != null) {
			filePath = uniqueFilePath(filePath, fileName, fileExt);
		}
		if (filePath != null) {
			newUri = Uri.parse(filePath);
			if (newUri != null) {
				newFile = new File(newUri.getPath());
			}
		}
		if (newFile != null) {
			try {
			    AssetFileDescriptor afd = getResources().getAssets().openFd(photoFile);
				copyAsset(afd, newFile);
				// Asks the media scanner to index the new file so that gallery apps can see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
			} catch (IOException e) {
				e.printStackTrace();
				// Removes a partial copy after a failed read or write; newUri is still returned to
				// the caller.
				newFile.delete();
			}
		}
		return newUri;
	}

	private static String uniqueFilePath(String dir, String fileName, String fileExt){
		String uniqueName = fileName + fileExt;
		File checkFile = new File(dir, uniqueName);
		int count = 0;
		while (checkFile.exists()) {
			count++;
			uniqueName = fileName + count + fileExt;
			checkFile = new File(dir, uniqueName);
		}
		return ("file://" + dir + File.separator + uniqueName);
	}

	/**
	 * Copies the asset stream to the file through an 8192-byte buffer, logs and rethrows any
	 * IOException, and closes both streams in finally.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File dest) throws IOException{
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	        in = new BufferedInputStream(afd.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(dest));
	        byte[] buf = new byte[8192];
	        int len;
	        while ((len = in.read(buf)) != -1) {
	            // Only len bytes are written, because the last read usually fills just part of the
	            // buffer.
	            out.write(buf, 0, len);
	        }
	    } catch (IOException e){
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	        try {
	    	    if (in != null) {
	    	        in.close();
	        	}
	        	if (out != null) {
	        	    out.close();
	        	}
	        } catch (IOException e){
	        	e.printStackTrace();
	        	throw e;
	        }
	    }
	  }
	
	@Override
    public final void openContent(int position) {
    	try {
			@SuppressWarnings("rawtypes")
			Class nextClass = Class.forName("com.mivorio.dev637672.app700703.Gallery113104_Content");
			Intent intent = new Intent(this, nextClass);
			// CLEAR_TOP brings an existing instance of the target activity in this task to the
			// front by finishing the activities above it, instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			IntentLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
    }
	
    /**
     * Adapter over the Gallery113104_photo_index_files entries; each holder shows one square
     * thumbnail of columnWidth pixels.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageLoader = null;
		int photoArrayId = R.array.Gallery113104_photo_index_files;

		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		private int columnWidth;
		private ItemClickListener clickListener;

	    public PhotoAdapter(Context context, int columnWidth, ItemClickListener clickListener) {
	        this.inflater = LayoutInflater.from(context);
	        imageLoader = ImageCache.getInstance(context);
	    	resources = context.getResources();
	    	photoFiles = resources.getStringArray(photoArrayId);
	    	this.columnWidth = columnWidth;
	    	this.clickListener = clickListener;
	    }

	    /**
	     * Turns taps into openContent calls and long-presses into a context menu whose item ids
	     * carry the adapter position.
	     */
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	        ImageView thumbnail = null;
	        private ItemClickListener clickListener;
	        
	        public PhotoViewHolder(View itemView, int columnWidth, ItemClickListener clickListener) {
	            super(itemView);
	            this.clickListener = clickListener;
	            itemView.setOnClickListener(this);
				// Without a listener no context menu opens, so when both actions are disabled a
				// long-press does nothing.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
	            thumbnail = itemView.findViewById(R.id.thumbnail);
	            if (thumbnail != null) {
	            	// Width and height are both columnWidth, so each thumbnail is a square that
	            	// exactly fills its grid column.
	            	LinearLayout.LayoutParams layout = 
	            		new 
	            			LinearLayout.LayoutParams(columnWidth, columnWidth);
	            	thumbnail.setLayoutParams(layout);
	            }
	        }

	        @Override
	        public final void onClick(View v) {
	        	if (clickListener != null) {
	            	int position = getAdapterPosition();
            		clickListener.openContent(position);
	        	}
	        }

			@Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	            int position = getAdapterPosition();
	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	    		if (wallpaperEnabled) {
		            // The group id selects the action and the item id carries the position, which
		            // onContextItemSelected reads back.
		            menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	    		}
	    		if (shareEnabled) {
		            menu.add(3, position, 0, R.string.photo_context_menu_share);
	    		}
	        }
	    }
	    
	    @Override
	    public final int getItemCount() {
	        return photoFiles.length;
	    }
	
	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
	        // passed only to resolve layout params.
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view, columnWidth, clickListener);
	    }
	    
	    @Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
	        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
	        if (holder != null && holder.thumbnail != null) {
	            // Uses the same asset directory prefix as getPhotoPath, but with entries from the
	            // thumbnail array.
	            String fileName = "Gallery113104/gallery_700703_637672_113104/" + photoFiles[i];
	
	            ImageLoadTask task = new ImageLoadTask(holder.thumbnail, fileName);
	            // The tag records which file this view is waiting for, because recycled views can
	            // be rebound to another position before a load finishes.
	            holder.thumbnail.setTag(fileName);
	        	BitmapDrawable bmp = imageLoader.loadBitmap(fileName, task);
	        	// A non-null cache result is shown at once and the tag is cleared; otherwise the
	        	// view keeps the tag and its current drawable.
	        	if (bmp != null) {
	        		holder.thumbnail.setImageDrawable(bmp); 
	        		holder.thumbnail.setTag(null);
	        	}
	        }
	    }	
    }
}
