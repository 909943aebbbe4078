/*
 * Binds an icon view and a text view found under a caller-supplied parent and exposes them as
 * fields. inflate adds the layout's views straight into that parent and then calls bind on the
 * same parent, so the binding's root is the parent rather than a new view. bind can also run alone
 * on any view whose descendants already hold both ids.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import java.util.Objects;

public final class AdStatusIndicatorBinding
{
    private AdStatusIndicatorBinding(android.view.View rootView, android.widget.ImageView iconImageView, android.widget.TextView textTextView)
    {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.textTextView = textTextView;
    }

    @androidx.annotation.NonNull
    public static AdStatusIndicatorBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // Holds the id being looked up, so after a break the exception names the first view not
        // found; with the icon present but the text missing, id stays at R.id.textTextView and the
        // message carries that resource name.
        int id;
        missingId: {
            id = R.id.iconImageView;
            android.widget.ImageView iconImageView = ViewBindings.findChildViewById(rootView, R.id.iconImageView);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.textTextView;
            android.widget.TextView textTextView = ViewBindings.findChildViewById(rootView, R.id.textTextView);
            if (textTextView == null) {
                break missingId;
            }

            return new AdStatusIndicatorBinding(rootView, iconImageView, textTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static AdStatusIndicatorBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.NonNull android.view.ViewGroup parent)
    {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.component_ad_status_indicator, parent);
        return bind(parent);
    }

    @androidx.annotation.NonNull
    private final android.view.View rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView iconImageView;
    @androidx.annotation.NonNull
    public final android.widget.TextView textTextView;
}
