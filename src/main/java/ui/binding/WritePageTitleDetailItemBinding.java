/*
 * Inflates a title item's content straight into a given parent and binds its tvTitle TextView,
 * using that parent as the binding's root. bind can also run alone on any view whose descendants
 * contain tvTitle; when none is found it throws with the resource name.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import java.util.Objects;

public final class WritePageTitleDetailItemBinding
{
    private WritePageTitleDetailItemBinding(android.view.View rootView, android.widget.TextView titleTextView)
    {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @androidx.annotation.NonNull
    public static WritePageTitleDetailItemBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        int id;
        missingId: {
            id = R.id.tvTitle;
            android.widget.TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
            if (titleTextView == null) {
                break missingId;
            }

            return new WritePageTitleDetailItemBinding(rootView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static WritePageTitleDetailItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.NonNull android.view.ViewGroup parent)
    {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the content to parent, and the following bind searches
        // parent, so a parent holding several tvTitle views yields whichever one a child-order
        // search reaches first.
        inflater.inflate(R.layout.write_page_title_detail_item, parent);
        return bind(parent);
    }

    @androidx.annotation.NonNull
    private final android.view.View rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleTextView;
}
