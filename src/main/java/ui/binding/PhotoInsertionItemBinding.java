/*
 * Binds a single-image item whose root must itself be an ImageView; the root and photoImageView
 * are the same object, so no child lookup is done. inflate creates the view detached, optionally
 * adds it to the container, and calls bind.
 */
package ui.binding;

import com.mbdiffusion.agriaffaires.R;

public final class PhotoInsertionItemBinding
{
    private PhotoInsertionItemBinding(android.widget.ImageView rootView, android.widget.ImageView photoImageView)
    {
        this.rootView = rootView;
        this.photoImageView = photoImageView;
    }

    @androidx.annotation.NonNull
    public static PhotoInsertionItemBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Passing rootView twice makes photoImageView the root itself; a root of another type
        // throws ClassCastException here.
        return new PhotoInsertionItemBinding((android.widget.ImageView) rootView, (android.widget.ImageView) rootView);
    }

    @androidx.annotation.NonNull
    public static PhotoInsertionItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, boolean attachToContainer)
    {
        android.view.View root = inflater.inflate(R.layout.photo_insertion_item, container, false);
        if (attachToContainer) {
            container.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public android.widget.ImageView getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    private final android.widget.ImageView rootView;
    @androidx.annotation.NonNull
    public final android.widget.ImageView photoImageView;
}
