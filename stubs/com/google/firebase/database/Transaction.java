// Stand-in for Firebase Realtime Database: the handler and result of a read-modify-write on one
// location of the local tree.
package com.google.firebase.database;

public class Transaction {

    private Transaction() {
    }

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {

        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }

    /** Commits the data as the handler left it. */
    public static Result success(MutableData data) {
        return new Result(data);
    }
}
