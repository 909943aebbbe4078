/*
 * Binds the fragment_dealers_results layout: a nested DealerTopBinding plus a recycler and its
 * swipe-refresh container, with the root as a ConstraintLayout. inflate creates the layout
 * detached and calls bind. bind finds each view below the root in order and throws naming the
 * first missing id. getIncludeBar hands the nested binding to callers.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.frontend.views.MBDRecyclerView;
import androidx.viewbinding.ViewBindings;

public final class DealersResultsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DealerTopBinding dealersTop;

  @NonNull
  public final MBDRecyclerView rvDealersResults;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshDealersResults;

  /**
   * Called only by bind after all three lookups succeeded, so every stored reference is non-null.
   */
  private DealersResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dealersTopCL, @NonNull DealerTopBinding dealersTop,
      @NonNull MBDRecyclerView rvDealersResults,
      @NonNull SwipeRefreshLayout swipeRefreshDealersResults) {
    this.rootView = rootView;
    this.dealersTop = dealersTop;
    this.rvDealersResults = rvDealersResults;
    this.swipeRefreshDealersResults = swipeRefreshDealersResults;
  }

  /** The included top bar (extra action, progress, sort button), as the screens name it. */
  @NonNull
  public DealerTopBinding getIncludeBar() {
    return dealersTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealersResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dealers_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealersResultsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      // No lookup: this is the root itself cast to ConstraintLayout, taken before any id is
      // assigned, so a root of another class fails with ClassCastException rather than with the
      // missing-view message.
      ConstraintLayout dealersTopCL = (ConstraintLayout) rootView;

      id = R.id.dealersTopCL;
      // Fetched untyped because DealerTopBinding.bind wraps it; that call completes before
      // rvDealersResults is searched.
      View dealersTop = ViewBindings.findChildViewById(rootView, id);
      if (dealersTop == null) {
        break missingId;
      }
      DealerTopBinding binding_dealersTop = DealerTopBinding.bind(dealersTop);

      id = R.id.rvDealersResults;
      MBDRecyclerView rvDealersResults = (MBDRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDealersResults == null) {
        break missingId;
      }

      id = R.id.swipeRefreshDealersResults;
      SwipeRefreshLayout swipeRefreshDealersResults = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshDealersResults == null) {
        break missingId;
      }

      return new DealersResultsBinding((ConstraintLayout) rootView, dealersTopCL,
          binding_dealersTop, rvDealersResults, swipeRefreshDealersResults);
    }
    // Reached only via break, with id naming the missing view, e.g. id =
    // R.id.swipeRefreshDealersResults when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
