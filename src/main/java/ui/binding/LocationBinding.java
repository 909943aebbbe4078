/*
 * Binds the component_location views (an address icon, the address text and a map button) onto the
 * container that receives them, so the holder's root is that container. inflate inflates the
 * layout into parent and calls bind on parent. bind then looks for the three ids among parent's
 * children, in field order.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_location (merged into the custom view that inflates it).
 */
public final class LocationBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView addressIcon;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final Button seeMapButton;

  private LocationBinding(@NonNull View rootView,
      @NonNull ImageView addressIcon,
      @NonNull TextView addressText,
      @NonNull Button seeMapButton) {
    this.rootView = rootView;
    this.addressIcon = addressIcon;
    this.addressText = addressText;
    this.seeMapButton = seeMapButton;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Throws when parent is null, because the layout is inflated into it and there is nothing to
   * bind without one; the annotation alone does not stop a null at runtime.
   */
  @NonNull
  public static LocationBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_location, parent);
    return bind(parent);
  }

  @NonNull
  public static LocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressIcon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.seeMapButton;
      // The view with this id must be a Button or a subclass; a view of another type fails the
      // assignment with ClassCastException.
      Button seeMapButton = ViewBindings.findChildViewById(rootView, id);
      if (seeMapButton == null) {
        break missingId;
      }

      return new LocationBinding(rootView, addressIcon, addressText, seeMapButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
