/*
 * Gives typed access to a contact block's name text, languages text and photo image. inflate
 * merges the layout into the caller's parent and binds that parent, so getRoot hands back the
 * parent itself. bind can also be called on any view that already holds these three ids; it either
 * fills all three fields or throws for the first missing one.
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
 * Binding for component_contact (merged into the custom view that inflates it).
 */
public final class ContactBinding {
  /**
   * The parent from inflate or the view given to bind, not a view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView languagesText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView photoImage;

  private ContactBinding(@NonNull View rootView,
      @NonNull TextView languagesText,
      @NonNull TextView nameText,
      @NonNull ImageView photoImage) {
    this.rootView = rootView;
    this.languagesText = languagesText;
    this.nameText = nameText;
    this.photoImage = photoImage;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails fast with the message "parent"; the merge into parent below cannot work without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_contact, parent);
    // The inflate call's result is ignored, because bind searches parent directly.
    return bind(parent);
  }

  @NonNull
  public static ContactBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run languagesText, nameText, photoImage. For example, with only photoImage missing,
    // two lookups succeed and the exception names photoImage's id.
    missingId: {
      id = R.id.languagesText;
      TextView languagesText = ViewBindings.findChildViewById(rootView, id);
      if (languagesText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      return new ContactBinding(rootView, languagesText, nameText, photoImage);
    }
    // getResourceName gives the full package:type/entry name of the id that was missing, which
    // becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
