/*
 * Binds the included_layout tree, holding its ViewGroup root and three text views: titleText,
 * headerTitle and descriptionView. inflate creates the tree detached and hands its root to bind.
 * bind looks up the three IDs in that order and throws for the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for included_layout, the header block that step layouts include.
 */
public final class IncludedLayoutBinding {
  /**
   * Typed as ViewGroup rather than a concrete layout class, so any container at the layout's root
   * passes the cast in bind.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView descriptionView;

  private IncludedLayoutBinding(@NonNull ViewGroup rootView,
      @NonNull TextView titleText,
      @NonNull TextView headerTitle,
      @NonNull TextView descriptionView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.headerTitle = headerTitle;
    this.descriptionView = descriptionView;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists. attachToParent true requires a non-null parent, since
   * addView is called on it.
   */
  @NonNull
  public static IncludedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the layout's own root for bind; with true the call would return
    // parent instead.
    View root = inflater.inflate(R.layout.included_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ViewGroup.
      return new IncludedLayoutBinding((ViewGroup) rootView, titleText, headerTitle, descriptionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
