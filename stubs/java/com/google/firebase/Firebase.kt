// Stand-in for Firebase's Kotlin entry object (com.google.firebase.Firebase, newer firebase-common
// than the one served with firebase-messaging): the receiver of Firebase.remoteConfig.
package com.google.firebase

object Firebase
