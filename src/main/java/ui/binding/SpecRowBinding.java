/*
 * Binds the three views of the spec row layout, whose children are added straight into a parent
 * ViewGroup rather than under a root of their own. inflate adds them to the given parent and binds
 * that parent, so the root field and getRoot hold the parent itself. bind requires both hairlines
 * and the text view and throws naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_spec_row (merged into the custom view that inflates it).
 */
public final class SpecRowBinding {
  /**
   * Plain View because it is whatever container the children were inflated into; bind does not
   * cast it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomHairline;

  @NonNull
  public final TextView specText;

  @NonNull
  public final View topHairline;

  private SpecRowBinding(@NonNull View rootView,
      @NonNull View bottomHairline,
      @NonNull TextView specText,
      @NonNull View topHairline) {
    this.rootView = rootView;
    this.bottomHairline = bottomHairline;
    this.specText = specText;
    this.topHairline = topHairline;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, adding the layout's children
    // directly to it; that parent then serves as the root passed to bind.
    inflater.inflate(R.layout.component_spec_row, parent);
    return bind(parent);
  }

  @NonNull
  public static SpecRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomHairline;
      View bottomHairline = ViewBindings.findChildViewById(rootView, id);
      if (bottomHairline == null) {
        break missingId;
      }

      id = R.id.specText;
      TextView specText = ViewBindings.findChildViewById(rootView, id);
      if (specText == null) {
        break missingId;
      }

      id = R.id.topHairline;
      View topHairline = ViewBindings.findChildViewById(rootView, id);
      if (topHairline == null) {
        break missingId;
      }

      return new SpecRowBinding(rootView, bottomHairline, specText, topHairline);
    }
    // Lookups run bottomHairline, specText, topHairline, so if both specText and topHairline are
    // missing the message names specText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
