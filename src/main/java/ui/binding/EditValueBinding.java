/*
 * Binds the twenty views of component_edit_value, which is inflated directly into a parent the
 * caller supplies: buttons, edit texts, labels, warnings, an info helper and an input container.
 * inflate merges the layout into that parent and binds the parent itself, so getRoot returns the
 * caller's view. bind resolves every id in a fixed order before construction. show is the only
 * method that changes view state, making the views passed to it visible.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.infohelper.MBDInfoHelperComponent;

/**
 * Binding for component_edit_value (merged into the custom view that inflates it).
 */
public final class EditValueBinding {
  @NonNull
  private final View rootView;

  /**
   * applyBtn and btnApply are separate Buttons with separate ids. Likewise tvWarning and
   * warningTv, and tvLabel and labelView, are distinct views, so setting one leaves its namesake
   * unchanged.
   */
  @NonNull
  public final Button applyBtn;

  @NonNull
  public final TextView asteriskTv;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final EditText etStringValue;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvMarker;

  @NonNull
  public final TextView tvRequired;

  @NonNull
  public final TextView tvStringTitle;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final TextView warningTv;

  private EditValueBinding(@NonNull View rootView,
      @NonNull Button applyBtn,
      @NonNull TextView asteriskTv,
      @NonNull Button btnAction,
      @NonNull Button btnApply,
      @NonNull EditText emailInput,
      @NonNull TextView errorView,
      @NonNull EditText etStringValue,
      @NonNull TextView hintView,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull LinearLayout inputContainer,
      @NonNull TextView labelView,
      @NonNull TextView titleTv,
      @NonNull TextView tvApply,
      @NonNull TextView tvIndicator,
      @NonNull TextView tvLabel,
      @NonNull TextView tvMarker,
      @NonNull TextView tvRequired,
      @NonNull TextView tvStringTitle,
      @NonNull TextView tvWarning,
      @NonNull TextView warningTv) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.asteriskTv = asteriskTv;
    this.btnAction = btnAction;
    this.btnApply = btnApply;
    this.emailInput = emailInput;
    this.errorView = errorView;
    this.etStringValue = etStringValue;
    this.hintView = hintView;
    this.infoHelperComponent = infoHelperComponent;
    this.inputContainer = inputContainer;
    this.labelView = labelView;
    this.titleTv = titleTv;
    this.tvApply = tvApply;
    this.tvIndicator = tvIndicator;
    this.tvLabel = tvLabel;
    this.tvMarker = tvMarker;
    this.tvRequired = tvRequired;
    this.tvStringTitle = tvStringTitle;
    this.tvWarning = tvWarning;
    this.warningTv = warningTv;
  }

  /** Shows [views]: every slot of component_edit_value starts gone, and a row shows the ones it binds. */
  public void show(@NonNull View... views) {
    // Only sets VISIBLE and never hides, so views shown by an earlier call stay visible until the
    // caller changes them. An empty argument list changes nothing, and a null element throws
    // NullPointerException.
    for (View view : views) {
      view.setVisibility(View.VISIBLE);
    }
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditValueBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at runtime, so the null parent is rejected here
    // before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views go straight into parent, which becomes the binding root; that is why bind
    // receives parent rather than a newly inflated view.
    inflater.inflate(R.layout.component_edit_value, parent);
    return bind(parent);
  }

  @NonNull
  public static EditValueBinding bind(@NonNull View rootView) {
    int id;
    // There are twenty lookups in field order, and id is overwritten before each one, so the
    // exception names only the first missing id. For example, if applyBtn and asteriskTv resolve
    // but btnAction does not, the message names btnAction and btnApply onward are skipped.
    missingId: {
      id = R.id.applyBtn;
      Button applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.asteriskTv;
      TextView asteriskTv = ViewBindings.findChildViewById(rootView, id);
      if (asteriskTv == null) {
        break missingId;
      }

      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.etStringValue;
      EditText etStringValue = ViewBindings.findChildViewById(rootView, id);
      if (etStringValue == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      // The view is cast to MBDInfoHelperComponent when it is assigned. A view with this id but of
      // another class throws ClassCastException instead of the missing-id exception.
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      // The same typed cast applies: inputContainer must be a LinearLayout, not just any
      // ViewGroup.
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvMarker;
      TextView tvMarker = ViewBindings.findChildViewById(rootView, id);
      if (tvMarker == null) {
        break missingId;
      }

      id = R.id.tvRequired;
      TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvRequired == null) {
        break missingId;
      }

      id = R.id.tvStringTitle;
      TextView tvStringTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStringTitle == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.warningTv;
      TextView warningTv = ViewBindings.findChildViewById(rootView, id);
      if (warningTv == null) {
        break missingId;
      }

      // Built only after all twenty checks pass. rootView is passed uncast because it is the
      // caller's parent.
      return new EditValueBinding(rootView, applyBtn, asteriskTv, btnAction, btnApply, emailInput, errorView, etStringValue, hintView, infoHelperComponent, inputContainer, labelView, titleTv, tvApply, tvIndicator, tvLabel, tvMarker, tvRequired, tvStringTitle, tvWarning, warningTv);
    }
    // The numeric id is turned into its resource name so the message shows which entry of
    // component_edit_value was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
