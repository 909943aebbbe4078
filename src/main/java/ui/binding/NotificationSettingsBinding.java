/*
 * Binds notification_settings, a FrameLayout root holding a content section and a failed-state
 * component. The content section is a nested layout: bind finds its root by id and passes it to
 * NotificationSettingsContentBinding.bind. Callers reach the switches and texts through content,
 * while failedStateView stays a direct field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for notification_settings.
 */
public final class NotificationSettingsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NotificationSettingsContentBinding content;

  @NonNull
  public final MBDFailedStateComponent failedStateView;

  private NotificationSettingsBinding(@NonNull FrameLayout rootView, @NonNull NotificationSettingsContentBinding content, @NonNull MBDFailedStateComponent failedStateView) {
    this.rootView = rootView;
    this.content = content;
    this.failedStateView = failedStateView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching needs a non-null parent; otherwise addView fails.
   */
  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested bind checks all six content children before failedStateView is searched, so a
      // missing switch inside content is reported even if failedStateView is also absent.
      NotificationSettingsContentBinding binding_content = NotificationSettingsContentBinding.bind(content);

      id = R.id.failedStateView;
      MBDFailedStateComponent failedStateView = ViewBindings.findChildViewById(rootView, id);
      if (failedStateView == null) {
        break missingId;
      }

      // The FrameLayout cast requires the outer root. Passing the content view here would fail,
      // since that view is cast to LinearLayout by the nested binding.
      return new NotificationSettingsBinding((FrameLayout) rootView, binding_content, failedStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
