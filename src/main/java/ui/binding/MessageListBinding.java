/*
 * Binds fragment_message_list: a tab layout, a selection bar, a view pager and an actions bar
 * under a LinearLayout root. The selection bar is a nested layout, so bind finds its root by id
 * and passes it to MessageSelectionBarBinding.bind, which checks that layout's own children. The
 * list holder then exposes that nested holder rather than the raw view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import eu.fenrifen.mbd.components.myadactionsbar.MBDMyAdActionsBarComponent;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for fragment_message_list: the inbox's tabs, selection bar, pager and actions bar.
 */
public final class MessageListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * The getRoot of this nested holder is the view found under R.id.selectionBar.
   */
  @NonNull
  public final MessageSelectionBarBinding selectionBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final MBDMyAdActionsBarComponent actionBar;

  private MessageListBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull MessageSelectionBarBinding selectionBar, @NonNull ViewPager pager, @NonNull MBDMyAdActionsBarComponent actionBar) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.selectionBar = selectionBar;
    this.pager = pager;
    this.actionBar = actionBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.selectionBar;
      View selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }
      // The nested bind runs before pager and actionBar are searched. A missing child inside the
      // selection bar therefore throws from there, naming that child's id, even if pager or
      // actionBar are also absent.
      MessageSelectionBarBinding binding_selectionBar = MessageSelectionBarBinding.bind(selectionBar);

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.actionBar;
      // The view at this id must be of this component type for the assignment to succeed.
      MBDMyAdActionsBarComponent actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      return new MessageListBinding((LinearLayout) rootView, tabLayout, binding_selectionBar, pager, actionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
