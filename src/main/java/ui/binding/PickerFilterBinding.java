/*
 * Collects the eight child views that component_picker_filter inflates into a host: two Buttons, a
 * ConstraintLayout select field, an info helper and four TextViews. inflate attaches the layout's
 * children to the parent the caller supplies and binds that parent, so getRoot returns the host
 * itself. bind succeeds only if all eight views are found; otherwise it throws with the first
 * missing ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.infohelper.MBDInfoHelperComponent;

/**
 * Binding for component_picker_filter (merged into the custom view that inflates it).
 */
public final class PickerFilterBinding {
  /**
   * The view that bind searched, which after inflate is the parent the host passed in.
   */
  @NonNull
  private final View rootView;

  /**
   * applyButton and clearButton share the Button type, so they are told apart only by their IDs in
   * bind and their positions in the constructor.
   */
  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final ConstraintLayout selectField;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView warningText;

  /**
   * Four TextView arguments (requiredLabel, titleText, valueText, warningText) sit side by side;
   * reordering them here or in bind still compiles but wires the wrong views.
   */
  private PickerFilterBinding(@NonNull View rootView,
      @NonNull Button applyButton,
      @NonNull Button clearButton,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull TextView requiredLabel,
      @NonNull ConstraintLayout selectField,
      @NonNull TextView titleText,
      @NonNull TextView valueText,
      @NonNull TextView warningText) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.clearButton = clearButton;
    this.infoHelperComponent = infoHelperComponent;
    this.requiredLabel = requiredLabel;
    this.selectField = selectField;
    this.titleText = titleText;
    this.valueText = valueText;
    this.warningText = warningText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerFilterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the annotation on the parameter is not enforced when
    // the code runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the children to it, so the views
    // bind looks for are already inside parent.
    inflater.inflate(R.layout.component_picker_filter, parent);
    return bind(parent);
  }

  @NonNull
  public static PickerFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the ID of the view that
    // returned null. For example, it holds R.id.selectField if the first four views were found but
    // the select field was not.
    missingId: {
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.requiredLabel;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      id = R.id.selectField;
      ConstraintLayout selectField = ViewBindings.findChildViewById(rootView, id);
      if (selectField == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new PickerFilterBinding(rootView, applyButton, clearButton, infoHelperComponent, requiredLabel, selectField, titleText, valueText, warningText);
    }
    // The resource name gives the exception a readable view name; this line is reached only
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
