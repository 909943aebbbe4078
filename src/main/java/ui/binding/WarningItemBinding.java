/*
 * Wraps a warning_item view: one message text inside a FrameLayout root. inflate creates the view,
 * optionally attaching it to a parent, and passes it to bind; bind finds the message text or
 * throws naming its id, so a returned binding never holds a null view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for warning_item.
 */
public final class WarningItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageWarningTextView;

  private WarningItemBinding(@NonNull FrameLayout rootView, @NonNull TextView messageWarningTextView) {
    this.rootView = rootView;
    this.messageWarningTextView = messageWarningTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the item's own root is returned; when attachToParent is true it is
    // added to parent here, which must then be non-null.
    View root = inflater.inflate(R.layout.warning_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, a failure here always reports messageWarningTextView's
      // resource name.
      id = R.id.messageWarningTextView;
      TextView messageWarningTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageWarningTextView == null) {
        break missingId;
      }

      return new WarningItemBinding((FrameLayout) rootView, messageWarningTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
