/*
 * Application subclass that starts Fresco at launch and wraps one static SharedPreferences file of
 * login-related strings. The preferences handle is set only by the Context constructor, and the
 * system builds the Application through the no-arg one. So Validate(context) must run before any
 * static read, save or clear; until then mSharedPreferences is null and those calls throw
 * NullPointerException.
 */
package com.sollatia.roi.Helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;

public class Validate extends Application {
    /**
     * Static and shared by all instances, so the most recent Validate(context) call decides which
     * Context is held.
     */
    static SharedPreferences mSharedPreferences;
    static Context context;
    /**
     * These strings are preference keys, passed as the tag argument of the static read and save
     * methods.
     */
    public static String LOGIN_WITH = "login_with";
    public static String LOGIN_TYPE = "login_type";
    public static String REMEMBER_ME = "remember_me";
    public static String LOGIN_EMAIL = "fb_email_id";
    public static String LOGIN_PASS = "fb_pass";
    public static String LOGGED_IN_STATUS_DB = "LOGGED_IN";
    public static String LOGGED_IN_STATUS = "LOG_IN";
    public static String LOGGED_AS_ADMIN = "AS_ADMIN";
    public static String LOGGED_USERID = "LOGGED_USERID";
    public static String sharedPrefName = "rio_App_Pref";

    public Validate() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the SimpleDraweeView layouts need Fresco before they are inflated
        Fresco.initialize(this);
    }

    public Validate(Context context1) {
        context = context1;
        // MODE_PRIVATE keeps the file readable only by this app.
        mSharedPreferences = context.getSharedPreferences(sharedPrefName,
                MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously and removes every key, including the login status and
     * remembered credential entries.
     */
    public static void removeSharedPrefrence() {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.clear().commit();
    }

    public static String RetrieveSharedprefrenceString(String tag) {
        // A key that was never saved comes back as "" rather than null.
        String result = mSharedPreferences.getString(tag, "");

        return result;

    }

    public static void saveSharedprefrenceString(String tag, String value) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(tag, value);
        // apply() writes in the background and returns at once, unlike the blocking commit() used
        // when clearing.
        mEditor.apply();
    }
}
