/*
 * Holds the six views of a classified card: an image view, an image count text with the
 * LinearLayout around it, a title, a price label and a location. inflate puts the layout's
 * children into the caller's parent and binds that parent, so getRoot returns the caller's view
 * rather than a new one. bind resolves the ids in alphabetical field order and aborts at the first
 * absent view with an exception naming it. A returned binding therefore never has a null field.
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
 * Binding for component_classified_card (merged into the custom view that inflates it).
 */
public final class ClassifiedCardBinding {
  /**
   * The parent from inflate, or the view given to bind; the binding stores no root of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView location;

  /**
   * The generic lookup casts the found view to LinearLayout, so a view of another type under this
   * id fails with ClassCastException during bind rather than producing a null.
   */
  @NonNull
  public final LinearLayout numberImagesContainer;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView title;

  private ClassifiedCardBinding(@NonNull View rootView,
      @NonNull TextView imageCount,
      @NonNull ImageView imageView,
      @NonNull TextView location,
      @NonNull LinearLayout numberImagesContainer,
      @NonNull TextView priceLabel,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imageCount = imageCount;
    this.imageView = imageView;
    this.location = location;
    this.numberImagesContainer = numberImagesContainer;
    this.priceLabel = priceLabel;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassifiedCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches directly to parent, so bind can search parent for the new views; each call adds
    // another set of children.
    inflater.inflate(R.layout.component_classified_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ClassifiedCardBinding bind(@NonNull View rootView) {
    int id;
    // If all six lookups succeed, the constructor runs. Any null jumps past the return to the
    // throw below, with id still set to the lookup that failed.
    missingId: {
      id = R.id.imageCount;
      TextView imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.numberImagesContainer;
      LinearLayout numberImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberImagesContainer == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ClassifiedCardBinding(rootView, imageCount, imageView, location, numberImagesContainer, priceLabel, title);
    }
    // Example: a layout with no priceLabel gets through imageCount, imageView, location and
    // numberImagesContainer, then throws naming the priceLabel id. title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
