/*
 * Binds the info helper component, whose layout is inflated straight into a caller-supplied parent
 * that then acts as the binding's root. Only the icon and text views are required.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class InfoHelperBinding {
  private final View rootView;

  public final ImageView infoIcon;

  public final TextView infoText;

  private InfoHelperBinding(View rootView, ImageView infoIcon,
      TextView infoText) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
  }

  public View getRoot() {
    return rootView;
  }

  public static InfoHelperBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Required because the inflated views become parent's children and are looked up there.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, and bind receives parent rather than
    // the inflated view.
    inflater.inflate(R.layout.component_info_helper, parent);
    return InfoHelperBinding.bind(parent);
  }

  public static InfoHelperBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.infoIconImageView;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The root is kept as a plain View, so, unlike the ConstraintLayout-rooted bindings, no cast
      // can fail here.
      return new InfoHelperBinding(rootView, infoIcon, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
