/*
 * Gives typed access to the views of the ad contact section layout by inflating it into a caller's
 * container and then finding each required child by id. inflate attaches the layout's views
 * directly to the given parent and passes that parent to bind, so the parent becomes the binding's
 * root. bind checks fourteen ids in a fixed order and stops at the first absent one, throwing the
 * NullPointerException built by missingId. The private constructor runs only after every lookup
 * has succeeded, and it stores the found views in final fields.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.button.MBDButtonComponent;
import eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent;

import java.util.Objects;

/**
 * A view binding object for the component_ad_contact_section layout.
 */
public final class AdContactSectionBinding {
    /**
     * The view that bind searched; after inflate, this is the container the layout was merged into
     * rather than a newly created view.
     */
    @NonNull
    private final View rootView;

    // Views from component_ad_contact_section.xml
    @NonNull
    public final ImageView companyLogo;
    @NonNull
    public final TextView contactCompanyName;
    @NonNull
    public final TextView contactCompanyType;
    @NonNull
    public final TextView contactMembershipLocation;
    @NonNull
    public final TextView contactMembershipTime;
    @NonNull
    public final View contactSeparatorLine;
    @NonNull
    public final TextView contactTitle;
    @NonNull
    public final LinearLayout contactsSection;
    @NonNull
    public final MBDLargeButtonComponent dealerButton;
    @NonNull
    public final MBDButtonComponent followMbdButton;
    @NonNull
    public final ImageView infoFollowButton;
    @NonNull
    public final TextView siretNumber;


    /**
     * Private, so every instance comes from bind, whose checks ensure that no argument is null
     * before this runs.
     */
    private AdContactSectionBinding(
            @NonNull View rootView,
            @NonNull ImageView companyLogo,
            @NonNull TextView contactCompanyName,
            @NonNull TextView contactCompanyType,
            @NonNull ConstraintLayout contactLogoWrapper,
            @NonNull TextView contactMembershipLocation,
            @NonNull TextView contactMembershipTime,
            @NonNull View contactSeparatorLine,
            @NonNull TextView contactTitle,
            @NonNull LinearLayout contactsSection,
            @NonNull MBDLargeButtonComponent dealerButton,
            @NonNull MBDButtonComponent followMbdButton,
            @NonNull ImageView infoFollowButton,
            @NonNull ConstraintLayout layoutContact,
            @NonNull TextView siretNumber) {
        this.rootView = rootView;
        this.companyLogo = companyLogo;
        this.contactCompanyName = contactCompanyName;
        this.contactCompanyType = contactCompanyType;
        this.contactMembershipLocation = contactMembershipLocation;
        this.contactMembershipTime = contactMembershipTime;
        this.contactSeparatorLine = contactSeparatorLine;
        this.contactTitle = contactTitle;
        this.contactsSection = contactsSection;
        this.dealerButton = dealerButton;
        this.followMbdButton = followMbdButton;
        this.infoFollowButton = infoFollowButton;
        this.siretNumber = siretNumber;
    }

    @NonNull
    public static AdContactSectionBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected up front because the views are attached to parent and then
        // looked up through it, so without a parent there would be nothing for bind to search.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no attach flag, LayoutInflater adds the inflated views to
        // parent; the returned view is ignored because the lookups go through parent.
        inflater.inflate(R.layout.component_ad_contact_section, parent);
        return bind(parent);
    }

    @NonNull
    public static AdContactSectionBinding bind(@NonNull View rootView) {
        // One id variable is reused for every lookup, so each failure message names the id that
        // was just checked; a missing dealerButton, for example, gives a message ending in its
        // full resource name, such as package:id/dealerButton.
        int id;

        // Lookups run in this order and the first null ends binding, so when several views are
        // absent only the earliest one is reported.
        id = R.id.companyLogo;
        ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
        if (companyLogo == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.contactCompanyName;
        TextView contactCompanyName = ViewBindings.findChildViewById(rootView, id);
        if (contactCompanyName == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.contactCompanyType;
        TextView contactCompanyType = ViewBindings.findChildViewById(rootView, id);
        if (contactCompanyType == null) throw missingId(rootView.getResources().getResourceName(id));

        // contactLogoWrapper has no public field, but its presence is still required here; the
        // same holds for layoutContact further down.
        id = R.id.contactLogoWrapper;
        ConstraintLayout contactLogoWrapper = ViewBindings.findChildViewById(rootView, id);
        if (contactLogoWrapper == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.contactMembershipLocation;
        TextView contactMembershipLocation = ViewBindings.findChildViewById(rootView, id);
        if (contactMembershipLocation == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.contactMembershipTime;
        TextView contactMembershipTime = ViewBindings.findChildViewById(rootView, id);
        if (contactMembershipTime == null) throw missingId(rootView.getResources().getResourceName(id));

        // The contactSeparatorLine field is filled from the view with id contactSeparatorLine2, so
        // renaming either side must keep this pairing.
        id = R.id.contactSeparatorLine2;
        View contactSeparatorLine = ViewBindings.findChildViewById(rootView, id);
        if (contactSeparatorLine == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.contactTitle;
        TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
        if (contactTitle == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.contactsSection;
        LinearLayout contactsSection = ViewBindings.findChildViewById(rootView, id);
        if (contactsSection == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.dealerButton;
        MBDLargeButtonComponent dealerButton = ViewBindings.findChildViewById(rootView, id);
        if (dealerButton == null) throw missingId(rootView.getResources().getResourceName(id));

        // followMbdButton is looked up under the id followMbdButtonComponent and is typed as the
        // ordinary button component, while dealerButton uses the large variant.
        id = R.id.followMbdButtonComponent;
        MBDButtonComponent followMbdButton = ViewBindings.findChildViewById(rootView, id);
        if (followMbdButton == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.infoFollowButton;
        ImageView infoFollowButton = ViewBindings.findChildViewById(rootView, id);
        if (infoFollowButton == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.layoutContact;
        ConstraintLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
        if (layoutContact == null) throw missingId(rootView.getResources().getResourceName(id));

        id = R.id.siretNumber;
        TextView siretNumber = ViewBindings.findChildViewById(rootView, id);
        if (siretNumber == null) throw missingId(rootView.getResources().getResourceName(id));

        return new AdContactSectionBinding(
                rootView,
                companyLogo,
                contactCompanyName,
                contactCompanyType,
                contactLogoWrapper,
                contactMembershipLocation,
                contactMembershipTime,
                contactSeparatorLine,
                contactTitle,
                contactsSection,
                dealerButton,
                followMbdButton,
                infoFollowButton,
                layoutContact,
                siretNumber
        );
    }

    /**
     * Returns the exception instead of throwing it, so call sites can write throw missingId(...)
     * and the compiler sees that the branch ends there.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull String resourceId) {
        return new NullPointerException("Missing required view with ID: ".concat(resourceId));
    }
}
