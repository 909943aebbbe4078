/*
 * Binds a ConstraintLayout-rooted layout to eighteen required children: a Button, a ChipGroup, a
 * LinearLayout container, an ImageView, ten TextViews and four views typed only as View. inflate
 * builds the tree and hands it to bind. bind finds each child by id in declaration order, stops at
 * the first one missing, and only then constructs the binding. The fields are final references to
 * views owned by the tree under rootView; this class neither copies nor changes them.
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
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.ChipGroup;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for fragment_dealer_details.
 */
public final class FragmentDealerDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMap;

  /**
   * ChipGroup comes from the Material components library. The layout view with this id must be a
   * ChipGroup or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Only the reference is stored here; nothing in this class adds or removes the container's
   * children.
   */
  @NonNull
  public final LinearLayout contactsContainer;

  /**
   * Typed as plain View, so bind accepts any kind of view under this id. The same holds for the
   * other three dividers.
   */
  @NonNull
  public final View descriptionDivider;

  @NonNull
  public final View infoDivider;

  @NonNull
  public final ImageView ivDescriptionArrow;

  @NonNull
  public final View lifestylesDivider;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionToggle;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvLifestylesTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvUrl;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final TextView tvWebsiteTitle;

  @NonNull
  public final View websiteDivider;

  /**
   * Private, so an instance only ever comes from bind with every argument already checked for
   * null. Same-typed parameters such as the ten TextViews depend on bind passing them in exactly
   * this order.
   */
  private FragmentDealerDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnMap,
      @NonNull ChipGroup chipGroup,
      @NonNull LinearLayout contactsContainer,
      @NonNull View descriptionDivider,
      @NonNull View infoDivider,
      @NonNull ImageView ivDescriptionArrow,
      @NonNull View lifestylesDivider,
      @NonNull TextView tvAddress,
      @NonNull TextView tvDescription,
      @NonNull TextView tvDescriptionToggle,
      @NonNull TextView tvInfoTitle,
      @NonNull TextView tvLifestylesTitle,
      @NonNull TextView tvName,
      @NonNull TextView tvSubtitle,
      @NonNull TextView tvUrl,
      @NonNull TextView tvWebsite,
      @NonNull TextView tvWebsiteTitle,
      @NonNull View websiteDivider) {
    this.rootView = rootView;
    this.btnMap = btnMap;
    this.chipGroup = chipGroup;
    this.contactsContainer = contactsContainer;
    this.descriptionDivider = descriptionDivider;
    this.infoDivider = infoDivider;
    this.ivDescriptionArrow = ivDescriptionArrow;
    this.lifestylesDivider = lifestylesDivider;
    this.tvAddress = tvAddress;
    this.tvDescription = tvDescription;
    this.tvDescriptionToggle = tvDescriptionToggle;
    this.tvInfoTitle = tvInfoTitle;
    this.tvLifestylesTitle = tvLifestylesTitle;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
    this.tvUrl = tvUrl;
    this.tvWebsite = tvWebsite;
    this.tvWebsiteTitle = tvWebsiteTitle;
    this.websiteDivider = websiteDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the returned root is detached, has no
   * parent-derived layout params, and must be added by the caller.
   */
  @NonNull
  public static FragmentDealerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealerDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root parent-derived layout params
    // while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.fragment_dealer_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealerDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below. For example,
    // if tvUrl is missing, the first fourteen lookups succeed, id is left at R.id.tvUrl, and
    // tvWebsite, tvWebsiteTitle and websiteDivider are never searched.
    missingId: {
      id = R.id.btnMap;
      // A null result means no descendant of the root carries this id. A view of another class
      // fails the implicit cast to Button with ClassCastException instead.
      Button btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.contactsContainer;
      LinearLayout contactsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsContainer == null) {
        break missingId;
      }

      id = R.id.descriptionDivider;
      // No cast narrower than View is applied, so only a missing id can make this lookup fail.
      View descriptionDivider = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDivider == null) {
        break missingId;
      }

      id = R.id.infoDivider;
      View infoDivider = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider == null) {
        break missingId;
      }

      id = R.id.ivDescriptionArrow;
      ImageView ivDescriptionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDescriptionArrow == null) {
        break missingId;
      }

      id = R.id.lifestylesDivider;
      View lifestylesDivider = ViewBindings.findChildViewById(rootView, id);
      if (lifestylesDivider == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionToggle;
      TextView tvDescriptionToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionToggle == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvLifestylesTitle;
      TextView tvLifestylesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLifestylesTitle == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.tvWebsiteTitle;
      TextView tvWebsiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsiteTitle == null) {
        break missingId;
      }

      id = R.id.websiteDivider;
      View websiteDivider = ViewBindings.findChildViewById(rootView, id);
      if (websiteDivider == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups find their views. The cast to ConstraintLayout
      // fails with ClassCastException if the inflated root has another type.
      return new FragmentDealerDetailsBinding((ConstraintLayout) rootView, btnMap, chipGroup, contactsContainer, descriptionDivider, infoDivider, ivDescriptionArrow, lifestylesDivider, tvAddress, tvDescription, tvDescriptionToggle, tvInfoTitle, tvLifestylesTitle, tvName, tvSubtitle, tvUrl, tvWebsite, tvWebsiteTitle, websiteDivider);
    }
    // Converts the failing numeric id to its resource name so the exception identifies the missing
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
