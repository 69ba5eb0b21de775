package com.mivorio.dev637672.app700703;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An Activity class that shows the gallery photos in a ViewPager.
 */
public class Gallery113104_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter adapter; //Specify the adapter to display the content
    PhotoViewPager pager; //Specify the pager to display the content

    int selectedPosition = -1;
    private boolean applyIntentIndex = true;

    /**
     * Evaluated once when the activity is constructed. It gates the wallpaper menu items and
     * setPhotoAsWallpaper.
     */
    private boolean wallpaperSupported = !DeviceCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set only just before WallpaperManager.setStream and reset on IOException or by the receiver,
     * so it marks a direct wallpaper write in progress.
     */
    private boolean wallpaperPending = false;
    /**
     * The value set here is replaced in onCreate, from saved state or from captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageCache imageCache = null;

    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static MivorioActivity.BackgroundHelper backgroundHelper = new MivorioActivity.BackgroundHelper();

    /**
     * Broadcast receiver to monitor when the device's wallpaper is changed
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes requested by this screen produce a toast; wallpaper changes made
            // elsewhere arrive with the flag false and are ignored. Clearing the flag limits each
            // request to one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * A simple pager adapter that represents the Photo Viewer Fragment objects, in sequence.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. References are weak so the map does not keep alive fragments the
         * state adapter has destroyed. The caption toggle uses it to reach pages that are still
         * live.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {super(fm);}

        @Override
        public final int getCount() {
            final Resources resources = getResources();
            // The page count is taken from the file-name array alone. The title and caption arrays
            // are indexed by the same position in getItem, so they must be at least as long.
            return resources.getStringArray(R.array.Gallery113104_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            final Resources resources = getResources();

            if (resources != null) {

                //Load the photo details and display them
                String[] filenames = resources.getStringArray(R.array.Gallery113104_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery113104_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery113104_photo_captions);
                if (filenames != null && titles != null && captions != null){
                    // The asset path is the folder prefix plus the file name, e.g. "a.jpg" becomes
                    // "Gallery113104/gallery_700703_637672_113104/a.jpg". getPhotoPath builds the
                    // same path, and share and wallpaper rely on the two matching.
                    return PhotoViewerFragment.newInstance( "Gallery113104/gallery_700703_637672_113104/" + filenames[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }

            return null;
        }

        @Override public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map, but after clear() it yields null, which the caption loop
            // skips.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the existing fragment when one is already attached for this
            // position. So updatePhotoFragment can call this repeatedly without building
            // duplicates.
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                // This replaces any earlier reference for the position, so each position holds at
                // most one entry.
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return ret;
        }
    }

    @Override
    protected final boolean shouldShowBackground() {
        return backgroundHelper.isEnabled(this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Unpinned detail styles are swapped for their pinned counterparts; all other themes pass
        // through unchanged.
        int resId = super.getThemeResId();

        //Use the pinned variant of the detail style
        if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if(resId == R.style.DetailOverrides_UnpinnedNoImage)
            resId = R.style.DetailOverrides_PinnedNoImage;

        return resId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery113104_activity_title);
    }

    @Override
    protected final void setupLayout(){
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();

        // if this is not the first time the activity is created, restore data.
        if (savedInstanceState != null) {
            // Caption state is settled before the adapter exists, so the first fragments built by
            // getItem already get the right value. A missing key defaults to true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }else{
            captionsVisible = captionsEnabled;
        }

        // The cache must be set before setAdapter below. getItem passes imageCache into every
        // new fragment, and the pager may call getItem as soon as it has an adapter.
        imageCache = ImageCache.getInstance(this);

        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // This is paired with unregisterReceiver in onDestroy; the two must stay matched.
        registerReceiver(wallpaperReceiver, intentFilter);

        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        this.pager = findViewById(R.id.pager);
        // 16 dp is converted to pixels and truncated, e.g. a density of 2.0 gives 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        this.pager.setAdapter(adapter);
        this.pager.setOnPageChangeListener(this);

        if(applyIntentIndex) {
            //Open the photo at the index passed in the intent
            final Bundle intentExtras = getIntent().getExtras();
            // Missing extras and a missing key both yield -1, which leaves the pager on its first
            // page. A valid index opens without animation.
            int intentIndex = intentExtras != null ? intentExtras.getInt("index_position", -1) : -1;
            if(intentIndex != -1){
                pager.setCurrentItem(intentIndex, false);
            }
        }

        LinearLayout adContainer = findViewById(R.id.contentAdLayout);

        AdLoader.loadAd(this, adContainer, AdPlacement.Slot.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer, AdPlacement.Slot.CONTENT);
    }

    /**
     * Constructs a new share intent and, if possible, a chooser to allow the use to choose the app
     * to use for sharing.
     *
     * @param position
     *            the selected position
     * @return the chooser intent, or null if sharing is disabled or the photo has no file
     */
    private Intent createShareIntent(int position) {
        // Returns null when sharing is off or the position has no file.
        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            // Attach the file to the shared object.
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                // The file is shared through the provider authority followed by the asset path,
                // e.g. ".../FileAssetProvider/Gallery113104/…/a.jpg". The type is always
                // image/jpeg, whatever the extension.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app700703.provider.FileAssetProvider/"+ assetPath));
            } else {
                intent = null;
            }
        }

        // The asset path may have been empty
        if (intent != null) {
            // Add it to the chooser
            intent = Intent.createChooser(intent,
                    getString(R.string.share_using));
        }

        return intent;
    }

    /**
     * Gets the asset path for the file
     *
     * @param position
     *            the selected position
     * @return an empty string if the position isn't valid
     */
    private String getPhotoPath(int position) {

        // Get the list of file names
        String[] filenames = getResources().getStringArray(R.array.Gallery113104_photo_files);

        // Positions outside the array, including -1, give "", which callers treat as "no photo".
        if (position >= 0 && position < filenames.length) {
            String sharedFilename = filenames[position];
            if (sharedFilename != "") {
                return "Gallery113104/gallery_700703_637672_113104/" + sharedFilename;
            }
        }

        return "";
    }

    private void updatePhotoFragment(final int index, final boolean captions, final boolean animate) {
        // The bounds check lets callers pass position + 1 on the last page without effect.
        if (index >= 0 && index < this.adapter.getCount()) {
            final PhotoViewerFragment frag = (PhotoViewerFragment) this.adapter.instantiateItem(pager, index);
            if (frag != null) {
                frag.setCaptionsVisible(captions, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Applies the current caption state to the page at position and the one after it, without
        // animation.
        this.updatePhotoFragment(position, captionsVisible, false);
        this.updatePhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's pendingView before applying caption state to the page at position.
        this.pager.pendingView = null;
        this.updatePhotoFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // ignore
    }

    @Override
    protected final boolean isAdsEnabled() {
        return true;
    }

    @Override
     public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperSupported)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            // Share is added in code rather than from the menu resource and is always shown as an
            // action.
            MenuItem shareIt = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);

            if (shareIt != null) {
                shareIt.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareIt != null) {
                    shareIt.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareIt.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                captionsVisible = !captionsVisible;

                // Update the current photo
                final int currentIndex = this.pager.getCurrentItem();
                // Only the visible page animates; the others switch instantly below.
                this.updatePhotoFragment(currentIndex, captionsVisible, true);

                // Apply the state to all other fragments that are still alive
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = this.adapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    final PhotoViewerFragment frag = (PhotoViewerFragment) fragment;

                    if (i != currentIndex && frag != null) {
                        frag.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper: {
                // Request storage permission to save photo
                checkPermissionAndSetWallpaper();
                return true;
            }

            case R.id.share:
                final Intent intent = createShareIntent(this.pager.getCurrentItem());
                startActivity(intent);

                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private int permissionRequestCode;

    private void checkPermissionAndSetWallpaper() {
        // Request code 2 must match the case in onRequestPermissionsResult and the literal used in
        // the direct request below.
        permissionRequestCode = 2;
        // Use ContextCompat to check WRITE_EXTERNAL_STORAGE is granted or not.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //Use ActivityCompat to check if it's needed to output an explanation about the requested permission.
            final boolean shouldProvideRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldProvideRationale) {
                //If it's needed, then output an explanation about the requested permission.
                String message = getString(R.string.file_save_permission_request);

                // Both dialog buttons share this listener. Only the positive button requests the
                // permission, so cancelling ends the flow with no wallpaper set.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            //If the user accepts the explanation, then ask for the permission.
                            ActivityCompat.requestPermissions(Gallery113104_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                //If the rationale doesn't need to be provide, then just ask for the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            //If this App already has the permission, set the current photo as wallpaper
            setPhotoAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) // permission was granted, if our App needs to use the storage space...
                    setPhotoAsWallpaper(pager.getCurrentItem());
                // A denial does nothing further and shows no message.
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group id, not the item id, identifies the action: 1 is wallpaper and 3 is share.
        // Both items use item id 0, and onContextItemSelected switches on the group id.
        if (wallpaperSupported)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int currentItem = this.pager.getCurrentItem();

        // No page is selected, so the base class handles the item.
        if (currentItem == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 1:
                // set as wallpaper
                if (wallpaperSupported) {
                    checkPermissionAndSetWallpaper();
                }
                break;

            case 2:
                break;

            case 3:
                // Share
                if (shareEnabled) {
                    final Intent intent = createShareIntent(currentItem);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    private void setPhotoAsWallpaper(int position) {
        if (!wallpaperSupported) {
            return;
        }

        // On API 9+, or when WallpaperSupport reports set-as support, the asset is copied to
        // external storage and offered to other apps through a set-as chooser. Otherwise the asset
        // is streamed straight into WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSetAsSupported()) {
            if (wallpaperSupported) {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    // Every call writes a new copy of the asset to external storage.
                    Uri photoUri = getPhotoUri(position, true);

                    File imageFile = new File(photoUri.getPath());
                    String imageFilePath = imageFile.getAbsolutePath();

                    Uri imageUri = null;
                    ContentResolver cr = getContentResolver();
                    // The media row is looked up by absolute file path in the DATA column. This
                    // path comes from the same Uri that getPhotoUri built, so the two must stay in
                    // step.
                    Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
                            new String[] {Media._ID},
                            Media.DATA + "=? ",
                            new String[] {imageFilePath},
                            null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                        // The media row id is appended to the collection Uri, e.g. id 42 gives
                        // EXTERNAL_CONTENT_URI/42.
                        imageUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(Media.DATA, imageFilePath);
                        imageUri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // With no media Uri, nothing is launched and no message is shown.
                    if (imageUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(this);
                                return;
                            }

                            // No activity handles the chooser; set the wallpaper directly
                            try {
                                try {
                                    // The flag is raised before setStream so that the
                                    // wallpaper-changed broadcast this call triggers is reported
                                    // as a success. It is lowered again on failure, so no toast
                                    // appears for a change this screen did not finish.
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }
                }
            }
        } else {
            // This fallback skips the copy and media store entirely and streams the asset into the
            // wallpaper.
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Gets the Uri for the photo image by copying the asset into the
     * external pictures directory.
     *
     * @param position
     *            the selected position
     * @param wallpaper
     *            set to true if the photo Uri is going to be used to set the
     *            wallpaper
     * @return the photo Uri
     */
    private Uri getPhotoUri(int position, boolean wallpaper) {
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {

            // The asset path is parsed only to take its last segment, e.g. "…/a.jpg" gives "a.jpg"
            // and extension ".jpg". The extension keeps its dot.
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {

                // Get name of asset
                String filename = assetUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));

                if (wallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        // Wallpaper copies are renamed "wallpaper" plus the asset's extension,
                        // e.g. "wallpaper.jpg".
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                // Get external directory
                File externalPicturesDir = null;

                // API 8+ has a public Pictures directory; older versions build the same folder
                // under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // 2.2+
                    externalPicturesDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Fire wallpaper");
                } else {
                    // Older devices
                    externalPicturesDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures"
                                    + File.separator + "Fire wallpaper");
                }

                // The folder is created on first use.
                if (!externalPicturesDir.exists()) {
                    externalPicturesDir.mkdirs();
                }

                // Append the filename and return the URL
                String externalPicturesDirUrl = externalPicturesDir.getAbsolutePath();
                String uniqueFileUrl = null;
                if (externalPicturesDirUrl != null) {
                    // A numbered name keeps earlier copies from being overwritten.
                    uniqueFileUrl = makeUniqueFileUrl(externalPicturesDirUrl,
                            filename, extension);
                }

                Uri uniqueFileUri = null;

                if (uniqueFileUrl != null) {
                    uniqueFileUri = Uri.parse(uniqueFileUrl);
                }

                File file = null;
                if (uniqueFileUri != null) {
                    file = new File(uniqueFileUri.getPath());
                }

                // Copy asset to uri
                if (file != null) {
                    try {
                        // openFd throws IOException for assets stored compressed in the package.
                        // In that case, or when the copy fails part way, the Uri is still returned
                        // with no file behind it; setPhotoAsWallpaper checks exists() before
                        // inserting.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, file);

                        // Ask media scanner to find it
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uniqueFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }

                return uniqueFileUri;
            }
        }

        return null;
    }

    /**
     * Determines a unique absolute file path.
     * @param dir the directory, e.g. /sdcard/Pictures/Fire wallpaper
     * @param filename the proposed filename, without an extension
     * @param ext the file extension
     * @return the unique file path, in file: format
     */
    private static String makeUniqueFileUrl(String dir, String filename, String ext) {
        // Numbers are tried from 1 upward until a free name is found. With "wallpaper.jpg" taken,
        // the result is "wallpaper1.jpg"; with that also taken, "wallpaper2.jpg".
        int count = 0;
        String uniqueName = filename + ext;

        File file = new File(dir, uniqueName);
        while (file.exists()) {
            count++;
            uniqueName = filename + count + ext;

            file = new File(dir, uniqueName);
        }

        return "file://" + dir + File.separator + uniqueName;
    }

    /**
     * Copies an asset from the assets directory to a File.
     * @param afd an open file descriptor to the asset
     * @param file the file to copy the asset into
     * @throws IOException if the asset can't be read or the file can't be written
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            // Only bytesRead bytes are written, so the last partial buffer is not padded. read
            // returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int bytesRead = -1;

            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged here and then rethrown so getPhotoUri's catch still sees the
            // failure.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // "CaptionState" is the key read in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.

        if (savedInstanceState != null) {

            // This runs after onCreate has already read the same key, so both leave the same
            // value.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);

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
}
