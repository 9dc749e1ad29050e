// Stand-in for Firebase Realtime Database: the value a transaction reads and replaces.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class MutableData {

    JsonElement value;

    MutableData(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return DataTree.toClass(value, valueType);
    }

    public void setValue(Object value) {
        this.value = DataTree.fromObject(value);
    }
}
