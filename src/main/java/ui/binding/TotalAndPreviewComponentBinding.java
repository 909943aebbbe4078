/*
 * Binds the button and total text that a merge layout adds straight into a caller-supplied parent,
 * so the parent itself serves as the binding root. inflate attaches the layout and then hands the
 * parent to bind, which throws with the name of the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_total_and_preview_component (merged into the custom view that inflates it).
 */
public final class TotalAndPreviewComponentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView total;

  private TotalAndPreviewComponentBinding(@NonNull View rootView,
      @NonNull Button button,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.button = button;
    this.total = total;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalAndPreviewComponentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parameter is declared non-null but Java callers can still pass null; the check fails
    // before inflating, since a merge layout cannot be inflated without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_total_and_preview_component, parent);
    return bind(parent);
  }

  @NonNull
  public static TotalAndPreviewComponentBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id names the lookup that failed: if button is found but total is not, the
    // message reports total's resource name.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      return new TotalAndPreviewComponentBinding(rootView, button, total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
