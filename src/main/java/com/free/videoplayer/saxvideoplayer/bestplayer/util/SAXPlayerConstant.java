/*
 * Holds one global mutable flag, which is false until some code sets it.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.util;

public class SAXPlayerConstant {

    public static boolean isForSendDataService;
}
