/*
 * Binds the photo picker layout, a lone RecyclerView that is both the root and the only exposed
 * view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.agriaffaires.R;

public final class PhotoPickerBinding {
  private final RecyclerView rootView;

  public final RecyclerView recyclerView;

  private PhotoPickerBinding(RecyclerView rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public RecyclerView getRoot() {
    return rootView;
  }

  public static PhotoPickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null; true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoPickerBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup: the root is cast directly, so any other root type throws ClassCastException
    // here.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new PhotoPickerBinding((RecyclerView) rootView, recyclerView);
  }
}
