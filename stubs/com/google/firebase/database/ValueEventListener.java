// Stand-in for the Firebase Realtime Database client (not served, its server not reachable): see README.
package com.google.firebase.database;

public interface ValueEventListener {
  void onDataChange(DataSnapshot dataSnapshot);

  void onCancelled(DatabaseError databaseError);
}
