/*
 * Persists one Community object in shared preferences as DES-encrypted Gson JSON under the key
 * "Community". getCommunity reverses saveCommunity, and clearCommunity deletes the entry.
 */
package com.teldero.hxgtpolice.f;

import android.content.Context;
import android.text.TextUtils;

import com.teldero.hxgtpolice.pojo.Community;

public class CommunityStore {
    public static int cacheVersion = 1;

    public static Community getCommunity(Context context) {
        Community community = null;
        String cache = PreferenceUtils.getString(context, "Community");
        // An absent or empty entry returns null. If decryption fails, decryptDes yields null and
        // Gson returns null for null input, so a corrupt entry also gives null.
        if (!TextUtils.isEmpty(cache)) {
            String json = CryptoUtils.decryptDes(cache, "CHANGEME");
            community = GsonProvider.gson.fromJson(json, Community.class);
        }
        return community;
    }

    public static void saveCommunity(Context context, Community community) {
        String json = GsonProvider.gson.toJson(community);
        String cache = CryptoUtils.encryptDes(json, "CHANGEME");
        PreferenceUtils.putString(context, "Community", cache);
    }

    public static void clearCommunity(Context context) {
        PreferenceUtils.remove(context, "Community");
    }
}
