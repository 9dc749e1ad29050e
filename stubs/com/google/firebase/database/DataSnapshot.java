// Stand-in for Firebase Realtime Database: an unchanging copy of the data at one location.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** Map, List, Long, Double, String or Boolean; null when nothing is stored here. */
    public Object getValue() {
        return DataTree.toValue(value);
    }

    /** Binds the data to valueType, honouring @PropertyName and @Exclude; null when absent. */
    public <T> T getValue(Class<T> valueType) {
        return DataTree.toClass(value, valueType);
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? value.getAsJsonObject().size() : 0;
    }

    /** The children in the order of the read (key order). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
