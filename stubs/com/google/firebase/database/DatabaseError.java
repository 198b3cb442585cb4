// Stand-in for firebase-database's DatabaseError; the in-process database never cancels a listener.
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract String getMessage();
}
