/*
 * Binds an already inflated ConstraintLayout root and exposes a welcome photo, a contact name and
 * a title. bind casts the root first and then checks three ids in order, throwing a
 * NullPointerException for the first one that is missing. There is no inflate method, so callers
 * must supply the inflated root.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class WelcomeBinding {

    @NonNull
    public final ImageView welcomePhoto;

    @NonNull
    public final TextView contactName;

    @NonNull
    public final TextView welcomeTitle;

    private WelcomeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout root,
            @NonNull ImageView welcomePhoto,
            @NonNull TextView contactName,
            @NonNull TextView welcomeTitle
    ) {
        this.welcomePhoto = welcomePhoto;
        this.contactName = contactName;
        this.welcomeTitle = welcomeTitle;
    }

    @NonNull
    public static WelcomeBinding bind(@NonNull View rootView) {
        // A root of the wrong type fails here with ClassCastException before any id is looked up.
        ConstraintLayout root = (ConstraintLayout) rootView;

        ImageView welcomePhoto = ViewBindings.findChildViewById(rootView, R.id.ivWelcomePhoto);
        if (welcomePhoto == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.ivWelcomePhoto));
        }

        // The contactName field is filled from the view with id tvWecomeContactName, spelled
        // exactly as here, so the layout must use that same id or binding fails.
        TextView contactName = ViewBindings.findChildViewById(rootView, R.id.tvWecomeContactName);
        if (contactName == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.tvWecomeContactName));
        }

        TextView welcomeTitle = ViewBindings.findChildViewById(rootView, R.id.tvWelcome);
        if (welcomeTitle == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.tvWelcome));
        }

        // The same ConstraintLayout is passed for both root parameters once all three views have
        // been found.
        return new WelcomeBinding(root, root, welcomePhoto, contactName, welcomeTitle);
    }
}
