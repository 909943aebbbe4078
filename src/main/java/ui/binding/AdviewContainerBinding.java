/*
 * Inflates and binds a screen layout whose root must be a ConstraintLayout, requiring four
 * descendants and exposing the fixed header container and the scroll view. inflate always inflates
 * detached, optionally adds the root to the container, then runs bind on the new root. bind can
 * also be used alone on an already inflated view.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class AdviewContainerBinding
{
    /**
     * Only the root, the header container and the scroll view are stored; bind still requires the
     * two section containers, so a layout without them fails before this constructor runs.
     */
    private AdviewContainerBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.LinearLayout bottomSectionContainer, android.widget.FrameLayout containerAdHeaderFixed, android.widget.LinearLayout mainSectionContainer, androidx.core.widget.NestedScrollView scrollViewAd)
    {
        this.rootView = rootView;
        this.containerAdHeaderFixed = containerAdHeaderFixed;
        this.scrollViewAd = scrollViewAd;
    }

    @androidx.annotation.NonNull
    public static AdviewContainerBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // Tracks the id under test so the message after a break names the first missing view,
        // checked in the order bottom section, header, main section, scroll view.
        int id;
        missingId: {
            id = R.id.bottomSectionContainer;
            android.widget.LinearLayout bottomSectionContainer = ViewBindings.findChildViewById(rootView, R.id.bottomSectionContainer);
            if (bottomSectionContainer == null) {
                break missingId;
            }

            id = R.id.containerAdHeaderFixed;
            android.widget.FrameLayout containerAdHeaderFixed = ViewBindings.findChildViewById(rootView, R.id.containerAdHeaderFixed);
            if (containerAdHeaderFixed == null) {
                break missingId;
            }

            id = R.id.mainSectionContainer;
            android.widget.LinearLayout mainSectionContainer = ViewBindings.findChildViewById(rootView, R.id.mainSectionContainer);
            if (mainSectionContainer == null) {
                break missingId;
            }

            id = R.id.scrollViewAd;
            androidx.core.widget.NestedScrollView scrollViewAd = ViewBindings.findChildViewById(rootView, R.id.scrollViewAd);
            if (scrollViewAd == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout, even
            // when every child was found.
            return new AdviewContainerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, bottomSectionContainer, containerAdHeaderFixed, mainSectionContainer, scrollViewAd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static AdviewContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, boolean attachToContainer)
    {
        // Inflating with attach false lets container supply layout parameters without adding the
        // view; the manual addView below needs a non-null container when attachToContainer is
        // true.
        android.view.View root = inflater.inflate(R.layout.fragment_adview_container, container, false);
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
    public final android.widget.FrameLayout containerAdHeaderFixed;
    @androidx.annotation.NonNull
    public final androidx.core.widget.NestedScrollView scrollViewAd;
}
