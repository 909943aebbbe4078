/*
 * Binds the icon and label that component_option_item adds to the container passed to inflate. The
 * container becomes the holder's root, and bind finds both views among its children.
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
 * Binding for component_option_item (merged into the custom view that inflates it).
 */
public final class OptionItemBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView optionIcon;

  @NonNull
  public final TextView optionLabel;

  private OptionItemBinding(@NonNull View rootView,
      @NonNull ImageView optionIcon,
      @NonNull TextView optionLabel) {
    this.rootView = rootView;
    this.optionIcon = optionIcon;
    this.optionLabel = optionLabel;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The annotation is not checked at runtime, and the layout is inflated into parent, so this
   * check makes a null parent fail immediately with the name parent.
   */
  @NonNull
  public static OptionItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_option_item, parent);
    return bind(parent);
  }

  @NonNull
  public static OptionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and the first miss ends the block. The exception then names
      // whichever of optionIcon or optionLabel was being checked.
      id = R.id.optionIcon;
      ImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      id = R.id.optionLabel;
      TextView optionLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionLabel == null) {
        break missingId;
      }

      return new OptionItemBinding(rootView, optionIcon, optionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
