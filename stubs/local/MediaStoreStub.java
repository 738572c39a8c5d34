// Stand-in for Android's media provider (authority "media"), which Robolectric does not have:
// rows are kept in memory and each row's bytes in a file of the app's cache folder, so that
// MediaStore insert, openOutputStream, openInputStream, query, getType and delete do real work.
// Tests and the start command register it with Robolectric.setupContentProvider.
package local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaStoreStub extends ContentProvider {
    private final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;
    private File folder;

    @Override
    public boolean onCreate() {
        folder = new File(getContext().getCacheDir(), "media");
        return folder.mkdirs() || folder.isDirectory();
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, nextId++);
        rows.put(row, new ContentValues(values));
        return row;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[] {BaseColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Only an exact row URI finds a row, and selection, arguments and sort order are ignored,
        // so querying a whole collection gives an empty cursor, unlike Android's media provider.
        ContentValues row = rows.get(uri);
        if (row != null) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                builder.add(column.equals(BaseColumns._ID) ? ContentUris.parseId(uri)
                        : row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = rows.get(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports zero rows, unlike Android's media provider, which updates
        // the matching rows.
        return 0;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (rows.remove(uri) == null) {
            return 0;
        }
        new File(folder, String.valueOf(ContentUris.parseId(uri))).delete();
        return 1;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        if (!rows.containsKey(uri)) {
            throw new FileNotFoundException("No media row " + uri);
        }
        File file = new File(folder, String.valueOf(ContentUris.parseId(uri)));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode)
                | ParcelFileDescriptor.MODE_CREATE);
    }
}
