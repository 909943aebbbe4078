/*
 * Holds typed references to the four child views of the option_view layout, whose root must be a
 * LinearLayout. Callers either inflate the layout through one of the two inflate methods, which
 * end in bind, or call bind on a view they already have. bind looks up each child by ID and either
 * returns a fully populated binding or throws a NullPointerException, so every public field of a
 * returned instance is non-null.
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
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for option_view.
 */
public final class OptionViewBinding {
  /**
   * The view bind was given, kept as a LinearLayout because bind casts it to that type; getRoot
   * hands back this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView optionIcon;

  @NonNull
  public final TextView optionLabel;

  @NonNull
  public final TextView optionDescription;

  @NonNull
  public final TextView optionStatus;

  private OptionViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView optionIcon,
      @NonNull TextView optionLabel,
      @NonNull TextView optionDescription,
      @NonNull TextView optionStatus) {
    this.rootView = rootView;
    this.optionIcon = optionIcon;
    this.optionLabel = optionLabel;
    this.optionDescription = optionDescription;
    this.optionStatus = optionStatus;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached view: with a null parent, the layout parameters on the root tag are not
   * resolved against any parent.
   */
  @NonNull
  public static OptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView makes the returned root the
    // inflated view rather than the parent. With attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.option_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labelled block
    // leaves id naming the first absent view. Checks run in field order, so if both optionLabel
    // and optionStatus are missing, only optionLabel is reported.
    missingId: {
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

      id = R.id.optionDescription;
      TextView optionDescription = ViewBindings.findChildViewById(rootView, id);
      if (optionDescription == null) {
        break missingId;
      }

      id = R.id.optionStatus;
      TextView optionStatus = ViewBindings.findChildViewById(rootView, id);
      if (optionStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all four
      // children were found.
      return new OptionViewBinding((LinearLayout) rootView, optionIcon, optionLabel, optionDescription, optionStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
