/*
 * Binds a layout rooted in a ConstraintLayout to twenty required children: six EditText fields,
 * one ImageView, five ConstraintLayout sections and eight TextViews. Either inflate overload
 * creates the tree and calls bind. bind searches for each id in declaration order and builds the
 * binding through the private constructor only when every lookup succeeds. All fields are final
 * and are set once from those lookups, so they refer to views inside the tree returned by getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for fragment_message.
 */
public final class FragmentMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etMessageBox;

  /**
   * etMobileNumberOne and etMobileNumberTwo are separate ids. Both must be present as EditText
   * views, or bind fails on whichever is checked first.
   */
  @NonNull
  public final EditText etMobileNumberOne;

  @NonNull
  public final EditText etMobileNumberTwo;

  @NonNull
  public final EditText etName;

  /**
   * Must be an ImageView or a subclass under this id, since bind casts the lookup result to that
   * type.
   */
  @NonNull
  public final ImageView ivOptin;

  @NonNull
  public final ConstraintLayout layoutActivity;

  @NonNull
  public final ConstraintLayout layoutForm;

  @NonNull
  public final ConstraintLayout layoutLegalTerms;

  @NonNull
  public final ConstraintLayout layoutPays;

  @NonNull
  public final ConstraintLayout layoutPrivacy;

  @NonNull
  public final TextView tvActivity;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvLegalTerms;

  @NonNull
  public final TextView tvOptin;

  @NonNull
  public final TextView tvPays;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRequiredFields;

  /**
   * Private, so bind is the sole producer. Its eleven same-typed TextView and EditText parameter
   * runs rely on bind passing arguments in exactly this order.
   */
  private FragmentMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etEmail,
      @NonNull EditText etFirstName,
      @NonNull EditText etMessageBox,
      @NonNull EditText etMobileNumberOne,
      @NonNull EditText etMobileNumberTwo,
      @NonNull EditText etName,
      @NonNull ImageView ivOptin,
      @NonNull ConstraintLayout layoutActivity,
      @NonNull ConstraintLayout layoutForm,
      @NonNull ConstraintLayout layoutLegalTerms,
      @NonNull ConstraintLayout layoutPays,
      @NonNull ConstraintLayout layoutPrivacy,
      @NonNull TextView tvActivity,
      @NonNull TextView tvFooter,
      @NonNull TextView tvInfo,
      @NonNull TextView tvLegalTerms,
      @NonNull TextView tvOptin,
      @NonNull TextView tvPays,
      @NonNull TextView tvPrivacy,
      @NonNull TextView tvRequiredFields) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etMessageBox = etMessageBox;
    this.etMobileNumberOne = etMobileNumberOne;
    this.etMobileNumberTwo = etMobileNumberTwo;
    this.etName = etName;
    this.ivOptin = ivOptin;
    this.layoutActivity = layoutActivity;
    this.layoutForm = layoutForm;
    this.layoutLegalTerms = layoutLegalTerms;
    this.layoutPays = layoutPays;
    this.layoutPrivacy = layoutPrivacy;
    this.tvActivity = tvActivity;
    this.tvFooter = tvFooter;
    this.tvInfo = tvInfo;
    this.tvLegalTerms = tvLegalTerms;
    this.tvOptin = tvOptin;
    this.tvPays = tvPays;
    this.tvPrivacy = tvPrivacy;
    this.tvRequiredFields = tvRequiredFields;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. The caller must add getRoot() to a
   * container, and the root gets no layout params from one.
   */
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root, not parent. parent,
    // when non-null, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      // Adds the root explicitly when asked. A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path after a break can read which id failed.
    int id;
    // Any null lookup breaks out immediately. For example, a missing layoutPays leaves id at
    // R.id.layoutPays after ten successful lookups, and the nine after it never run.
    missingId: {
      id = R.id.etEmail;
      // A null result means no descendant of the root has this id. A view of the wrong class
      // throws ClassCastException on the implicit cast rather than returning null.
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etMessageBox;
      EditText etMessageBox = ViewBindings.findChildViewById(rootView, id);
      if (etMessageBox == null) {
        break missingId;
      }

      id = R.id.etMobileNumberOne;
      EditText etMobileNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (etMobileNumberOne == null) {
        break missingId;
      }

      id = R.id.etMobileNumberTwo;
      EditText etMobileNumberTwo = ViewBindings.findChildViewById(rootView, id);
      if (etMobileNumberTwo == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ivOptin;
      ImageView ivOptin = ViewBindings.findChildViewById(rootView, id);
      if (ivOptin == null) {
        break missingId;
      }

      id = R.id.layoutActivity;
      ConstraintLayout layoutActivity = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivity == null) {
        break missingId;
      }

      id = R.id.layoutForm;
      ConstraintLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      id = R.id.layoutLegalTerms;
      ConstraintLayout layoutLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (layoutLegalTerms == null) {
        break missingId;
      }

      id = R.id.layoutPays;
      ConstraintLayout layoutPays = ViewBindings.findChildViewById(rootView, id);
      if (layoutPays == null) {
        break missingId;
      }

      id = R.id.layoutPrivacy;
      ConstraintLayout layoutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy == null) {
        break missingId;
      }

      id = R.id.tvActivity;
      TextView tvActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvLegalTerms;
      TextView tvLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalTerms == null) {
        break missingId;
      }

      id = R.id.tvOptin;
      TextView tvOptin = ViewBindings.findChildViewById(rootView, id);
      if (tvOptin == null) {
        break missingId;
      }

      id = R.id.tvPays;
      TextView tvPays = ViewBindings.findChildViewById(rootView, id);
      if (tvPays == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvRequiredFields;
      TextView tvRequiredFields = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredFields == null) {
        break missingId;
      }

      // Reached only when all twenty views were found. The root must be a ConstraintLayout for
      // this cast to succeed.
      return new FragmentMessageBinding((ConstraintLayout) rootView, etEmail, etFirstName, etMessageBox, etMobileNumberOne, etMobileNumberTwo, etName, ivOptin, layoutActivity, layoutForm, layoutLegalTerms, layoutPays, layoutPrivacy, tvActivity, tvFooter, tvInfo, tvLegalTerms, tvOptin, tvPays, tvPrivacy, tvRequiredFields);
    }
    // Only the first missing id is reported, so a layout lacking several views fails on them one
    // at a time as each is added back.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so every field of a returned binding is guaranteed
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
