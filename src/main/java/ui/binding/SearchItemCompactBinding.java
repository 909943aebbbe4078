/*
 * Gives typed access to the nine required views of the search_item_compact layout under its
 * ConstraintLayout root. Either inflate overload creates the tree and passes its root to bind.
 * bind checks the children one by one in a fixed order and builds the binding only when all are
 * found. The fields are final and set once, so a binding always points at the views it was built
 * from.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for search_item_compact.
 */
public final class SearchItemCompactBinding {
  /**
   * Kept private and exposed through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFavoriteSearch;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final ImageView ivAdSearch;

  @NonNull
  public final TextView tvAdTitleSearch;

  @NonNull
  public final TextView tvCategorySearch;

  @NonNull
  public final TextView tvDateSearch;

  @NonNull
  public final TextView tvLocationSearch;

  /**
   * Typed only as View, so bind accepts any view class carrying this id; viewTop is the same.
   */
  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewTop;

  private SearchItemCompactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFavoriteSearch,
      @NonNull ConstraintLayout clSearch,
      @NonNull ImageView ivAdSearch,
      @NonNull TextView tvAdTitleSearch,
      @NonNull TextView tvCategorySearch,
      @NonNull TextView tvDateSearch,
      @NonNull TextView tvLocationSearch,
      @NonNull View viewBottom,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnFavoriteSearch = btnFavoriteSearch;
    this.clSearch = clSearch;
    this.ivAdSearch = ivAdSearch;
    this.tvAdTitleSearch = tvAdTitleSearch;
    this.tvCategorySearch = tvCategorySearch;
    this.tvDateSearch = tvDateSearch;
    this.tvLocationSearch = tvLocationSearch;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still supplies layout params. The
    // addView below attaches when requested and fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.search_item_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemCompactBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order runs from btnFavoriteSearch to viewTop. id is updated before each search,
    // so a break leaves it on the first missing view and later lookups are skipped. Example: with
    // clSearch absent, the message names clSearch even if viewTop is missing too.
    missingId: {
      id = R.id.btnFavoriteSearch;
      // The local's type picks the generic result type, so a view with this id of another class
      // throws ClassCastException on assignment.
      ImageButton btnFavoriteSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteSearch == null) {
        break missingId;
      }

      id = R.id.clSearch;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.ivAdSearch;
      ImageView ivAdSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivAdSearch == null) {
        break missingId;
      }

      id = R.id.tvAdTitleSearch;
      TextView tvAdTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleSearch == null) {
        break missingId;
      }

      id = R.id.tvCategorySearch;
      TextView tvCategorySearch = ViewBindings.findChildViewById(rootView, id);
      if (tvCategorySearch == null) {
        break missingId;
      }

      id = R.id.tvDateSearch;
      TextView tvDateSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvDateSearch == null) {
        break missingId;
      }

      id = R.id.tvLocationSearch;
      TextView tvLocationSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationSearch == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new SearchItemCompactBinding((ConstraintLayout) rootView, btnFavoriteSearch, clSearch, ivAdSearch, tvAdTitleSearch, tvCategorySearch, tvDateSearch, tvLocationSearch, viewBottom, viewTop);
    }
    // getResourceName turns the id left by the failed step into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
