/*
 * Keeps settings in one private SharedPreferences file named by NAME, reached through a single
 * lazily created instance. The runtime type of the value picks the typed accessor: Boolean,
 * Integer and Long have their own, and anything else is stored and read as String.valueOf text.
 * preferences stays null until init runs, so any earlier getParam or saveParam throws a
 * NullPointerException.
 */
package file.vmos.com.file.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. init runs once, in MyApplication, before any screen reads them.
 */
public class PreferencesUtil {
    private static final String NAME = "file_transfer";

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's
     * class-initialisation rules make that creation happen once even across threads.
     */
    private static class SingletonClassInstance {
        private static final PreferencesUtil manage = new PreferencesUtil();
    }

    public static PreferencesUtil getInstance() {
        return SingletonClassInstance.manage;
    }

    private SharedPreferences preferences;

    public void init(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, of the type of defaultObject, or defaultObject when none is stored.
     */
    public Object getParam(String key, Object defaultObject) {
        // A null default matches no branch and reads as a String with the default "null". A
        // default of a different type than the one saved makes SharedPreferences throw
        // ClassCastException.
        if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        // A Float default such as 1.5f is read as the String "1.5", which matches how saveParam
        // stores it.
        return preferences.getString(key, String.valueOf(defaultObject));
    }

    public void saveParam(String key, Object object) {
        SharedPreferences.Editor editor = preferences.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but the new value is visible to getParam at
        // once.
        editor.apply();
    }
}
