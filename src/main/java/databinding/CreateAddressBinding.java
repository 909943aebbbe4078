/*
 * Inflates or wraps the create_address form and exposes typed references to its five address
 * inputs, their labels, the country text and its hint, and the nested layoutSelectable container.
 * inflate builds the tree and hands it to bind, which finds all twelve children by id and fails on
 * the first one missing. The root must be a ConstraintLayout, and the references are fixed once
 * the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for create_address.
 */
public final class CreateAddressBinding {
  /**
   * Private root, returned by getRoot; callers attach or show this view, not the binding itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAddressValue;

  @NonNull
  public final EditText etCityValue;

  @NonNull
  public final EditText etCountryValue;

  @NonNull
  public final EditText etHouseNumberValue;

  @NonNull
  public final EditText etZipValue;

  /**
   * A ConstraintLayout nested below the root and separate from rootView; bind finds it by id in
   * the same way as the leaf views.
   */
  @NonNull
  public final ConstraintLayout layoutSelectable;

  @NonNull
  public final TextView tvAddressLabel;

  @NonNull
  public final TextView tvCityLabel;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvCountryHint;

  @NonNull
  public final TextView tvHouseNumberLabel;

  @NonNull
  public final TextView tvZipLabel;

  private CreateAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etAddressValue,
      @NonNull EditText etCityValue,
      @NonNull EditText etCountryValue,
      @NonNull EditText etHouseNumberValue,
      @NonNull EditText etZipValue,
      @NonNull ConstraintLayout layoutSelectable,
      @NonNull TextView tvAddressLabel,
      @NonNull TextView tvCityLabel,
      @NonNull TextView tvCountry,
      @NonNull TextView tvCountryHint,
      @NonNull TextView tvHouseNumberLabel,
      @NonNull TextView tvZipLabel) {
    this.rootView = rootView;
    this.etAddressValue = etAddressValue;
    this.etCityValue = etCityValue;
    this.etCountryValue = etCountryValue;
    this.etHouseNumberValue = etHouseNumberValue;
    this.etZipValue = etZipValue;
    this.layoutSelectable = layoutSelectable;
    this.tvAddressLabel = tvAddressLabel;
    this.tvCityLabel = tvCityLabel;
    this.tvCountry = tvCountry;
    this.tvCountryHint = tvCountryHint;
    this.tvHouseNumberLabel = tvHouseNumberLabel;
    this.tvZipLabel = tvZipLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, so the caller adds the returned root to a
   * container itself.
   */
  @NonNull
  public static CreateAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here so that parent only supplies layout params. When attachToParent
    // is true the view is added by hand below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.create_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateAddressBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup breaks out with id still holding that lookup's id,
    // which skips the constructor and lands on the throw. Lookups follow the field order, so if
    // etCityValue and tvZipLabel are both absent, only etCityValue is named.
    missingId: {
      id = R.id.etAddressValue;
      // If the view under this id is not an EditText, the assignment fails with ClassCastException
      // rather than the missing-view error.
      EditText etAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (etAddressValue == null) {
        break missingId;
      }

      id = R.id.etCityValue;
      EditText etCityValue = ViewBindings.findChildViewById(rootView, id);
      if (etCityValue == null) {
        break missingId;
      }

      id = R.id.etCountryValue;
      EditText etCountryValue = ViewBindings.findChildViewById(rootView, id);
      if (etCountryValue == null) {
        break missingId;
      }

      id = R.id.etHouseNumberValue;
      EditText etHouseNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (etHouseNumberValue == null) {
        break missingId;
      }

      id = R.id.etZipValue;
      EditText etZipValue = ViewBindings.findChildViewById(rootView, id);
      if (etZipValue == null) {
        break missingId;
      }

      id = R.id.layoutSelectable;
      ConstraintLayout layoutSelectable = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectable == null) {
        break missingId;
      }

      id = R.id.tvAddressLabel;
      TextView tvAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressLabel == null) {
        break missingId;
      }

      id = R.id.tvCityLabel;
      TextView tvCityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCityLabel == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvCountryHint;
      TextView tvCountryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryHint == null) {
        break missingId;
      }

      id = R.id.tvHouseNumberLabel;
      TextView tvHouseNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHouseNumberLabel == null) {
        break missingId;
      }

      id = R.id.tvZipLabel;
      TextView tvZipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvZipLabel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast needs the root itself to be a
      // ConstraintLayout.
      return new CreateAddressBinding((ConstraintLayout) rootView, etAddressValue, etCityValue, etCountryValue, etHouseNumberValue, etZipValue, layoutSelectable, tvAddressLabel, tvCityLabel, tvCountry, tvCountryHint, tvHouseNumberLabel, tvZipLabel);
    }
    // The resource name in package:type/entry form makes the exception point at the layout id that
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
