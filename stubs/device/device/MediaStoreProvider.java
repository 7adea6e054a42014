// Device stand-in for runs and tests under Robolectric: the phone's media store, which Robolectric
// does not have. A ContentProvider for the "media" authority (DeviceStandIns.install registers it)
// that answers queries on MediaStore.Images.Media.EXTERNAL_CONTENT_URI with the image files found
// under Environment.getExternalStorageDirectory() (recursively; hidden folders and folders holding a
// ".nomedia" file are skipped, as a media scan skips them), and on INTERNAL_CONTENT_URI with none.
// Columns: _id, _data (the file's path), mime_type; a null projection gives all three. An image keeps
// the _id it got when first seen, and ids go up in the order files were last modified, so
// "_id DESC" is newest first. Sort order: null or "<column> [ASC|DESC]"; selections are not offered.
// The media store is read only here: insert, update and delete are refused.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each query walks external storage afresh, and ids live only in this instance's memory, so they
 * start again from 1 whenever the provider is made anew, unlike the phone's media store, which
 * keeps its ids in a database.
 */
public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = MediaStore.AUTHORITY;

    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};

    private final Map<String, Long> ids = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        List<File> images = new ArrayList<>();
        if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            File storage = Environment.getExternalStorageDirectory();
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                collect(storage, images);
            }
        } else if (!MediaStore.Images.Media.INTERNAL_CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Any selection is refused here, whereas the platform's media store filters rows by it.
        if (selection != null) {
            throw new IllegalArgumentException("selections are not offered: " + selection);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        for (String column : columns) {
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
        }

        assignIds(images);
        List<Object[]> rows = new ArrayList<>();
        for (File image : images) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], image);
            }
            rows.add(row);
        }
        sort(rows, columns, sortOrder);
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, images);
            } else if (mimeType(file) != null) {
                images.add(file);
            }
        }
    }

    /** New files get the next ids, oldest first; files that are gone lose theirs. */
    private void assignIds(List<File> images) {
        List<File> unseen = new ArrayList<>();
        List<String> present = new ArrayList<>();
        for (File image : images) {
            present.add(image.getAbsolutePath());
            if (!ids.containsKey(image.getAbsolutePath())) {
                unseen.add(image);
            }
        }
        ids.keySet().retainAll(present);
        Collections.sort(unseen, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                return byTime != 0 ? byTime : a.getAbsolutePath().compareTo(b.getAbsolutePath());
            }
        });
        for (File image : unseen) {
            ids.put(image.getAbsolutePath(), ++lastId);
        }
    }

    private Object value(String column, File image) {
        if (MediaStore.Images.Media._ID.equals(column)) {
            return ids.get(image.getAbsolutePath());
        }
        if (MediaStore.Images.Media.DATA.equals(column)) {
            return image.getAbsolutePath();
        }
        return mimeType(image);
    }

    private static void sort(List<Object[]> rows, String[] columns, String sortOrder) {
        // Only one column with an optional ASC or DESC is accepted, where the platform's store
        // takes a full SQL ORDER BY clause.
        String order = sortOrder == null ? MediaStore.Images.Media._ID : sortOrder.trim();
        String[] parts = order.split("\\s+");
        boolean descending = parts.length == 2 && parts[1].equalsIgnoreCase("DESC");
        if (parts.length > 2 || (parts.length == 2 && !descending && !parts[1].equalsIgnoreCase("ASC"))) {
            throw new IllegalArgumentException("sort order not offered: " + sortOrder);
        }
        final int index = Arrays.asList(columns).indexOf(parts[0]);
        if (index < 0) {
            if (sortOrder == null) return;
            throw new IllegalArgumentException("sort column not in the projection: " + parts[0]);
        }
        Comparator<Object[]> comparator = new Comparator<Object[]>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object[] a, Object[] b) {
                return ((Comparable<Object>) a[index]).compareTo(b[index]);
            }
        };
        Collections.sort(rows, descending ? Collections.reverseOrder(comparator) : comparator);
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "webp":
                return "image/webp";
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the directory type here, even a single image's URI, for which the
        // platform gives the item type.
        return MediaStore.Images.Media.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw here, while the platform's store accepts inserts such as new images.
        throw new UnsupportedOperationException("the media store stand-in is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in is read only");
    }
}
