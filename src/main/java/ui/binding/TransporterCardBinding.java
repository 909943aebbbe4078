/*
 * Binds a card's views into a caller-supplied parent: inflate adds the layout's content directly
 * under parent, then runs bind on parent, so the binding's root is that parent and every lookup
 * searches its descendants. bind requires twelve ids in a fixed order and throws on the first
 * missing one. Ten of those views are stored as fields, including two large-button components,
 * while the header and logo layouts are only checked. No cast is applied to the root, so any View
 * works as long as its descendants match.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import java.util.Objects;

public final class TransporterCardBinding
{
    /**
     * headerLayout and transporterLogoLayout are received but not stored; callers needing them
     * must look them up on the parent they passed in.
     */
    private TransporterCardBinding(android.view.View rootView, androidx.constraintlayout.widget.ConstraintLayout headerLayout, android.widget.TextView transporterAddressTextView, android.widget.TextView transporterAreaTextTextView, android.widget.TextView transporterAreaTitleTextView, eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent transporterContactEmailButton, androidx.constraintlayout.widget.ConstraintLayout transporterLogoLayout, android.widget.ImageView transporterLogoImageView, android.widget.TextView transporterLongInformationTextView, android.widget.TextView transporterNameTextView, eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent transporterSiteButton, android.widget.TextView transporterTransportedMaterialTextTextView, android.widget.TextView transporterTransportedMaterialTitleTextView)
    {
        this.rootView = rootView;
        this.transporterAddressTextView = transporterAddressTextView;
        this.transporterAreaTextTextView = transporterAreaTextTextView;
        this.transporterAreaTitleTextView = transporterAreaTitleTextView;
        this.transporterContactEmailButton = transporterContactEmailButton;
        this.transporterLogoImageView = transporterLogoImageView;
        this.transporterLongInformationTextView = transporterLongInformationTextView;
        this.transporterNameTextView = transporterNameTextView;
        this.transporterSiteButton = transporterSiteButton;
        this.transporterTransportedMaterialTextTextView = transporterTransportedMaterialTextTextView;
        this.transporterTransportedMaterialTitleTextView = transporterTransportedMaterialTitleTextView;
    }

    @androidx.annotation.NonNull
    public static TransporterCardBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // id tracks the lookup in progress; for a parent holding everything except
        // transporterSiteButton, nine lookups pass and the message names transporterSiteButton.
        int id;
        missingId: {
            // The header layout is looked up first, so a card missing it reports headerCL even if
            // other views are missing too.
            id = R.id.headerCL;
            androidx.constraintlayout.widget.ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.headerCL);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.transporterAddressTextView;
            android.widget.TextView transporterAddressTextView = ViewBindings.findChildViewById(rootView, R.id.transporterAddressTextView);
            if (transporterAddressTextView == null) {
                break missingId;
            }

            id = R.id.transporterAreaTextTextView;
            android.widget.TextView transporterAreaTextTextView = ViewBindings.findChildViewById(rootView, R.id.transporterAreaTextTextView);
            if (transporterAreaTextTextView == null) {
                break missingId;
            }

            id = R.id.transporterAreaTitleTextView;
            android.widget.TextView transporterAreaTitleTextView = ViewBindings.findChildViewById(rootView, R.id.transporterAreaTitleTextView);
            if (transporterAreaTitleTextView == null) {
                break missingId;
            }

            id = R.id.transporterContactEmailButton;
            // Both large-button components are custom views matched by id; a different class under
            // the id fails the cast with ClassCastException, not the missing-view message.
            eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent transporterContactEmailButton = ViewBindings.findChildViewById(rootView, R.id.transporterContactEmailButton);
            if (transporterContactEmailButton == null) {
                break missingId;
            }

            // The logo layout must exist even though no field keeps it.
            id = R.id.transporterLogoCL;
            androidx.constraintlayout.widget.ConstraintLayout transporterLogoLayout = ViewBindings.findChildViewById(rootView, R.id.transporterLogoCL);
            if (transporterLogoLayout == null) {
                break missingId;
            }

            id = R.id.transporterLogoImageView;
            android.widget.ImageView transporterLogoImageView = ViewBindings.findChildViewById(rootView, R.id.transporterLogoImageView);
            if (transporterLogoImageView == null) {
                break missingId;
            }

            id = R.id.transporterLongInformationTextView;
            android.widget.TextView transporterLongInformationTextView = ViewBindings.findChildViewById(rootView, R.id.transporterLongInformationTextView);
            if (transporterLongInformationTextView == null) {
                break missingId;
            }

            id = R.id.transporterNameTextView;
            android.widget.TextView transporterNameTextView = ViewBindings.findChildViewById(rootView, R.id.transporterNameTextView);
            if (transporterNameTextView == null) {
                break missingId;
            }

            id = R.id.transporterSiteButton;
            eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent transporterSiteButton = ViewBindings.findChildViewById(rootView, R.id.transporterSiteButton);
            if (transporterSiteButton == null) {
                break missingId;
            }

            id = R.id.transporterTransportedMaterialTextTextView;
            android.widget.TextView transporterTransportedMaterialTextTextView = ViewBindings.findChildViewById(rootView, R.id.transporterTransportedMaterialTextTextView);
            if (transporterTransportedMaterialTextTextView == null) {
                break missingId;
            }

            id = R.id.transporterTransportedMaterialTitleTextView;
            android.widget.TextView transporterTransportedMaterialTitleTextView = ViewBindings.findChildViewById(rootView, R.id.transporterTransportedMaterialTitleTextView);
            if (transporterTransportedMaterialTitleTextView == null) {
                break missingId;
            }

            // rootView is passed uncast, so any View whose descendants hold all twelve ids yields
            // a binding.
            return new TransporterCardBinding(rootView, headerLayout, transporterAddressTextView,
                    transporterAreaTextTextView, transporterAreaTitleTextView, transporterContactEmailButton,
                    transporterLogoLayout, transporterLogoImageView, transporterLongInformationTextView,
                    transporterNameTextView, transporterSiteButton, transporterTransportedMaterialTextTextView,
                    transporterTransportedMaterialTitleTextView);
        }
        // Reached only after a break; the resource name of the last id tried goes into the
        // message, and getResourceName throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static TransporterCardBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.NonNull android.view.ViewGroup parent)
    {
        // Fails early with a message naming parent, before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null root attaches the inflated views to parent; its
        // return value is ignored because the lookups start from parent.
        inflater.inflate(R.layout.component_transporter_card, parent);
        // If parent already holds views with these ids, findChildViewById returns the match from
        // whichever child subtree comes first in child order.
        return bind(parent);
    }

    /**
     * The parent passed to inflate or the view given to bind; there is no getter, so it is never
     * handed back out.
     */
    @androidx.annotation.NonNull
    private final android.view.View rootView;

    /**
     * Fields keep the exact views found in bind, so setting text on them changes the card inside
     * parent.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView transporterAddressTextView;
    @androidx.annotation.NonNull
    public final android.widget.TextView transporterAreaTextTextView;
    @androidx.annotation.NonNull
    public final android.widget.TextView transporterAreaTitleTextView;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent transporterContactEmailButton;
    @androidx.annotation.NonNull
    public final android.widget.ImageView transporterLogoImageView;
    @androidx.annotation.NonNull
    public final android.widget.TextView transporterLongInformationTextView;
    @androidx.annotation.NonNull
    public final android.widget.TextView transporterNameTextView;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent transporterSiteButton;
    @androidx.annotation.NonNull
    public final android.widget.TextView transporterTransportedMaterialTextTextView;
    @androidx.annotation.NonNull
    public final android.widget.TextView transporterTransportedMaterialTitleTextView;
}
