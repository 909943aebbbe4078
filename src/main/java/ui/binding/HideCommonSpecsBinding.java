/*
 * Binds the component_hide_common_specs content, an ImageButton, a TextView and a plain hairline
 * View, to typed fields. inflate always attaches the inflated content to parent and then binds
 * parent itself, so the fields are found among parent's descendants and parent becomes the stored
 * root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mbdiffusion.agriaffaires.R;

import java.util.Objects;

import androidx.viewbinding.ViewBindings;

public final class HideCommonSpecsBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton hideCommonSpecsCheckbox;

  @NonNull
  public final TextView hideCommonSpecsText;

  @NonNull
  public final View topHairline;

  private HideCommonSpecsBinding(@NonNull View rootView,
      @NonNull ImageButton hideCommonSpecsCheckbox, @NonNull TextView hideCommonSpecsText,
      @NonNull View topHairline) {
    this.rootView = rootView;
    this.hideCommonSpecsCheckbox = hideCommonSpecsCheckbox;
    this.hideCommonSpecsText = hideCommonSpecsText;
    this.topHairline = topHairline;
  }

  @NonNull
  public static HideCommonSpecsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required: a null parent throws NullPointerException with the message "parent"
    // before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so parent rather than a new root is what bind searches and stores as rootView.
    inflater.inflate(R.layout.component_hide_common_specs, parent);
    return bind(parent);
  }

  @NonNull
  public static HideCommonSpecsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.hide_common_specs_checkbox;
      ImageButton hideCommonSpecsCheckbox = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (hideCommonSpecsCheckbox == null) {
        break missingId;
      }

      id = R.id.hide_common_specs_text;
      TextView hideCommonSpecsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hideCommonSpecsText == null) {
        break missingId;
      }

      id = R.id.top_hairline;
      // topHairline is kept as a plain View, so no cast can fail for it; only its absence aborts
      // binding.
      View topHairline = ViewBindings.findChildViewById(rootView, id);
      if (topHairline == null) {
        break missingId;
      }

      return new HideCommonSpecsBinding(rootView, hideCommonSpecsCheckbox, hideCommonSpecsText,
          topHairline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
