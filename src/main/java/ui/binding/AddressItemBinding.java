/*
 * Wraps address_item, a LinearLayout holding four address TextViews. Only the three-argument
 * inflate exists, so callers always state a parent and whether to attach. bind checks the four
 * children in a fixed order and reports the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for address_item.
 */
public final class AddressItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressStreet;

  @NonNull
  public final TextView addressStreet2;

  @NonNull
  public final TextView addressPostalCode;

  @NonNull
  public final TextView addressStateCountry;

  private AddressItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressStreet,
      @NonNull TextView addressStreet2,
      @NonNull TextView addressPostalCode,
      @NonNull TextView addressStateCountry) {
    this.rootView = rootView;
    this.addressStreet = addressStreet;
    this.addressStreet2 = addressStreet2;
    this.addressPostalCode = addressPostalCode;
    this.addressStateCountry = addressStateCountry;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is false at this call so the parent only contributes layout parameters.
    // Attaching is done explicitly below and requires a non-null parent.
    View root = inflater.inflate(R.layout.address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressItemBinding bind(@NonNull View rootView) {
    // Order is addressStreet, addressStreet2, addressPostalCode, addressStateCountry. When two are
    // missing, only the earlier one is reported, because the break skips the rest.
    int id;
    missingId: {
      id = R.id.addressStreet;
      TextView addressStreet = ViewBindings.findChildViewById(rootView, id);
      if (addressStreet == null) {
        break missingId;
      }

      id = R.id.addressStreet2;
      TextView addressStreet2 = ViewBindings.findChildViewById(rootView, id);
      if (addressStreet2 == null) {
        break missingId;
      }

      id = R.id.addressPostalCode;
      TextView addressPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (addressPostalCode == null) {
        break missingId;
      }

      id = R.id.addressStateCountry;
      TextView addressStateCountry = ViewBindings.findChildViewById(rootView, id);
      if (addressStateCountry == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout; another root type makes this cast throw
      // ClassCastException.
      return new AddressItemBinding((LinearLayout) rootView, addressStreet, addressStreet2, addressPostalCode, addressStateCountry);
    }
    // Only reached through a break, so id holds the ID of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
