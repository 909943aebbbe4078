/*
 * Binds the account screen layout, whose root is a LinearLayout. Two children, header and
 * actionBar, are included layouts: bind finds each as a plain View and wraps it with that layout's
 * own binding class before moving on. The other five views are used directly. All seven lookups
 * must succeed in the order written, or bind throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import eu.fenrifen.mbd.components.myadactionsbar.MBDMyAdActionsBarComponent;
import ui.binding.AccountActionBarBinding;
import ui.binding.UserHeaderBinding;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for fragment_account.
 */
public final class FragmentAccountBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view; the header's views are reached through it.
   */
  @NonNull
  public final UserHeaderBinding header;

  @NonNull
  public final FrameLayout tabsContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final AccountActionBarBinding actionBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final MBDMyAdActionsBarComponent bottomPanel;

  /**
   * Takes the nested bindings instead of the raw header and actionBar views, so those views are
   * reachable only through them.
   */
  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull UserHeaderBinding header, @NonNull FrameLayout tabsContainer, @NonNull TabLayout tabs, @NonNull AccountActionBarBinding actionBar, @NonNull ViewPager pager, @NonNull Button confirmButton, @NonNull MBDMyAdActionsBarComponent bottomPanel) {
    this.rootView = rootView;
    this.header = header;
    this.tabsContainer = tabsContainer;
    this.tabs = tabs;
    this.actionBar = actionBar;
    this.pager = pager;
    this.confirmButton = confirmButton;
    this.bottomPanel = bottomPanel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is inflated detached and
   * added afterwards.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, ahead of the remaining lookups.
      UserHeaderBinding binding_header = UserHeaderBinding.bind(header);

      id = R.id.tabsContainer;
      FrameLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.actionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Same as the header: the found view is wrapped by its own binding class before the pager
      // lookup.
      AccountActionBarBinding binding_actionBar = AccountActionBarBinding.bind(actionBar);

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      MBDMyAdActionsBarComponent bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      // The cast to LinearLayout throws if the root is of another type; the nested bindings are
      // passed in place of the found views.
      return new FragmentAccountBinding((LinearLayout) rootView, binding_header, tabsContainer, tabs, binding_actionBar, pager, confirmButton, bottomPanel);
    }
    // Example: if tabs is missing, header and tabsContainer were found, id holds R.id.tabs, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
