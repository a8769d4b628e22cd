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
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helpers: a media store over real files, and waiting for the main looper. */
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
            out.write(new byte[seconds]);
        }
        return file;
    }

    public static void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreOverFiles.class, "media");
    }

    /** Runs the main looper, with the clock, until the condition holds (10 s of real time at most). */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static Intent nextStarted(Activity activity) throws Exception {
        Intent intent = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The media store as a scan of the video folder: hidden (dot) files are not listed. */
    public static class MediaStoreOverFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "title", "duration", "bucket_display_name"});
            File[] folders = videoRoot().listFiles();
            for (File folder : folders == null ? new File[0] : folders) {
                File[] files = folder.listFiles();
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getName();
                    if (!name.startsWith(".")) {
                        cursor.addRow(new Object[]{file.getPath(), name.replaceFirst("\\.[^.]*$", ""),
                                String.valueOf(file.length() * 1000), folder.getName()});
                    }
                }
            }
            return cursor;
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
