/*
 * Binds component_ad_row, a layout inflated directly into the parent custom view. Its one required
 * child is a TextView. inflate attaches to the parent and then binds on that parent, which becomes
 * the root returned by getRoot.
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
 * Binding for component_ad_row (merged into the custom view that inflates it).
 */
public final class AdRowBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textView;

  private AdRowBinding(@NonNull View rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The runtime null check backs up the annotation, so a null parent fails here with a clear
    // message instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_ad_row, parent);
    // The parent is bound because the layout's children were added into it rather than under a new
    // root.
    return bind(parent);
  }

  @NonNull
  public static AdRowBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only be R.id.textView when the error path runs.
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new AdRowBinding(rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
