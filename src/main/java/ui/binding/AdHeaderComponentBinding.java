/*
 * Binds component_ad_header, whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. inflate therefore attaches unconditionally and binds
 * against the parent itself. That parent becomes the root this object returns. bind resolves the
 * three TextViews, the type ImageView and the options LinearLayout in order, and throws for the
 * first one it cannot find.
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
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_ad_header (merged into the custom view that inflates it).
 */
public final class AdHeaderComponentBinding {
  /**
   * Typed as plain View because the root is whatever parent the children were inflated into, so
   * bind applies no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView adFinance;

  @NonNull
  public final TextView adId;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final ImageView adTypeImage;

  @NonNull
  public final LinearLayout options;

  private AdHeaderComponentBinding(@NonNull View rootView,
      @NonNull TextView adFinance,
      @NonNull TextView adId,
      @NonNull TextView adTitle,
      @NonNull ImageView adTypeImage,
      @NonNull LinearLayout options) {
    this.rootView = rootView;
    this.adFinance = adFinance;
    this.adId = adId;
    this.adTitle = adTitle;
    this.adTypeImage = adTypeImage;
    this.options = options;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent: the layout's children have nowhere to live except
   * inside one.
   */
  @NonNull
  public static AdHeaderComponentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The check runs despite the annotation, because callers that ignore nullness annotations
    // could still pass null. They get a NullPointerException naming parent instead of a failure
    // deeper in inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches to parent, so the inflated views become its children.
    // That is why bind receives parent, not the return value.
    inflater.inflate(R.layout.component_ad_header, parent);
    return bind(parent);
  }

  @NonNull
  public static AdHeaderComponentBinding bind(@NonNull View rootView) {
    // If, say, adTypeImage is missing, the break leaves id at R.id.adTypeImage, and options is
    // never looked up.
    int id;
    missingId: {
      id = R.id.adFinance;
      TextView adFinance = ViewBindings.findChildViewById(rootView, id);
      if (adFinance == null) {
        break missingId;
      }

      id = R.id.adId;
      TextView adId = ViewBindings.findChildViewById(rootView, id);
      if (adId == null) {
        break missingId;
      }

      id = R.id.adTitle;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.adTypeImage;
      ImageView adTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (adTypeImage == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      return new AdHeaderComponentBinding(rootView, adFinance, adId, adTitle, adTypeImage, options);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
