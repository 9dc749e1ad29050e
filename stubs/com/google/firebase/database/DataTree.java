// Stand-in for Firebase Realtime Database: conversions between the JSON tree the local database
// keeps and the values the app writes and reads (maps, lists, primitives, objects via Gson).
package com.google.firebase.database;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Tree shape: every inner node is a JsonObject (lists are stored as objects keyed "0", "1", ...),
 * leaves are JsonPrimitives, and a missing or null value is never stored. Empty objects are
 * dropped.
 */
final class DataTree {

    private static final Pattern INT_KEY = Pattern.compile("-?[1-9][0-9]{0,9}|0");

    private static final BigDecimal LONG_MIN = BigDecimal.valueOf(Long.MIN_VALUE);
    private static final BigDecimal LONG_MAX = BigDecimal.valueOf(Long.MAX_VALUE);

    /**
     * Objects are mapped field by field; @PropertyName renames a field, @Exclude (on the field or
     * on its getter or setter) skips it. Numbers
     * inside Object-typed fields (maps, lists) come back as Firebase gives them: Long or Double.
     */
    static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(new ToNumberStrategy() {
                @Override
                public Number readNumber(JsonReader in) throws IOException {
                    return (Number) toNumber(new JsonPrimitive(new BigDecimal(in.nextString())));
                }
            })
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    PropertyName name = f.getAnnotation(PropertyName.class);
                    return name != null ? name.value() : f.getName();
                }
            })
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Exclude.class) != null || accessorExcluded(f);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    /** Keys that are 32-bit integers come first in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private DataTree() {
    }

    /** @Exclude on the property's getter or setter excludes the property, as on its field. */
    private static boolean accessorExcluded(FieldAttributes f) {
        String property = Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1);
        for (Method method : f.getDeclaringClass().getDeclaredMethods()) {
            String name = method.getName();
            if ((name.equals("get" + property) || name.equals("is" + property) || name.equals("set" + property))
                    && method.getAnnotation(Exclude.class) != null) {
                return true;
            }
        }
        return false;
    }

    private static Integer intKey(String key) {
        if (!INT_KEY.matcher(key).matches()) {
            return null;
        }
        long value = Long.parseLong(key);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return null;
        }
        return (int) value;
    }

    /** Converts what the app writes into tree form; null means "no value". */
    static JsonElement fromObject(Object value) {
        if (value == null) {
            return null;
        }
        return normalize(GSON.toJsonTree(value));
    }

    /** Lists become index-keyed objects, nulls and empty objects disappear, numbers are tidied. */
    static JsonElement normalize(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            JsonObject object = new JsonObject();
            for (int i = 0; i < array.size(); i++) {
                JsonElement child = normalize(array.get(i));
                if (child != null) {
                    object.add(String.valueOf(i), child);
                }
            }
            return object.size() == 0 ? null : object;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement child = normalize(entry.getValue());
                if (child != null) {
                    object.add(entry.getKey(), child);
                }
            }
            return object.size() == 0 ? null : object;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return new JsonPrimitive((Number) toNumber(primitive));
        }
        return primitive;
    }

    /** Whole numbers that fit become Long, every other number Double. */
    private static Object toNumber(JsonPrimitive primitive) {
        BigDecimal decimal = new BigDecimal(primitive.getAsString());
        boolean whole = decimal.signum() == 0 || decimal.stripTrailingZeros().scale() <= 0;
        if (whole && decimal.compareTo(LONG_MIN) >= 0 && decimal.compareTo(LONG_MAX) <= 0) {
            return decimal.longValueExact();
        }
        return decimal.doubleValue();
    }

    /**
     * The plain Java value of a node: HashMap, ArrayList (for objects whose keys are integers
     * that fill more than half of 0..max), Long, Double, String or Boolean; null when absent.
     */
    static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            int max = -1;
            boolean allIndexes = true;
            for (String key : object.keySet()) {
                Integer index = intKey(key);
                if (index == null || index < 0) {
                    allIndexes = false;
                    break;
                }
                max = Math.max(max, index);
            }
            if (allIndexes && max >= 0 && object.size() * 2 > max + 1) {
                List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    list.set(Integer.parseInt(entry.getKey()), toValue(entry.getValue()));
                }
                return list;
            }
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return toNumber(primitive);
        }
        return primitive.getAsString();
    }

    /** Binds a node to a class through Gson; null when the node is absent. */
    static <T> T toClass(JsonElement element, Class<T> valueType) {
        Object value = toValue(element);
        if (value == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJsonTree(value), valueType);
    }

    /** A deep copy whose objects list their children in key order, at every level. */
    static JsonElement sortedCopy(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return element == null ? null : element.deepCopy();
        }
        JsonObject source = element.getAsJsonObject();
        List<String> keys = new ArrayList<>(source.keySet());
        Collections.sort(keys, KEY_ORDER);
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, sortedCopy(source.get(key)));
        }
        return copy;
    }
}
