/*
 * Binds a layout whose root must be a ConstraintLayout holding an appLogo ImageView, and exposes
 * only the root. inflate is a shorthand that calls inflateAttached with no parent and no
 * attachment, and inflateAttached always hands its result to bind.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class SyncBinding
{
    /**
     * appLogo is checked by bind but not kept.
     */
    private SyncBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.ImageView appLogo)
    {
        this.rootView = rootView;
    }

    @androidx.annotation.NonNull
    public static SyncBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        int id;
        missingId: {
            id = R.id.appLogo;
            android.widget.ImageView appLogo = ViewBindings.findChildViewById(rootView, R.id.appLogo);
            if (appLogo == null) {
                break missingId;
            }

            return new SyncBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, appLogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static SyncBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater)
    {
        // With a null parent, no parent is present to turn the root's layout attributes into
        // layout parameters until the view is added somewhere.
        return inflateAttached(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SyncBinding inflateAttached(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent)
    {
        // Attach is false here; with attachToParent true, parent must be non-null.
        android.view.View root = inflater.inflate(R.layout.fragment_sync, parent, false);
        if (attachToParent) {
            parent.addView(root);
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
}
