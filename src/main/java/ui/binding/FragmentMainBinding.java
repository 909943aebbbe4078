/*
 * Holds the LinearLayout root together with its ViewPager and TabLayout children. bind looks these
 * up in that order. A missing child ends in a NullPointerException naming its id, and a root of
 * another type ends in a ClassCastException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for fragment_main: the favourites/alerts tabs above their pager.
 */
public final class FragmentMainBinding {
  private final LinearLayout rootView;

  public final ViewPager layoutPager;

  public final TabLayout tabs;

  private FragmentMainBinding(LinearLayout rootView, ViewPager layoutPager, TabLayout tabs) {
    this.rootView = rootView;
    this.layoutPager = layoutPager;
    this.tabs = tabs;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, so callers always pass parent. parent may be null only when
   * attachToParent is false, since addView would otherwise be called on null.
   */
  public static FragmentMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMainBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so if layoutPager is found but tabs is not, the message names
    // R.id.tabs.
    missingId: {
      id = R.id.layoutPager;
      ViewPager layoutPager = ViewBindings.findChildViewById(rootView, id);
      if (layoutPager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentMainBinding((LinearLayout) rootView, layoutPager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
