/*
 * Inflates or binds a layout whose root must be a FrameLayout, exposing that root twice, as the
 * root and as sectionLayout, which are the same object. No child lookup is done, so bind fails
 * only on a null view or a root of another type.
 */
package ui.binding;

import com.mbdiffusion.agriaffaires.R;

public final class AdviewGallerySectionBinding
{
    private AdviewGallerySectionBinding(android.widget.FrameLayout rootView, android.widget.FrameLayout sectionLayout)
    {
        this.rootView = rootView;
        this.sectionLayout = sectionLayout;
    }

    @androidx.annotation.NonNull
    public static AdviewGallerySectionBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // Run-time check, since the annotation alone does not stop a null; the message names the
        // parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AdviewGallerySectionBinding((android.widget.FrameLayout) rootView, (android.widget.FrameLayout) rootView);
    }

    @androidx.annotation.NonNull
    public static AdviewGallerySectionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, boolean attachToContainer)
    {
        android.view.View root = inflater.inflate(R.layout.fragment_adview_gallery_section, container, false);
        if (attachToContainer) {
            container.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootView;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout sectionLayout;
}
