/*
 * Binds the multi-account layout. inflate creates the tree, and bind looks up the continue button,
 * the title and the account list by id. The binding is built only when all three exist; otherwise
 * bind throws with the resource name of the first missing id.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for multi_account.
 */
public final class MultiAccountBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView accountList;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private MultiAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton,
      @NonNull TextView titleText,
      @NonNull RecyclerView accountList) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.titleText = titleText;
    this.accountList = accountList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is inflated with attach false
   * and then added with parent.addView.
   */
  @NonNull
  public static MultiAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.multi_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so breaking out leaves id on the view that was not
    // found; for example, a missing accountList reports R.id.accountList's resource name.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.accountList;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new MultiAccountBinding((ConstraintLayout) rootView, continueButton, titleText, accountList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
