/*
 * Binds one contact row whose root must be a ConstraintLayout, requiring an icon and three text
 * views below it but exposing only the name text view. inflate builds the row detached, optionally
 * adds it to the container, then calls bind. bind checks the four ids in order and throws on the
 * first one absent.
 */
package ui.binding;

import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class ContactItemBinding
{
    /**
     * Icon, country and number views are received but not stored; bind still requires each of them
     * to exist.
     */
    private ContactItemBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.ImageView contactIconImageView, android.widget.TextView contactCountryTextView, android.widget.TextView contactNameTextView, android.widget.TextView contactNumberTextView)
    {
        this.rootView = rootView;
        this.contactNameTextView = contactNameTextView;
    }

    @androidx.annotation.NonNull
    public static ContactItemBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // id records the view under test; if ivContact and tvContactCountry are found but
        // tvContactName is not, the break leaves id at tvContactName and the message carries its
        // resource name.
        int id;
        missingId: {
            id = R.id.ivContact;
            android.widget.ImageView contactIconImageView = ViewBindings.findChildViewById(rootView, R.id.ivContact);
            if (contactIconImageView == null) {
                break missingId;
            }

            id = R.id.tvContactCountry;
            android.widget.TextView contactCountryTextView = ViewBindings.findChildViewById(rootView, R.id.tvContactCountry);
            if (contactCountryTextView == null) {
                break missingId;
            }

            id = R.id.tvContactName;
            android.widget.TextView contactNameTextView = ViewBindings.findChildViewById(rootView, R.id.tvContactName);
            if (contactNameTextView == null) {
                break missingId;
            }

            id = R.id.tvContactNumber;
            android.widget.TextView contactNumberTextView = ViewBindings.findChildViewById(rootView, R.id.tvContactNumber);
            if (contactNumberTextView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, after all four
            // lookups have passed.
            return new ContactItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, contactIconImageView, contactCountryTextView, contactNameTextView, contactNumberTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ContactItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, boolean attachToContainer)
    {
        // Inflated with attach false so container only supplies layout parameters; with
        // attachToContainer true the container must be non-null.
        android.view.View root = inflater.inflate(R.layout.contact_item, container, false);
        if (attachToContainer) {
            container.addView(root);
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
    @androidx.annotation.NonNull
    public final android.widget.TextView contactNameTextView;
}
