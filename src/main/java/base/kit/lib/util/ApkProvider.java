/*
 * Serves APK files from the cache directory as content URIs. uriFor builds a URI from a file's
 * name, and openFile maps that URI back to the file. The host in uriFor must match the authority
 * declared in the manifest. Query, insert, delete and update do nothing.
 */
package base.kit.lib.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the package installer read a downloaded APK from the app's cache, by its file name, under
 * the authority given in the manifest.
 */
public class ApkProvider extends ContentProvider {

    public static Uri uriFor(File file) {
        return Uri.parse("content://com.obvito.coins.apk/" + file.getName());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last path segment is used, so every URI resolves to a file directly in the
        // cache directory. Example: the path /abc.apk opens cacheDir/abc.apk read-only, whatever
        // mode is asked for.
        return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), new File(uri.getPath()).getName()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
