/*
 * Persists one User object in shared preferences under the key "user" as DES-encrypted Gson JSON.
 * getUser reverses saveUser, and clearUser deletes the entry.
 */
package com.teldero.hxgtpolice.f;

import android.content.Context;
import android.text.TextUtils;

import com.teldero.hxgtpolice.pojo.User;

public class UserStore {
    public static int cacheVersion = 1;

    public static User getUser(Context context) {
        User user = null;
        String cache = PreferenceUtils.getString(context, "user");
        // Returns null for an absent entry, or for one that fails to decrypt, since Gson maps null
        // JSON to null.
        if (!TextUtils.isEmpty(cache)) {
            String json = CryptoUtils.decryptDes(cache, "CHANGEME");
            user = GsonProvider.gson.fromJson(json, User.class);
        }
        return user;
    }

    public static void saveUser(Context context, User user) {
        String json = GsonProvider.gson.toJson(user);
        // encryptDes returns null on failure, and putString with null removes the key, so a later
        // getUser returns null.
        String cache = CryptoUtils.encryptDes(json, "CHANGEME");
        PreferenceUtils.putString(context, "user", cache);
    }

    public static void clearUser(Context context) {
        PreferenceUtils.remove(context, "user");
    }
}
