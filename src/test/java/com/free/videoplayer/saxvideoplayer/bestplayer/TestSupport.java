package com.free.videoplayer.saxvideoplayer.bestplayer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerFIleUtilHelper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helpers: a media store over real files, an SD card with its documents provider, and waiting for the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Videos live under this folder; the media store below lists them as a scanned phone would. */
    public static File videoRoot() {
        return new File(Environment.getExternalStorageDirectory(), "videos");
    }

    /** Writes a video file of {@code seconds} bytes: the media store reports as many seconds of duration. */
    public static File video(String folder, String name, int seconds) throws IOException {
        File dir = new File(videoRoot(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the length counts: MediaStoreOverFiles reports length × 1000 ms as the
            // duration, so 3 bytes give 3000.
            out.write(new byte[seconds]);
        }
        return file;
    }

    /** The folder two levels below the file system's root that holds the videos: the SD card's root, where there is one. */
    public static File cardRoot() {
        // The leading '/' makes parts[0] empty, so "/a/b/c/videos" gives "/a/b"; a path with fewer
        // than two levels throws here.
        String[] parts = videoRoot().getPath().split("/");
        return new File("/" + parts[1] + "/" + parts[2]);
    }

    /**
     * Installs the SD card's documents provider over the folder {@code documents}; returns the card's tree, as the
     * folder picker hands it over. Unless that folder is the card's root, the app's own file calls can't reach the
     * card's files, as on a phone, and only the provider changes them.
     */
    public static Uri sdCard(File documents) {
        // Static, so it is set before the provider is created; query and call read it, and a later
        // sdCard call redirects them.
        SdCardDocuments.documents = documents;
        Robolectric.setupContentProvider(SdCardDocuments.class, SdCardDocuments.AUTHORITY);
        // The root's document id: file() drops everything up to the ':', so this id maps to
        // documents itself.
        return DocumentsContract.buildTreeDocumentUri(SdCardDocuments.AUTHORITY, "1F07-1C1D:");
    }

    /** The app's context on a phone with an SD card: a second, removable storage beside the videos' own. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ContextWithSdCard extends ShadowContextImpl {
        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            File card = new File(cardRoot(), "sdcard1/Android/data/files");
            card.mkdirs();
            // The card is marked removable and listed second, since getExternalFilesDirs gives
            // primary storage first.
            ShadowEnvironment.setExternalStorageRemovable(card, true);
            return new File[]{getExternalFilesDir(type), card};
        }
    }

    public static void installMediaStore() {
        // "media" is MediaStore's authority, so its queries reach MediaStoreOverFiles.
        Robolectric.setupContentProvider(MediaStoreOverFiles.class, "media");
    }

    /** Runs the main looper, with the clock, until the condition holds (10 s of real time at most). */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        // The deadline is wall time; each pass moves the looper's clock 100 ms, and the sleep
        // gives background threads time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = condition.call();
            // null and FALSE both mean not yet; a timeout returns null, so callers check the
            // result themselves.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static Intent nextStarted(Activity activity) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // started activity.
        Intent intent = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The SD card's documents: "1F07-1C1D:" is the card's root, "1F07-1C1D:a/b" the file a/b under it; renames and deletes. */
    public static class SdCardDocuments extends QueryOnlyProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";
        static File documents;

        private static File file(String documentId) {
            return new File(documents, documentId.substring(documentId.indexOf(':') + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row holds one value, so callers must project exactly one column, or addRow
            // throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            String documentId = DocumentsContract.getDocumentId(uri);
            if (uri.getPath().endsWith("/children")) {
                for (String name : file(documentId).list()) {
                    // Child ids take '/' except under the root: "1F07-1C1D:" and a give
                    // "1F07-1C1D:a".
                    cursor.addRow(new Object[]{documentId + (documentId.endsWith(":") ? "" : "/") + name});
                }
            } else {
                cursor.addRow(new Object[]{file(documentId).getName()});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // DocumentsContract's delete and rename arrive as calls with the document in
            // EXTRA_URI; any method but delete renames within the same folder.
            File from = file(DocumentsContract.getDocumentId(extras.getParcelable(DocumentsContract.EXTRA_URI)));
            if (method.equals("android:deleteDocument")) {
                from.delete();
            } else {
                from.renameTo(new File(from.getParent(), extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            }
            return new Bundle();
        }
    }

    /** The media store as a scan of the video folder: hidden (dot) files are not listed. */
    public static class MediaStoreOverFiles extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and uri are ignored: every query gets these columns for every
            // video.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "title", "duration", "bucket_display_name"});
            File[] folders = videoRoot().listFiles();
            for (File folder : folders == null ? new File[0] : folders) {
                File[] files = folder.listFiles();
                // Only files one level below videoRoot count; listFiles gives null for a missing
                // folder or a plain file, which then lists nothing.
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getName();
                    if (!name.startsWith(".")) {
                        cursor.addRow(new Object[]{file.getPath(), SAXPlayerFIleUtilHelper.stripExtension(name),
                                String.valueOf(file.length() * 1000), folder.getName()});
                    }
                }
            }
            return cursor;
        }
    }

    /** A provider that answers queries only. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
