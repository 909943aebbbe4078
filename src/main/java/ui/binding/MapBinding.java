/*
 * Holds the two TextViews of the map layout, address and headline, under a ConstraintLayout root.
 * Either inflate overload creates the tree, and bind confirms that both texts exist before
 * constructing the holder.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for map.
 */
public final class MapBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView headline;

  private MapBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView address,
      @NonNull TextView headline) {
    this.rootView = rootView;
    this.address = address;
    this.headline = headline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is not attached during inflation; attachToParent adds it afterwards, which requires a
   * non-null parent.
   */
  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
    int id;
    // address is searched first, so when both views are absent the exception names address;
    // headline is reported only once address has been found.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      // bind must receive the ConstraintLayout root of this layout; passing a child view or
      // another layout's root fails the cast.
      return new MapBinding((ConstraintLayout) rootView, address, headline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
