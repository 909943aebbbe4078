/*
 * Binds fragment_ad_header, whose ConstraintLayout root holds an MBDAdHeaderComponent and three
 * TextViews for dates, price and price label. inflate always feeds its new view to bind. bind then
 * resolves the four children in a fixed order and stops at the first one missing. The resulting
 * object exposes them as final fields alongside the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

/**
 * Binding for fragment_ad_header.
 */
public final class AdHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDAdHeaderComponent adHeaderComponent;

  @NonNull
  public final TextView tvDates;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceLabel;

  private AdHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDAdHeaderComponent adHeaderComponent,
      @NonNull TextView tvDates,
      @NonNull TextView tvPrice,
      @NonNull TextView tvPriceLabel) {
    this.rootView = rootView;
    this.adHeaderComponent = adHeaderComponent;
    this.tvDates = tvDates;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached, so parent only affects layout parameters. The explicit
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ad_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdHeaderBinding bind(@NonNull View rootView) {
    // Lookups run in field order: adHeaderComponent, tvDates, tvPrice, tvPriceLabel. For example,
    // if tvDates is absent, id is still R.id.tvDates when the break jumps out, so the message
    // names tvDates and tvPrice is never looked up.
    int id;
    missingId: {
      id = R.id.adHeaderComponent;
      MBDAdHeaderComponent adHeaderComponent = ViewBindings.findChildViewById(rootView, id);
      if (adHeaderComponent == null) {
        break missingId;
      }

      id = R.id.tvDates;
      TextView tvDates = ViewBindings.findChildViewById(rootView, id);
      if (tvDates == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      // This point is reached only after all four lookups succeed. The cast requires the layout
      // root to be a ConstraintLayout.
      return new AdHeaderBinding((ConstraintLayout) rootView, adHeaderComponent, tvDates, tvPrice, tvPriceLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
