/*
 * Gives typed access to the image view and banner frame of the item_parallax_ad_small layout. Both
 * inflate overloads build the tree and pass its root to bind, which finds each child by id and
 * either returns the holder or throws.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for item_parallax_ad_small.
 */
public final class ItemParallaxAdSmallBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView parallaxImageView;

  @NonNull
  public final FrameLayout parallaxBanner;

  private ItemParallaxAdSmallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView parallaxImageView,
      @NonNull FrameLayout parallaxBanner) {
    this.rootView = rootView;
    this.parallaxImageView = parallaxImageView;
    this.parallaxBanner = parallaxBanner;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParallaxAdSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false, so parent still provides layout parameters without receiving the view.
   * The view is added by hand only when attachToParent is true, and that case needs a non-null
   * parent.
   */
  @NonNull
  public static ItemParallaxAdSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_parallax_ad_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParallaxAdSmallBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the first view not found. For
    // example, it holds R.id.parallaxBanner when only the image view exists.
    missingId: {
      id = R.id.parallaxImageView;
      ImageView parallaxImageView = ViewBindings.findChildViewById(rootView, id);
      if (parallaxImageView == null) {
        break missingId;
      }

      id = R.id.parallaxBanner;
      FrameLayout parallaxBanner = ViewBindings.findChildViewById(rootView, id);
      if (parallaxBanner == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemParallaxAdSmallBinding((LinearLayout) rootView, parallaxImageView, parallaxBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
