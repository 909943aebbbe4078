/*
 * Binds the options fragment layout, whose root is itself the RecyclerView, so no child lookup is
 * needed.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.agriaffaires.R;

public final class OptionsFragmentBinding {
  private final RecyclerView rootView;

  public final RecyclerView recyclerView;

  private OptionsFragmentBinding(RecyclerView rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public RecyclerView getRoot() {
    return rootView;
  }

  public static OptionsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OptionsFragmentBinding bind(View rootView) {
    // Without this check a null root would pass the cast and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is any other view type; recyclerView
    // and the root end up as the same object.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new OptionsFragmentBinding((RecyclerView) rootView, recyclerView);
  }
}
