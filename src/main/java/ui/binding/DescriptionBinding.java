/*
 * Holds typed references to the views of the description layout: a LinearLayout root, a privacy
 * message text, and two selectable-message rows, each made of a ConstraintLayout and its text.
 * Callers either go through one of the two inflate methods, both of which end in bind, or call
 * bind on a view they inflated themselves. bind resolves every child by id before it builds the
 * object, so it either returns a binding with every field set or throws.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for description.
 */
public final class DescriptionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrivacyMessage;

  @NonNull
  public final ConstraintLayout layoutFirstSelectableMessage;

  @NonNull
  public final TextView tvFirstSelectableMessage;

  @NonNull
  public final ConstraintLayout layoutSecondSelectableMessage;

  @NonNull
  public final TextView tvSecondSelectableMessage;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private DescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrivacyMessage, @NonNull ConstraintLayout layoutFirstSelectableMessage, @NonNull TextView tvFirstSelectableMessage, @NonNull ConstraintLayout layoutSecondSelectableMessage, @NonNull TextView tvSecondSelectableMessage) {
    this.rootView = rootView;
    this.tvPrivacyMessage = tvPrivacyMessage;
    this.layoutFirstSelectableMessage = layoutFirstSelectableMessage;
    this.tvFirstSelectableMessage = tvFirstSelectableMessage;
    this.layoutSecondSelectableMessage = layoutSecondSelectableMessage;
    this.tvSecondSelectableMessage = tvSecondSelectableMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root stays detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params and the new root is
    // returned rather than the parent. When attachToParent is true, the parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionBinding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so after a break it names the first view
    // that was not found. For example, if tvPrivacyMessage is found but
    // layoutFirstSelectableMessage is not, the exception names layoutFirstSelectableMessage and
    // the later ids are never tried.
    int id;
    missingId: {
      id = R.id.tvPrivacyMessage;
      TextView tvPrivacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyMessage == null) {
        break missingId;
      }

      id = R.id.layoutFirstSelectableMessage;
      ConstraintLayout layoutFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstSelectableMessage == null) {
        break missingId;
      }

      id = R.id.tvFirstSelectableMessage;
      TextView tvFirstSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstSelectableMessage == null) {
        break missingId;
      }

      id = R.id.layoutSecondSelectableMessage;
      ConstraintLayout layoutSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecondSelectableMessage == null) {
        break missingId;
      }

      id = R.id.tvSecondSelectableMessage;
      TextView tvSecondSelectableMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondSelectableMessage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all five lookups have succeeded.
      return new DescriptionBinding((LinearLayout) rootView, tvPrivacyMessage, layoutFirstSelectableMessage, tvFirstSelectableMessage, layoutSecondSelectableMessage, tvSecondSelectableMessage);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
