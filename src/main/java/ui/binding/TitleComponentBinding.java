/*
 * Binds the title text view of the title component layout, whose children are inflated straight
 * into a parent rather than under their own root. inflate requires a non-null parent, adds the
 * children to it and binds it. getRoot therefore returns that parent, and titleView is its single
 * required child.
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
 * Binding for component_title_component (merged into the custom view that inflates it).
 */
public final class TitleComponentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleView;

  private TitleComponentBinding(@NonNull View rootView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleComponentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null.
    inflater.inflate(R.layout.component_title_component, parent);
    return bind(parent);
  }

  @NonNull
  public static TitleComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new TitleComponentBinding(rootView, titleView);
    }
    // titleView is the only lookup, so the message always names its id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
