// Stand-in for the Didomi consent SDK's initialize parameters (the SDK is not served here): the
// five that ConsentManager passes.
package io.didomi.sdk;

import androidx.annotation.Nullable;

public final class DidomiInitializeParameters {
  public final String apiKey;
  @Nullable public final String localConfigurationPath;
  @Nullable public final String remoteConfigurationUrl;
  @Nullable public final String providerId;
  public final boolean disableDidomiRemoteConfig;

  public DidomiInitializeParameters(String apiKey, @Nullable String localConfigurationPath,
      @Nullable String remoteConfigurationUrl, @Nullable String providerId,
      boolean disableDidomiRemoteConfig) {
    this.apiKey = apiKey;
    this.localConfigurationPath = localConfigurationPath;
    this.remoteConfigurationUrl = remoteConfigurationUrl;
    this.providerId = providerId;
    this.disableDidomiRemoteConfig = disableDidomiRemoteConfig;
  }
}
