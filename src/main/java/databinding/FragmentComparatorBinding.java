/*
 * Builds typed access to the seven children of the fragment_comparator layout. Its only inflate
 * takes the parent and the attach flag explicitly and hands the tree to bind. bind resolves the
 * ids in field order and stops at the first missing one with a NullPointerException that names it.
 * The layout and this class must therefore keep the same ids and view classes, and the root must
 * stay a ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.comparator.hidecommonspecs.MBDHideCommonSpecsComponent;
import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;
import eu.fenrifen.mbd.frontend.controllers.comparator.ComparatorGridView;

/**
 * Binding for fragment_comparator: the comparator screen with its count, hide-common-specs switch,
 * grid, and the empty and failed states laid over the grid.
 */
public final class FragmentComparatorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final MBDHideCommonSpecsComponent mbdHideCommonSpecsComponent;

  @NonNull
  public final ComparatorGridView comparatorGridView;

  /**
   * emptyView and emptyTextView are looked up independently anywhere beneath the root, so bind
   * does not require the text to sit inside the frame.
   */
  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final FrameLayout mbdFailedStateView;

  @NonNull
  public final MBDFailedStateComponent failedStateComponent;

  private FragmentComparatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countTextView,
      @NonNull MBDHideCommonSpecsComponent mbdHideCommonSpecsComponent,
      @NonNull ComparatorGridView comparatorGridView, @NonNull FrameLayout emptyView,
      @NonNull TextView emptyTextView, @NonNull FrameLayout mbdFailedStateView,
      @NonNull MBDFailedStateComponent failedStateComponent) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.mbdHideCommonSpecsComponent = mbdHideCommonSpecsComponent;
    this.comparatorGridView = comparatorGridView;
    this.emptyView = emptyView;
    this.emptyTextView = emptyTextView;
    this.mbdFailedStateView = mbdFailedStateView;
    this.failedStateComponent = failedStateComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No inflate without parameters exists here, so callers must say whether to attach; with
   * attachToParent true, a null parent fails at addView.
   */
  @NonNull
  public static FragmentComparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new tree rather than parent, so bind searches
    // and casts the right view; attaching happens by hand just below.
    View root = inflater.inflate(R.layout.fragment_comparator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComparatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.mbdHideCommonSpecsComponent;
      // Custom component types work like platform widgets here: the lookup is generic, and the
      // declared variable fixes the class.
      MBDHideCommonSpecsComponent mbdHideCommonSpecsComponent =
          ViewBindings.findChildViewById(rootView, id);
      if (mbdHideCommonSpecsComponent == null) {
        break missingId;
      }

      id = R.id.comparatorGridView;
      ComparatorGridView comparatorGridView = ViewBindings.findChildViewById(rootView, id);
      if (comparatorGridView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.mbdFailedStateView;
      FrameLayout mbdFailedStateView = ViewBindings.findChildViewById(rootView, id);
      if (mbdFailedStateView == null) {
        break missingId;
      }

      id = R.id.failedStateComponent;
      MBDFailedStateComponent failedStateComponent = ViewBindings.findChildViewById(rootView, id);
      if (failedStateComponent == null) {
        break missingId;
      }

      return new FragmentComparatorBinding((ConstraintLayout) rootView, countTextView,
          mbdHideCommonSpecsComponent, comparatorGridView, emptyView, emptyTextView,
          mbdFailedStateView, failedStateComponent);
    }
    // Reached only through a break, so id is the first id in field order that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
