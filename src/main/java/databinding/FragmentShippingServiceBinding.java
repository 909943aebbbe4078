/*
 * Inflates or wraps fragment_shipping_service, whose root is a ScrollView, and keeps typed
 * references to the action button, the carrier registration and transport service components, and
 * the description text. inflate hands the tree to bind, and bind returns a binding only when all
 * four ids resolve beneath the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.carrierregistrationsection.MBDCarrierRegistrationSectionComponent;
import eu.fenrifen.mbd.components.transportservice.MBDTransportServiceComponent;

/**
 * Binding for fragment_shipping_service.
 */
public final class FragmentShippingServiceBinding {
  /**
   * Typed as ScrollView, so bind casts the root to it; a layout whose root is another class fails
   * there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final MBDCarrierRegistrationSectionComponent carrierRegistrationComponent;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MBDTransportServiceComponent transportServiceComponent;

  private FragmentShippingServiceBinding(@NonNull ScrollView rootView,
      @NonNull Button actionButton,
      @NonNull MBDCarrierRegistrationSectionComponent carrierRegistrationComponent,
      @NonNull TextView descriptionText,
      @NonNull MBDTransportServiceComponent transportServiceComponent) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.carrierRegistrationComponent = carrierRegistrationComponent;
    this.descriptionText = descriptionText;
    this.transportServiceComponent = transportServiceComponent;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShippingServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, there is no container to turn the root's layout_
    // attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShippingServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If inflate attached the view itself, it would return parent instead of the new tree, and
    // bind would then search and cast the wrong view; attaching is done here by hand instead.
    View root = inflater.inflate(R.layout.fragment_shipping_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShippingServiceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing id behind for the message below.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.carrierRegistrationComponent;
      MBDCarrierRegistrationSectionComponent carrierRegistrationComponent = ViewBindings.findChildViewById(rootView, id);
      if (carrierRegistrationComponent == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.transportServiceComponent;
      MBDTransportServiceComponent transportServiceComponent = ViewBindings.findChildViewById(rootView, id);
      if (transportServiceComponent == null) {
        break missingId;
      }

      return new FragmentShippingServiceBinding((ScrollView) rootView, actionButton, carrierRegistrationComponent, descriptionText, transportServiceComponent);
    }
    // getResourceName yields package:type/entry, so the message ends in something like
    // :id/descriptionText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
