/*
 * Binds the favourites page, whose ConstraintLayout root holds a list and a swipe-to-refresh
 * container; bind requires both and throws a NullPointerException naming the first one it cannot
 * find. inflate produces the tree and can attach it before binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class FavoritePageBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView favoriteList;

  public final SwipeRefreshLayout swipeRefresh;

  private FavoritePageBinding(ConstraintLayout rootView,
      RecyclerView favoriteList, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.favoriteList = favoriteList;
    this.swipeRefresh = swipeRefresh;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FavoritePageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorite_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FavoritePageBinding bind(View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout lacking both views reports favoriteRecyclerView in the error.
      id = R.id.favoriteRecyclerView;
      RecyclerView favoriteList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshFavorites;
      // Found independently of the list; the lookup searches all of rootView's descendants, so
      // either view may sit at any depth below the root.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FavoritePageBinding((ConstraintLayout) rootView, favoriteList, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
