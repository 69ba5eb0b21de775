/*
 * A read-only ContentProvider that exposes the app's bundled assets. The URI path, without its
 * leading slash, names the asset. query describes the asset in one cursor row, and the open
 * methods return its descriptor from AssetManager.openFd. Every asset is reported as image/jpeg,
 * whatever the URI. Open failures become FileNotFoundException with a localized message. Insert,
 * update and delete change nothing.
 */
package com.mivorio.dev637672.app700703;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Set once in onCreate and used by query and both open methods.
	 */
	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		Context context = getContext();
		assetManager = context.getAssets();
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String where, String[] selectionArgs, String sort) {
		String fileLocation = uri.getPath().substring(1);

		long fileSizeBytes = 0;
		if (fileLocation != null) {
			try {
				AssetFileDescriptor fileDescriptor = assetManager.openFd(fileLocation);
				if (fileDescriptor != null) {
					fileSizeBytes = fileDescriptor.getLength();
					try {
						fileDescriptor.close();
					} catch (IOException streamEx) {
// Ignore this.
					}
				}
			} catch (IOException fileEx) {
				// Just leave the default value.
			}
		}

        // A size of zero, whether the asset is empty or could not be opened, leaves out the SIZE
        // column so no false size is reported.
        String[] newcols = fileSizeBytes == 0
				? new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
				: new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

		MatrixCursor myCursor = new MatrixCursor(newcols);
        if (fileSizeBytes == 0) {
            // Row values must follow the order of newcols. The data column holds only the last
            // path segment, not a file path.
            myCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            myCursor.addRow(new Object[]{uri.getLastPathSegment(), fileSizeBytes, "image/jpeg", uri.getLastPathSegment()});
        }
		return myCursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
// Not supported.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
// Update not supported.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
// Delete not supported.
		return 0;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Any IOException from openFd is turned into FileNotFoundException, the type the provider
		// contract declares.
		String fileLocation = uri.getPath().substring(1);
		if (fileLocation != null) {
			try {
				return assetManager.openFd(fileLocation);
			} catch (IOException fileEx) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String fileLocation = uri.getPath().substring(1);
		if (fileLocation != null) {
			try {
				return assetManager.openFd(fileLocation);
			} catch (IOException fileEx) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	/**
	 * Static, so it takes the context from MivorioApplication rather than from the provider.
	 */
	private static String buildErrorMessage(Uri uri) {
		// The URI is placed into the unable_to_open_file string so the message names the file that
		// failed.
		Context context = MivorioApplication.getAppContext();
		return context.getString(R.string.unable_to_open_file, uri);
	}
}
