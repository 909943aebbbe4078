/*
 * Binds the rubric_item layout, an image and a text inside a ConstraintLayout root. inflate
 * creates the tree, and bind looks up the image first and the text second, building the binding
 * only when both exist.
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
 * Binding for rubric_item.
 */
public final class RubricItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRubric;

  @NonNull
  public final TextView tvRubric;

  private RubricItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRubric,
      @NonNull TextView tvRubric) {
    this.rootView = rootView;
    this.ivRubric = ivRubric;
    this.tvRubric = tvRubric;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RubricItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RubricItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent gives layout params only; the root is attached by the addView below when asked.
    View root = inflater.inflate(R.layout.rubric_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RubricItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing ivRubric skips the tvRubric lookup, so the error names the image even when both
    // are absent.
    missingId: {
      id = R.id.ivRubric;
      ImageView ivRubric = ViewBindings.findChildViewById(rootView, id);
      if (ivRubric == null) {
        break missingId;
      }

      id = R.id.tvRubric;
      TextView tvRubric = ViewBindings.findChildViewById(rootView, id);
      if (tvRubric == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RubricItemBinding((ConstraintLayout) rootView, ivRubric, tvRubric);
    }
    // getResourceName converts the id left in id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
