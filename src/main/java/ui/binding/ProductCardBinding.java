/*
 * Gives typed access to the card container, favorite button, image, price and title that
 * component_product_card inflates into a host view. inflate attaches those children to the parent
 * it is given and then calls bind on that parent, so getRoot is the host. bind looks up all five
 * views and returns a binding only when each is present.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_product_card (merged into the custom view that inflates it).
 */
public final class ProductCardBinding {
  @NonNull
  private final View rootView;

  /**
   * The card container is a ConstraintLayout child found by ID, distinct from the root view.
   */
  @NonNull
  public final ConstraintLayout card;

  /**
   * favoriteButton and image are both ImageViews, and price and title are both TextViews, so
   * constructor argument order is the only thing keeping each pair apart.
   */
  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private ProductCardBinding(@NonNull View rootView,
      @NonNull ConstraintLayout card,
      @NonNull ImageView favoriteButton,
      @NonNull ImageView image,
      @NonNull TextView price,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.favoriteButton = favoriteButton;
    this.image = image;
    this.price = price;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails before inflating if parent is null, because the @NonNull annotation is not checked at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's children to parent; bind then searches parent, since that is where the
    // children now sit.
    inflater.inflate(R.layout.component_product_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ProductCardBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with its ID left in id; checks run in the order card,
    // favoriteButton, image, price, title.
    missingId: {
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ProductCardBinding(rootView, card, favoriteButton, image, price, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
