/*
 * Wraps an already inflated view tree and holds typed references to five of its children, each
 * found by id once in bind. Unlike the other bindings here it has no inflate method, so the caller
 * must pass a root that was inflated elsewhere and is a ConstraintLayout. The fields are final, so
 * the references stay fixed for the life of the binding.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for the settings block of alert_create (layoutAlertCreateEdit): the notifications switch
 * and the frequency switch with their labels, and the button that opens the frequency choice.
 */
public final class AlertCreateEditBinding {
  /**
   * Kept private and handed out only through getRoot, typed as the ConstraintLayout that bind
   * casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNotifications;

  @NonNull
  public final Switch switchNotifications;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final Switch switchFrequency;

  @NonNull
  public final Button frequencyButton;

  private AlertCreateEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvNotifications, @NonNull Switch switchNotifications,
      @NonNull TextView tvFrequency, @NonNull Switch switchFrequency,
      @NonNull Button frequencyButton) {
    this.rootView = rootView;
    this.tvNotifications = tvNotifications;
    this.switchNotifications = switchNotifications;
    this.tvFrequency = tvFrequency;
    this.switchFrequency = switchFrequency;
    this.frequencyButton = frequencyButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each id in a fixed order and breaks out of the labeled block at the first miss, so id
   * is left on the failing entry and the message can name it. A root that is not a
   * ConstraintLayout fails with ClassCastException at the cast.
   */
  @NonNull
  public static AlertCreateEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvNotifications;
      TextView tvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifications == null) {
        break missingId;
      }

      id = R.id.switchNotifications;
      Switch switchNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.switchFrequency;
      Switch switchFrequency = ViewBindings.findChildViewById(rootView, id);
      if (switchFrequency == null) {
        break missingId;
      }

      id = R.id.frequencyButton;
      Button frequencyButton = ViewBindings.findChildViewById(rootView, id);
      if (frequencyButton == null) {
        break missingId;
      }

      return new AlertCreateEditBinding((ConstraintLayout) rootView, tvNotifications,
          switchNotifications, tvFrequency, switchFrequency, frequencyButton);
    }
    // Turns the numeric id into its resource name, of the form <package>:id/tvFrequency, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
