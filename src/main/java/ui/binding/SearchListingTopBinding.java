package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for the top bar of the search listing, included in other layouts. It holds only its root.
 */
public final class SearchListingTopBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private SearchListingTopBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListingTopBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SearchListingTopBinding((ConstraintLayout) rootView);
  }
}
