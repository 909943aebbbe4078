/*
 * Binds a single-selection row: a ConstraintLayout root with a checked text view, a check icon, a
 * results layout and a result count text. bind requires all four children, in that order, before
 * building the binding, and inflate adds the row to parent only when asked.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class SingleSelectionItemBinding {
  private final ConstraintLayout rootView;

  public final CheckedTextView singleSelection;

  public final ImageView checkIcon;

  private SingleSelectionItemBinding(ConstraintLayout rootView,
      CheckedTextView singleSelection, ImageView checkIcon,
      LinearLayout resultsLayout, TextView numberResults) {
    this.rootView = rootView;
    this.singleSelection = singleSelection;
    this.checkIcon = checkIcon;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SingleSelectionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false gives the row parent-derived layout params without attaching
    // it, which matters when a container attaches rows later.
    View root = inflater.inflate(R.layout.single_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleSelectionItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ctvSingleSelection;
      CheckedTextView singleSelection = ViewBindings.findChildViewById(rootView, id);
      if (singleSelection == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // Both results views are mandatory: a layout without resultsLayout fails here with its ID
      // even when the check views were found.
      id = R.id.resultsLayout;
      LinearLayout resultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultsLayout == null) {
        break missingId;
      }

      id = R.id.tvNumberResults;
      TextView numberResults = ViewBindings.findChildViewById(rootView, id);
      if (numberResults == null) {
        break missingId;
      }

      return new SingleSelectionItemBinding((ConstraintLayout) rootView, singleSelection, checkIcon,
          resultsLayout, numberResults);
    }
    // Example: with ctvSingleSelection and ivCheck present but tvNumberResults absent, id was last
    // set to tvNumberResults, so the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
