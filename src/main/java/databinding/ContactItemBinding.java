/*
 * Inflates or wraps the contact_destination_item layout and keeps typed references to its check
 * icon, its phone icon and its name text. inflate creates the tree and passes it to bind, while
 * bind on its own suits a view inflated elsewhere. Either way the root must be a ConstraintLayout
 * that holds all three ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for contact_destination_item.
 */
public final class ContactItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDestinationCheck;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView tvDestinationName;

  private ContactItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDestinationCheck,
      @NonNull ImageView phoneIcon,
      @NonNull TextView tvDestinationName) {
    this.rootView = rootView;
    this.ivDestinationCheck = ivDestinationCheck;
    this.phoneIcon = phoneIcon;
    this.tvDestinationName = tvDestinationName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent build layout params from the root's
    // layout_ attributes without adding the view. The view is added just below only when asked,
    // and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_destination_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three lookups run in this order, so when several ids are missing only the first is
      // reported.
      id = R.id.ivDestinationCheck;
      ImageView ivDestinationCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDestinationCheck == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.tvDestinationName;
      TextView tvDestinationName = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinationName == null) {
        break missingId;
      }

      return new ContactItemBinding((ConstraintLayout) rootView, ivDestinationCheck, phoneIcon, tvDestinationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
