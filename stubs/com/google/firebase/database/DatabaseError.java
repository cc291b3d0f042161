// Replacement for the Firebase Realtime Database client: the error type of ValueEventListener.onCancelled.
// The in-memory database never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
