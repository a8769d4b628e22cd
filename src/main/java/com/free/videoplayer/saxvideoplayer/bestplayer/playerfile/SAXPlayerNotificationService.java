/*
 * Watches status-bar notifications for one from the Android downloads provider that arrives while
 * SAXPlayerConstant.isForSendDataService is set. On such a post it clears the flag, splits the
 * session manager's stored send data on '/' into ip, port and media path, and compares the
 * notification title with the ip ignoring case.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.playerfile;

import android.app.Notification;
import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.free.videoplayer.saxvideoplayer.bestplayer.classes.SAXPlayerSessionManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.util.SAXPlayerConstant;

import java.util.regex.Pattern;

public class SAXPlayerNotificationService extends NotificationListenerService {

    Context context;
    SAXPlayerSessionManager sessionManger ;
    @Override
    public void onCreate() {
        context = getApplicationContext();
        // The session manager built here is where onNotificationPosted reads the slash-separated
        // send data from.
        sessionManger = new SAXPlayerSessionManager(getApplicationContext());
        super.onCreate();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            String pack = sbn.getPackageName();


            String title = sbn.getNotification().extras.getString(Notification.EXTRA_TITLE);


            if (pack.equals("com.android.providers.downloads") && SAXPlayerConstant.isForSendDataService ){
                // The flag is cleared before parsing, so only the first matching notification
                // after it is set gets handled, even if the parsing below then fails.
                SAXPlayerConstant.isForSendDataService = false;
                // A stored "default" yields an empty array, and so does any value with fewer than
                // three parts; indexing it then throws ArrayIndexOutOfBoundsException, which the
                // catch below absorbs.
                String [] splitString = spiltString(sessionManger.getDataForSend()) ;
                String ip = splitString[0];
                String port = splitString[1] ;
                String mediaPath = splitString[2];
                if (title!=null && ip!=null){
                    if (title.equalsIgnoreCase(ip)) {
                    }
                }
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on a literal '/' (quoted so it is not read as a regex), so "a/b/c" gives three parts;
     * the sentinel "default", in any case, gives an empty array.
     */
    private String[] spiltString(String stringForData) {
        String[] splitString;

        if (!stringForData.equalsIgnoreCase("default")) {
            splitString = stringForData.split(Pattern.quote("/"));
        } else {
            splitString = new String[]{};
        }
        return splitString;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

}
