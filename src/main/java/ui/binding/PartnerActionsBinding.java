/*
 * Gives typed access to the title, description and icon views that component_partner_actions
 * inflates into a host view. inflate attaches those children to the supplied parent and then binds
 * the parent, so the returned binding's root is the caller's own view.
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
 * Binding for component_partner_actions (merged into the custom view that inflates it).
 */
public final class PartnerActionsBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Stores the references found by bind. description and title are both TextViews, so their
   * argument order must stay aligned with the call in bind.
   */
  private PartnerActionsBinding(@NonNull View rootView,
      @NonNull TextView description,
      @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnerActionsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Returns parent after attaching the children, which is why the result is discarded and parent
    // is passed to bind.
    inflater.inflate(R.layout.component_partner_actions, parent);
    return bind(parent);
  }

  @NonNull
  public static PartnerActionsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block through break means a lookup failed and id holds that view's ID; reaching
    // the return means all three views exist.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PartnerActionsBinding(rootView, description, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
