/*
 * Wraps the rental_ad_header layout so callers reach its views through typed fields instead of
 * repeated lookups. Either inflate overload creates the view tree and hands its root to bind,
 * which finds five required children by id and builds the binding. bind can also be called
 * directly on a tree that was inflated elsewhere. The private constructor sets every field once
 * and none is ever reassigned.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

/**
 * Binding for rental_ad_header.
 */
public final class RentalAdHeaderBinding {
  /**
   * Root of the inflated layout. bind casts the given view to ConstraintLayout, so a root of any
   * other class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDAdHeaderComponent adHeaderComponent;

  @NonNull
  public final ImageView ivRentalLogo;

  @NonNull
  public final LinearLayout rentalContainer;

  @NonNull
  public final TextView tvRentalCompany;

  @NonNull
  public final TextView tvRentalLabel;

  private RentalAdHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDAdHeaderComponent adHeaderComponent,
      @NonNull ImageView ivRentalLogo,
      @NonNull LinearLayout rentalContainer,
      @NonNull TextView tvRentalCompany,
      @NonNull TextView tvRentalLabel) {
    this.rootView = rootView;
    this.adHeaderComponent = adHeaderComponent;
    this.ivRentalLogo = ivRentalLogo;
    this.rentalContainer = rentalContainer;
    this.tvRentalCompany = tvRentalCompany;
    this.tvRentalLabel = tvRentalLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalAdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentalAdHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false even when attaching, so the inflater only uses parent to build layout params.
    // The addView below does the attaching, so with attachToParent true parent must not be null.
    View root = inflater.inflate(R.layout.rental_ad_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentalAdHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching and stops at the first miss. On a break, id still holds
    // the view that was not found, so the message below names exactly that one.
    missingId: {
      id = R.id.adHeaderComponent;
      MBDAdHeaderComponent adHeaderComponent = ViewBindings.findChildViewById(rootView, id);
      if (adHeaderComponent == null) {
        break missingId;
      }

      id = R.id.ivRentalLogo;
      ImageView ivRentalLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivRentalLogo == null) {
        break missingId;
      }

      id = R.id.rentalContainer;
      LinearLayout rentalContainer = ViewBindings.findChildViewById(rootView, id);
      if (rentalContainer == null) {
        break missingId;
      }

      id = R.id.tvRentalCompany;
      TextView tvRentalCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvRentalCompany == null) {
        break missingId;
      }

      id = R.id.tvRentalLabel;
      TextView tvRentalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRentalLabel == null) {
        break missingId;
      }

      return new RentalAdHeaderBinding((ConstraintLayout) rootView, adHeaderComponent, ivRentalLogo, rentalContainer, tvRentalCompany, tvRentalLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
