// Stand-in for Firebase Cloud Messaging: topic (un)subscriptions complete at once; no messages
// come from a server.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Topic calls succeed at once, ignoring the topic; real Firebase Messaging contacts its server and
 * can fail.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return completed();
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return completed();
    }

    private static Task<Void> completed() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
