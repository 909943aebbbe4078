/*
 * Binds the fragment_account_parent layout to a typed holder of its root ConstraintLayout and one
 * FrameLayout child. inflate creates the layout and hands its root to bind, which looks the child
 * up by id and either builds the holder or throws a NullPointerException naming the missing id.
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

public final class AccountParentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout accountChildContainer;

  private AccountParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout accountChildContainer) {
    this.rootView = rootView;
    this.accountChildContainer = accountChildContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, so bind
    // receives that root; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_account_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountParentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.accountChildContainer;
      FrameLayout accountChildContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (accountChildContainer == null) {
        break missingId;
      }

      return new AccountParentBinding((ConstraintLayout) rootView, accountChildContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
