/*
 * Stores a chosen language code in the default SharedPreferences and applies it to the app's
 * resources and the JVM default locale. The onCreate overloads read the stored code and re-apply
 * it through setLocale, which saves the code and then updates the configuration. If nothing is
 * stored, they fall back to a given default or the device language. getCartCount separately counts
 * the entries of a JSON array string.
 */
package com.pelrimex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class LocaleHelper {

    /**
     * This is the preference key shared by persist and getPersistedData.
     */
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static void onCreate(Context context) {
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        setLocale(context, lang);
    }

    public static void onCreate(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        setLocale(context, lang);
    }

    /**
     * Returns the array's length. Null or unparsable input gives 0, so "[1,2]" gives 2 and "abc"
     * gives 0.
     */
    public static int getCartCount(String getArrStr){
        Log.d(getArrStr, "getCartCount: ");
        if (getArrStr == null){
            return 0;
        }else {
            try {
                JSONArray array = new JSONArray(getArrStr);
                return array.length();
            } catch (JSONException e) {
                return 0;
            }
        }
    }

    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    public static void setLocale(Context context, String language) {
        // The code is saved before resources are updated, so getLanguage returns the new code at
        // once. apply() writes to disk in the background but updates the in-memory preferences
        // right away.
        persist(context, language);
        updateResources(context, language);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    private static void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // setDefault changes the locale for the whole process, not just this context.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();

        // API 24 and later use setLocale. Older versions write the deprecated locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        // Only resources loaded after this call use the new locale. Views already shown keep their
        // text until they are inflated again.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
