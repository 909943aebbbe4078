/*
 * Binds the search results screen: a save-query button, a results list, a swipe-to-refresh
 * container and a nested top section with its own binding. inflate inflates the layout without
 * attaching it, adds it to the container on request, and binds against the inflated root. bind
 * checks the ids in a fixed order and delegates the top section to SearchListingTopBinding.bind.
 * The result exposes the root as a ConstraintLayout through getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.frontend.views.MBDRecyclerView;

public final class SearchResultsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSaveQuery;
    @NonNull
    public final MBDRecyclerView rvSearchResults;
    @NonNull
    public final SearchListingTopBinding searchListingTop;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshSearchResults;

    /**
     * Receives the root twice, as rootView and as root; bind passes the same ConstraintLayout for
     * both.
     */
    private SearchResultsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button btnSaveQuery,
            @NonNull MBDRecyclerView rvSearchResults,
            @NonNull SearchListingTopBinding searchListingTop,
            @NonNull ConstraintLayout root,
            @NonNull SwipeRefreshLayout swipeRefreshSearchResults
    ) {
        this.rootView = rootView;
        this.btnSaveQuery = btnSaveQuery;
        this.rvSearchResults = rvSearchResults;
        this.searchListingTop = searchListingTop;
        this.swipeRefreshSearchResults = swipeRefreshSearchResults;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup container, boolean attachToContainer) {
        // The container supplies layout parameters only; attachment happens through addView below
        // and only when attachToContainer is true.
        View root = inflater.inflate(R.layout.fragment_search_results, container, false);
        if (attachToContainer) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultsBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.btnSaveQuery;
        Button btnSaveQuery = ViewBindings.findChildViewById(rootView, id);
        if (btnSaveQuery == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }

        id = R.id.rvSearchResults;
        MBDRecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
        if (rvSearchResults == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }

        // The top section is found first as a plain View so that its own binding class can take
        // over the lookup of its children.
        id = R.id.searchListingTopCL;
        View searchListingTopView = ViewBindings.findChildViewById(rootView, id);
        if (searchListingTopView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // SearchListingTopBinding.bind applies its own checks and may throw, so a problem inside
        // the top section is reported before a missing swipeRefreshSearchResults would be.
        SearchListingTopBinding searchListingTopBinding = SearchListingTopBinding.bind(searchListingTopView);

        // The root is the ConstraintLayout itself in this case
        ConstraintLayout root = (ConstraintLayout) rootView;

        // This lookup comes after the cast, so a root that is not a ConstraintLayout fails with
        // ClassCastException before this id is checked.
        id = R.id.swipeRefreshSearchResults;
        SwipeRefreshLayout swipeRefreshSearchResults = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshSearchResults == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }

        // Built only after all four lookups and the nested bind have succeeded.
        return new SearchResultsBinding(
                root,
                btnSaveQuery,
                rvSearchResults,
                searchListingTopBinding,
                root, // Pass the root to the constructor as well
                swipeRefreshSearchResults
        );
    }
}
