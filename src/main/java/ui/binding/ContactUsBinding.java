/*
 * Binds the contact_us layout, whose root is a FrameLayout, to eighteen typed fields. These cover
 * a failed-state view, a NestedScrollView data container, an info banner, and several title, text,
 * edit-text and select components. The inflate overloads build a new root and pass it to bind, and
 * bind can also wrap a root inflated elsewhere. bind looks the eighteen ids up one at a time in
 * field order. It either returns a binding with every field set or throws for the first absent id,
 * so callers never see a null field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.core.widget.NestedScrollView;
import eu.fenrifen.mbd.components.contactus.MBDContactUsComponent;
import eu.fenrifen.mbd.components.edittext.MBDEditTextComponent;
import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;
import eu.fenrifen.mbd.components.infobanner.MBDInfoBannerComponent;
import eu.fenrifen.mbd.components.select.MBDSelectComponent;
import eu.fenrifen.mbd.components.text.MBDTextComponent;
import eu.fenrifen.mbd.components.titlecomponent.MBDTitleComponent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for contact_us, the contact form screen (contactus.ContactUsFragment); its legal rows are bound by LegalTermsBinding on the same root.
 */
public final class ContactUsBinding {
  /**
   * The layout root returned by the inflater, or the view given to bind once cast. getRoot returns
   * it, and it is what a caller places in its own hierarchy.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Lookup order follows field order, so this id is checked first. If it is absent, no other
   * lookup happens.
   */
  @NonNull
  public final MBDFailedStateComponent failedState;

  /**
   * The view under this id must be a NestedScrollView, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final NestedScrollView dataContainer;

  @NonNull
  public final MBDInfoBannerComponent infoBannerComponent;

  /**
   * Four fields share the title component type: this one, sendMessageMBDTitleComponent,
   * localizationMBDTitleComponent and titleInquiry. Only their ids tell them apart, so swapping
   * two of these ids in the layout still binds without error.
   */
  @NonNull
  public final MBDTitleComponent titleMBDTitleComponent;

  @NonNull
  public final MBDContactUsComponent contactUsComponent;

  @NonNull
  public final MBDTitleComponent sendMessageMBDTitleComponent;

  /**
   * One of five edit-text fields, with contactEmailEditTextComponent,
   * contactPhoneEditTextComponent, inquiry and message. As with the titles, only the id separates
   * them.
   */
  @NonNull
  public final MBDEditTextComponent contactNameEditTextComponent;

  /**
   * One of two fields of the text component type; the other is fields, the last one looked up.
   */
  @NonNull
  public final MBDTextComponent nameEmailMBDTextComponent;

  /**
   * The three select components (activity, service, country) are looked up one after another,
   * ninth to eleventh of the eighteen.
   */
  @NonNull
  public final MBDSelectComponent contactActivitySelectComponent;

  @NonNull
  public final MBDSelectComponent contactServiceSelectComponent;

  @NonNull
  public final MBDSelectComponent contactCountrySelectComponent;

  @NonNull
  public final MBDTitleComponent localizationMBDTitleComponent;

  @NonNull
  public final MBDEditTextComponent contactEmailEditTextComponent;

  @NonNull
  public final MBDEditTextComponent contactPhoneEditTextComponent;

  @NonNull
  public final MBDTitleComponent titleInquiry;

  @NonNull
  public final MBDEditTextComponent inquiry;

  @NonNull
  public final MBDEditTextComponent message;

  /**
   * Last in lookup order, so it is reported missing only when all seventeen earlier views were
   * found.
   */
  @NonNull
  public final MBDTextComponent fields;

