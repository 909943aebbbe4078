/*
 * Gives typed access to an inflated top_rubric_item row: an image and a text under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks each child up by id and
 * throws naming the first id it cannot find, so a binding object exists only when every view is
 * present.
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
 * Binding for top_rubric_item.
 */
public final class TopRubricItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTopRubrique;

  @NonNull
  public final TextView tvTopRubrique;

  private TopRubricItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTopRubrique,
      @NonNull TextView tvTopRubrique) {
    this.rootView = rootView;
    this.ivTopRubrique = ivTopRubrique;
    this.tvTopRubrique = tvTopRubrique;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopRubricItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopRubricItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back and goes to bind, while parent only
    // supplies layout params; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.top_rubric_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopRubricItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id tried last, so breaking out lets the code below name exactly the view that
    // was missing.
    missingId: {
      id = R.id.ivTopRubrique;
      ImageView ivTopRubrique = ViewBindings.findChildViewById(rootView, id);
      if (ivTopRubrique == null) {
        break missingId;
      }

      id = R.id.tvTopRubrique;
      TextView tvTopRubrique = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRubrique == null) {
        break missingId;
      }

      return new TopRubricItemBinding((ConstraintLayout) rootView, ivTopRubrique, tvTopRubrique);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
