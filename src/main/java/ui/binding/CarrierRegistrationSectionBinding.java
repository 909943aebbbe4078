/*
 * Wraps the carrier registration section's views, a button and four text views, in typed final
 * fields. inflate adds the layout's children straight into the given parent and then calls bind on
 * that same parent, so the parent becomes the root that getRoot returns. bind looks each view up
 * by id in a fixed order. It stops at the first one it cannot find and throws with that id's
 * resource name, so it never returns a partly filled binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_carrier_registration_section (merged into the custom view that inflates it).
 */
public final class CarrierRegistrationSectionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  private CarrierRegistrationSectionBinding(@NonNull View rootView,
      @NonNull Button button,
      @NonNull TextView text,
      @NonNull TextView text2,
      @NonNull TextView title,
      @NonNull TextView title2) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
    this.text2 = text2;
    this.title = title;
    this.title2 = title2;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarrierRegistrationSectionBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the new children to parent, so they are already in the
    // hierarchy when bind searches it. Each call adds another copy of the children.
    inflater.inflate(R.layout.component_carrier_registration_section, parent);
    return bind(parent);
  }

  @NonNull
  public static CarrierRegistrationSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the lookup, so after a break, id still holds the view that
    // was missing. Reaching the return means all five lookups gave non-null views.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      return new CarrierRegistrationSectionBinding(rootView, button, text, text2, title, title2);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message names the
    // view. For example, with only text2 absent, button and text are found, the message ends in
    // id/text2, and title and title2 are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
