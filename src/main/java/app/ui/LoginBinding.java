/*
 * Gives typed access to the login layout's views. inflate builds the layout and hands its root to
 * bind, which looks up each required child by id. Only when all fourteen are found does bind
 * create the binding; the first missing id stops it with an exception naming that id. The fields
 * are final and set once, so a binding always refers to one inflated tree.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import eu.fenrifen.mbd.components.infobanner.MBDInfoBannerComponent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for login.
 */
public final class LoginBinding {
  /**
   * Kept private and reached through getRoot, typed as the layout's top-level ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button forgotButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final Button signupButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView rememberLabel;

  @NonNull
  public final TextView signupHint;

  @NonNull
  public final MBDInfoBannerComponent infoBanner;

  /**
   * Private, so bind is the only way to get an instance. bind calls this only once every view has
   * been found, which is what makes the NonNull fields hold.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton,
      @NonNull LinearLayout container,
      @NonNull EditText emailField,
      @NonNull TextView errorText,
      @NonNull Button forgotButton,
      @NonNull Button loginButton,
      @NonNull EditText passwordField,
      @NonNull Button signupButton,
      @NonNull TextView titleText,
      @NonNull TextView emailLabel,
      @NonNull TextView passwordLabel,
      @NonNull TextView rememberLabel,
      @NonNull TextView signupHint,
      @NonNull MBDInfoBannerComponent infoBanner) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.emailField = emailField;
    this.errorText = errorText;
    this.forgotButton = forgotButton;
    this.loginButton = loginButton;
    this.passwordField = passwordField;
    this.signupButton = signupButton;
    this.titleText = titleText;
    this.emailLabel = emailLabel;
    this.passwordLabel = passwordLabel;
    this.rememberLabel = rememberLabel;
    this.signupHint = signupHint;
    this.infoBanner = infoBanner;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated standalone: it gets no layout parameters from a parent
   * and is not attached anywhere.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated with attach false and added to parent afterwards only when asked.
   * So attachToParent true needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the root take layout parameters suited to that parent even while it
    // stays unattached.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in field order. Each step stores the id before its lookup, so when a lookup
   * returns null the break leaves id holding exactly the missing one.
   */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as an early exit: break missingId skips the return and falls through to
    // the error path below.
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.emailField;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.forgotButton;
      Button forgotButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passwordField;
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.signupButton;
      Button signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.rememberLabel;
      TextView rememberLabel = ViewBindings.findChildViewById(rootView, id);
      if (rememberLabel == null) {
        break missingId;
      }

      id = R.id.signupHint;
      TextView signupHint = ViewBindings.findChildViewById(rootView, id);
      if (signupHint == null) {
        break missingId;
      }

      id = R.id.infoBanner;
      MBDInfoBannerComponent infoBanner = ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if rootView is
      // not a ConstraintLayout, so bind expects this layout's root.
      return new LoginBinding((ConstraintLayout) rootView, backButton, container, emailField, errorText, forgotButton, loginButton, passwordField, signupButton, titleText, emailLabel, passwordLabel, rememberLabel, signupHint, infoBanner);
    }
    // Example: if backButton and container are found but emailField is not, id still holds
    // R.id.emailField here, and getResourceName turns it into the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
