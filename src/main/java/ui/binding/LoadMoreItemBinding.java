/*
 * Holds the load_more_item layout's FrameLayout root and its single TextView. inflate builds the
 * tree under an optional parent, and bind checks for the text view before wrapping both.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for load_more_item (an add-photo cell of the photo picker).
 */
public final class LoadMoreItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView loadImageIcon;

  private LoadMoreItemBinding(@NonNull FrameLayout rootView, @NonNull TextView loadImageIcon) {
    this.rootView = rootView;
    this.loadImageIcon = loadImageIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Callers pass both the parent and the attach flag. true with a null parent throws at addView,
   * while a parent passed with false only lends layout parameters.
   */
  @NonNull
  public static LoadMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.load_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreItemBinding bind(@NonNull View rootView) {
    // With one child there is no labelled block: the missing-view check and its exception sit
    // inline. The root must be a FrameLayout for the cast below.
    int id = R.id.loadImageIcon;
    TextView loadImageIcon = ViewBindings.findChildViewById(rootView, id);
    if (loadImageIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LoadMoreItemBinding((FrameLayout) rootView, loadImageIcon);
  }
}
