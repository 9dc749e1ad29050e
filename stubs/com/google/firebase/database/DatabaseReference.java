// Stand-in for Firebase Realtime Database: a location in the local tree that can be read, written
// (setValue, removeValue, push, runTransaction) and walked (child).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    /** Ordered as ASCII, so push keys sort by the time they were made. */
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    static List<String> parsePath(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(parsePath(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return lastKey();
    }

    /** A new child whose key is unique and sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    private static synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = lastRandomChars.length - 1;
            while (i >= 0 && lastRandomChars[i] == PUSH_CHARS.length() - 1) {
                lastRandomChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            }
        } else {
            for (int i = 0; i < lastRandomChars.length; i++) {
                lastRandomChars[i] = RANDOM.nextInt(PUSH_CHARS.length());
            }
        }
        lastPushTime = now;

        char[] timeChars = new char[8];
        long time = now;
        for (int i = timeChars.length - 1; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (time % PUSH_CHARS.length()));
            time /= PUSH_CHARS.length();
        }
        StringBuilder key = new StringBuilder(new String(timeChars));
        for (int randomChar : lastRandomChars) {
            key.append(PUSH_CHARS.charAt(randomChar));
        }
        return key.toString();
    }

    /**
     * Writes at once to the local tree (null removes). Maps, lists, primitives and objects are
     * accepted; objects go through Gson honouring @PropertyName and @Exclude.
     */
    public Task<Void> setValue(Object value) {
        return complete(database.write(path, DataTree.fromObject(value)));
    }

    public void setValue(Object value, final CompletionListener listener) {
        final DatabaseError error = database.write(path, DataTree.fromObject(value));
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(error, DatabaseReference.this);
            }
        });
    }

    public Task<Void> removeValue() {
        return complete(database.write(path, null));
    }

    private static Task<Void> complete(DatabaseError error) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (error == null) {
            source.setResult(null);
        } else {
            source.setException(new Exception(error.getMessage()));
        }
        return source.getTask();
    }

    /**
     * Runs the handler once on the current value and stores what it leaves; onComplete follows on
     * the main thread with the stored value.
     */
    public void runTransaction(final Transaction.Handler handler) {
        final DatabaseError error;
        final DataSnapshot snapshot;
        synchronized (database) {
            MutableData data = new MutableData(database.read(path));
            Transaction.Result result = handler.doTransaction(data);
            error = database.write(path, result.data.value);
            snapshot = new DataSnapshot(getKey(), database.read(path));
        }
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(error, error == null, snapshot);
            }
        });
    }
}
