/*
 * Holds the request_quotation_step1 layout's root together with its failed state component and its
 * RecyclerView, built by bind after either inflate overload creates the tree. bind requires both
 * children and stops at the first missing one.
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
 * Binding for request_quotation_step1.
 */
public final class RequestQuotationStep1Binding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDFailedStateComponent failedState;

  @NonNull
  public final RecyclerView recycler;

  private RequestQuotationStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull MBDFailedStateComponent failedState,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.failedState = failedState;
    this.recycler = recycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestQuotationStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestQuotationStep1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView lets parent supply layout
    // params while attaching stays optional. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.request_quotation_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestQuotationStep1Binding bind(@NonNull View rootView) {
    int id;
    // If failedState is missing, the recycler is never looked up, and id still names failedState
    // for the error.
    missingId: {
      id = R.id.failedState;
      MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
      if (failedState == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view is not a ConstraintLayout.
      return new RequestQuotationStep1Binding((ConstraintLayout) rootView, failedState, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
