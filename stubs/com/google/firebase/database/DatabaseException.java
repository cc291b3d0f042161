// Replacement for the Firebase Realtime Database client: what it throws for a path that it refuses.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
