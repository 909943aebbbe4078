/*
 * Binds a screen layout whose root must be a ConstraintLayout: a button, two guidelines, a step
 * view, two side shadow views, an upload warning layout with message and progress texts, and a
 * nested content container. bind looks up each id in a fixed order and hands the content container
 * to StepChildContainerBinding.bind, so the nested binding is built inside this one. inflate
 * creates the root detached, optionally attaches it, then delegates to bind. Each stored view
 * field comes from a lookup that passed its null check.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class InsertionParentBinding
{
    private InsertionParentBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.Button btnPublish, androidx.constraintlayout.widget.Guideline guidelineEnd, androidx.constraintlayout.widget.Guideline guidelineStart, StepChildContainerBinding stepChildContainer, androidx.constraintlayout.widget.ConstraintLayout layoutImagesUploadWarning, android.view.View shadowLeftSide, android.view.View shadowRightSide, eu.fenrifen.mbd.frontend.views.StepView stepView, android.widget.TextView tvImagesUploadMessage, android.widget.TextView tvImagesUploadProgress)
    {
        this.rootView = rootView;
        this.btnPublish = btnPublish;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.stepChildContainer = stepChildContainer;
        this.layoutImagesUploadWarning = layoutImagesUploadWarning;
        this.shadowLeftSide = shadowLeftSide;
        this.shadowRightSide = shadowRightSide;
        this.stepView = stepView;
        this.tvImagesUploadMessage = tvImagesUploadMessage;
        this.tvImagesUploadProgress = tvImagesUploadProgress;
    }

    @androidx.annotation.NonNull
    public static InsertionParentBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // Holds the id of the current lookup so the message names the first missing view; the
        // order is btnPublish, guideline_end, guideline_start, insertionContentContainer,
        // layoutImagesUploadWarning, shadowLeftSide, shadowRightSide, stepView, then the two
        // upload texts.
        int id;
        missingId: {
            id = R.id.btnPublish;
            android.widget.Button btnPublish = ViewBindings.findChildViewById(rootView, R.id.btnPublish);
            if (btnPublish == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            androidx.constraintlayout.widget.Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, R.id.guideline_end);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            androidx.constraintlayout.widget.Guideline guidelineStart = ViewBindings.findChildViewById(rootView, R.id.guideline_start);
            if (guidelineStart == null) {
                break missingId;
            }

            // The content container is first found as a plain View, so a missing one is reported
            // by this method's own message before any nested binding is attempted.
            id = R.id.insertionContentContainer;
            android.view.View insertionContentContainer = ViewBindings.findChildViewById(rootView, R.id.insertionContentContainer);
            if (insertionContentContainer == null) {
                break missingId;
            }

            // The nested binding is built before the remaining views are checked, so a later
            // missing view throws and the nested binding is dropped with it.
            StepChildContainerBinding stepChildContainer = StepChildContainerBinding.bind(insertionContentContainer);

            id = R.id.layoutImagesUploadWarning;
            androidx.constraintlayout.widget.ConstraintLayout layoutImagesUploadWarning = ViewBindings.findChildViewById(rootView, R.id.layoutImagesUploadWarning);
            if (layoutImagesUploadWarning == null) {
                break missingId;
            }

            id = R.id.shadowLeftSide;
            android.view.View shadowLeftSide = ViewBindings.findChildViewById(rootView, R.id.shadowLeftSide);
            if (shadowLeftSide == null) {
                break missingId;
            }

            id = R.id.shadowRightSide;
            android.view.View shadowRightSide = ViewBindings.findChildViewById(rootView, R.id.shadowRightSide);
            if (shadowRightSide == null) {
                break missingId;
            }

            // The lookup's generic result is assigned to the custom StepView type, so a view of
            // another class under this id fails with ClassCastException instead of the
            // missing-view message.
            id = R.id.stepView;
            eu.fenrifen.mbd.frontend.views.StepView stepView = ViewBindings.findChildViewById(rootView, R.id.stepView);
            if (stepView == null) {
                break missingId;
            }

            id = R.id.tvImagesUploadMessage;
            android.widget.TextView tvImagesUploadMessage = ViewBindings.findChildViewById(rootView, R.id.tvImagesUploadMessage);
            if (tvImagesUploadMessage == null) {
                break missingId;
            }

            id = R.id.tvImagesUploadProgress;
            android.widget.TextView tvImagesUploadProgress = ViewBindings.findChildViewById(rootView, R.id.tvImagesUploadProgress);
            if (tvImagesUploadProgress == null) {
                break missingId;
            }

            // The root cast runs only after every lookup succeeds, so a wrong root type shows up
            // as ClassCastException rather than a missing-view error.
            return new InsertionParentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, btnPublish, guidelineEnd, guidelineStart, stepChildContainer, layoutImagesUploadWarning, shadowLeftSide, shadowRightSide, stepView, tvImagesUploadMessage, tvImagesUploadProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static InsertionParentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, boolean attachToContainer)
    {
        // Inflated without attaching so the container only supplies layout parameters;
        // attachToContainer true requires a non-null container.
        android.view.View root = inflater.inflate(R.layout.fragment_insertion_parent, container, false);
        if (attachToContainer) {
            container.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final android.widget.Button btnPublish;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    /**
     * Holds the binding built from the insertionContentContainer view, not that view itself.
     */
    @androidx.annotation.NonNull
    public final StepChildContainerBinding stepChildContainer;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutImagesUploadWarning;
    @androidx.annotation.NonNull
    public final android.view.View shadowLeftSide;
    @androidx.annotation.NonNull
    public final android.view.View shadowRightSide;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.frontend.views.StepView stepView;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvImagesUploadMessage;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvImagesUploadProgress;
}
