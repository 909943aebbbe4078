// Stand-in for Firebase Crashlytics (firebase-crashlytics needs a Firebase project's settings that
// this app does not have), written from its callers: while collection is on, reported throwables
// go to the device log instead of a crash server.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  private volatile boolean collectionEnabled = true;

  private FirebaseCrashlytics() {
  }

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  public void recordException(Throwable throwable) {
    if (collectionEnabled) {
      Log.w("FirebaseCrashlytics", "Non-fatal exception", throwable);
    }
  }
}
