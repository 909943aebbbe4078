/*
 * Binds the component_select layout into an existing ViewGroup rather than creating a new root.
 * inflate adds the layout's views straight into parent and then binds parent itself, so the
 * binding's root is the caller's container. bind requires four children and throws naming the
 * first one missing.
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
 * Binding for component_select (merged into the custom view that inflates it).
 */
public final class SelectBinding {
  /**
   * Kept as a plain View with no cast, because the root is whatever container the views were
   * inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View mandatoryIndicator;

  @NonNull
  public final LinearLayout selectContainer;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final TextView selectTitle;

  private SelectBinding(@NonNull View rootView,
      @NonNull View mandatoryIndicator,
      @NonNull LinearLayout selectContainer,
      @NonNull TextView selectText,
      @NonNull TextView selectTitle) {
    this.rootView = rootView;
    this.mandatoryIndicator = mandatoryIndicator;
    this.selectContainer = selectContainer;
    this.selectText = selectText;
    this.selectTitle = selectTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails with a message naming the parameter rather
    // than somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the layout's contents to parent, and
    // the children are then looked up under parent.
    inflater.inflate(R.layout.component_select, parent);
    return bind(parent);
  }

  @NonNull
  public static SelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first null lookup stops the search, and id then names that view for the error.
      id = R.id.mandatoryIndicator;
      View mandatoryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mandatoryIndicator == null) {
        break missingId;
      }

      id = R.id.selectContainer;
      LinearLayout selectContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectContainer == null) {
        break missingId;
      }

      id = R.id.selectText;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.selectTitle;
      TextView selectTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTitle == null) {
        break missingId;
      }

      return new SelectBinding(rootView, mandatoryIndicator, selectContainer, selectText, selectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
