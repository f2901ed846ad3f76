// Stand-in for the Firebase Realtime Database client (not served, its server not reachable): see README.
package com.google.firebase.database;

/**
 * Why a read was cancelled. The in-memory tree never cancels one.
 */
public class DatabaseError {
}
