/*
 * Gives typed access to the insertion_options views: two buttons, an image, a RecyclerView and a
 * title text view under a ConstraintLayout root. Both inflate overloads end in bind, which finds
 * each child by id in a fixed order. It casts the root only once all five are found and otherwise
 * throws, naming the first id that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for insertion_options.
 */
public final class InsertionOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView pictograph;

  @NonNull
  public final RecyclerView recyclerViewOptions;

  @NonNull
  public final TextView title;

  private InsertionOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton,
      @NonNull Button confirmButton,
      @NonNull ImageView pictograph,
      @NonNull RecyclerView recyclerViewOptions,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.pictograph = pictograph;
    this.recyclerViewOptions = recyclerViewOptions;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertionOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached;
    // the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsertionOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent, and the returned view is the layout's own root rather than parent. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.insertion_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertionOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so leaving the block on a null result lets the code
    // after it report exactly that id; a missing pictograph, for example, leaves id at
    // R.id.pictograph.
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.pictograph;
      ImageView pictograph = ViewBindings.findChildViewById(rootView, id);
      if (pictograph == null) {
        break missingId;
      }

      id = R.id.recyclerViewOptions;
      RecyclerView recyclerViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOptions == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new InsertionOptionsBinding((ConstraintLayout) rootView, backButton, confirmButton, pictograph, recyclerViewOptions, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
