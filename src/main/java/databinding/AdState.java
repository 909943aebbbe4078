/*
 * Binds fragment_contact_section by finding the contact component b under the root and pairing it
 * with the FrameLayout root. With a single lookup, a plain if stands in for the labelled block,
 * and a missing b throws NullPointerException with its resource name. Unlike the other bindings
 * here, it offers no inflate that takes only an inflater.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.contact.MBDContactSectionComponent;

/**
 * Binding for fragment_contact_section: the ad page's contact section, one contact component (b).
 */
public final class AdState {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MBDContactSectionComponent b;

  private AdState(@NonNull FrameLayout rootView, @NonNull MBDContactSectionComponent b) {
    this.rootView = rootView;
    this.b = b;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdState inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, and attached below only when asked, so bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.fragment_contact_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdState bind(@NonNull View rootView) {
    int id = R.id.b;
    MBDContactSectionComponent b = ViewBindings.findChildViewById(rootView, id);
    if (b == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout for this cast to succeed.
    return new AdState((FrameLayout) rootView, b);
  }
}
