/*
 * Reads every video row that MediaStore lists for external storage. Each row is appended to the
 * caller's list as a SAXPlayerVideoViewInfo holding the file path, title, duration and folder
 * name.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.classes;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerVideoViewInfo;

import java.util.ArrayList;

public class SAXPlayerGetVideos {

    /**
     * Appends to the list it is given without clearing it first, so calling this twice on one list
     * gives duplicates.
     */
    public void getAllVideosData(Context context, ArrayList<SAXPlayerVideoViewInfo> list) {
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        };
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // A null cursor from the content resolver leaves the list unchanged.
        if (cursor == null) {
            return;
        }
        try {
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int titleIndex = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int bucketIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                SAXPlayerVideoViewInfo info = new SAXPlayerVideoViewInfo();
                info.setFilePath(cursor.getString(dataIndex));
                info.setTitle(cursor.getString(titleIndex));
                // The duration is stored as the raw column string, in milliseconds, with no
                // parsing.
                info.setDuration(cursor.getString(durationIndex));
                info.setBucketName(cursor.getString(bucketIndex));
                list.add(info);
            }
        } finally {
            // Closing the cursor in finally releases it even if reading a row throws.
            cursor.close();
        }
    }
}
