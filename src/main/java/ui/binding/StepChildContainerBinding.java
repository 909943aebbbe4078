/*
 * Binds an existing view, which must be a ConstraintLayout, and exposes only the FrameLayout found
 * under the id stepChildContainer. There is no inflate method, so callers inflate the layout
 * themselves and pass its root to bind.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class StepChildContainerBinding {
    @NonNull
    public final FrameLayout stepChildContainer;

    private StepChildContainerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout root,
            @NonNull FrameLayout stepChildContainer
    ) {
        this.stepChildContainer = stepChildContainer;
    }

    @NonNull
    public static StepChildContainerBinding bind(@NonNull View rootView) {
        // The cast happens before the lookup, so a root of the wrong type fails with
        // ClassCastException before the id is checked.
        ConstraintLayout root = (ConstraintLayout) rootView;

        FrameLayout stepChildContainer = ViewBindings.findChildViewById(rootView, R.id.stepChildContainer);
        if (stepChildContainer == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.stepChildContainer));
        }

        // The same ConstraintLayout is passed for both root parameters.
        return new StepChildContainerBinding(root, root, stepChildContainer);
    }
}
