/*
 * Binds the insertion description layout, whose root is a LinearLayout that contains the
 * rvDescription RecyclerView. inflate creates the layout separately from the parent, attaches it
 * on request, and binds to the new root. bind fails with a NullPointerException if the list is
 * absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class InsertionDescriptionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvDescription;

    private InsertionDescriptionBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView rvDescription
    ) {
        this.rootView = rootView;
        this.rvDescription = rvDescription;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InsertionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Because attach is false here, parent only supplies layout parameters; when
        // attachToParent is true, parent must be non-null so that addView can be called on it.
        View root = inflater.inflate(R.layout.fragment_insertion_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InsertionDescriptionBinding bind(@NonNull View rootView) {
        int id = R.id.rvDescription;
        RecyclerView rvDescription = ViewBindings.findChildViewById(rootView, id);
        if (rvDescription == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }

        // The cast means the view given to bind must be a LinearLayout; otherwise a
        // ClassCastException follows the successful lookup.
        return new InsertionDescriptionBinding(
                (LinearLayout) rootView,
                rvDescription
        );
    }
}
