/*
 * Binds a layout whose children are merged into a parent view instead of having their own root.
 * inflate adds them to the given parent and binds the parent, so getRoot returns that parent. bind
 * needs all five views (comment title, description group, description text, details title and rows
 * container) or throws naming the first missing id.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_ad_details_section (merged into the custom view that inflates it).
 */
public final class AdDetailsSectionBinding {
  /**
   * Plain View type, since the root is whatever container the layout was merged into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView commentsTitleText;

  @NonNull
  public final Group descriptionGroup;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView detailsTitleText;

  @NonNull
  public final LinearLayout rowsContainer;

  private AdDetailsSectionBinding(@NonNull View rootView,
      @NonNull TextView commentsTitleText,
      @NonNull Group descriptionGroup,
      @NonNull TextView descriptionText,
      @NonNull TextView detailsTitleText,
      @NonNull LinearLayout rowsContainer) {
    this.rootView = rootView;
    this.commentsTitleText = commentsTitleText;
    this.descriptionGroup = descriptionGroup;
    this.descriptionText = descriptionText;
    this.detailsTitleText = detailsTitleText;
    this.rowsContainer = rowsContainer;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no standalone variant, because the merged children need a parent to be added to.
   */
  @NonNull
  public static AdDetailsSectionBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked up front, so a null parent fails with the message "parent" before any inflating is
    // done.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent; its return value is unused, and
    // parent itself is bound.
    inflater.inflate(R.layout.component_ad_details_section, parent);
    return bind(parent);
  }

  @NonNull
  public static AdDetailsSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commentsTitleText;
      TextView commentsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (commentsTitleText == null) {
        break missingId;
      }

      id = R.id.descriptionGroup;
      Group descriptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (descriptionGroup == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.detailsTitleText;
      TextView detailsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitleText == null) {
        break missingId;
      }

      id = R.id.rowsContainer;
      LinearLayout rowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowsContainer == null) {
        break missingId;
      }

      // Unlike layouts with their own root, there is no cast here, so any view type works as the
      // root.
      return new AdDetailsSectionBinding(rootView, commentsTitleText, descriptionGroup, descriptionText, detailsTitleText, rowsContainer);
    }
    // Example: if descriptionText is missing, id still holds R.id.descriptionText here and names
    // it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
