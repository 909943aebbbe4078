/*
 * Wraps the views of component_info_row so callers reach the icon and two text views through typed
 * fields. inflate adds the layout's children straight into the supplied parent and then passes
 * that parent to bind, so the parent becomes the binding's root. bind looks up each required view
 * in a fixed order and stops at the first one that is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_info_row (merged into the custom view that inflates it).
 */
public final class InfoRowBinding {
  /**
   * Holds the parent given to inflate, or whatever view was given to bind, rather than a view
   * built from the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView infoIconImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView valueTextView;

  private InfoRowBinding(@NonNull View rootView,
      @NonNull ImageView infoIconImageView,
      @NonNull TextView titleTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.infoIconImageView = infoIconImageView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked up front because the children are attached into parent and parent is then bound as
    // the root, so nothing can proceed without it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_info_row, parent);
    return bind(parent);
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.infoIconImageView;
      ImageView infoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoIconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      return new InfoRowBinding(rootView, infoIconImageView, titleTextView, valueTextView);
    }
    // For example, if titleTextView is absent, id still holds R.id.titleTextView and the message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
