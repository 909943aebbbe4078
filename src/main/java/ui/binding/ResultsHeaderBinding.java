/*
 * Wraps the results_header layout, whose root is a LinearLayout with one required TextView.
 * inflate builds the tree, and bind checks for the text view before constructing the binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for results_header.
 */
public final class ResultsHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvResults;

  private ResultsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvResults) {
    this.rootView = rootView;
    this.tvResults = tvResults;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is created detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.results_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvResults;
      TextView tvResults = ViewBindings.findChildViewById(rootView, id);
      if (tvResults == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match the field type, so a root of another class fails
      // here with ClassCastException.
      return new ResultsHeaderBinding((LinearLayout) rootView, tvResults);
    }
    // id still holds R.id.tvResults here, the only lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
