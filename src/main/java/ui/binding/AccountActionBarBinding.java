/*
 * Holds typed references to the views of the account_action_bar layout. inflate creates the layout
 * and hands its root to bind, which looks up each child by id and wraps the two nested buttons in
 * ActionBarButtonBinding. A missing view makes bind throw rather than return a partial binding, so
 * every field is set once the constructor runs.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for account_action_bar.
 */
public final class AccountActionBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectAllIcon;

  @NonNull
  public final ActionBarButtonBinding selectionButton;

  @NonNull
  public final ActionBarButtonBinding filtersButton;

  @NonNull
  public final TextView resultCount;

  private AccountActionBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectAllIcon, @NonNull ActionBarButtonBinding selectionButton, @NonNull ActionBarButtonBinding filtersButton, @NonNull TextView resultCount) {
    this.rootView = rootView;
    this.selectAllIcon = selectAllIcon;
    this.selectionButton = selectionButton;
    this.filtersButton = filtersButton;
    this.resultCount = resultCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, and the root is added on the next line only when asked; a null
    // parent therefore needs attachToParent false.
    View root = inflater.inflate(R.layout.account_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves the first
    // missing view's id for the error below.
    missingId: {
      id = R.id.selectAllIcon;
      ImageView selectAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectAllIcon == null) {
        break missingId;
      }

      id = R.id.selectionButton;
      View selectionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionButton == null) {
        break missingId;
      }
      // The selection button is a nested action_bar_button layout; binding it also requires its
      // badge, and ActionBarButtonBinding.bind throws when that is absent.
      ActionBarButtonBinding binding_selectionButton = ActionBarButtonBinding.bind(selectionButton);

      id = R.id.filtersButton;
      View filtersButton = ViewBindings.findChildViewById(rootView, id);
      if (filtersButton == null) {
        break missingId;
      }
      ActionBarButtonBinding binding_filtersButton = ActionBarButtonBinding.bind(filtersButton);

      id = R.id.resultCount;
      TextView resultCount = ViewBindings.findChildViewById(rootView, id);
      if (resultCount == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new AccountActionBarBinding((LinearLayout) rootView, selectAllIcon, binding_selectionButton, binding_filtersButton, resultCount);
    }
    // Turns the id into its resource name, in the package:id/name form, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
