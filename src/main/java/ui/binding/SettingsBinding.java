/*
 * Gives typed access to the views of the settings layout: a root LinearLayout holding a user
 * header, account, information and legal sections of rows, and a logout button. The inflate
 * overloads build the view tree from the settings layout resource and pass its root to bind. bind
 * looks up each required child by id, wraps the header view in its own UserHeaderBinding, and
 * builds one immutable instance through the private constructor. All references are final and
 * resolved once; a layout lacking any listed id fails in bind with an exception naming that id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for settings.
 */
public final class SettingsBinding {
  /**
   * Private and reached only through getRoot; typed as LinearLayout because bind casts the view it
   * receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under its own id, separately from userHeader, so bind requires both ids to be
   * present.
   */
  @NonNull
  public final FrameLayout userHeaderContainer;

  /**
   * Stored as a nested binding rather than a plain view: bind finds the userHeader view and passes
   * it to UserHeaderBinding.bind, so the header's children are reached through this field.
   */
  @NonNull
  public final UserHeaderBinding userHeader;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Each entry in the sections has a LinearLayout row field and a TextView label field, and bind
   * treats every one of them as required.
   */
  @NonNull
  public final TextView accountSectionTitle;

  @NonNull
  public final LinearLayout currencyRow;

  @NonNull
  public final TextView currencyLabel;

  /**
   * Second text view of the currency entry beside currencyLabel; it is the only entry here with a
   * separate value field.
   */
  @NonNull
  public final TextView currencyValue;

  /**
   * Typed only as View, so widget-specific methods need a cast; bind still fails if its id is
   * absent.
   */
  @NonNull
  public final View notificationsDivider;

  @NonNull
  public final LinearLayout notificationsRow;

  @NonNull
  public final TextView notificationsLabel;

  @NonNull
  public final TextView informationSectionTitle;

  @NonNull
  public final LinearLayout contactRow;

  @NonNull
  public final TextView contactLabel;

  @NonNull
  public final LinearLayout versionRow;

  @NonNull
  public final TextView versionLabel;

  @NonNull
  public final TextView legalSectionTitle;

  @NonNull
  public final LinearLayout termsOfUseRow;

  @NonNull
  public final TextView termsOfUseLabel;

  @NonNull
  public final LinearLayout termsOfSaleRow;

  @NonNull
  public final TextView termsOfSaleLabel;

  @NonNull
  public final LinearLayout adTermsRow;

  @NonNull
  public final TextView adTermsLabel;

  @NonNull
  public final LinearLayout legalRow;

  @NonNull
  public final TextView legalLabel;

  @NonNull
  public final LinearLayout validationRow;

  @NonNull
  public final TextView validationLabel;

  @NonNull
  public final LinearLayout privacyRow;

  @NonNull
  public final TextView privacyLabel;

  /**
   * The only Button in this binding and the last view bind looks up.
   */
  @NonNull
  public final Button logoutButton;

