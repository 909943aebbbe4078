/*
 * Binds the alert_create layout: nine views found by id in a fixed order under the
 * ConstraintLayout root, one of them an included layout wrapped in its own AlertCreateEditBinding.
 * Each lookup sets id first and breaks out of the labelled block on null. The NullPointerException
 * therefore names the first missing view, and later views are not searched. inflate and bind share
 * this path, so inflated views and views passed in are checked alike.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

/**
 * Binding for alert_create.
 */
public final class AlertCreateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final EditText etFormTitleCreateAlert;

  /** Shows the saved search's query; it is never edited, so it is bound as plain text. */
  @NonNull
  public final TextView etSearchQuery;

  @NonNull
  public final MBDFailedStateComponent failedStateView;

  /**
   * This is not a view but the nested binding over the included layout's root; its children are
   * reached through it.
   */
  @NonNull
  public final AlertCreateEditBinding layoutAlertCreateEdit;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvSearchLabel;

  @NonNull
  public final TextView tvSettingsLabel;

  private AlertCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSave,
      @NonNull LinearLayout contentContainer,
      @NonNull EditText etFormTitleCreateAlert,
      @NonNull TextView etSearchQuery,
      @NonNull MBDFailedStateComponent failedStateView,
      @NonNull AlertCreateEditBinding layoutAlertCreateEdit,
      @NonNull TextView tvNameLabel,
      @NonNull TextView tvSearchLabel,
      @NonNull TextView tvSettingsLabel) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.contentContainer = contentContainer;
    this.etFormTitleCreateAlert = etFormTitleCreateAlert;
    this.etSearchQuery = etSearchQuery;
    this.failedStateView = failedStateView;
    this.layoutAlertCreateEdit = layoutAlertCreateEdit;
    this.tvNameLabel = tvNameLabel;
    this.tvSearchLabel = tvSearchLabel;
    this.tvSettingsLabel = tvSettingsLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view the layout root; with true, inflate would return the
    // parent, and the root cast in bind would fail.
    View root = inflater.inflate(R.layout.alert_create, parent, false);
    if (attachToParent) {
      // Precondition: parent is non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.etFormTitleCreateAlert;
      EditText etFormTitleCreateAlert = ViewBindings.findChildViewById(rootView, id);
      if (etFormTitleCreateAlert == null) {
        break missingId;
      }

      // Found through a TextView-typed variable, so the view under this id may be any TextView
      // subclass, an EditText included.
      id = R.id.etSearchQuery;
      TextView etSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (etSearchQuery == null) {
        break missingId;
      }

      id = R.id.failedStateView;
      MBDFailedStateComponent failedStateView = ViewBindings.findChildViewById(rootView, id);
      if (failedStateView == null) {
        break missingId;
      }

      id = R.id.layoutAlertCreateEdit;
      // Found as a plain View because it is the root of the included layout, which must carry this
      // id.
      View layoutAlertCreateEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlertCreateEdit == null) {
        break missingId;
      }
      // The included layout's children are bound here, before tvNameLabel and the later labels are
      // looked up.
      AlertCreateEditBinding binding_layoutAlertCreateEdit =
          AlertCreateEditBinding.bind(layoutAlertCreateEdit);

      id = R.id.tvNameLabel;
      TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tvSearchLabel;
      TextView tvSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchLabel == null) {
        break missingId;
      }

      id = R.id.tvSettingsLabel;
      TextView tvSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsLabel == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and each found view goes to the field
      // of the same name.
      return new AlertCreateBinding((ConstraintLayout) rootView, btnSave, contentContainer, etFormTitleCreateAlert, etSearchQuery, failedStateView, binding_layoutAlertCreateEdit, tvNameLabel, tvSearchLabel, tvSettingsLabel);
    }
    // Reached only through a break, with id holding the first missing view. For example, an absent
    // tvSearchLabel after all earlier views were found gives a message naming tvSearchLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
