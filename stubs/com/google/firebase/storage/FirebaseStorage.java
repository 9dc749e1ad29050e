// Stand-in for Firebase Storage: files are served from a local folder, named by the system property
// "firebase.storage.dir" or else <filesDir>/firebase-storage.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    static final String DIR_PROPERTY = "firebase.storage.dir";

    private static FirebaseStorage instance;

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseStorage(app);
        }
        return instance;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        String dir = System.getProperty(DIR_PROPERTY);
        File root = dir != null ? new File(dir)
                : new File(app.getApplicationContext().getFilesDir(), "firebase-storage");
        return new StorageReference(root, "");
    }
}
