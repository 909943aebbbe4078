/*
 * Wraps an inflated layout whose root is a FrameLayout and keeps a typed reference to its single
 * required child, addressView, an MBDLocationSectionComponent. Instances come only from bind,
 * which inflate calls once the view tree exists. If the child is missing, construction stops with
 * a NullPointerException that names the id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.location.MBDLocationSectionComponent;

/**
 * Binding for fragment_ad_location: the ad page's location section.
 */
public final class FragmentAdLocationBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MBDLocationSectionComponent addressView;

  private FragmentAdLocationBinding(@NonNull FrameLayout rootView,
      @NonNull MBDLocationSectionComponent addressView) {
    this.rootView = rootView;
    this.addressView = addressView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and it
    // returns the layout's own root rather than parent, which is the view bind needs. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ad_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdLocationBinding bind(@NonNull View rootView) {
    int id = R.id.addressView;
    MBDLocationSectionComponent addressView = ViewBindings.findChildViewById(rootView, id);
    if (addressView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentAdLocationBinding((FrameLayout) rootView, addressView);
  }
}
