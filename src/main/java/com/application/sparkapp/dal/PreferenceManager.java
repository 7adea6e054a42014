/*
 * Keeps the login flag, two token strings, the tutorial flag and a Summary in the app-private
 * "SPARK" preferences file, one key per value. Each setter opens an editor, writes one key and
 * commits. Each getter falls back to false or null when its key was never written. The Summary is
 * stored as a Gson JSON string and rebuilt from it on read.
 */
package com.application.sparkapp.dal;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.sparkapp.filemodel.Summary;
import com.google.gson.Gson;

public class PreferenceManager {
    public static final String PREFERENCES = "SPARK";
    private SharedPreferences sharedpreferences;
    private final String isLogin = "isLogin";
    private final String access_token = "access_token";
    private final String pushnoti_token = "pushnoti_token";
    private final String showTutorial = "showTutorial";
    private final String SUMMARY="summary";
    private Gson gson;

    public PreferenceManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and every instance built with any
        // Context of the app shares the same file.
        sharedpreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public void setIsLogin(boolean sIsLogin) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(isLogin, sIsLogin);
        // commit writes synchronously and blocks the calling thread until the disk write ends; its
        // boolean result is dropped here.
        editor.commit();
    }

    public boolean getIsLogin() {
        // The contains check returns the same false that getBoolean's default would give, so
        // callers cannot tell an unset key from a stored false.
        if (sharedpreferences.contains(isLogin)) {
            return sharedpreferences.getBoolean(isLogin, false);
        } else
            return false;
    }

    public void setAccessToken(String sAccess_token) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(access_token, sAccess_token);
        editor.commit();
    }

    public String getAccessToken() {
        if (sharedpreferences.contains(access_token)) {
            return sharedpreferences.getString(access_token, null);
        } else
            return null;
    }

    public Summary getSummary() {
        // With nothing stored, the default "{}" is parsed, so callers get a fresh Summary with
        // default field values instead of null.
        return gson.fromJson(sharedpreferences.getString(SUMMARY, "{}"), Summary.class);
    }

    public void setSummary(Summary summary) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(SUMMARY, gson.toJson(summary, Summary.class));
        editor.commit();
    }

    public void setPushnotiToken(String sPushnoti_token) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(pushnoti_token, sPushnoti_token);
        editor.commit();
    }

    public String getPushnotiToken() {
        if (sharedpreferences.contains(pushnoti_token)) {
            return sharedpreferences.getString(pushnoti_token, null);
        } else
            return null;
    }

    public void setShowTutorial(boolean isShowTutorial) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(showTutorial, isShowTutorial);
        editor.commit();
    }

    public boolean getShowTutorial() {
        if (sharedpreferences.contains(showTutorial)) {
            return sharedpreferences.getBoolean(showTutorial, false);
        } else
            return false;
    }

}
