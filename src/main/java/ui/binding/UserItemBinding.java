/*
 * Binds a user_item row: four contact texts, a chip group, a languages container and an image, all
 * under a ConstraintLayout root. Unlike the other bindings here it offers only the three-argument
 * inflate, so a caller always states the parent and whether to attach. inflate builds the row
 * unattached and passes it to bind, which looks the seven views up in a fixed order and either
 * returns a complete binding or throws naming the first id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.ChipGroup;
import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for user_item.
 */
public final class UserItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvInsertionAdContactName;

  @NonNull
  public final TextView tvInsertionAdContactPhone;

  @NonNull
  public final TextView tvInsertionAdContactMobile;

  @NonNull
  public final TextView tvInsertionAdContactEmail;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final LinearLayout llInsertionAdContactLanguages;

  @NonNull
  public final ImageView ivInsertionAdContact;

  private UserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvInsertionAdContactName,
      @NonNull TextView tvInsertionAdContactPhone,
      @NonNull TextView tvInsertionAdContactMobile,
      @NonNull TextView tvInsertionAdContactEmail,
      @NonNull ChipGroup chipGroup,
      @NonNull LinearLayout llInsertionAdContactLanguages,
      @NonNull ImageView ivInsertionAdContact) {
    this.rootView = rootView;
    this.tvInsertionAdContactName = tvInsertionAdContactName;
    this.tvInsertionAdContactPhone = tvInsertionAdContactPhone;
    this.tvInsertionAdContactMobile = tvInsertionAdContactMobile;
    this.tvInsertionAdContactEmail = tvInsertionAdContactEmail;
    this.chipGroup = chipGroup;
    this.llInsertionAdContactLanguages = llInsertionAdContactLanguages;
    this.ivInsertionAdContact = ivInsertionAdContact;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply parent's layout params to the row's
    // root without adding it; with attachToParent true the row is added right after, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserItemBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup and never after a success, so at the break it still
    // equals the id whose lookup returned null. For example, if name, phone and mobile are found
    // but email is not, the message carries email's resource name and the chip group, languages
    // and image lookups are never tried.
    int id;
    missingId: {
      id = R.id.tvInsertionAdContactName;
      TextView tvInsertionAdContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertionAdContactName == null) {
        break missingId;
      }

      id = R.id.tvInsertionAdContactPhone;
      TextView tvInsertionAdContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertionAdContactPhone == null) {
        break missingId;
      }

      id = R.id.tvInsertionAdContactMobile;
      TextView tvInsertionAdContactMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertionAdContactMobile == null) {
        break missingId;
      }

      id = R.id.tvInsertionAdContactEmail;
      TextView tvInsertionAdContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertionAdContactEmail == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.llInsertionAdContactLanguages;
      LinearLayout llInsertionAdContactLanguages = ViewBindings.findChildViewById(rootView, id);
      if (llInsertionAdContactLanguages == null) {
        break missingId;
      }

      id = R.id.ivInsertionAdContact;
      ImageView ivInsertionAdContact = ViewBindings.findChildViewById(rootView, id);
      if (ivInsertionAdContact == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast fails with ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new UserItemBinding((ConstraintLayout) rootView, tvInsertionAdContactName, tvInsertionAdContactPhone, tvInsertionAdContactMobile, tvInsertionAdContactEmail, chipGroup, llInsertionAdContactLanguages, ivInsertionAdContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
