/*
 * Reads, writes and removes string values in one private shared-preferences file, which the stores
 * use for their cached entries.
 */
package com.teldero.hxgtpolice.f;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static void putString(Context context, String name, String value) {
        SharedPreferences preferences = context.getSharedPreferences("HXGTPolice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, value);
        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns; its success flag is ignored.
        editor.commit();
    }

    public static String getString(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences("HXGTPolice", Context.MODE_PRIVATE);
        // A missing key returns null.
        return preferences.getString(name, null);
    }

    public static void remove(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences("HXGTPolice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(name);
        editor.commit();
    }
}
