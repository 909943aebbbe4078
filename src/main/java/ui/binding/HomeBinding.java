/*
 * Wraps the home layout's fifteen named views (four RecyclerViews, a NestedScrollView, a SeekBar,
 * three buttons and six text views) behind one object whose root is a ConstraintLayout. inflate
 * reads the layout and passes its root to bind. bind resolves each ID in turn and either returns a
 * binding with every field set or throws, naming the first ID it could not find. A caller that
 * already holds the inflated tree can call bind directly and skip inflation.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for home.
 */
public final class HomeBinding {
  /**
   * The public fields below are views somewhere under this root, found by ID in bind; getRoot is
   * the only way to reach the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set only in the constructor, so a binding keeps pointing at
   * the views of the tree it was built from; inflating again yields a new binding with new views.
   */
  @NonNull
  public final Button filtersButton;

  @NonNull
  public final TextView largeCountTextView;

  @NonNull
  public final Button locationButton;

  @NonNull
  public final TextView mediumCountTextView;

  @NonNull
  public final TextView otherAppsTitleTextView;

  @NonNull
  public final TextView resultCountTextView;

  @NonNull
  public final TextView rubriquesMomentTextView;

  @NonNull
  public final RecyclerView rvApps;

  @NonNull
  public final RecyclerView rvMainRubriques;

  @NonNull
  public final RecyclerView rvRubriquesMoment;

  @NonNull
  public final RecyclerView rvTopRubriques;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Button sortButton;

  @NonNull
  public final TextView topRubriquesTextView;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private HomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button filtersButton,
      @NonNull TextView largeCountTextView,
      @NonNull Button locationButton,
      @NonNull TextView mediumCountTextView,
      @NonNull TextView otherAppsTitleTextView,
      @NonNull TextView resultCountTextView,
      @NonNull TextView rubriquesMomentTextView,
      @NonNull RecyclerView rvApps,
      @NonNull RecyclerView rvMainRubriques,
      @NonNull RecyclerView rvRubriquesMoment,
      @NonNull RecyclerView rvTopRubriques,
      @NonNull NestedScrollView scrollView,
      @NonNull SeekBar seekBar,
      @NonNull Button sortButton,
      @NonNull TextView topRubriquesTextView) {
    this.rootView = rootView;
    this.filtersButton = filtersButton;
    this.largeCountTextView = largeCountTextView;
    this.locationButton = locationButton;
    this.mediumCountTextView = mediumCountTextView;
    this.otherAppsTitleTextView = otherAppsTitleTextView;
    this.resultCountTextView = resultCountTextView;
    this.rubriquesMomentTextView = rubriquesMomentTextView;
    this.rvApps = rvApps;
    this.rvMainRubriques = rvMainRubriques;
    this.rvRubriquesMoment = rvRubriquesMoment;
    this.rvTopRubriques = rvTopRubriques;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.sortButton = sortButton;
    this.topRubriquesTextView = topRubriquesTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root's layout_* attributes
    // produce no LayoutParams, and the view is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the layout's own root, which bind needs.
    // With true it would return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      // addView is called on parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the failing view. For
    // example, if filtersButton exists but largeCountTextView does not, the break happens with id
    // equal to R.id.largeCountTextView, and none of the thirteen later lookups run.
    missingId: {
      id = R.id.filtersButton;
      Button filtersButton = ViewBindings.findChildViewById(rootView, id);
      if (filtersButton == null) {
        break missingId;
      }

      id = R.id.largeCountTextView;
      TextView largeCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (largeCountTextView == null) {
        break missingId;
      }

      id = R.id.locationButton;
      Button locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.mediumCountTextView;
      TextView mediumCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (mediumCountTextView == null) {
        break missingId;
      }

      id = R.id.otherAppsTitleTextView;
      TextView otherAppsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherAppsTitleTextView == null) {
        break missingId;
      }

      id = R.id.resultCountTextView;
      TextView resultCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultCountTextView == null) {
        break missingId;
      }

      id = R.id.rubriquesMomentTextView;
      TextView rubriquesMomentTextView = ViewBindings.findChildViewById(rootView, id);
      if (rubriquesMomentTextView == null) {
        break missingId;
      }

      id = R.id.rvApps;
      RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
      if (rvApps == null) {
        break missingId;
      }

      id = R.id.rvMainRubriques;
      RecyclerView rvMainRubriques = ViewBindings.findChildViewById(rootView, id);
      if (rvMainRubriques == null) {
        break missingId;
      }

      id = R.id.rvRubriquesMoment;
      RecyclerView rvRubriquesMoment = ViewBindings.findChildViewById(rootView, id);
      if (rvRubriquesMoment == null) {
        break missingId;
      }

      id = R.id.rvTopRubriques;
      RecyclerView rvTopRubriques = ViewBindings.findChildViewById(rootView, id);
      if (rvTopRubriques == null) {
        break missingId;
      }

      // The search covers the whole subtree under rootView, so views nested inside scrollView are
      // found like direct children.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.sortButton;
      Button sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.topRubriquesTextView;
      TextView topRubriquesTextView = ViewBindings.findChildViewById(rootView, id);
      if (topRubriquesTextView == null) {
        break missingId;
      }

      // All fifteen references are non-null at this point. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new HomeBinding((ConstraintLayout) rootView, filtersButton, largeCountTextView, locationButton, mediumCountTextView, otherAppsTitleTextView, resultCountTextView, rubriquesMomentTextView, rvApps, rvMainRubriques, rvRubriquesMoment, rvTopRubriques, scrollView, seekBar, sortButton, topRubriquesTextView);
    }
    // getResourceName returns the package:type/entry form, such as a name ending in
    // id/largeCountTextView. If the ID is unknown to these Resources, it throws
    // Resources.NotFoundException instead of reaching the line below.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore surfaces as a NullPointerException with this message, never as a
    // null field in a returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
