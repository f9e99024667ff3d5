/*
 * Every call fetches the bf_sdk preferences from SdkContext's current activity, so mActivity must
 * be set by init or onStart before any read or write. apply() writes to disk asynchronously, but
 * later reads in the same process see the new values at once.
 */
package com.mitanor.sdk.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitanor.sdk.SdkContext;

/** The SDK's settings, in the SharedPreferences of the SDK's activity. */
public class SdkPrefs {

    private static SharedPreferences prefs() {
        return SdkContext.getInstance().mActivity.getSharedPreferences("bf_sdk", Context.MODE_PRIVATE);
    }

    /** Whether hiding the floating button asks first. */
    public static void setFloatingDialog(boolean show) {
        prefs().edit().putBoolean("floating_dialog", show).apply();
    }

    public static boolean isFloatingDialog() {
        // Defaults to true, so the hide entry asks first until the user turns the hint off.
        return prefs().getBoolean("floating_dialog", true);
    }

    /** Nulls drop the saved login. */
    public static void saveLogin(String userId, String token) {
        // putString with null removes the key, so getUserId returns null after logout.
        prefs().edit().putString("user_id", userId).putString("token", token).apply();
    }

    public static String getUserId() {
        return prefs().getString("user_id", null);
    }

    public static String getToken() {
        return prefs().getString("token", null);
    }
}
