/*
 * Gives the button and the items container that a merged layout places directly inside the given
 * parent, which becomes the binding root. bind looks up button first and then itemsContainer, and
 * the first one absent is named in the thrown exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_transport_service_component (merged into the custom view that inflates it).
 */
public final class TransportServiceComponentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout itemsContainer;

  private TransportServiceComponentBinding(@NonNull View rootView,
      @NonNull Button button,
      @NonNull LinearLayout itemsContainer) {
    this.rootView = rootView;
    this.button = button;
    this.itemsContainer = itemsContainer;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportServiceComponentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated children to parent at once, so bind has to
    // search parent rather than a returned view, and no separate addView is needed.
    inflater.inflate(R.layout.component_transport_service_component, parent);
    return bind(parent);
  }

  @NonNull
  public static TransportServiceComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Reached only once button was found, so a failure from here on reports itemsContainer.
      id = R.id.itemsContainer;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      return new TransportServiceComponentBinding(rootView, button, itemsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
