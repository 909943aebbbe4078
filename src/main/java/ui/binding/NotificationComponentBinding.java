/*
 * Binds fragment_notification_component to typed fields: an icon, an MBDButtonComponent, text and
 * title views, and two Guidelines. inflate creates the view detached and calls bind. bind accepts
 * missing guidelines as null but throws naming the first absent id among the other four, which it
 * checks in order. The root is kept as a plain View, so no cast of the root can fail here.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.button.MBDButtonComponent;
import androidx.viewbinding.ViewBindings;

public final class NotificationComponentBinding {
  @NonNull
  private final View rootView;

  /**
   * guidelineEnd and guidelineStart are null when the bound view lacks them, since bind stores the
   * lookup results without checking them; callers must check both before use.
   */
  @Nullable
  public final Guideline guidelineEnd;

  @Nullable
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final MBDButtonComponent okMbdButtonComponent;

  @NonNull
  public final TextView textTextView;

  @NonNull
  public final TextView titleTextView;

  private NotificationComponentBinding(@NonNull View rootView, @Nullable Guideline guidelineEnd,
      @Nullable Guideline guidelineStart, @NonNull ImageView iconImageView,
      @NonNull MBDButtonComponent okMbdButtonComponent, @NonNull TextView textTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.iconImageView = iconImageView;
    this.okMbdButtonComponent = okMbdButtonComponent;
    this.textTextView = textTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationComponentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      // The guidelines are optional and may be absent from the layout.
      id = R.id.guideline_end;
      // No break follows, so a missing guideline holds id only until the next assignment, and the
      // error path never reports a guideline.
      Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_start;
      Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);

      // From here on every view is required: if iconImageView is absent, the block exits with id =
      // R.id.iconImageView even when both guidelines were also missing.
      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.okMbdButtonComponent;
      MBDButtonComponent okMbdButtonComponent = (MBDButtonComponent) ViewBindings.findChildViewById(rootView, id);
      if (okMbdButtonComponent == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is passed uncast, because the holder's root type is View.
      return new NotificationComponentBinding(rootView, guidelineEnd, guidelineStart, iconImageView,
          okMbdButtonComponent, textTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
