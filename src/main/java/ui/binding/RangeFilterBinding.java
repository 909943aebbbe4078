/*
 * Binds the thirteen child views that component_range_filter inflates into a host view: two
 * EditTexts, two LinearLayout containers, a Button, an info helper and seven TextViews. The host
 * calls inflate with itself as parent, which attaches the layout's children to it and then runs
 * bind on it, so the host is also the binding's root. bind checks each ID in turn. It either
 * returns a binding with every field set or throws, naming the first view it could not find.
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
 * Binding for component_range_filter (merged into the custom view that inflates it).
 */
public final class RangeFilterBinding {
  /**
   * The host view handed to bind; after inflate, this is the parent the caller supplied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button applyButton;

  /**
   * etRangeMaxValue is declared and passed before etRangeMinValue. Both are EditTexts, so swapping
   * them in the constructor call would compile and silently exchange the two fields.
   */
  @NonNull
  public final EditText etRangeMaxValue;

  @NonNull
  public final EditText etRangeMinValue;

  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  /**
   * rangeContainer and valueContainer are both LinearLayouts and are matched to their IDs only in
   * bind.
   */
  @NonNull
  public final LinearLayout rangeContainer;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final TextView titleText;

  /**
   * tvWarning and warningText are separate TextViews with separate IDs, and bind requires both to
   * exist.
   */
  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvRangeTitle;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final LinearLayout valueContainer;

  @NonNull
  public final TextView warningText;

  /**
   * Takes its arguments in the same order as the fields. With seven TextView parameters, a
   * reordering here would wire the wrong views without any compiler error.
   */
  private RangeFilterBinding(@NonNull View rootView,
      @NonNull Button applyButton,
      @NonNull EditText etRangeMaxValue,
      @NonNull EditText etRangeMinValue,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull LinearLayout rangeContainer,
      @NonNull TextView requiredLabel,
      @NonNull TextView titleText,
      @NonNull TextView tvApply,
      @NonNull TextView tvIndicator,
      @NonNull TextView tvRangeTitle,
      @NonNull TextView tvWarning,
      @NonNull LinearLayout valueContainer,
      @NonNull TextView warningText) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.etRangeMaxValue = etRangeMaxValue;
    this.etRangeMinValue = etRangeMinValue;
    this.infoHelperComponent = infoHelperComponent;
    this.rangeContainer = rangeContainer;
    this.requiredLabel = requiredLabel;
    this.titleText = titleText;
    this.tvApply = tvApply;
    this.tvIndicator = tvIndicator;
    this.tvRangeTitle = tvRangeTitle;
    this.tvWarning = tvWarning;
    this.valueContainer = valueContainer;
    this.warningText = warningText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RangeFilterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The explicit check covers callers that ignore the @NonNull annotation and throws before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this inflate attaches the children to it and returns parent, so
    // the return value is not needed.
    inflater.inflate(R.layout.component_range_filter, parent);
    return bind(parent);
  }

  @NonNull
  public static RangeFilterBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen checks run in field order. For instance, if tvApply is missing, the seven views
    // before it are found, the break fires with id set to R.id.tvApply, and the views after it are
    // never looked up.
    missingId: {
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.etRangeMaxValue;
      EditText etRangeMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (etRangeMaxValue == null) {
        break missingId;
      }

      id = R.id.etRangeMinValue;
      EditText etRangeMinValue = ViewBindings.findChildViewById(rootView, id);
      if (etRangeMinValue == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.rangeContainer;
      LinearLayout rangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rangeContainer == null) {
        break missingId;
      }

      id = R.id.requiredLabel;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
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

      id = R.id.tvRangeTitle;
      TextView tvRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRangeTitle == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.valueContainer;
      LinearLayout valueContainer = ViewBindings.findChildViewById(rootView, id);
      if (valueContainer == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new RangeFilterBinding(rootView, applyButton, etRangeMaxValue, etRangeMinValue, infoHelperComponent, rangeContainer, requiredLabel, titleText, tvApply, tvIndicator, tvRangeTitle, tvWarning, valueContainer, warningText);
    }
    // getResourceName turns the stored ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
