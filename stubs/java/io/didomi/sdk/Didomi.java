// Stand-in for the Didomi consent SDK (not served here), written from ConsentManager's calls:
// consent is what is stored on the device, in the SharedPreferences file "didomi_consent" (one
// boolean per vendor id); it shows no notice or preferences screen, so nothing changes it here.
package io.didomi.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.ReadyEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Didomi {
  private static final Didomi INSTANCE = new Didomi();

  private final Set<EventListener> listeners = new CopyOnWriteArraySet<>();
  private final Handler main = new Handler(Looper.getMainLooper());
  @Nullable private volatile SharedPreferences consent;

  private Didomi() {
  }

  public static Didomi getInstance() {
    return INSTANCE;
  }

  public void initialize(Application application, DidomiInitializeParameters parameters) {
    consent = application.getSharedPreferences("didomi_consent", Application.MODE_PRIVATE);
    for (EventListener listener : listeners) {
      main.post(() -> listener.ready(new ReadyEvent()));
    }
  }

  public void addEventListener(EventListener listener) {
    listeners.add(listener);
    if (consent != null) {
      main.post(() -> listener.ready(new ReadyEvent()));
    }
  }

  /** True while no consent is stored. */
  public boolean shouldConsentBeCollected() {
    return requireReady().getAll().isEmpty();
  }

  public void showNotice(FragmentActivity activity) {
    requireReady();
  }

  public void showPreferences(FragmentActivity activity) {
    requireReady();
  }

  /** The stored consent for {@code vendorId}, null when none is stored. */
  @Nullable
  public Boolean getUserConsentStatusForVendor(String vendorId) {
    SharedPreferences stored = requireReady();
    return stored.contains(vendorId) ? stored.getBoolean(vendorId, false) : null;
  }

  private SharedPreferences requireReady() {
    SharedPreferences stored = consent;
    if (stored == null) {
      throw new IllegalStateException("Didomi SDK is not ready: call initialize first");
    }
    return stored;
  }
}
