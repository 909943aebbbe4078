/*
 * Binds the info layout's eleven named views under a ConstraintLayout root: an action button, a
 * close button and an icon, five text views, two Space views and a footer view. inflate builds the
 * tree and hands its root to bind. bind resolves the IDs in a fixed order and throws for the first
 * missing one, so a returned binding has every field set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for info.
 */
public final class InfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field's declared type must match the view class in the layout. findChildViewById returns
   * an unchecked generic, so a mismatch throws ClassCastException at the assignment in bind rather
   * than yielding null.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView descriptionText;

  /**
   * Typed as plain View, so any view class may carry this ID.
   */
  @NonNull
  public final View footerView;

  @NonNull
  public final ImageView iconView;

  /**
   * The Space views are required like the rest; removing either from the layout makes bind throw,
   * even though they draw nothing.
   */
  @NonNull
  public final Space lowerSpace;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Space upperSpace;

  /**
   * title and titleText are different IDs, and bind fails unless both are present.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private InfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton,
      @NonNull TextView bodyText,
      @NonNull ImageView closeButton,
      @NonNull TextView descriptionText,
      @NonNull View footerView,
      @NonNull ImageView iconView,
      @NonNull Space lowerSpace,
      @NonNull TextView titleText,
      @NonNull Space upperSpace,
      @NonNull TextView title,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bodyText = bodyText;
    this.closeButton = closeButton;
    this.descriptionText = descriptionText;
    this.footerView = footerView;
    this.iconView = iconView;
    this.lowerSpace = lowerSpace;
    this.titleText = titleText;
    this.upperSpace = upperSpace;
    this.title = title;
    this.message = message;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the layout's own root for bind. Attaching happens below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    int id;
    // If the layout lacks iconView, the lookups from actionButton through footerView succeed, and
    // the break leaves id at R.id.iconView. lowerSpace and the later views are never searched.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.footerView;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.lowerSpace;
      Space lowerSpace = ViewBindings.findChildViewById(rootView, id);
      if (lowerSpace == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.upperSpace;
      Space upperSpace = ViewBindings.findChildViewById(rootView, id);
      if (upperSpace == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new InfoBinding((ConstraintLayout) rootView, actionButton, bodyText, closeButton, descriptionText, footerView, iconView, lowerSpace, titleText, upperSpace, title, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
