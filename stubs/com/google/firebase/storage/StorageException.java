// Stand-in for Firebase Storage: the failure of a request, e.g. for an object that does not exist.
package com.google.firebase.storage;

public class StorageException extends Exception {

    StorageException(String message) {
        super(message);
    }
}
