package file.vmos.com.file.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON of the beans that go to and come from the host. Drawables and highlighted titles are screen
 * state, not data, so they are left out.
 */
public class GsonUtil {
    private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return Drawable.class.isAssignableFrom(f.getDeclaredClass()) || f.getDeclaredClass() == SpannableString.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T parserJsonToArrayBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
