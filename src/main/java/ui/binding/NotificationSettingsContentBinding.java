/*
 * Exposes the views of notification_settings_content: an icon, a plain accessory view, a title and
 * a subtitle text, and two switches for alerts and messages, all under a LinearLayout root. It can
 * be inflated alone, or bound through NotificationSettingsBinding.bind on the view found at
 * R.id.content. Either way, bind searches the six ids in a fixed order and reports the first one
 * it cannot find.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for notification_settings_content.
 */
public final class NotificationSettingsContentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Typed only as View, so any widget class may carry this id; anything class-specific needs a
   * cast by the caller.
   */
  @NonNull
  public final View accessoryView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * alertsSwitch and messagesSwitch are distinct SwitchCompat instances found under different ids,
   * so each keeps its own checked state.
   */
  @NonNull
  public final SwitchCompat alertsSwitch;

  @NonNull
  public final SwitchCompat messagesSwitch;

  private NotificationSettingsContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull View accessoryView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull SwitchCompat alertsSwitch, @NonNull SwitchCompat messagesSwitch) {
    this.rootView = rootView;
    this.icon = icon;
    this.accessoryView = accessoryView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.alertsSwitch = alertsSwitch;
    this.messagesSwitch = messagesSwitch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_settings_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsContentBinding bind(@NonNull View rootView) {
    int id;
    // Example: with icon through subtitleText present and alertsSwitch absent, the break leaves id
    // at R.id.alertsSwitch, messagesSwitch is not searched, and the message names alertsSwitch.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.accessoryView;
      View accessoryView = ViewBindings.findChildViewById(rootView, id);
      if (accessoryView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.alertsSwitch;
      SwitchCompat alertsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alertsSwitch == null) {
        break missingId;
      }

      id = R.id.messagesSwitch;
      SwitchCompat messagesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (messagesSwitch == null) {
        break missingId;
      }

      // The LinearLayout cast applies on both paths, so the view at R.id.content in
      // notification_settings must also be a LinearLayout.
      return new NotificationSettingsContentBinding((LinearLayout) rootView, icon, accessoryView, titleText, subtitleText, alertsSwitch, messagesSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
