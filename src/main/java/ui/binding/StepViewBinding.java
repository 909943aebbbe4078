/*
 * Gives access to two ConstraintLayout guidelines and a LinearLayout steps container from the step
 * view layout, whose children are inflated into a parent that then acts as the root. inflate
 * checks the parent, adds the children and calls bind on the parent. bind looks up guidelineEnd,
 * guidelineStart and stepsContainer in that order and throws naming the first missing one. Nothing
 * is created in or added to stepsContainer here.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_step_view (merged into the custom view that inflates it).
 */
public final class StepViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Guidelines are found like any other view; a view of another class under this id would fail
   * with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout stepsContainer;

  private StepViewBinding(@NonNull View rootView,
      @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart,
      @NonNull LinearLayout stepsContainer) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.stepsContainer = stepsContainer;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StepViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches into parent, so a second call on the same parent adds another set of children
    // carrying the same ids.
    inflater.inflate(R.layout.component_step_view, parent);
    return bind(parent);
  }

  @NonNull
  public static StepViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.stepsContainer;
      LinearLayout stepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepsContainer == null) {
        break missingId;
      }

      return new StepViewBinding(rootView, guidelineEnd, guidelineStart, stepsContainer);
    }
    // id still names the failing lookup, for example the stepsContainer id when both guidelines
    // were found but the container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