  /**
   * Private: instances come only from bind, which passes each argument after checking that it is
   * non-null.
   */
  private ContactUsBinding(@NonNull FrameLayout rootView,
      @NonNull MBDFailedStateComponent failedState,
      @NonNull NestedScrollView dataContainer,
      @NonNull MBDInfoBannerComponent infoBannerComponent,
      @NonNull MBDTitleComponent titleMBDTitleComponent,
      @NonNull MBDContactUsComponent contactUsComponent,
      @NonNull MBDTitleComponent sendMessageMBDTitleComponent,
      @NonNull MBDEditTextComponent contactNameEditTextComponent,
      @NonNull MBDTextComponent nameEmailMBDTextComponent,
      @NonNull MBDSelectComponent contactActivitySelectComponent,
      @NonNull MBDSelectComponent contactServiceSelectComponent,
      @NonNull MBDSelectComponent contactCountrySelectComponent,
      @NonNull MBDTitleComponent localizationMBDTitleComponent,
      @NonNull MBDEditTextComponent contactEmailEditTextComponent,
      @NonNull MBDEditTextComponent contactPhoneEditTextComponent,
      @NonNull MBDTitleComponent titleInquiry,
      @NonNull MBDEditTextComponent inquiry,
      @NonNull MBDEditTextComponent message,
      @NonNull MBDTextComponent fields) {
    this.rootView = rootView;
    this.failedState = failedState;
    this.dataContainer = dataContainer;
    this.infoBannerComponent = infoBannerComponent;
    this.titleMBDTitleComponent = titleMBDTitleComponent;
    this.contactUsComponent = contactUsComponent;
    this.sendMessageMBDTitleComponent = sendMessageMBDTitleComponent;
    this.contactNameEditTextComponent = contactNameEditTextComponent;
    this.nameEmailMBDTextComponent = nameEmailMBDTextComponent;
    this.contactActivitySelectComponent = contactActivitySelectComponent;
    this.contactServiceSelectComponent = contactServiceSelectComponent;
    this.contactCountrySelectComponent = contactCountrySelectComponent;
    this.localizationMBDTitleComponent = localizationMBDTitleComponent;
    this.contactEmailEditTextComponent = contactEmailEditTextComponent;
    this.contactPhoneEditTextComponent = contactPhoneEditTextComponent;
    this.titleInquiry = titleInquiry;
    this.inquiry = inquiry;
    this.message = message;
    this.fields = fields;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no parent to turn them into
    // layout parameters, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that the returned View is the layout root, not parent.
    // When parent is given, it only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.contact_us, parent, false);
    // Requires a non-null parent when true; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id, so after a break, id holds the id that was not found.
    // Reaching the return means all eighteen lookups gave non-null views.
    missingId: {
      id = R.id.failedState;
      MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
      if (failedState == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      NestedScrollView dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.infoBannerComponent;
      MBDInfoBannerComponent infoBannerComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoBannerComponent == null) {
        break missingId;
      }

      id = R.id.titleMBDTitleComponent;
      MBDTitleComponent titleMBDTitleComponent = ViewBindings.findChildViewById(rootView, id);
      if (titleMBDTitleComponent == null) {
        break missingId;
      }

      id = R.id.contactUsComponent;
      MBDContactUsComponent contactUsComponent = ViewBindings.findChildViewById(rootView, id);
      if (contactUsComponent == null) {
        break missingId;
      }

      id = R.id.sendMessageMBDTitleComponent;
      MBDTitleComponent sendMessageMBDTitleComponent = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageMBDTitleComponent == null) {
        break missingId;
      }

      id = R.id.contactNameEditTextComponent;
      MBDEditTextComponent contactNameEditTextComponent = ViewBindings.findChildViewById(rootView, id);
      if (contactNameEditTextComponent == null) {
        break missingId;
      }

      id = R.id.nameEmailMBDTextComponent;
      MBDTextComponent nameEmailMBDTextComponent = ViewBindings.findChildViewById(rootView, id);
      if (nameEmailMBDTextComponent == null) {
        break missingId;
      }

      id = R.id.contactActivitySelectComponent;
      MBDSelectComponent contactActivitySelectComponent = ViewBindings.findChildViewById(rootView, id);
      if (contactActivitySelectComponent == null) {
        break missingId;
      }

      id = R.id.contactServiceSelectComponent;
      MBDSelectComponent contactServiceSelectComponent = ViewBindings.findChildViewById(rootView, id);
      if (contactServiceSelectComponent == null) {
        break missingId;
      }

      id = R.id.contactCountrySelectComponent;
      MBDSelectComponent contactCountrySelectComponent = ViewBindings.findChildViewById(rootView, id);
      if (contactCountrySelectComponent == null) {
        break missingId;
      }

      id = R.id.localizationMBDTitleComponent;
      MBDTitleComponent localizationMBDTitleComponent = ViewBindings.findChildViewById(rootView, id);
      if (localizationMBDTitleComponent == null) {
        break missingId;
      }

      id = R.id.contactEmailEditTextComponent;
      MBDEditTextComponent contactEmailEditTextComponent = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailEditTextComponent == null) {
        break missingId;
      }

      id = R.id.contactPhoneEditTextComponent;
      MBDEditTextComponent contactPhoneEditTextComponent = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneEditTextComponent == null) {
        break missingId;
      }

      id = R.id.titleInquiry;
      MBDTitleComponent titleInquiry = ViewBindings.findChildViewById(rootView, id);
      if (titleInquiry == null) {
        break missingId;
      }

      id = R.id.inquiry;
      MBDEditTextComponent inquiry = ViewBindings.findChildViewById(rootView, id);
      if (inquiry == null) {
        break missingId;
      }

      id = R.id.message;
      MBDEditTextComponent message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.fields;
      MBDTextComponent fields = ViewBindings.findChildViewById(rootView, id);
      if (fields == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout, as inflate produces. A root of another type
      // passed to bind fails here with ClassCastException, after all lookups succeeded.
      return new ContactUsBinding((FrameLayout) rootView, failedState, dataContainer, infoBannerComponent, titleMBDTitleComponent, contactUsComponent, sendMessageMBDTitleComponent, contactNameEditTextComponent, nameEmailMBDTextComponent, contactActivitySelectComponent, contactServiceSelectComponent, contactCountrySelectComponent, localizationMBDTitleComponent, contactEmailEditTextComponent, contactPhoneEditTextComponent, titleInquiry, inquiry, message, fields);
    }
    // Example: a layout lacking the message view passes sixteen lookups, then throws "Missing
    // required view with ID: " followed by the full resource name ending in id/message. fields is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
