/*
 * Looks up a failed-state component and a RecyclerView inside the
 * fragment_request_quotation_selection layout and holds them, with the ConstraintLayout root, in
 * one immutable object. Callers either inflate the layout through inflate, which ends in bind, or
 * pass an already inflated root straight to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

/**
 * Binding for fragment_request_quotation_selection.
 */
public final class FragmentRequestQuotationSelectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDFailedStateComponent failedStateComponent;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentRequestQuotationSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDFailedStateComponent failedStateComponent,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.failedStateComponent = failedStateComponent;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestQuotationSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestQuotationSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root rather than the
    // parent, while parent still supplies layout params. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_request_quotation_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestQuotationSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last ID tried, so breaking out of this block leaves it on the first view that
    // was not found, and the exception below names exactly that one.
    missingId: {
      id = R.id.failedStateComponent;
      MBDFailedStateComponent failedStateComponent = ViewBindings.findChildViewById(rootView, id);
      if (failedStateComponent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new FragmentRequestQuotationSelectionBinding((ConstraintLayout) rootView, failedStateComponent, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
