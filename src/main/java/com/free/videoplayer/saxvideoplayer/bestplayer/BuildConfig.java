package com.free.videoplayer.saxvideoplayer.bestplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.free.videoplayer.saxvideoplayer.bestplayer";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
