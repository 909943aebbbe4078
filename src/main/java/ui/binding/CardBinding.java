/*
 * Inflates component_card into a given parent and holds typed references to the card's action
 * button, description text, icon and name text. The layout's views become children of the parent,
 * which is kept as the root. bind resolves the four views in a fixed order and stops at the first
 * one missing, throwing a NullPointerException that names its resource, so every view must exist
 * for a binding to be made.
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

import eu.fenrifen.mbd.components.button.MBDButtonComponent;

/**
 * Binding for component_card (merged into the custom view that inflates it).
 */
public final class CardBinding {
  /**
   * The parent the card's views were inflated into, not a view of the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MBDButtonComponent actionButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView nameTextView;

  private CardBinding(@NonNull View rootView,
      @NonNull MBDButtonComponent actionButton,
      @NonNull TextView descriptionTextView,
      @NonNull ImageView iconImageView,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.nameTextView = nameTextView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate with a non-null parent attaches the views to it, so bind is given the
    // parent to search.
    inflater.inflate(R.layout.component_card, parent);
    return bind(parent);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, description, icon, name; id holds the current one, so if
    // both icon and name were absent only the icon's name would be reported.
    missingId: {
      id = R.id.actionButton;
      MBDButtonComponent actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new CardBinding(rootView, actionButton, descriptionTextView, iconImageView, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
