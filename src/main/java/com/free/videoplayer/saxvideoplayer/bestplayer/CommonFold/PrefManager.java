/*
 * Wraps one private SharedPreferences file with typed getters and setters keyed by caller-supplied
 * tag names, plus a dedicated first-launch flag. Every setter commits synchronously through the
 * single editor created in the constructor, so the write has been attempted by the time the call
 * returns.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "BirdSoundandPuzzleDetails";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reads as a first launch until
        // setFirstTimeLaunch(false) has been stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setStringprefrence(String tagname, String tagvalue) {
        editor.putString(tagname, tagvalue);
        editor.commit();
    }

    public String getStringvalue(String tagname) {
        // A missing key gives an empty string here, 0 from the int getter and false from the
        // boolean getter, so an unset key can't be told apart from a stored default value.
        return pref.getString(tagname, "");
    }

    public void setIntprefrence(String tagname, int tagvalue) {
        editor.putInt(tagname, tagvalue);
        editor.commit();
    }

    public int getIntvalue(String tagname) {
        return pref.getInt(tagname, 0);
    }

    public void setBoolprefrence(String tagname, Boolean tagvalue) {
        editor.putBoolean(tagname, tagvalue);
        editor.commit();
    }

    public Boolean geBoolvalue(String tagname) {
        return pref.getBoolean(tagname, false);
    }
}
