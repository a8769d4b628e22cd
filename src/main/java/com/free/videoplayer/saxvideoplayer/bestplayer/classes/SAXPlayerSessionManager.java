/*
 * Persists video-player state and settings as named entries in the app's default
 * SharedPreferences, with a typed setter and getter for each entry. Each accessor looks up the
 * preferences again from the stored context, so instances hold no cached values and any number can
 * be used at once. Scalar values are written directly. The normal and private video lists are
 * written as one Gson JSON string each and rebuilt into ArrayList<SAXPlayerDbModel> when read.
 * Setters use either commit or apply, and getters return a fixed fallback when an entry has never
 * been written.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.free.videoplayer.saxvideoplayer.bestplayer.db.SAXPlayerDbModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SAXPlayerSessionManager {

    /**
     * These string values are the names the entries are stored under on disk, so renaming one
     * makes earlier saved data unreachable and its getter falls back to its default.
     */
    private static final String KEY_VIDEO_TITLE = "video_title";
    private static final String KEY_VIDEO_DURATION_CURRENT = "video_duration";
    private static final String KEY_VIDEO_DURATION_TOTAL = "video_total";
    private static final String KEY_VIDEO_POSITION = "video_position";
    private static final String KEY_VIDEO_CURRENT = "video_current";
    private static final String KEY_VIDEO_LIST = "video_list";
    private static final String KEY_VALUE_DEFAULT = "default";
    private static final String KEY_VALUE_FOR_SERVICE = "service";
    private static final String KEY_VALUE_FOR_TREE_URI = "valid_path";
    private static final String KEY_VIDEO_LIST_PRIVATE = "video_list_private";
    private static final String KEY_VALUE_FOR_PRIVATE_PIN = "private_pin";
    private static final String KEY_VALUE_FOR_PRIVATE_PIN_CONFORM = "private_pin_conform";
    private static final String KEY_VALUE_FOR_GRID_VIEW = "grid_view";
    private static final String KEY_VALUE_FOR_PRIVATE_CONFORM = "private_pin_conform";
    private static final String KEY_VALUE_COUNT_CLICK_FOR_AD = "click_count_ad";

    /**
     * Keys for the player settings (orientation, brightness, auto-next) and the send-data value,
     * read and written by the methods near the end of the class.
     */
    private static final String KEY_VALUE_FOR_SETTING_ORIENTATION = "screen";
    private static final String KEY_VALUE_FOR_SETTING_REMEMBER_BRIGHTNESS = "remember_bright";
    private static final String KEY_VALUE_FOR_SETTING_AUTO_NEXT = "next_auto_setting";
    private static final String KEY_VALUE_SET_BRIGHTNESS = "last_bright";
    private static final String KEY_VALUE_FOR_BRIGHTNESS_PER = "bright_per";
    private static final String KEY_SEND_DATA_SERVICE = "send_data";

    /**
     * The context is the only state kept between calls; the preferences are fetched from it again
     * inside every method.
     */
    private Context mCtx;
    /**
     * Every method reassigns this before using it, so it only ever holds the instance from the
     * latest call.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public SAXPlayerSessionManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * commit writes to disk synchronously before returning; its boolean success result is ignored
     * here.
     */
    public void setVideoNameForResume(String name) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VIDEO_TITLE, name);
        mEditor.commit();
    }

    /**
     * Durations for resume are kept as preformatted text, separate from the numeric position
     * stored by setVideoCurrentDuration.
     */
    public void setVideoDurationCurrentForResume(String duration) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VIDEO_DURATION_CURRENT, duration);
        mEditor.commit();
    }

    public void setVideoDurationTotalForResume(String total) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VIDEO_DURATION_TOTAL, total);
        mEditor.commit();
    }

    /**
     * Returns an empty string when no title has been saved.
     */
    public String getVideoNameForResume() {
        String name = "";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        name = mPreferences.getString(KEY_VIDEO_TITLE, "");
        return name;
    }

    /**
     * Falls back to "00:00" when nothing was saved, the same text the total-duration getter uses.
     */
    public String getVideoDurationCurrentForResume() {
        String duration = "00:00";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        duration = mPreferences.getString(KEY_VIDEO_DURATION_CURRENT, "00:00");
        return duration;
    }

    public String getVideoDurationTotalForResume() {
        String total = "00:00";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        total = mPreferences.getString(KEY_VIDEO_DURATION_TOTAL, "00:00");
        return total;
    }


    public void setVideoPostion(int position) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putInt(KEY_VIDEO_POSITION, position);
        mEditor.commit();
    }

    /**
     * Returns 0 when unset, which cannot be told apart from a saved position of 0.
     */
    public int getVideoPosition() {
        int position = 0;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        position = mPreferences.getInt(KEY_VIDEO_POSITION, 0);
        return position;
    }

    public void setVideoCurrentDuration(long duration) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putLong(KEY_VIDEO_CURRENT, duration);
        mEditor.commit();
    }

    /**
     * Reads the long written by setVideoCurrentDuration, or 0 when none was saved.
     */
    public long getVideoCurrentDuraton() {
        long data = 0;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        data = mPreferences.getLong(KEY_VIDEO_CURRENT, 0);
        return data;
    }


    /**
     * The whole list is serialized into one JSON string; a null list is written as the JSON text
     * null, and getVideoDataList then returns null.
     */
    public void setVideoDataList(ArrayList<SAXPlayerDbModel> mList) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        Gson gson = new Gson();
        mEditor.putString(KEY_VIDEO_LIST, gson.toJson(mList));
        mEditor.commit();
    }

    public ArrayList<SAXPlayerDbModel> getVideoDataList() {
        ArrayList<SAXPlayerDbModel> mList = new ArrayList<>();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        Gson gson = new Gson();
        // The fallback is the JSON of an empty list, so an entry that was never written yields an
        // empty list rather than null.
        String fromPrefs = mPreferences.getString(KEY_VIDEO_LIST, gson.toJson(new ArrayList<SAXPlayerDbModel>()));
        // The TypeToken keeps the full generic type, which is erased at runtime, so Gson builds
        // SAXPlayerDbModel elements instead of generic maps.
        Type type = new TypeToken<ArrayList<SAXPlayerDbModel>>() {
        }.getType();
        mList = gson.fromJson(fromPrefs, type);
        return mList;
    }

    public void setDeftault(String data) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_DEFAULT, data);
        mEditor.commit();
    }

    /**
     * Returns "Ask" when no default has been chosen.
     */
    public String getDefault() {
        String name = "Ask";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        name = mPreferences.getString(KEY_VALUE_DEFAULT, "Ask");
        return name;
    }

    /**
     * Stored with commit, so the flag is on disk before the method returns.
     */
    public void setIsServiceRunning(boolean isRunning) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_VALUE_FOR_SERVICE, isRunning);
        mEditor.commit();
    }



    public void setTreeUri(String treeUri) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_FOR_TREE_URI, treeUri);
        mEditor.commit();

    }

    /**
     * Returns an empty string when no tree URI has been stored.
     */
    public String getTreeUri() {
        String treeUri = "";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        treeUri = mPreferences.getString(KEY_VALUE_FOR_TREE_URI, "");
        return treeUri;
    }


    /*
    private multiple List
     */
    public void setPrivateDataList(ArrayList<SAXPlayerDbModel> mList) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getPrivateDataList already sees the new list.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        Gson gson = new Gson();
        mEditor.putString(KEY_VIDEO_LIST_PRIVATE, gson.toJson(mList));
        mEditor.apply();
    }

    /**
     * Same decoding as getVideoDataList, under the private key; an unset entry gives an empty
     * list.
     */
    public ArrayList<SAXPlayerDbModel> getPrivateDataList() {
        ArrayList<SAXPlayerDbModel> mList = new ArrayList<>();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        Gson gson = new Gson();
        String fromPrefs = mPreferences.getString(KEY_VIDEO_LIST_PRIVATE, gson.toJson(new ArrayList<SAXPlayerDbModel>()));
        Type type = new TypeToken<ArrayList<SAXPlayerDbModel>>() {
        }.getType();
        mList = gson.fromJson(fromPrefs, type);
        return mList;
    }

    public void setPinForPrivate(String pin) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_FOR_PRIVATE_PIN, pin);
        mEditor.commit();
    }

    /**
     * The fallback is the four-letter text "null", not a Java null, so an unset PIN must be
     * detected by comparing with that string.
     */
    public String getPinForPrivate() {
        String pin = "null";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        pin = mPreferences.getString(KEY_VALUE_FOR_PRIVATE_PIN, "null");
        return pin;
    }


    public void setPinForPrivateConform(String pin) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_FOR_PRIVATE_PIN_CONFORM, pin);
        mEditor.commit();
    }

    /**
     * Uses the same "null" text fallback as getPinForPrivate.
     */
    public String getPinForPrivateConform() {
        String pin = "null";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        pin = mPreferences.getString(KEY_VALUE_FOR_PRIVATE_PIN_CONFORM, "null");
        return pin;
    }

    //save is Grid or list
    public void setIsGridView(int number) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putInt(KEY_VALUE_FOR_GRID_VIEW, number);
        mEditor.commit();
    }

    //save is Grid or list
    public int getIsGridView() {
        // Returns 0 when the layout choice was never saved.
        int number = 0;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        number = mPreferences.getInt(KEY_VALUE_FOR_GRID_VIEW, 0);
        return number;
    }


    /**
     * Written with apply, like the other setting values below.
     */
    public void setOrientation(String screen) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_FOR_SETTING_ORIENTATION, screen);
        mEditor.apply();
    }

    /**
     * Falls back to "landscape" when no orientation has been chosen.
     */
    public String getOrientation() {
        String screen = "landscape";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        screen = mPreferences.getString(KEY_VALUE_FOR_SETTING_ORIENTATION, "landscape");
        return screen;
    }

    public void setIsRememberBrightness(boolean brightness) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_VALUE_FOR_SETTING_REMEMBER_BRIGHTNESS, brightness);
        mEditor.apply();
    }

    /**
     * Returns false when the setting was never saved.
     */
    public boolean getIsRememberBrightness() {
        boolean brightness = false;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        brightness = mPreferences.getBoolean(KEY_VALUE_FOR_SETTING_REMEMBER_BRIGHTNESS, false);
        return brightness;
    }

    public void setIsPlayNext(boolean playNext) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_VALUE_FOR_SETTING_AUTO_NEXT, playNext);
        mEditor.apply();
    }

    /**
     * Returns true when unset, so auto-next is on until it is turned off.
     */
    public boolean getIsPlayNext() {
        boolean playNext = true;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        playNext = mPreferences.getBoolean(KEY_VALUE_FOR_SETTING_AUTO_NEXT, true);
        return playNext;
    }

    public void setBrightnessValue(String value) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_SET_BRIGHTNESS, value);
        mEditor.apply();
    }

    /**
     * The brightness is kept as text, so the caller must parse it, and it is an empty string when
     * never saved.
     */
    public String getBrightnessValue() {
        String brightness = "";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        brightness = mPreferences.getString(KEY_VALUE_SET_BRIGHTNESS, "");
        return brightness;
    }

    /**
     * Returns the text "default" when nothing has been stored.
     */
    public String getDataForSend() {
        String data = "default";
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        data = mPreferences.getString(KEY_SEND_DATA_SERVICE, "default");
        return data;
    }

    public void setDataForSend(String name) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_SEND_DATA_SERVICE, name);
        mEditor.apply();
    }
}
