/*
 * Wraps the photos layout, whose root is a LinearLayout, and exposes its title TextView, its
 * RecyclerView and three other TextViews. Unlike the host-based bindings, inflate here creates a
 * standalone view, attaches it to parent only when asked, and binds that new view. bind then
 * checks all five children and casts the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for photos (the photo row of the ad description step).
 */
public final class PhotosBinding {
  /**
   * The root of the inflated layout, kept as a LinearLayout because bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView photoSelectionTitle;

  /**
   * Typed as RecyclerView, so if the view with this ID is of another class, bind throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final TextView tvIDPhoto;

  @NonNull
  public final TextView photoSelectionRemainingPhotos;

  @NonNull
  public final TextView imageErrorTextView;

  private PhotosBinding(@NonNull LinearLayout rootView, @NonNull TextView photoSelectionTitle,
      @NonNull RecyclerView rvPhotos, @NonNull TextView tvIDPhoto,
      @NonNull TextView photoSelectionRemainingPhotos, @NonNull TextView imageErrorTextView) {
    this.rootView = rootView;
    this.photoSelectionTitle = photoSelectionTitle;
    this.rvPhotos = rvPhotos;
    this.tvIDPhoto = tvIDPhoto;
    this.photoSelectionRemainingPhotos = photoSelectionRemainingPhotos;
    this.imageErrorTextView = imageErrorTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here; a caller that wants a detached view passes a null
   * parent and false.
   */
  @NonNull
  public static PhotosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new view, while a non-null parent still
    // supplies layout parameters. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotosBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits on the first missing child with id set to that child's ID. When
    // several are missing, the order photoSelectionTitle, rvPhotos, tvIDPhoto,
    // photoSelectionRemainingPhotos, imageErrorTextView decides which ID is reported.
    missingId: {
      id = R.id.photoSelectionTitle;
      TextView photoSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoSelectionTitle == null) {
        break missingId;
      }

      id = R.id.rvPhotos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.tvIDPhoto;
      TextView tvIDPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvIDPhoto == null) {
        break missingId;
      }

      id = R.id.photoSelectionRemainingPhotos;
      TextView photoSelectionRemainingPhotos = ViewBindings.findChildViewById(rootView, id);
      if (photoSelectionRemainingPhotos == null) {
        break missingId;
      }

      id = R.id.imageErrorTextView;
      TextView imageErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (imageErrorTextView == null) {
        break missingId;
      }

      // Because the cast comes last, a root of any class other than LinearLayout fails only after
      // every child has been found.
      return new PhotosBinding((LinearLayout) rootView, photoSelectionTitle, rvPhotos, tvIDPhoto,
          photoSelectionRemainingPhotos, imageErrorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
