/*
 * Binds the fragment_dealer_v2 layout to one typed field per view, including a nested
 * DealerTopBinding built from one of the looked-up views. inflate creates the layout detached and
 * passes its root to bind. bind looks up each id in a fixed order, stops at the first that is
 * absent and throws naming it. Otherwise it casts each view to its declared type and passes all of
 * them to the private constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.button.MBDButtonComponent;
import eu.fenrifen.mbd.frontend.views.MBDRecyclerView;
import androidx.viewbinding.ViewBindings;

public final class DealerFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCall;

  @NonNull
  public final Button btnMessage;

  @NonNull
  public final TextView btnMoreAboutDealer;

  @NonNull
  public final LinearLayout clBottomButtons;

  @NonNull
  public final AppBarLayout dealerAppBarLayout;

  /**
   * Holder built by DealerTopBinding.bind from the view with id dealerTopCL, rather than that raw
   * view.
   */
  @NonNull
  public final DealerTopBinding dealerTopCL;

  @NonNull
  public final ImageView imgDealerLogo;

  @NonNull
  public final ImageView infoFollowButton;

  @NonNull
  public final ConstraintLayout layoutAddress;

  @NonNull
  public final MBDButtonComponent mbdButtonComponent;

  @NonNull
  public final MBDRecyclerView rvSearchResults;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshSearchResults;

  @NonNull
  public final TextView tvCurrentAddress;

  @NonNull
  public final TextView tvDealerActivity;

  @NonNull
  public final TextView tvDealerMemberTime;

  @NonNull
  public final TextView tvDealerName;

  /**
   * Called only from bind after every required lookup succeeded, so each stored reference is
   * non-null.
   */
  private DealerFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCall,
      @NonNull Button btnMessage, @NonNull TextView btnMoreAboutDealer,
      @NonNull LinearLayout clBottomButtons, @NonNull AppBarLayout dealerAppBarLayout,
      @NonNull DealerTopBinding dealerTopCL, @NonNull ConstraintLayout dealerTopInfoCL,
      @NonNull ConstraintLayout dealerTopInfoCL2, @NonNull ImageView imgDealerLogo,
      @NonNull ImageView infoFollowButton, @NonNull ImageView ivCurrentCurrency,
      @NonNull ConstraintLayout layoutAddress, @NonNull ConstraintLayout logoDealerCL,
      @NonNull MBDButtonComponent mbdButtonComponent, @NonNull MBDRecyclerView rvSearchResults,
      @NonNull SwipeRefreshLayout swipeRefreshSearchResults, @NonNull TextView tvCurrentAddress,
      @NonNull TextView tvDealerActivity, @NonNull TextView tvDealerMemberTime,
      @NonNull TextView tvDealerName) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnMessage = btnMessage;
    this.btnMoreAboutDealer = btnMoreAboutDealer;
    this.clBottomButtons = clBottomButtons;
    this.dealerAppBarLayout = dealerAppBarLayout;
    this.dealerTopCL = dealerTopCL;
    this.imgDealerLogo = imgDealerLogo;
    this.infoFollowButton = infoFollowButton;
    this.layoutAddress = layoutAddress;
    this.mbdButtonComponent = mbdButtonComponent;
    this.rvSearchResults = rvSearchResults;
    this.swipeRefreshSearchResults = swipeRefreshSearchResults;
    this.tvCurrentAddress = tvCurrentAddress;
    this.tvDealerActivity = tvDealerActivity;
    this.tvDealerMemberTime = tvDealerMemberTime;
    this.tvDealerName = tvDealerName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root rather than parent, while a non-null parent still
    // supplies the layout params; addView then attaches the root when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_dealer_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealerFragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    // Each lookup assigns id before searching, so a break leaves id at the first missing view: if
    // btnCall and btnMessage exist but btn_moreAboutDealer does not, the block exits with id =
    // R.id.btn_moreAboutDealer and no later view is searched.
    missingId: {
      id = R.id.btnCall;
      // findChildViewById returns null when no descendant has the id; a view with the id but a
      // different class makes this cast throw ClassCastException instead of reaching the null
      // check.
      Button btnCall = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      Button btnMessage = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      // The resource name uses an underscore, unlike the field btnMoreAboutDealer, so the error
      // message for this view names btn_moreAboutDealer.
      id = R.id.btn_moreAboutDealer;
      TextView btnMoreAboutDealer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnMoreAboutDealer == null) {
        break missingId;
      }

      id = R.id.clBottomButtons;
      LinearLayout clBottomButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.dealerAppBarLayout;
      AppBarLayout dealerAppBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (dealerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.dealerTopCL;
      // Fetched as a plain View because it is handed to DealerTopBinding.bind rather than stored
      // directly; that call runs before any of the lookups that follow.
      View dealerTopCL = ViewBindings.findChildViewById(rootView, id);
      if (dealerTopCL == null) {
        break missingId;
      }
      DealerTopBinding binding_dealerTopCL = DealerTopBinding.bind(dealerTopCL);

      id = R.id.dealerTopInfoCL;
      ConstraintLayout dealerTopInfoCL = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (dealerTopInfoCL == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below rootView, so this reference is the
      // root itself cast to ConstraintLayout, and a root of another class throws
      // ClassCastException.
      ConstraintLayout dealerTopInfoCL2 = (ConstraintLayout) rootView;

      id = R.id.imgDealerLogo;
      ImageView imgDealerLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDealerLogo == null) {
        break missingId;
      }

      id = R.id.infoFollowButton;
      ImageView infoFollowButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoFollowButton == null) {
        break missingId;
      }

      id = R.id.ivCurrentCurrency;
      ImageView ivCurrentCurrency = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentCurrency == null) {
        break missingId;
      }

      id = R.id.layoutAddress;
      ConstraintLayout layoutAddress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.logoDealerCL;
      ConstraintLayout logoDealerCL = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (logoDealerCL == null) {
        break missingId;
      }

      id = R.id.mbdButtonComponent;
      MBDButtonComponent mbdButtonComponent = (MBDButtonComponent) ViewBindings.findChildViewById(rootView, id);
      if (mbdButtonComponent == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      MBDRecyclerView rvSearchResults = (MBDRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.swipeRefreshSearchResults;
      SwipeRefreshLayout swipeRefreshSearchResults = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshSearchResults == null) {
        break missingId;
      }

      id = R.id.tvCurrentAddress;
      TextView tvCurrentAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAddress == null) {
        break missingId;
      }

      id = R.id.tvDealerActivity;
      TextView tvDealerActivity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDealerActivity == null) {
        break missingId;
      }

      id = R.id.tvDealerMemberTime;
      TextView tvDealerMemberTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDealerMemberTime == null) {
        break missingId;
      }

      id = R.id.tvDealerName;
      TextView tvDealerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDealerName == null) {
        break missingId;
      }

      // Reaching this line means all 19 searched ids were found below rootView; the root is cast
      // again for the constructor.
      return new DealerFragmentBinding((ConstraintLayout) rootView, btnCall, btnMessage,
          btnMoreAboutDealer, clBottomButtons, dealerAppBarLayout, binding_dealerTopCL,
          dealerTopInfoCL, dealerTopInfoCL2, imgDealerLogo, infoFollowButton, ivCurrentCurrency,
          layoutAddress, logoDealerCL, mbdButtonComponent, rvSearchResults, swipeRefreshSearchResults,
          tvCurrentAddress, tvDealerActivity, tvDealerMemberTime, tvDealerName);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message reads like
    // "Missing required view with ID: <package>:id/btnCall"; NullPointerException is the type
    // thrown for any missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
