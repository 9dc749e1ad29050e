// Stand-in for Firebase Realtime Database: a read of a location, optionally paged by key
// (orderByKey + startAt + limitToFirst), answered from the local tree.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String startAtKey;
    private final Integer limitFirst;

    Query(FirebaseDatabase database, List<String> path, String startAtKey, Integer limitFirst) {
        this.database = database;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
        this.startAtKey = startAtKey;
        this.limitFirst = limitFirst;
    }

    /** Children are always kept in key order here, so this only starts a key-ordered query. */
    public Query orderByKey() {
        return new Query(database, path, startAtKey, limitFirst);
    }

    /** Keeps the children whose key is at or after the given key, in key order. */
    public Query startAt(String key) {
        return new Query(database, path, key, limitFirst);
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, startAtKey, limit);
    }

    /** The value is read when the callback runs, on the main thread, and delivered once. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(lastKey(), filter(database.read(path))));
            }
        });
    }

    String lastKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private JsonElement filter(JsonElement node) {
        if ((startAtKey == null && limitFirst == null) || node == null || !node.isJsonObject()) {
            return node;
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
            if (limitFirst != null && result.size() >= limitFirst) {
                break;
            }
            if (startAtKey == null || DataTree.KEY_ORDER.compare(child.getKey(), startAtKey) >= 0) {
                result.add(child.getKey(), child.getValue());
            }
        }
        return result.size() == 0 ? null : result;
    }
}
