/*
 * Binds a layout rooted in a ConstraintLayout to one final field per required child: five EditText
 * inputs, six ConstraintLayout sections, one NestedScrollView and thirteen TextView labels. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up every id in a fixed
 * order and calls the private constructor only after all of them are found, so an instance never
 * holds a missing view. Each field is assigned once, in the constructor, and never changes
 * afterwards.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for fragment_contact_us.
 */
public final class FragmentContactUsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field's declared type is also the type bind casts its lookup result to. The layout view
   * with this id must therefore be an EditText or a subclass, otherwise bind throws
   * ClassCastException.
   */
  @NonNull
  public final EditText etEmailSendEmail;

  @NonNull
  public final EditText etMessageBox;

  @NonNull
  public final EditText etNameSendEmail;

  @NonNull
  public final EditText etObject;

  @NonNull
  public final EditText etPhoneNumberSendEmail;

  @NonNull
  public final ConstraintLayout layoutActivityDomain;

  @NonNull
  public final ConstraintLayout layoutCallContact;

  @NonNull
  public final ConstraintLayout layoutContactPage;

  @NonNull
  public final ConstraintLayout layoutCountry;

  @NonNull
  public final ConstraintLayout layoutLegalTerms;

  @NonNull
  public final ConstraintLayout layoutSubject;

  /**
   * Found by id among the root's descendants like every other field, so this is a child view and
   * never the root ConstraintLayout itself.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvActivityDomain;

  @NonNull
  public final TextView tvCallUs;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactPhone;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvLegalLink;

  @NonNull
  public final TextView tvLegalTitle;

  @NonNull
  public final TextView tvMessageLabel;

  @NonNull
  public final TextView tvPrivacyLink;

  @NonNull
  public final TextView tvPrivacyTitle;

  @NonNull
  public final TextView tvSubject;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type, so a
   * swapped argument in bind would still compile; bind's argument list must match this parameter
   * order exactly.
   */
  private FragmentContactUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etEmailSendEmail,
      @NonNull EditText etMessageBox,
      @NonNull EditText etNameSendEmail,
      @NonNull EditText etObject,
      @NonNull EditText etPhoneNumberSendEmail,
      @NonNull ConstraintLayout layoutActivityDomain,
      @NonNull ConstraintLayout layoutCallContact,
      @NonNull ConstraintLayout layoutContactPage,
      @NonNull ConstraintLayout layoutCountry,
      @NonNull ConstraintLayout layoutLegalTerms,
      @NonNull ConstraintLayout layoutSubject,
      @NonNull NestedScrollView scrollView,
      @NonNull TextView tvActivityDomain,
      @NonNull TextView tvCallUs,
      @NonNull TextView tvContactName,
      @NonNull TextView tvContactPhone,
      @NonNull TextView tvCountry,
      @NonNull TextView tvHeader,
      @NonNull TextView tvIntro,
      @NonNull TextView tvLegalLink,
      @NonNull TextView tvLegalTitle,
      @NonNull TextView tvMessageLabel,
      @NonNull TextView tvPrivacyLink,
      @NonNull TextView tvPrivacyTitle,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.etEmailSendEmail = etEmailSendEmail;
    this.etMessageBox = etMessageBox;
    this.etNameSendEmail = etNameSendEmail;
    this.etObject = etObject;
    this.etPhoneNumberSendEmail = etPhoneNumberSendEmail;
    this.layoutActivityDomain = layoutActivityDomain;
    this.layoutCallContact = layoutCallContact;
    this.layoutContactPage = layoutContactPage;
    this.layoutCountry = layoutCountry;
    this.layoutLegalTerms = layoutLegalTerms;
    this.layoutSubject = layoutSubject;
    this.scrollView = scrollView;
    this.tvActivityDomain = tvActivityDomain;
    this.tvCallUs = tvCallUs;
    this.tvContactName = tvContactName;
    this.tvContactPhone = tvContactPhone;
    this.tvCountry = tvCountry;
    this.tvHeader = tvHeader;
    this.tvIntro = tvIntro;
    this.tvLegalLink = tvLegalLink;
    this.tvLegalTitle = tvLegalTitle;
    this.tvMessageLabel = tvMessageLabel;
    this.tvPrivacyLink = tvPrivacyLink;
    this.tvPrivacyTitle = tvPrivacyTitle;
    this.tvSubject = tvSubject;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to derive layout params from, and nothing is
   * attached. The caller places getRoot() wherever it needs it.
   */
  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than parent, which
    // bind expects. parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      // Attaching by hand here keeps root pointing at the inflated layout. Passing true with a
      // null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each failed lookup breaks out at once, so only the first missing view is reported. For
    // example, if etObject is absent, id holds R.id.etObject, the 21 later lookups never run, and
    // the three views already found are discarded.
    missingId: {
      id = R.id.etEmailSendEmail;
      // findChildViewById searches the root's children and their descendants and returns null when
      // none has the id. Assigning the result to an EditText variable casts it, so a view of the
      // wrong type throws ClassCastException rather than yielding null.
      EditText etEmailSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmailSendEmail == null) {
        break missingId;
      }

      id = R.id.etMessageBox;
      EditText etMessageBox = ViewBindings.findChildViewById(rootView, id);
      if (etMessageBox == null) {
        break missingId;
      }

      id = R.id.etNameSendEmail;
      EditText etNameSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (etNameSendEmail == null) {
        break missingId;
      }

      id = R.id.etObject;
      EditText etObject = ViewBindings.findChildViewById(rootView, id);
      if (etObject == null) {
        break missingId;
      }

      id = R.id.etPhoneNumberSendEmail;
      EditText etPhoneNumberSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumberSendEmail == null) {
        break missingId;
      }

      id = R.id.layoutActivityDomain;
      ConstraintLayout layoutActivityDomain = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivityDomain == null) {
        break missingId;
      }

      id = R.id.layoutCallContact;
      ConstraintLayout layoutCallContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallContact == null) {
        break missingId;
      }

      id = R.id.layoutContactPage;
      ConstraintLayout layoutContactPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactPage == null) {
        break missingId;
      }

      id = R.id.layoutCountry;
      ConstraintLayout layoutCountry = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountry == null) {
        break missingId;
      }

      id = R.id.layoutLegalTerms;
      ConstraintLayout layoutLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (layoutLegalTerms == null) {
        break missingId;
      }

      id = R.id.layoutSubject;
      ConstraintLayout layoutSubject = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubject == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvActivityDomain;
      TextView tvActivityDomain = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityDomain == null) {
        break missingId;
      }

      id = R.id.tvCallUs;
      TextView tvCallUs = ViewBindings.findChildViewById(rootView, id);
      if (tvCallUs == null) {
        break missingId;
      }

      id = R.id.tvContactName;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tvContactPhone;
      TextView tvContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhone == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvIntro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tvLegalLink;
      TextView tvLegalLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalLink == null) {
        break missingId;
      }

      id = R.id.tvLegalTitle;
      TextView tvLegalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalTitle == null) {
        break missingId;
      }

      id = R.id.tvMessageLabel;
      TextView tvMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageLabel == null) {
        break missingId;
      }

      id = R.id.tvPrivacyLink;
      TextView tvPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLink == null) {
        break missingId;
      }

      id = R.id.tvPrivacyTitle;
      TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTitle == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeed. The cast requires the inflated root to be a
      // ConstraintLayout, and the arguments follow the constructor's parameter order.
      return new FragmentContactUsBinding((ConstraintLayout) rootView, etEmailSendEmail, etMessageBox, etNameSendEmail, etObject, etPhoneNumberSendEmail, layoutActivityDomain, layoutCallContact, layoutContactPage, layoutCountry, layoutLegalTerms, layoutSubject, scrollView, tvActivityDomain, tvCallUs, tvContactName, tvContactPhone, tvCountry, tvHeader, tvIntro, tvLegalLink, tvLegalTitle, tvMessageLabel, tvPrivacyLink, tvPrivacyTitle, tvSubject);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
