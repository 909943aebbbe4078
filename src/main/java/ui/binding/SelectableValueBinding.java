/*
 * Binds the component_selectable_value layout into an existing ViewGroup. inflate attaches the
 * layout's contents to parent and then binds parent, so the root is the caller's container. bind
 * looks up fourteen required children in a fixed order and builds the binding only when all are
 * present; otherwise it throws for the first missing one. show is the one method that changes
 * views after binding: it makes whichever fields the caller passes visible.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.infohelper.MBDInfoHelperComponent;

/**
 * Binding for component_selectable_value (merged into the custom view that inflates it).
 */
public final class SelectableValueBinding {
  /**
   * A plain View without a cast, since whatever ViewGroup is handed to inflate becomes the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ConstraintLayout clSelectableValue;

  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvMarker;

  @NonNull
  public final TextView tvRequired;

  @NonNull
  public final TextView tvSelectableTitle;

  @NonNull
  public final TextView tvSelectableValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final ConstraintLayout valueBox;

  @NonNull
  public final LinearLayout valueContainer;

  private SelectableValueBinding(@NonNull View rootView,
      @NonNull Button actionButton,
      @NonNull Button btnApply,
      @NonNull ConstraintLayout clSelectableValue,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull TextView tvApply,
      @NonNull TextView tvLabel,
      @NonNull TextView tvMarker,
      @NonNull TextView tvRequired,
      @NonNull TextView tvSelectableTitle,
      @NonNull TextView tvSelectableValue,
      @NonNull TextView tvTitle,
      @NonNull TextView tvWarning,
      @NonNull ConstraintLayout valueBox,
      @NonNull LinearLayout valueContainer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.btnApply = btnApply;
    this.clSelectableValue = clSelectableValue;
    this.infoHelperComponent = infoHelperComponent;
    this.tvApply = tvApply;
    this.tvLabel = tvLabel;
    this.tvMarker = tvMarker;
    this.tvRequired = tvRequired;
    this.tvSelectableTitle = tvSelectableTitle;
    this.tvSelectableValue = tvSelectableValue;
    this.tvTitle = tvTitle;
    this.tvWarning = tvWarning;
    this.valueBox = valueBox;
    this.valueContainer = valueContainer;
  }

  /** Shows [views]: every slot of component_selectable_value starts gone, and a row shows the ones it binds. */
  public void show(@NonNull View... views) {
    // Sets each passed view to VISIBLE and nothing else. It never hides views, so a shown view
    // stays visible until something else changes it. A call with no arguments does nothing, and a
    // null element throws NullPointerException.
    for (View view : views) {
      view.setVisibility(View.VISIBLE);
    }
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableValueBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails early with a message naming the parameter, before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated contents to parent, so bind then searches parent for the children.
    inflater.inflate(R.layout.component_selectable_value, parent);
    return bind(parent);
  }

  @NonNull
  public static SelectableValueBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and the first null breaks out with it intact. Example: if
    // tvRequired and valueBox are both absent, the error names tvRequired, the eighth lookup, and
    // the remaining six are never searched.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.clSelectableValue;
      ConstraintLayout clSelectableValue = ViewBindings.findChildViewById(rootView, id);
      if (clSelectableValue == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      // As with every lookup here, the local's type fixes the generic result. A view with this id
      // of another class therefore throws ClassCastException on assignment instead of returning
      // null.
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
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

      id = R.id.tvSelectableTitle;
      TextView tvSelectableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectableTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectableValue;
      TextView tvSelectableValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectableValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.valueBox;
      ConstraintLayout valueBox = ViewBindings.findChildViewById(rootView, id);
      if (valueBox == null) {
        break missingId;
      }

      id = R.id.valueContainer;
      LinearLayout valueContainer = ViewBindings.findChildViewById(rootView, id);
      if (valueContainer == null) {
        break missingId;
      }

      // The root goes in as given, without a cast, so bind works on any container view.
      return new SelectableValueBinding(rootView, actionButton, btnApply, clSelectableValue, infoHelperComponent, tvApply, tvLabel, tvMarker, tvRequired, tvSelectableTitle, tvSelectableValue, tvTitle, tvWarning, valueBox, valueContainer);
    }
    // getResourceName turns the id left by the failed lookup into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
