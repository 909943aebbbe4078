/*
 * Exposes the partner section layout's root ConstraintLayout, its ourPartnersTextView and its
 * partner_actions_container LinearLayout. inflate builds the layout as a separate view, adds it to
 * the parent if asked, and then binds against the new root. bind throws a NullPointerException
 * naming the first of the two ids it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class AdPartnerSectionBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView ourPartnersTextView;
    @NonNull
    public final LinearLayout partnerActionsContainer;

    private AdPartnerSectionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView ourPartnersTextView,
            @NonNull LinearLayout partnerActionsContainer
    ) {
        this.rootView = rootView;
        this.ourPartnersTextView = ourPartnersTextView;
        this.partnerActionsContainer = partnerActionsContainer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdPartnerSectionBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater use parent for layout
        // parameters while the caller decides on attachment; parent must be non-null whenever
        // attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_ad_view_section_partner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdPartnerSectionBinding bind(@NonNull View view) {
        int id;
        id = R.id.ourPartnersTextView;
        TextView ourPartnersTextView = ViewBindings.findChildViewById(view, id);
        if (ourPartnersTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.partner_actions_container;
        LinearLayout partnerActionsContainer = ViewBindings.findChildViewById(view, id);
        if (partnerActionsContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The cast requires the bound view to be a ConstraintLayout; any other root type makes
        // bind throw ClassCastException after both lookups have succeeded.
        return new AdPartnerSectionBinding(
                (ConstraintLayout) view,
                ourPartnersTextView,
                partnerActionsContainer
        );
    }
}
