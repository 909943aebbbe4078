/*
 * Binds the comparator grid layout, which inflate merges into the given parent, so getRoot later
 * returns that parent. The layout pairs a scrolling row for ads with a specs area that has its own
 * horizontal and vertical scroll views. bind finds five ids in a fixed order and throws, through
 * missingId, at the first one that is absent. Only then does the private constructor store the
 * views.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.frontend.views.HScroll;
import eu.fenrifen.mbd.frontend.views.VScroll;

import java.util.Objects;

/**
 * A view binding object for the comparator_grid_view layout.
 */
public final class ComparatorGridBinding {
    /**
     * The view passed to bind; after inflate, this is the caller's parent, so code using getRoot
     * must not expect a separate layout root.
     */
    @NonNull
    private final View rootView;

    // Views directly from comparator_grid_view.xml
    @NonNull
    public final LinearLayout adComparatorLinearLayout;
    @NonNull
    public final HScroll adComparatorScrollView;
    @NonNull
    public final LinearLayout specsComparator;
    @NonNull
    public final HScroll specsComparatorScrollViewHorizontal;
    @NonNull
    public final VScroll specsComparatorScrollViewVertical;


    private ComparatorGridBinding(
            @NonNull View rootView,
            @NonNull LinearLayout adComparatorLinearLayout,
            @NonNull HScroll adComparatorScrollView,
            @NonNull LinearLayout specsComparator,
            @NonNull HScroll specsComparatorScrollViewHorizontal,
            @NonNull VScroll specsComparatorScrollViewVertical) {
        this.rootView = rootView;
        this.adComparatorLinearLayout = adComparatorLinearLayout;
        this.adComparatorScrollView = adComparatorScrollView;
        this.specsComparator = specsComparator;
        this.specsComparatorScrollViewHorizontal = specsComparatorScrollViewHorizontal;
        this.specsComparatorScrollViewVertical = specsComparatorScrollViewVertical;
    }

    /**
     * Returns the parent container when the binding came from inflate, and whatever view was
     * passed when bind was called directly.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ComparatorGridBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent must be non-null because the layout's views are attached to it and bind
        // searches it for every id.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.comparator_grid_view, parent);
        return bind(parent);
    }

    @NonNull
    public static ComparatorGridBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that a failure reports the id that actually
        // failed, for example specs_comparator when only that view is missing.
        int id;

        id = R.id.ad_comparator_linear_layout;
        LinearLayout adComparatorLinearLayout = ViewBindings.findChildViewById(rootView, id);
        if (adComparatorLinearLayout == null) {
            throw missingId(rootView.getResources().getResourceName(id));
        }

        id = R.id.ad_comparator_scroll_view;
        HScroll adComparatorScrollView = ViewBindings.findChildViewById(rootView, id);
        if (adComparatorScrollView == null) {
            throw missingId(rootView.getResources().getResourceName(id));
        }

        id = R.id.specs_comparator;
        LinearLayout specsComparator = ViewBindings.findChildViewById(rootView, id);
        if (specsComparator == null) {
            throw missingId(rootView.getResources().getResourceName(id));
        }

        // The horizontal and vertical specs scroll views have distinct ids and types, and both
        // must be present, or binding fails here or at the next check.
        id = R.id.specs_comparator_scroll_view_horizontal;
        HScroll specsComparatorScrollViewHorizontal = ViewBindings.findChildViewById(rootView, id);
        if (specsComparatorScrollViewHorizontal == null) {
            throw missingId(rootView.getResources().getResourceName(id));
        }

        id = R.id.specs_comparator_scroll_view_vertical;
        VScroll specsComparatorScrollViewVertical = ViewBindings.findChildViewById(rootView, id);
        if (specsComparatorScrollViewVertical == null) {
            throw missingId(rootView.getResources().getResourceName(id));
        }

        // Reached only when none of the five lookups returned null.
        return new ComparatorGridBinding(rootView, adComparatorLinearLayout, adComparatorScrollView, specsComparator, specsComparatorScrollViewHorizontal, specsComparatorScrollViewVertical);
    }

    /**
     * Builds, rather than throws, the exception for a missing view, so callers write throw
     * missingId(...) and the message is the fixed prefix followed by the resource name.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull String resourceId) {
        return new NullPointerException("Missing required view with ID: ".concat(resourceId));
    }
}
