/*
 * Binds a ConstraintLayout top bar that is already inflated: there is no inflate method, so
 * callers pass an existing view to bind. bind finds an ImageView, a ProgressBar and the sort
 * button's view, then wraps that view in its own SortButtonBinding. The sort button's root is
 * therefore reached through a nested binding, not a plain view.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for the top bar included in the dealer screens: an extra action, a progress indicator
 * and the sort button (itself an included layout).
 */
public final class DealerTopBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView extraAction;

  @NonNull
  public final ProgressBar progress;

  /**
   * Nested binding; its getRoot is the view found under the sortButton id, cast to
   * ConstraintLayout by SortButtonBinding.bind.
   */
  @NonNull
  public final SortButtonBinding sortButton;

  private DealerTopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView extraAction,
      @NonNull ProgressBar progress, @NonNull SortButtonBinding sortButton) {
    this.rootView = rootView;
    this.extraAction = extraAction;
    this.progress = progress;
    this.sortButton = sortButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.extraAction;
      ImageView extraAction = ViewBindings.findChildViewById(rootView, id);
      if (extraAction == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sortButton;
      // Looked up as a plain View because the nested binding decides its type. A view that is not
      // a ConstraintLayout passes here and fails with ClassCastException inside
      // SortButtonBinding.bind.
      View sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives the found view.
      SortButtonBinding binding_sortButton = SortButtonBinding.bind(sortButton);

      return new DealerTopBinding((ConstraintLayout) rootView, extraAction, progress,
          binding_sortButton);
    }
    // Names whichever of extraAction, progress or sortButton was absent first, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
