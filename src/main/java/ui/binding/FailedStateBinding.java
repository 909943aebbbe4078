/*
 * Binds the icon and message of component_failed_state after that layout is inflated into an
 * existing parent. inflate hands the parent itself to bind, so the binding's root is the caller's
 * view. bind either returns both children or throws with the name of the first id it could not
 * find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_failed_state, MBDFailedStateComponent's icon and message (merged into the custom view that inflates it).
 */
public final class FailedStateBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView failedStateIcon;

  @NonNull
  public final TextView failedStateMessage;

  private FailedStateBinding(@NonNull View rootView,
      @NonNull ImageView failedStateIcon,
      @NonNull TextView failedStateMessage) {
    this.rootView = rootView;
    this.failedStateIcon = failedStateIcon;
    this.failedStateMessage = failedStateMessage;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FailedStateBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so the null parent is rejected here before
    // the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater attaches the layout's views to
    // parent, and bind then looks for them beneath it.
    inflater.inflate(R.layout.component_failed_state, parent);
    return bind(parent);
  }

  @NonNull
  public static FailedStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // failedStateIcon is checked first. If both views are missing, the message names
      // failedStateIcon and failedStateMessage is never tried.
      id = R.id.failedStateIcon;
      ImageView failedStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedStateIcon == null) {
        break missingId;
      }

      id = R.id.failedStateMessage;
      TextView failedStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (failedStateMessage == null) {
        break missingId;
      }

      return new FailedStateBinding(rootView, failedStateIcon, failedStateMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
