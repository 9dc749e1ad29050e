/*
 * Stand-in for the passcode bypass of the lollipin version this app's code was written for (lollipin 2.0.0 has
 * none): setByPassCode(true) lets the next resumed PinActivity through without asking for the PIN, as when the
 * app comes back from the image picker or the cropper.
 */
package com.github.orangegangsters.lollipin.lib.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPasscode {
    private static final String PREFS = "lollipin_bypass";
    private static final String KEY_BYPASS = "bypass_once";

    public static void setByPassCode(boolean byPass, Context context) {
        prefs(context).edit().putBoolean(KEY_BYPASS, byPass).apply();
    }

    /** True once after setByPassCode(true): the flag is cleared as it is read. */
    public static boolean takeByPassCode(Context context) {
        boolean byPass = prefs(context).getBoolean(KEY_BYPASS, false);
        if (byPass) {
            setByPassCode(false, context);
        }
        return byPass;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
