/*
 * Binds the email_change screen: a ConstraintLayout root with title, description, label and
 * message texts, a cancel Button and an MBDButtonComponent submit button. Inflation creates the
 * root detached, adds it to a parent only when asked, and binds it. bind resolves every view by id
 * before building the binding, but it finds labelView differently from the rest.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;
import eu.fenrifen.mbd.components.button.MBDButtonComponent;

/**
 * Binding for email_change.
 */
public final class EmailChangeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final MBDButtonComponent submitButton;

  @NonNull
  public final TextView titleView;

  private EmailChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton,
      @NonNull TextView descriptionView,
      @NonNull TextView labelView,
      @NonNull TextView messageView,
      @NonNull MBDButtonComponent submitButton,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.descriptionView = descriptionView;
    this.labelView = labelView;
    this.messageView = messageView;
    this.submitButton = submitButton;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. If attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.email_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailChangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // getViewById reads the ConstraintLayout's own record of its direct children by id, unlike
      // the descendant search used for the other fields. The cast also means a root that is not a
      // ConstraintLayout throws ClassCastException here, after cancelButton and descriptionView
      // have been found.
      id = R.id.labelView;
      // The layout's own label, after the included component_edit_value that holds a labelView too.
      TextView labelView = (TextView) ((ConstraintLayout) rootView).getViewById(id);
      // A null here still takes the missing-id path, so the message names labelView as it would
      // for any other lookup.
      if (labelView == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MBDButtonComponent submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // This root cast already succeeded for the labelView lookup, so it cannot fail here.
      return new EmailChangeBinding((ConstraintLayout) rootView, cancelButton, descriptionView, labelView, messageView, submitButton, titleView);
    }
    // Reached only through a break, with id naming the first view, in lookup order, that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
