/*
 * Collects the six child views of the grid_item layout (title, image, closer, progress bar, retry
 * icon and overlay) into one object rooted at a FrameLayout. inflate creates the cell and hands
 * its root to bind. bind checks every ID in a fixed order and throws if any is absent, so a
 * returned binding never holds a null view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for grid_item (a photo cell of the photo picker).
 */
public final class GridItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView gridTitle;

  @NonNull
  public final ImageView gridImage;

  @NonNull
  public final ImageView gridCloser;

  @NonNull
  public final ProgressBar gridProgress;

  @NonNull
  public final ImageView gridRetry;

  /**
   * Typed as plain View, so the layout may use any view class for this ID without failing the
   * lookup.
   */
  @NonNull
  public final View gridImageOverlay;

  private GridItemBinding(@NonNull FrameLayout rootView, @NonNull TextView gridTitle,
      @NonNull ImageView gridImage, @NonNull ImageView gridCloser, @NonNull ProgressBar gridProgress,
      @NonNull ImageView gridRetry, @NonNull View gridImageOverlay) {
    this.rootView = rootView;
    this.gridTitle = gridTitle;
    this.gridImage = gridImage;
    this.gridCloser = gridCloser;
    this.gridProgress = gridProgress;
    this.gridRetry = gridRetry;
    this.gridImageOverlay = gridImageOverlay;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so a caller must always give a parent, which may be
   * null, and say whether to attach.
   */
  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the call returns the cell's own FrameLayout; with true it would
    // return parent instead, so attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If gridCloser is missing, id is still R.id.gridCloser at the
    // break, gridProgress and the later views are never looked up, and the message names
    // gridCloser.
    missingId: {
      id = R.id.gridTitle;
      TextView gridTitle = ViewBindings.findChildViewById(rootView, id);
      if (gridTitle == null) {
        break missingId;
      }

      id = R.id.gridImage;
      ImageView gridImage = ViewBindings.findChildViewById(rootView, id);
      if (gridImage == null) {
        break missingId;
      }

      id = R.id.gridCloser;
      ImageView gridCloser = ViewBindings.findChildViewById(rootView, id);
      if (gridCloser == null) {
        break missingId;
      }

      id = R.id.gridProgress;
      ProgressBar gridProgress = ViewBindings.findChildViewById(rootView, id);
      if (gridProgress == null) {
        break missingId;
      }

      id = R.id.gridRetry;
      ImageView gridRetry = ViewBindings.findChildViewById(rootView, id);
      if (gridRetry == null) {
        break missingId;
      }

      id = R.id.gridImageOverlay;
      View gridImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gridImageOverlay == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a FrameLayout.
      return new GridItemBinding((FrameLayout) rootView, gridTitle, gridImage, gridCloser,
          gridProgress, gridRetry, gridImageOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
