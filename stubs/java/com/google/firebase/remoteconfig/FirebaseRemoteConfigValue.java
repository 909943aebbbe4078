// Stand-in for Firebase Remote Config's value: the string form, "" when the key has no value.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
  String asString();
}
