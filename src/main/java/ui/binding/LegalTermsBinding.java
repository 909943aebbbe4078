/*
 * Binds the legal_terms views (the terms and policy titles, the terms text, and two image views)
 * into one holder whose root is the container the layout was inflated into, not a view of its own.
 * inflate inflates into parent and then binds parent, so each lookup searches all of parent's
 * children, including any it held before.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for legal_terms: the terms and privacy rows a form shows under its fields (merged into the layout that includes it).
 */
public final class LegalTermsBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView termsTitle;

  @NonNull
  public final TextView terms;

  @NonNull
  public final ImageView termsButton;

  @NonNull
  public final TextView policyTitle;

  @NonNull
  public final ImageView policy;

  private LegalTermsBinding(@NonNull View rootView,
      @NonNull TextView termsTitle,
      @NonNull TextView terms,
      @NonNull ImageView termsButton,
      @NonNull TextView policyTitle,
      @NonNull ImageView policy) {
    this.rootView = rootView;
    this.termsTitle = termsTitle;
    this.terms = terms;
    this.termsButton = termsButton;
    this.policyTitle = policyTitle;
    this.policy = policy;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The annotation is not enforced at runtime, so this explicit check makes a null parent fail
   * here, with the name parent, rather than deeper inside inflation.
   */
  @NonNull
  public static LegalTermsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, which
    // is why bind receives parent itself.
    inflater.inflate(R.layout.legal_terms, parent);
    return bind(parent);
  }

  @NonNull
  public static LegalTermsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. If termsButton is absent, policyTitle
    // and policy are never searched and the exception names termsButton.
    missingId: {
      id = R.id.termsTitle;
      TextView termsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsTitle == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.termsButton;
      ImageView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.policyTitle;
      TextView policyTitle = ViewBindings.findChildViewById(rootView, id);
      if (policyTitle == null) {
        break missingId;
      }

      id = R.id.policy;
      ImageView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      // No cast is applied, so the root may be any View type that received the layout.
      return new LegalTermsBinding(rootView, termsTitle, terms, termsButton, policyTitle, policy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
