/*
 * Binds a service step row made of a position TextView and a text TextView, and inflate merges the
 * row into the given parent. bind searches that parent for both ids and returns the binding, or it
 * throws a NullPointerException naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import java.util.Objects;

public final class ServiceStepRowBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView rowPositionTextView;

  @NonNull
  public final TextView rowTextTextView;

  private ServiceStepRowBinding(@NonNull View rootView,
      @NonNull TextView rowPositionTextView, @NonNull TextView rowTextTextView) {
    this.rootView = rootView;
    this.rowPositionTextView = rowPositionTextView;
    this.rowTextTextView = rowTextTextView;
  }

  @NonNull
  public static ServiceStepRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with a non-null root attaches the row's views to parent, so bind must search
    // parent; a parent that already holds an earlier row can therefore give back that earlier
    // row's views.
    inflater.inflate(R.layout.component_service_step_row, parent);
    return ServiceStepRowBinding.bind(parent);
  }

  @NonNull
  public static ServiceStepRowBinding bind(@NonNull View rootView) {
    int id;
    // Either failed lookup breaks to the shared throw after the block, and id still holds the
    // value that failed, for example rowTextTextView when only the text view is missing.
    missingId: {
      id = R.id.rowPositionTextView;
      TextView rowPositionTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowPositionTextView == null) {
        break missingId;
      }

      id = R.id.rowTextTextView;
      TextView rowTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowTextTextView == null) {
        break missingId;
      }

      return new ServiceStepRowBinding(rootView, rowPositionTextView, rowTextTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
