/*
 * Binds the my-ad info options section, whose ConstraintLayout root holds three custom components:
 * an ad row, an ad status indicator and an add-option component. inflate builds the layout as a
 * separate view, adds it to parent when attachToParent is set, and then binds against the inflated
 * root. bind looks up the three ids in a fixed order and throws a NullPointerException with the
 * full resource name of the first missing one. The private constructor runs only after all three
 * are found, and it keeps the root for getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent;
import eu.fenrifen.mbd.components.adrow.MBDAdRowComponent;
import eu.fenrifen.mbd.components.adstatusindicator.MBDAdStatusIndicatorComponent;

/**
 * A view binding object for fragment_ad_view_section_my_ad_info_options.xml
 */
public final class MyAdInfoOptionsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MBDAdRowComponent adRowComponent;
    @NonNull
    public final MBDAdStatusIndicatorComponent adStatusIndicatorComponent;
    @NonNull
    public final MBDAddOptionComponent addOptionComponent;

    private MyAdInfoOptionsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MBDAdRowComponent adRowComponent,
            @NonNull MBDAdStatusIndicatorComponent adStatusIndicatorComponent,
            @NonNull MBDAddOptionComponent addOptionComponent) {
        this.rootView = rootView;
        this.adRowComponent = adRowComponent;
        this.adStatusIndicatorComponent = adStatusIndicatorComponent;
        this.addOptionComponent = addOptionComponent;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyAdInfoOptionsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout parameters; attachment is done by the explicit
        // addView below, so the view handed to bind is always the inflated root, whichever way
        // attachToParent is set.
        View root = inflater.inflate(R.layout.fragment_ad_view_section_my_ad_info_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyAdInfoOptionsBinding bind(@NonNull View view) {
        int id;
        // id is kept in a variable so that the resource name in each message matches the lookup
        // that just failed, for example adStatusIndicatorComponent when only the status indicator
        // is absent.
        id = R.id.adRowComponent;
        MBDAdRowComponent adRowComponent = ViewBindings.findChildViewById(view, id);
        if (adRowComponent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.adStatusIndicatorComponent;
        MBDAdStatusIndicatorComponent adStatusIndicatorComponent = ViewBindings.findChildViewById(view, id);
        if (adStatusIndicatorComponent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.addOptionComponent;
        MBDAddOptionComponent addOptionComponent = ViewBindings.findChildViewById(view, id);
        if (addOptionComponent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The cast requires the bound view to be a ConstraintLayout, so binding an unrelated view
        // whose children happen to match still fails with a ClassCastException.
        return new MyAdInfoOptionsBinding(
                (ConstraintLayout) view,
                adRowComponent,
                adStatusIndicatorComponent,
                addOptionComponent
        );
    }
}
