// Stand-in for Firebase Remote Config (firebase-config is not served here), written from
// FeatureToggleRepository's calls. There is no remote server: a value is the default it was given
// (setDefaultsAsync from an XML resource of <entry><key/><value/></entry> rows), and
// fetchAndActivate completes with false, nothing new activated. Tasks are the real
// play-services-tasks ones, already complete.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private final Map<String, String> defaults = new ConcurrentHashMap<>();
  private volatile FirebaseRemoteConfigSettings settings =
      new FirebaseRemoteConfigSettings.Builder().build();

  private FirebaseRemoteConfig() {
  }

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public Task<Void> ensureInitialized() {
    return Tasks.forResult(null);
  }

  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
    return Tasks.forResult(null);
  }

  /** Reads the defaults from res/xml/{@code resourceId} of the running application. */
  public Task<Void> setDefaultsAsync(int resourceId) {
    try (XmlResourceParser parser = application().getResources().getXml(resourceId)) {
      String key = null;
      String tag = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
          event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
          key = parser.getText().trim();
        } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
          defaults.put(key, parser.getText().trim());
        } else if (event == XmlPullParser.END_TAG) {
          tag = null;
        }
      }
      return Tasks.forResult(null);
    } catch (XmlPullParserException | IOException e) {
      return Tasks.forException(e);
    }
  }

  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  public FirebaseRemoteConfigValue getValue(String key) {
    String value = defaults.get(key);
    return () -> value != null ? value : "";
  }

  /** The SDK reads resources through its Firebase app; here the running Application does it. */
  private static Context application() {
    try {
      return (Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No running application to read defaults from", e);
    }
  }
}
