/*
 * Binds fragment_navigation, a ConstraintLayout root with two FrameLayout containers,
 * nav_container and nav_toolbar_container. inflate creates the layout detached and hands its root
 * to bind, which requires both containers and throws naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.agriaffaires.R;

import androidx.viewbinding.ViewBindings;

public final class NavigationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout navContainer;

  @NonNull
  public final FrameLayout navToolbarContainer;

  private NavigationBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout navContainer,
      @NonNull FrameLayout navToolbarContainer) {
    this.rootView = rootView;
    this.navContainer = navContainer;
    this.navToolbarContainer = navToolbarContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation uses parent only as the source of layout params; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.nav_container;
      FrameLayout navContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.nav_toolbar_container;
      FrameLayout navToolbarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navToolbarContainer == null) {
        break missingId;
      }

      return new NavigationBinding((ConstraintLayout) rootView, navContainer, navToolbarContainer);
    }
    // Reached only by break: with nav_container present and nav_toolbar_container absent, id holds
    // R.id.nav_toolbar_container and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
