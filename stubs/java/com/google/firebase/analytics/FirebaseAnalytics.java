// Stand-in for Firebase Analytics (firebase-analytics needs a Firebase project's settings that this
// app does not have), written from FirebaseAnalyticsService's calls (and RootActivity's app instance id): while collection is on, events
// and screen views go to the device log instead of an analytics server.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import androidx.annotation.Nullable;

public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  private boolean collectionEnabled = true;
  private Context context;

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
      instance.context = context.getApplicationContext();
    }
    return instance;
  }

  public void setAnalyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  public void logEvent(String name, @Nullable Bundle params) {
    if (collectionEnabled) {
      Log.i(TAG, "event " + name + " " + params);
    }
  }

  public void setCurrentScreen(Activity activity, @Nullable String screenName,
      @Nullable String screenClassOverride) {
    if (collectionEnabled) {
      String screenClass = screenClassOverride != null ? screenClassOverride
          : activity.getClass().getSimpleName();
      Log.i(TAG, "screen " + screenName + " (" + screenClass + ")");
    }
  }

  /** This installation's analytics id: made once, then kept in the app's preferences. */
  public Task<String> getAppInstanceId() {
    android.content.SharedPreferences store =
        context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
    String id = store.getString("app_instance_id", null);
    if (id == null) {
      id = UUID.randomUUID().toString().replace("-", "");
      store.edit().putString("app_instance_id", id).apply();
    }
    return Tasks.forResult(id);
  }
}
