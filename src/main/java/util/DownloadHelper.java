/*
 * Fetches a URL with HttpURLConnection on a new thread and writes the body into a new audio row of
 * the media store, under the relative path dirType. download only starts the thread with the
 * application context, and save does the work. save hands its outcome to report, which posts the
 * callback to the main looper. A success carries SUCCESS with the row's Uri; a failure carries
 * FAILED with a message.
 */
package util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a worker thread into the media store (API 29+), under the given standard
 * directory, and reports the result to the callback on the main thread.
 */
public class DownloadHelper {
    public static final int SUCCESS = 1;
    public static final int FAILED = -1;
    private static final DownloadHelper instance = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return instance;
    }

    public void download(String url, Context context, String dirType, DownloadCallback callback) {
        new Thread(() -> save(url, context.getApplicationContext(), dirType, callback)).start();
    }

    private void save(String url, Context context, String dirType, DownloadCallback callback) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode opens the connection. An I/O error here goes to the catch while uri
            // is still null, so no row is deleted.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                // A non-200 reply fails before any media row is inserted, with a message such as
                // "HTTP 404" and zero lengths.
                report(callback, FAILED, "HTTP " + code, 0, 0, 0);
                return;
            }
            // The total is -1 when the server sends no length. It is only passed on to the
            // callback.
            long total = connection.getContentLengthLong();
            ContentValues values = new ContentValues();
            // The display name is the text after the last slash, so ".../music/ring189.mp3" gives
            // "ring189.mp3".
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, url.substring(url.lastIndexOf('/') + 1));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dirType);
            uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            long done = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; done += n) {
                    out.write(buffer, 0, n);
                }
            }
            report(callback, SUCCESS, uri, (int) done, done, total);
        } catch (Exception e) {
            // This deletes a row that was inserted but only partly written, so a failed copy
            // leaves no entry behind.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            report(callback, FAILED, e.toString(), 0, 0, 0);
        }
    }

    private void report(DownloadCallback callback, int code, Object message, int fileLen,
                        long downLoadLen, long totalLen) {
        // Posting to the main looper lets the callback touch views.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, message, fileLen, downLoadLen, totalLen));
    }
}
