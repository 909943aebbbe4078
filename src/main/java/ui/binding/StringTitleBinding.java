/*
 * Binds an indicator text and a title text from the string title layout, whose children are
 * inflated directly into the parent that inflate receives. That parent becomes the root and is
 * passed to bind. bind requires tvIndicator and then tvStringTitle, throwing with the first
 * missing id's name.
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
 * Binding for component_string_title (merged into the custom view that inflates it).
 */
public final class StringTitleBinding {
  /**
   * Holds the parent container, so getRoot returns the host view rather than a view created by
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvStringTitle;

  private StringTitleBinding(@NonNull View rootView,
      @NonNull TextView tvIndicator,
      @NonNull TextView tvStringTitle) {
    this.rootView = rootView;
    this.tvIndicator = tvIndicator;
    this.tvStringTitle = tvStringTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StringTitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_string_title, parent);
    // bind runs on parent after the children are added, so it searches the whole parent and not
    // only the new children.
    return bind(parent);
  }

  @NonNull
  public static StringTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvIndicator;
      TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tvStringTitle;
      TextView tvStringTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStringTitle == null) {
        break missingId;
      }

      return new StringTitleBinding(rootView, tvIndicator, tvStringTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