  /**
   * Receives views that bind has already found and only stores them, so it cannot fail; being
   * private, it is reached only through bind.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout userHeaderContainer, @NonNull UserHeaderBinding userHeader, @NonNull LinearLayout contentContainer, @NonNull TextView accountSectionTitle, @NonNull LinearLayout currencyRow, @NonNull TextView currencyLabel, @NonNull TextView currencyValue, @NonNull View notificationsDivider, @NonNull LinearLayout notificationsRow, @NonNull TextView notificationsLabel, @NonNull TextView informationSectionTitle, @NonNull LinearLayout contactRow, @NonNull TextView contactLabel, @NonNull LinearLayout versionRow, @NonNull TextView versionLabel, @NonNull TextView legalSectionTitle, @NonNull LinearLayout termsOfUseRow, @NonNull TextView termsOfUseLabel, @NonNull LinearLayout termsOfSaleRow, @NonNull TextView termsOfSaleLabel, @NonNull LinearLayout adTermsRow, @NonNull TextView adTermsLabel, @NonNull LinearLayout legalRow, @NonNull TextView legalLabel, @NonNull LinearLayout validationRow, @NonNull TextView validationLabel, @NonNull LinearLayout privacyRow, @NonNull TextView privacyLabel, @NonNull Button logoutButton) {
    this.rootView = rootView;
    this.userHeaderContainer = userHeaderContainer;
    this.userHeader = userHeader;
    this.contentContainer = contentContainer;
    this.accountSectionTitle = accountSectionTitle;
    this.currencyRow = currencyRow;
    this.currencyLabel = currencyLabel;
    this.currencyValue = currencyValue;
    this.notificationsDivider = notificationsDivider;
    this.notificationsRow = notificationsRow;
    this.notificationsLabel = notificationsLabel;
    this.informationSectionTitle = informationSectionTitle;
    this.contactRow = contactRow;
    this.contactLabel = contactLabel;
    this.versionRow = versionRow;
    this.versionLabel = versionLabel;
    this.legalSectionTitle = legalSectionTitle;
    this.termsOfUseRow = termsOfUseRow;
    this.termsOfUseLabel = termsOfUseLabel;
    this.termsOfSaleRow = termsOfSaleRow;
    this.termsOfSaleLabel = termsOfSaleLabel;
    this.adTermsRow = adTermsRow;
    this.adTermsLabel = adTermsLabel;
    this.legalRow = legalRow;
    this.legalLabel = legalLabel;
    this.validationRow = validationRow;
    this.validationLabel = validationLabel;
    this.privacyRow = privacyRow;
    this.privacyLabel = privacyLabel;
    this.logoutButton = logoutButton;
  }

  /**
   * Returns the view that was passed to bind; through the inflate overloads that is the newly
   * inflated layout, attached to a parent only if attachToParent was true.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent
   * until a caller adds it somewhere.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because parent.addView is called without
   * a null check when attaching.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's own root rather than parent;
    // parent, when given, still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.settings, parent, false);
    // Attaching by hand after inflation keeps root pointing at the new view, which is the view
    // bind must search.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id throws only after the view has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Resolves each required id under rootView in a fixed order and stops at the first that is
   * missing. rootView must be the settings root: it is cast to LinearLayout when the binding is
   * built, which throws ClassCastException for any other type.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so after a break it holds the id of the view that
    // was not found.
    int id;
    // Labeled block used as a single failure exit: any null result breaks to the code after the
    // block, while the success path returns from inside and never reaches the throw.
    missingId: {
      id = R.id.userHeaderContainer;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none has the id.
      FrameLayout userHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderContainer == null) {
        break missingId;
      }

      id = R.id.userHeader;
      View userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }
      // Built only once the userHeader view is known to be non-null; ids inside the header are
      // resolved by UserHeaderBinding.bind, not by this method.
      UserHeaderBinding binding_userHeader = UserHeaderBinding.bind(userHeader);

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.accountSectionTitle;
      TextView accountSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountSectionTitle == null) {
        break missingId;
      }

      id = R.id.currencyRow;
      LinearLayout currencyRow = ViewBindings.findChildViewById(rootView, id);
      if (currencyRow == null) {
        break missingId;
      }

      id = R.id.currencyLabel;
      TextView currencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (currencyLabel == null) {
        break missingId;
      }

      id = R.id.currencyValue;
      TextView currencyValue = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue == null) {
        break missingId;
      }

      id = R.id.notificationsDivider;
      View notificationsDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationsDivider == null) {
        break missingId;
      }

      id = R.id.notificationsRow;
      LinearLayout notificationsRow = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRow == null) {
        break missingId;
      }

      id = R.id.notificationsLabel;
      TextView notificationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLabel == null) {
        break missingId;
      }

      id = R.id.informationSectionTitle;
      TextView informationSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (informationSectionTitle == null) {
        break missingId;
      }

      id = R.id.contactRow;
      LinearLayout contactRow = ViewBindings.findChildViewById(rootView, id);
      if (contactRow == null) {
        break missingId;
      }

      id = R.id.contactLabel;
      TextView contactLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.versionRow;
      LinearLayout versionRow = ViewBindings.findChildViewById(rootView, id);
      if (versionRow == null) {
        break missingId;
      }

      id = R.id.versionLabel;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      id = R.id.legalSectionTitle;
      TextView legalSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (legalSectionTitle == null) {
        break missingId;
      }

      id = R.id.termsOfUseRow;
      LinearLayout termsOfUseRow = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseRow == null) {
        break missingId;
      }

      id = R.id.termsOfUseLabel;
      TextView termsOfUseLabel = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseLabel == null) {
        break missingId;
      }

      id = R.id.termsOfSaleRow;
      LinearLayout termsOfSaleRow = ViewBindings.findChildViewById(rootView, id);
      if (termsOfSaleRow == null) {
        break missingId;
      }

      id = R.id.termsOfSaleLabel;
      TextView termsOfSaleLabel = ViewBindings.findChildViewById(rootView, id);
      if (termsOfSaleLabel == null) {
        break missingId;
      }

      id = R.id.adTermsRow;
      LinearLayout adTermsRow = ViewBindings.findChildViewById(rootView, id);
      if (adTermsRow == null) {
        break missingId;
      }

      id = R.id.adTermsLabel;
      TextView adTermsLabel = ViewBindings.findChildViewById(rootView, id);
      if (adTermsLabel == null) {
        break missingId;
      }

      id = R.id.legalRow;
      LinearLayout legalRow = ViewBindings.findChildViewById(rootView, id);
      if (legalRow == null) {
        break missingId;
      }

      id = R.id.legalLabel;
      TextView legalLabel = ViewBindings.findChildViewById(rootView, id);
      if (legalLabel == null) {
        break missingId;
      }

      id = R.id.validationRow;
      LinearLayout validationRow = ViewBindings.findChildViewById(rootView, id);
      if (validationRow == null) {
        break missingId;
      }

      id = R.id.validationLabel;
      TextView validationLabel = ViewBindings.findChildViewById(rootView, id);
      if (validationLabel == null) {
        break missingId;
      }

      id = R.id.privacyRow;
      LinearLayout privacyRow = ViewBindings.findChildViewById(rootView, id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.privacyLabel;
      TextView privacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // The cast is the only type check on rootView itself, so the root of another layout that
      // happens to contain every id gets this far and then fails here unless it is a LinearLayout.
      return new SettingsBinding((LinearLayout) rootView, userHeaderContainer, binding_userHeader, contentContainer, accountSectionTitle, currencyRow, currencyLabel, currencyValue, notificationsDivider, notificationsRow, notificationsLabel, informationSectionTitle, contactRow, contactLabel, versionRow, versionLabel, legalSectionTitle, termsOfUseRow, termsOfUseLabel, termsOfSaleRow, termsOfSaleLabel, adTermsRow, adTermsLabel, legalRow, legalLabel, validationRow, validationLabel, privacyRow, privacyLabel, logoutButton);
    }
    // Reached only through a break, so id is the first missing view. For example, if only
    // versionRow were absent, the lookups through contactLabel succeed, id holds the versionRow id
    // at the break, and getResourceName gives its package:id/name form; an id with no resource
    // name makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Appends the resource name to a fixed prefix; this is the only exception bind throws itself.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
