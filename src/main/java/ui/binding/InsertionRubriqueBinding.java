/*
 * Binds a screen whose root must be a LinearLayout and which holds two step layouts with title and
 * asterisk texts, a warning, a type text, a commercial message, and a price area made of a list, a
 * loader, a table component and two renewal texts. bind checks nineteen ids in a fixed order and
 * throws on the first absent one; the root cast happens only after all are found. inflate builds
 * the root detached, optionally attaches it to the container, then calls bind. Views checked but
 * not stored must be looked up from getRoot() by callers that need them.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class InsertionRubriqueBinding
{
    /**
     * Receives all nineteen looked-up views; the barrier and the two asterisk texts are not
     * stored, so they are reachable only through getRoot().
     */
    private InsertionRubriqueBinding(android.widget.LinearLayout rootView, android.widget.TextView btnRubrique, android.widget.Button btnStepOne, android.widget.TextView commercialMsgTextView, androidx.constraintlayout.widget.ConstraintLayout insertionRubriqueLayout, androidx.constraintlayout.widget.ConstraintLayout layoutStepOneSecondItem, androidx.constraintlayout.widget.Barrier priceBottomBarrier, android.widget.LinearLayout priceList, android.widget.ProgressBar priceListLoader, eu.fenrifen.mbd.components.table.MBDTableComponent pricesTableComponent, android.widget.TextView pricesTextView, android.widget.TextView subSentenceRenewPriceTextView, android.widget.TextView subSentenceRenewTextView, android.widget.TextView titleTextView, android.widget.TextView tvStepOneFirstTitle, android.widget.TextView tvStepOneFirstTitleAsterisk, android.widget.TextView tvStepOneSecondTitle, android.widget.TextView tvStepOneSecondTitleAsterisk, android.widget.TextView tvStepOneWarning, android.widget.TextView tvTypeAd)
    {
        // Stored references are the exact objects found in bind, so changes made through them show
        // on screen.
        this.rootView = rootView;
        this.btnRubrique = btnRubrique;
        this.btnStepOne = btnStepOne;
        this.commercialMsgTextView = commercialMsgTextView;
        this.insertionRubriqueLayout = insertionRubriqueLayout;
        this.layoutStepOneSecondItem = layoutStepOneSecondItem;
        this.priceList = priceList;
        this.priceListLoader = priceListLoader;
        this.pricesTableComponent = pricesTableComponent;
        this.pricesTextView = pricesTextView;
        this.subSentenceRenewPriceTextView = subSentenceRenewPriceTextView;
        this.subSentenceRenewTextView = subSentenceRenewTextView;
        this.titleTextView = titleTextView;
        this.tvStepOneFirstTitle = tvStepOneFirstTitle;
        this.tvStepOneSecondTitle = tvStepOneSecondTitle;
        // tvStepOneWarning and tvTypeAd are the last two lookups in bind, so a layout missing only
        // these still fails after every other view is found.
        this.tvStepOneWarning = tvStepOneWarning;
        this.tvTypeAd = tvTypeAd;
    }

    @androidx.annotation.NonNull
    public static InsertionRubriqueBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // id always holds the id being checked; with btnRubrique and btn_stepOne found but
        // commercial_msg_text_view missing, the break leaves id at that third id and the message
        // carries its resource name.
        int id;
        missingId: {
            // btnRubrique is fetched as a TextView, so any TextView subclass under that id, a
            // Button included, is accepted.
            id = R.id.btnRubrique;
            android.widget.TextView btnRubrique = ViewBindings.findChildViewById(rootView, R.id.btnRubrique);
            if (btnRubrique == null) {
                break missingId;
            }

            id = R.id.btn_stepOne;
            android.widget.Button btnStepOne = ViewBindings.findChildViewById(rootView, R.id.btn_stepOne);
            if (btnStepOne == null) {
                break missingId;
            }

            // Lookups run one at a time in this order, so reordering them changes which id a
            // layout with several missing views reports.
            id = R.id.commercial_msg_text_view;
            android.widget.TextView commercialMsgTextView = ViewBindings.findChildViewById(rootView, R.id.commercial_msg_text_view);
            if (commercialMsgTextView == null) {
                break missingId;
            }

            id = R.id.insertionRubriqueLayout;
            // This ConstraintLayout sits below the LinearLayout root and is found because
            // findChildViewById searches the root's descendants.
            androidx.constraintlayout.widget.ConstraintLayout insertionRubriqueLayout = ViewBindings.findChildViewById(rootView, R.id.insertionRubriqueLayout);
            if (insertionRubriqueLayout == null) {
                break missingId;
            }

            id = R.id.layoutStepOneSecondItem;
            androidx.constraintlayout.widget.ConstraintLayout layoutStepOneSecondItem = ViewBindings.findChildViewById(rootView, R.id.layoutStepOneSecondItem);
            if (layoutStepOneSecondItem == null) {
                break missingId;
            }

            // The barrier has no public field, yet its absence still makes bind throw.
            id = R.id.price_bottom_barrier;
            androidx.constraintlayout.widget.Barrier priceBottomBarrier = ViewBindings.findChildViewById(rootView, R.id.price_bottom_barrier);
            if (priceBottomBarrier == null) {
                break missingId;
            }

            id = R.id.price_list;
            android.widget.LinearLayout priceList = ViewBindings.findChildViewById(rootView, R.id.price_list);
            if (priceList == null) {
                break missingId;
            }

            id = R.id.price_list_loader;
            android.widget.ProgressBar priceListLoader = ViewBindings.findChildViewById(rootView, R.id.price_list_loader);
            if (priceListLoader == null) {
                break missingId;
            }

            // The table component is a custom view; a view of another type under this id fails the
            // implicit cast with ClassCastException rather than the missing-view message.
            id = R.id.prices_table_component;
            eu.fenrifen.mbd.components.table.MBDTableComponent pricesTableComponent = ViewBindings.findChildViewById(rootView, R.id.prices_table_component);
            if (pricesTableComponent == null) {
                break missingId;
            }

            id = R.id.prices_text_view;
            android.widget.TextView pricesTextView = ViewBindings.findChildViewById(rootView, R.id.prices_text_view);
            if (pricesTextView == null) {
                break missingId;
            }

            id = R.id.sub_sentence_renew_price_text_view;
            android.widget.TextView subSentenceRenewPriceTextView = ViewBindings.findChildViewById(rootView, R.id.sub_sentence_renew_price_text_view);
            if (subSentenceRenewPriceTextView == null) {
                break missingId;
            }

            id = R.id.sub_sentence_renew_text_view;
            android.widget.TextView subSentenceRenewTextView = ViewBindings.findChildViewById(rootView, R.id.sub_sentence_renew_text_view);
            if (subSentenceRenewTextView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            android.widget.TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.title_text_view);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.tvStepOneFirstTitle;
            android.widget.TextView tvStepOneFirstTitle = ViewBindings.findChildViewById(rootView, R.id.tvStepOneFirstTitle);
            if (tvStepOneFirstTitle == null) {
                break missingId;
            }

            // Both asterisk views are required here even though the binding exposes no field for
            // them.
            id = R.id.tvStepOneFirstTitleAsterisk;
            android.widget.TextView tvStepOneFirstTitleAsterisk = ViewBindings.findChildViewById(rootView, R.id.tvStepOneFirstTitleAsterisk);
            if (tvStepOneFirstTitleAsterisk == null) {
                break missingId;
            }

            id = R.id.tvStepOneSecondTitle;
            android.widget.TextView tvStepOneSecondTitle = ViewBindings.findChildViewById(rootView, R.id.tvStepOneSecondTitle);
            if (tvStepOneSecondTitle == null) {
                break missingId;
            }

            id = R.id.tvStepOneSecondTitleAsterisk;
            android.widget.TextView tvStepOneSecondTitleAsterisk = ViewBindings.findChildViewById(rootView, R.id.tvStepOneSecondTitleAsterisk);
            if (tvStepOneSecondTitleAsterisk == null) {
                break missingId;
            }

            id = R.id.tvStepOneWarning;
            android.widget.TextView tvStepOneWarning = ViewBindings.findChildViewById(rootView, R.id.tvStepOneWarning);
            if (tvStepOneWarning == null) {
                break missingId;
            }

            id = R.id.tvTypeAd;
            android.widget.TextView tvTypeAd = ViewBindings.findChildViewById(rootView, R.id.tvTypeAd);
            if (tvTypeAd == null) {
                break missingId;
            }

            // All lookups have succeeded here; the only failure left is ClassCastException when
            // the root is not a LinearLayout.
            return new InsertionRubriqueBinding((android.widget.LinearLayout) rootView, btnRubrique, btnStepOne, commercialMsgTextView, insertionRubriqueLayout, layoutStepOneSecondItem, priceBottomBarrier, priceList, priceListLoader, pricesTableComponent, pricesTextView, subSentenceRenewPriceTextView, subSentenceRenewTextView, titleTextView, tvStepOneFirstTitle, tvStepOneFirstTitleAsterisk, tvStepOneSecondTitle, tvStepOneSecondTitleAsterisk, tvStepOneWarning, tvTypeAd);
        }
        // Reached only through a break; getResourceName turns the stored id into its full resource
        // name for the message, and throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static InsertionRubriqueBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, boolean attachToContainer)
    {
        // Inflating with attach false lets container provide layout parameters without adding the
        // view; with attachToContainer true the container must be non-null, or addView throws.
        android.view.View root = inflater.inflate(R.layout.fragment_insertion_rubrique, container, false);
        if (attachToContainer) {
            container.addView(root);
        }

        return bind(root);
    }

    /**
     * Returns the LinearLayout passed to bind, which is the view to place on screen.
     */
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot()
    {
        return rootView;
    }

    /**
     * Declared type matches the cast in bind, so getRoot needs no further cast.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;
    @androidx.annotation.NonNull
    public final android.widget.TextView btnRubrique;
    @androidx.annotation.NonNull
    public final android.widget.Button btnStepOne;
    @androidx.annotation.NonNull
    public final android.widget.TextView commercialMsgTextView;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout insertionRubriqueLayout;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutStepOneSecondItem;
    /**
     * priceList, priceListLoader, pricesTableComponent and the price texts are separate views, and
     * nothing here links their visibility, so switching between loader and list is left to the
     * caller.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout priceList;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar priceListLoader;
    @androidx.annotation.NonNull
    public final eu.fenrifen.mbd.components.table.MBDTableComponent pricesTableComponent;
    @androidx.annotation.NonNull
    public final android.widget.TextView pricesTextView;
    @androidx.annotation.NonNull
    public final android.widget.TextView subSentenceRenewPriceTextView;
    @androidx.annotation.NonNull
    public final android.widget.TextView subSentenceRenewTextView;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleTextView;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvStepOneFirstTitle;
    /**
     * Holds the second step title; its asterisk sibling is not kept.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView tvStepOneSecondTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvStepOneWarning;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTypeAd;
}
