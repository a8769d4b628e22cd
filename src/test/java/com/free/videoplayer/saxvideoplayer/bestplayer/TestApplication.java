package com.free.videoplayer.saxvideoplayer.bestplayer;

import android.app.Application;

import com.bumptech.glide.Glide;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's plain application, under test: after each test it stops the image loads still running, whose results
 * would otherwise reach the next test's screens.
 */
public class TestApplication extends Application implements TestLifecycleApplication {
    @Override
    public void afterTest(Method method) {
        // Glide.tearDown drops the Glide singleton, so the next test's first image load builds a
        // fresh one.
        Glide.tearDown();
    }

    @Override
    public void beforeTest(Method method) {
        // each test opens its own screens
    }

    @Override
    public void prepareTest(Object test) {
        // and needs nothing injected
    }
}
