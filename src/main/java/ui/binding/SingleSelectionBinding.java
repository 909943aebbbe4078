/*
 * Binds a layout whose root is a RecyclerView and exposes it both as the root and as recyclerView,
 * which are the same object. bind only null-checks and casts; inflate inflates detached,
 * optionally attaches to the container, then binds.
 */
package ui.binding;

import com.mbdiffusion.agriaffaires.R;

public final class SingleSelectionBinding
{
    private SingleSelectionBinding(androidx.recyclerview.widget.RecyclerView rootView, androidx.recyclerview.widget.RecyclerView recyclerView)
    {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @androidx.annotation.NonNull
    public static SingleSelectionBinding bind(@androidx.annotation.NonNull android.view.View rootView)
    {
        // The explicit null check throws a NullPointerException naming rootView before the cast is
        // attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SingleSelectionBinding((androidx.recyclerview.widget.RecyclerView) rootView, (androidx.recyclerview.widget.RecyclerView) rootView);
    }

    @androidx.annotation.NonNull
    public static SingleSelectionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, boolean attachToContainer)
    {
        // With attachToContainer true, a null container fails at addView.
        android.view.View root = inflater.inflate(R.layout.fragment_single_selection, container, false);
        if (attachToContainer) {
            container.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public androidx.recyclerview.widget.RecyclerView getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    private final androidx.recyclerview.widget.RecyclerView rootView;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
}
