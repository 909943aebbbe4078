/*
 * Holds typed references to a ConstraintLayout containing two Switches, two labels and a Button.
 * It offers only bind and no inflate, so callers pass in a view that was already inflated
 * elsewhere. bind resolves the five children in declaration order and throws for the first one
 * absent.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for the alert settings block included in fragment_edit_alert: the alert and push
 * switches with their labels and the frequency button.
 */
public final class ApplicationsListener {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch alertEnabledSwitch;

  @NonNull
  public final TextView pushLabel;

  @NonNull
  public final Switch pushSwitch;

  @NonNull
  public final TextView frequencyLabel;

  @NonNull
  public final Button frequencyButton;

  /**
   * All arguments come from bind after each passed its null check, so every field is non-null once
   * construction ends.
   */
  private ApplicationsListener(@NonNull ConstraintLayout rootView,
      @NonNull Switch alertEnabledSwitch, @NonNull TextView pushLabel, @NonNull Switch pushSwitch,
      @NonNull TextView frequencyLabel, @NonNull Button frequencyButton) {
    this.rootView = rootView;
    this.alertEnabledSwitch = alertEnabledSwitch;
    this.pushLabel = pushLabel;
    this.pushSwitch = pushSwitch;
    this.frequencyLabel = frequencyLabel;
    this.frequencyButton = frequencyButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout; the cast at the return throws ClassCastException
   * otherwise.
   */
  @NonNull
  public static ApplicationsListener bind(@NonNull View rootView) {
    // Lookups go alertEnabledSwitch, pushLabel, pushSwitch, frequencyLabel, frequencyButton. For
    // instance, a missing pushSwitch leaves id as R.id.pushSwitch at the break, so the message
    // names it. frequencyLabel and frequencyButton are then not searched.
    int id;
    missingId: {
      id = R.id.alertEnabledSwitch;
      // The result is assigned to a Switch local, so a view with this ID of another class throws
      // ClassCastException here instead of returning null.
      Switch alertEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alertEnabledSwitch == null) {
        break missingId;
      }

      id = R.id.pushLabel;
      TextView pushLabel = ViewBindings.findChildViewById(rootView, id);
      if (pushLabel == null) {
        break missingId;
      }

      id = R.id.pushSwitch;
      Switch pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.frequencyLabel;
      TextView frequencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (frequencyLabel == null) {
        break missingId;
      }

      id = R.id.frequencyButton;
      Button frequencyButton = ViewBindings.findChildViewById(rootView, id);
      if (frequencyButton == null) {
        break missingId;
      }

      return new ApplicationsListener((ConstraintLayout) rootView, alertEnabledSwitch, pushLabel,
          pushSwitch, frequencyLabel, frequencyButton);
    }
    // Reached only by a break, so the name resolved is always that of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
