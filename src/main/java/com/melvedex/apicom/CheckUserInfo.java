/*
 * Keeps the logged-in user in a private SharedPreferences file and gives static read access to
 * each value. init must run first: it opens the file and creates a random device id once, keeping
 * it across launches. Before init, the getters return an empty string or zero. getUserLoginInfo
 * posts a login and stores the values only when the result is success. removeUserInfo wipes
 * everything except the device id.
 */
package com.melvedex.apicom;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melvedex.model.LoginJson;

import java.io.File;
import java.util.List;
import java.util.UUID;

// The logged-in user, kept in SharedPreferences
public final class CheckUserInfo {

    /**
     * A random UUID created by init on first use and kept through removeUserInfo.
     */
    public static String deviceId;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).apply();
        }
    }

    private static String get(String key) {
        // Gives an empty string, never null, for a missing key or before init.
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private static int getInt(String key) {
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }

    public static String getUserMsisdn() { return get("msisdn"); }

    public static String getUserPinCode() { return get("pin"); }

    public static String getUserLoginType() { return get("logintype"); }

    public static String getUserToken() { return get("token"); }

    public static String getUserProfileName() { return get("profilename"); }

    public static int getUserPlayStatus() { return getInt("play"); }

    public static int getConCurrentStatus() { return getInt("concurrent"); }

    public static String getConCurrentText() { return get("concurrenttext"); }

    // Logs in (or refreshes the login) and keeps the user when the server accepts it; the server's result, or null
    public static String getUserLoginInfo(Context context, String msisdn, String pin, String loginType) {
        // Makes sure prefs and deviceId are set, because the request sends the device id and a
        // success writes to prefs.
        init(context);
        List<LoginJson> rows = HTTPGateway.getLoginCredential(ServerUtilities.post(HTTPGateway.LOGIN,
                "msisdn", msisdn, "pin", pin, "logintype", loginType, "deviceid", deviceId));
        // With no row there is no result, so null is returned and nothing is stored.
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        LoginJson row = rows.get(0);
        // Only an exact success result is stored; any other result is returned as it is, and the
        // previously stored user is left unchanged.
        if ("success".equals(row.getResult())) {
            prefs.edit().putString("msisdn", msisdn).putString("pin", pin).putString("logintype", loginType)
                    .putString("token", row.getToken()).putInt("play", row.getPlay())
                    .putInt("concurrent", row.getConcurrent()).putString("concurrenttext", row.getConcurrentText())
                    .apply();
        }
        return row.getResult();
    }

    public static void removeUserInfo(Context context) {
        init(context);
        // clear drops every key, so the device id is written back in the same edit to keep it
        // stable.
        prefs.edit().clear().putString("deviceId", deviceId).apply();
    }

    public static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
            Log.d("CheckUserInfo", "deleteCache: " + e);
        }
    }

    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children are emptied first because File.delete fails on a non-empty
                    // directory; the cache directory itself is kept.
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }

    // msisdn login: a mobile number, 11 digits from 01 with an optional 88 before; other logins: a non-empty id
    public static boolean isValidPhoneNumber(String number, String loginType) {
        if (number == null) {
            return false;
        }
        if ("msisdn".equals(loginType)) {
            // matches must cover the whole string: 01712345678 (11 digits) and 8801712345678 pass,
            // while 0171234567 (10 digits) and 1712345678 fail.
            return number.matches("(88)?01\\d{9}");
        }
        return number.length() > 0;
    }
}
