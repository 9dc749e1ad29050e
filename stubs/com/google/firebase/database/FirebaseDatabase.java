// Stand-in for Firebase Realtime Database: a local database holding one JSON tree, kept in the
// app's files as firebase-db.json. When that file does not exist yet, the tree starts from the
// JSON file named by the system property "firebase.database.json" (or empty).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    static final String TREE_FILE_NAME = "firebase-db.json";
    static final String SEED_PROPERTY = "firebase.database.json";

    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final File treeFile;
    private final JsonObject root;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        this.treeFile = new File(app.getApplicationContext().getFilesDir(), TREE_FILE_NAME);
        this.root = loadTree();
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.parsePath(path));
    }

    private JsonObject loadTree() {
        File source = treeFile;
        if (!source.exists()) {
            String seed = System.getProperty(SEED_PROPERTY);
            if (seed == null) {
                return new JsonObject();
            }
            source = new File(seed);
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(source), StandardCharsets.UTF_8)) {
            JsonElement tree = DataTree.normalize(JsonParser.parseReader(reader));
            return tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read database file " + source, e);
        }
    }

    /** A sorted deep copy of the node at path, or null when nothing is stored there. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        if (node == root && root.size() == 0) {
            return null;
        }
        return DataTree.sortedCopy(node);
    }

    /**
     * Puts value (tree form; null removes) at path, drops parents left empty, and saves the tree
     * file. The change stays in memory even when saving fails; the returned error tells.
     */
    synchronized DatabaseError write(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            for (String key : root.keySet().toArray(new String[0])) {
                root.remove(key);
            }
            if (value != null && value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                    root.add(entry.getKey(), entry.getValue());
                }
            }
        } else {
            setAt(root, path, 0, value);
        }
        return save();
    }

    /** Returns true when parent is left empty. */
    private static boolean setAt(JsonObject parent, List<String> path, int index, JsonElement value) {
        String key = path.get(index);
        if (index == path.size() - 1) {
            if (value == null) {
                parent.remove(key);
            } else {
                parent.add(key, value);
            }
        } else {
            JsonElement child = parent.get(key);
            if (child == null || !child.isJsonObject()) {
                if (value == null) {
                    return parent.size() == 0;
                }
                child = new JsonObject();
                parent.add(key, child);
            }
            if (setAt(child.getAsJsonObject(), path, index + 1, value)) {
                parent.remove(key);
            }
        }
        return parent.size() == 0;
    }

    private DatabaseError save() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(treeFile), StandardCharsets.UTF_8)) {
            DataTree.GSON.toJson(root, writer);
            return null;
        } catch (IOException e) {
            return new DatabaseError("Cannot save database file " + treeFile + ": " + e.getMessage());
        }
    }

    /** Callbacks are delivered later on the main thread, as the real client does. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
