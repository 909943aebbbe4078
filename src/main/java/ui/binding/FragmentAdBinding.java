/*
 * Turns the inflated fragment_ad tree into one object that exposes each of its 32 required
 * children as a typed final field. inflate reads fragment_ad without attaching, adds the root to
 * container only when asked and passes the root to bind. bind resolves the ids in ASCII order of
 * their names. The first id that is absent, or present on a view of the wrong class, stops it, so
 * a binding exists only when every field is filled. Fields are declared after the methods, which
 * Java allows, and use fully qualified type names instead of imports.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binds fragment_ad, the ad detail screen of AdFragment: a ConstraintLayout root holding the
 * scrolling content, the fixed header frame, the contact buttons and the own-ad actions bar.
 */
public final class FragmentAdBinding
{
    /**
     * Private and called only from bind. The parameter list matches bind's lookups one to one.
     * Many parameters share a type (eight LinearLayouts, six FrameLayouts, six TextViews), so a
     * reordering would still compile but store views under the wrong names.
     */
    private FragmentAdBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.FrameLayout adBannerBottom, android.widget.FrameLayout adBannerTop, eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent adSectionCalmeNo, eu.fenrifen.mbd.components.contact.MBDContactSectionComponent adSectionContact, android.widget.TextView addressText, android.widget.LinearLayout auctionSection, android.widget.TextView auctionTitle, eu.fenrifen.mbd.components.myadactionsbar.MBDMyAdActionsBarComponent bottomActionsBar, android.widget.Button contactButton, android.widget.LinearLayout contactButtonsContainer, android.widget.FrameLayout containerAdHeader, android.widget.FrameLayout containerAdHeaderFixed, android.widget.LinearLayout contentContainer, android.widget.LinearLayout descriptionContainer, android.widget.TextView descriptionText, android.widget.TextView detailsTitle, android.widget.FrameLayout galleryContainer, eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent highlightOptionComponent, eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent limitedOptionComponent, android.widget.ProgressBar loadingView, android.widget.LinearLayout locationContainer, android.widget.TextView locationTitle, android.widget.Button mapButton, android.widget.Button messageButton, eu.fenrifen.mbd.components.adactionsbar.MBDAdActionsBarComponent optionsComponent, android.widget.LinearLayout partnersContainer, android.widget.LinearLayout partnersSection, android.widget.TextView partnersTitle, android.widget.FrameLayout previewImages, android.widget.LinearLayout propertiesContainer, androidx.core.widget.NestedScrollView scrollView, eu.fenrifen.mbd.components.adstatusindicator.MBDAdStatusIndicatorComponent statisticsComponent)
    {
        // Fields hold references into the same tree as rootView. Nothing is copied, so changes
        // made through a field show in that hierarchy.
        this.rootView = rootView;
        this.adBannerBottom = adBannerBottom;
        this.adBannerTop = adBannerTop;
        this.adSectionCalmeNo = adSectionCalmeNo;
        this.adSectionContact = adSectionContact;
        this.addressText = addressText;
        this.auctionSection = auctionSection;
        this.auctionTitle = auctionTitle;
        this.bottomActionsBar = bottomActionsBar;
        this.contactButton = contactButton;
        this.contactButtonsContainer = contactButtonsContainer;
        this.containerAdHeader = containerAdHeader;
        this.containerAdHeaderFixed = containerAdHeaderFixed;
        this.contentContainer = contentContainer;
        this.descriptionContainer = descriptionContainer;
        this.descriptionText = descriptionText;
        this.detailsTitle = detailsTitle;
        this.galleryContainer = galleryContainer;
        this.highlightOptionComponent = highlightOptionComponent;
        this.limitedOptionComponent = limitedOptionComponent;
        this.loadingView = loadingView;
        this.locationContainer = locationContainer;
        this.locationTitle = locationTitle;
        this.mapButton = mapButton;
        this.messageButton = messageButton;
        this.optionsComponent = optionsComponent;
        this.partnersContainer = partnersContainer;
        this.partnersSection = partnersSection;
        this.partnersTitle = partnersTitle;
        this.previewImages = previewImages;
        this.propertiesContainer = propertiesContainer;
        this.scrollView = scrollView;
        this.statisticsComponent = statisticsComponent;
    }

    @androidx.annotation.NonNull
    public static FragmentAdBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // id is declared outside the labelled block so that the error path after it can still read
        // the last id tried.
        int id;
        missingId: {
            // Each lookup records its id first. findChildViewById searches below rootView, not
            // rootView itself, and yields null when no descendant has that id.
            id = R.id.adBannerBottom;
            android.widget.FrameLayout adBannerBottom = ViewBindings.findChildViewById(rootView, id);
            if (adBannerBottom == null) {
                break missingId;
            }

            // Both banner frames are required even though each is a plain FrameLayout. A layout
            // without either one throws before any custom component is checked.
            id = R.id.adBannerTop;
            android.widget.FrameLayout adBannerTop = ViewBindings.findChildViewById(rootView, id);
            if (adBannerTop == null) {
                break missingId;
            }

            // adSectionCalmeNo and adSectionContact are custom component classes. The typed local
            // makes the class check happen at this assignment, so a mismatch throws
            // ClassCastException rather than the missing-id error.
            id = R.id.adSectionCalmeNo;
            eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent adSectionCalmeNo = ViewBindings.findChildViewById(rootView, id);
            if (adSectionCalmeNo == null) {
                break missingId;
            }

            id = R.id.adSectionContact;
            eu.fenrifen.mbd.components.contact.MBDContactSectionComponent adSectionContact = ViewBindings.findChildViewById(rootView, id);
            if (adSectionContact == null) {
                break missingId;
            }

            id = R.id.addressText;
            android.widget.TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.auctionSection;
            android.widget.LinearLayout auctionSection = ViewBindings.findChildViewById(rootView, id);
            if (auctionSection == null) {
                break missingId;
            }

            // auctionTitle and auctionSection are looked up separately, so both ids must exist
            // whether or not callers show that section.
            id = R.id.auctionTitle;
            android.widget.TextView auctionTitle = ViewBindings.findChildViewById(rootView, id);
            if (auctionTitle == null) {
                break missingId;
            }

            id = R.id.bottomActionsBar;
            eu.fenrifen.mbd.components.myadactionsbar.MBDMyAdActionsBarComponent bottomActionsBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionsBar == null) {
                break missingId;
            }

            // The three Buttons contactButton, mapButton and messageButton are each found by their
            // own id; none is reached through contactButtonsContainer.
            id = R.id.contactButton;
            android.widget.Button contactButton = ViewBindings.findChildViewById(rootView, id);
            if (contactButton == null) {
                break missingId;
            }

            id = R.id.contactButtonsContainer;
            android.widget.LinearLayout contactButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (contactButtonsContainer == null) {
                break missingId;
            }

            // containerAdHeader and containerAdHeaderFixed are separate ids and both are required.
            // A layout variant that keeps only one of them fails bind at the other.
            id = R.id.containerAdHeader;
            android.widget.FrameLayout containerAdHeader = ViewBindings.findChildViewById(rootView, id);
            if (containerAdHeader == null) {
                break missingId;
            }

            id = R.id.containerAdHeaderFixed;
            android.widget.FrameLayout containerAdHeaderFixed = ViewBindings.findChildViewById(rootView, id);
            if (containerAdHeaderFixed == null) {
                break missingId;
            }

            id = R.id.contentContainer;
            android.widget.LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.descriptionContainer;
            android.widget.LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (descriptionContainer == null) {
                break missingId;
            }

            // bind looks up descriptionText and descriptionContainer each from rootView, so their
            // nesting in the layout can change without affecting this code.
            id = R.id.descriptionText;
            android.widget.TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.detailsTitle;
            android.widget.TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailsTitle == null) {
                break missingId;
            }

            id = R.id.galleryContainer;
            android.widget.FrameLayout galleryContainer = ViewBindings.findChildViewById(rootView, id);
            if (galleryContainer == null) {
                break missingId;
            }

            // highlightOptionComponent and limitedOptionComponent share the MBDAddOptionComponent
            // class, so only their ids tell them apart. Exchanging the ids in the layout would not
            // be detected here.
            id = R.id.highlightOptionComponent;
            eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent highlightOptionComponent = ViewBindings.findChildViewById(rootView, id);
            if (highlightOptionComponent == null) {
                break missingId;
            }

            id = R.id.limitedOptionComponent;
            eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent limitedOptionComponent = ViewBindings.findChildViewById(rootView, id);
            if (limitedOptionComponent == null) {
                break missingId;
            }

            // Lookups do not depend on visibility: a view that is GONE still counts as found, so
            // hidden sections must still be present in the layout.
            id = R.id.loadingView;
            android.widget.ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.locationContainer;
            android.widget.LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
            if (locationContainer == null) {
                break missingId;
            }

            // Each titled section exposes its title TextView (locationTitle, partnersTitle,
            // detailsTitle, auctionTitle) as its own field, found independently of any container.
            id = R.id.locationTitle;
            android.widget.TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
            if (locationTitle == null) {
                break missingId;
            }

            id = R.id.mapButton;
            android.widget.Button mapButton = ViewBindings.findChildViewById(rootView, id);
            if (mapButton == null) {
                break missingId;
            }

            id = R.id.messageButton;
            android.widget.Button messageButton = ViewBindings.findChildViewById(rootView, id);
            if (messageButton == null) {
                break missingId;
            }

            // optionsComponent is an MBDAdActionsBarComponent, a different class from
            // bottomActionsBar's MBDMyAdActionsBarComponent. Swapping these two ids in the layout
            // therefore throws ClassCastException.
            id = R.id.optionsComponent;
            eu.fenrifen.mbd.components.adactionsbar.MBDAdActionsBarComponent optionsComponent = ViewBindings.findChildViewById(rootView, id);
            if (optionsComponent == null) {
                break missingId;
            }

            // partnersContainer and partnersSection are both LinearLayouts and both required, and
            // they are checked in sorted order like the rest.
            id = R.id.partnersContainer;
            android.widget.LinearLayout partnersContainer = ViewBindings.findChildViewById(rootView, id);
            if (partnersContainer == null) {
                break missingId;
            }

            id = R.id.partnersSection;
            android.widget.LinearLayout partnersSection = ViewBindings.findChildViewById(rootView, id);
            if (partnersSection == null) {
                break missingId;
            }

            id = R.id.partnersTitle;
            android.widget.TextView partnersTitle = ViewBindings.findChildViewById(rootView, id);
            if (partnersTitle == null) {
                break missingId;
            }

            // previewImages and galleryContainer are both FrameLayouts under distinct ids; the
            // sorted order makes bind check galleryContainer first.
            id = R.id.previewImages;
            android.widget.FrameLayout previewImages = ViewBindings.findChildViewById(rootView, id);
            if (previewImages == null) {
                break missingId;
            }

            id = R.id.propertiesContainer;
            android.widget.LinearLayout propertiesContainer = ViewBindings.findChildViewById(rootView, id);
            if (propertiesContainer == null) {
                break missingId;
            }

            // scrollView is typed NestedScrollView. The views inside it are still searched from
            // rootView, since findChildViewById walks every level beneath the root.
            id = R.id.scrollView;
            androidx.core.widget.NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // This is the final lookup. If statisticsComponent is the only view absent, every
            // earlier view was already found and the message names statisticsComponent.
            id = R.id.statisticsComponent;
            eu.fenrifen.mbd.components.adstatusindicator.MBDAdStatusIndicatorComponent statisticsComponent = ViewBindings.findChildViewById(rootView, id);
            if (statisticsComponent == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout. Reaching this line means
            // all 32 lookups succeeded.
            return new FragmentAdBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, adBannerBottom, adBannerTop, adSectionCalmeNo, adSectionContact, addressText, auctionSection, auctionTitle, bottomActionsBar, contactButton, contactButtonsContainer, containerAdHeader, containerAdHeaderFixed, contentContainer, descriptionContainer, descriptionText, detailsTitle, galleryContainer, highlightOptionComponent, limitedOptionComponent, loadingView, locationContainer, locationTitle, mapButton, messageButton, optionsComponent, partnersContainer, partnersSection, partnersTitle, previewImages, propertiesContainer, scrollView, statisticsComponent);
        }
        // Only a break gets here, with id equal to the lookup that returned null; getResourceName
        // gives its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Unlike FiltersBinding and the other bindings here, this class offers no single-argument
     * inflate. Callers always pass a container, which may be null when attachToContainer is false.
     */
    @androidx.annotation.NonNull
    public static FragmentAdBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, boolean attachToContainer)
    {
        // container is supplied only so the root's layout attributes are resolved against it.
        // attachToRoot stays false so that the returned view is the layout root bind expects.
        android.view.View root = inflater.inflate(R.layout.fragment_ad, container, false);
        if (attachToContainer) {
            // Attaching needs a non-null container, so with attachToContainer true and container
            // null this throws NullPointerException.
            container.addView(root);
        }

        return bind(root);
    }

    /**
     * Returns the ConstraintLayout that bind received; this is the view to place on screen or to
     * return from a fragment's view creation.
     */
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot()
    {
        return rootView;
    }

    /**
     * Private so the root is reached only through getRoot, while the other fields are public final
     * and set once in the constructor.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout adBannerBottom;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout adBannerTop;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent adSectionCalmeNo;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.contact.MBDContactSectionComponent adSectionContact;
    /**
     * addressText is a TextView left for callers to fill; bind only locates it.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView addressText;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout auctionSection;
    @androidx.annotation.NonNull
    public final android.widget.TextView auctionTitle;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.myadactionsbar.MBDMyAdActionsBarComponent bottomActionsBar;
    @androidx.annotation.NonNull
    public final android.widget.Button contactButton;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contactButtonsContainer;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout containerAdHeader;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout containerAdHeaderFixed;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentContainer;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout descriptionContainer;
    @androidx.annotation.NonNull
    public final android.widget.TextView descriptionText;
    @androidx.annotation.NonNull
    public final android.widget.TextView detailsTitle;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout galleryContainer;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent highlightOptionComponent;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent limitedOptionComponent;
    /**
     * loadingView is a ProgressBar bound like any other child, and bind does not change its
     * visibility or state.
     */
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar loadingView;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout locationContainer;
    @androidx.annotation.NonNull
    public final android.widget.TextView locationTitle;
    @androidx.annotation.NonNull
    public final android.widget.Button mapButton;
    @androidx.annotation.NonNull
    public final android.widget.Button messageButton;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.adactionsbar.MBDAdActionsBarComponent optionsComponent;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout partnersContainer;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout partnersSection;
    @androidx.annotation.NonNull
    public final android.widget.TextView partnersTitle;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout previewImages;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout propertiesContainer;
    /**
     * Public like the other fields, giving callers direct access to the NestedScrollView API, such
     * as the scroll position.
     */
    @androidx.annotation.NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * Last field, matching the last lookup in bind. Adding a view means adding it to the
     * constructor, to bind and here, all in step.
     */
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.adstatusindicator.MBDAdStatusIndicatorComponent statisticsComponent;
}
