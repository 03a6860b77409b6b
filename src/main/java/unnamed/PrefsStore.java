/*
 * Stores strings and ints by key in one private preferences file, "yqn_prefs", which is looked up
 * again on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class PrefsStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("yqn_prefs", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Missing keys read as "" and 0, so an absent key cannot be told apart from a stored empty
        // or zero value.
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
