/*
 * Binds a filter bar whose root is a ConstraintLayout, holding nested FilterButtonBinding and
 * SortButtonBinding holders, a select-all ImageView and a count TextView. The class offers only
 * bind, so the caller supplies a view that is already inflated. bind searches below that view in
 * order and throws naming the first missing id.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.agriaffaires.R;

import androidx.viewbinding.ViewBindings;

public final class FilterBarBinding {
  @NonNull
  public final FilterButtonBinding buttonFilters;

  @NonNull
  public final ImageView buttonSelectAllAds;

  @NonNull
  public final SortButtonBinding buttonSort;

  @NonNull
  public final TextView tvAdsNumber;

  private FilterBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FilterButtonBinding buttonFilters, @NonNull ImageView buttonSelectAllAds,
      @NonNull SortButtonBinding buttonSort, @NonNull TextView tvAdsNumber) {
    this.buttonFilters = buttonFilters;
    this.buttonSelectAllAds = buttonSelectAllAds;
    this.buttonSort = buttonSort;
    this.tvAdsNumber = tvAdsNumber;
  }

  @NonNull
  public static FilterBarBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.buttonFilters;
      // Both nested sections are fetched as plain Views and wrapped by their own bind methods,
      // each of which runs before the next lookup.
      View buttonFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilters == null) {
        break missingId;
      }
      FilterButtonBinding binding_buttonFilters = FilterButtonBinding.bind(buttonFilters);

      id = R.id.buttonSelectAllAds;
      ImageView buttonSelectAllAds = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectAllAds == null) {
        break missingId;
      }

      id = R.id.buttonSort;
      View buttonSort = ViewBindings.findChildViewById(rootView, id);
      if (buttonSort == null) {
        break missingId;
      }
      SortButtonBinding binding_buttonSort = SortButtonBinding.bind(buttonSort);

      id = R.id.tvAdsNumber;
      TextView tvAdsNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdsNumber == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups, so a root of the wrong class surfaces
      // as ClassCastException only when every child was found.
      return new FilterBarBinding((ConstraintLayout) rootView, binding_buttonFilters,
          buttonSelectAllAds, binding_buttonSort, tvAdsNumber);
    }
    // The message names the entry, e.g. one ending in id/tvAdsNumber when only the count text is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
