/*
 * Binds sign_up_conditions_item, a ConstraintLayout root with a checkbox ImageView and two
 * TextViews, messageConditionsTextView and warningTextView. inflate creates the item detached and
 * calls bind, which searches below the root in order and throws naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.agriaffaires.R;

import androidx.viewbinding.ViewBindings;

public final class SignUpConditionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView messageConditionsTextView;

  @NonNull
  public final TextView warningTextView;

  private SignUpConditionsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView messageConditionsTextView, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.messageConditionsTextView = messageConditionsTextView;
    this.warningTextView = warningTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the item root, not parent, because attachToRoot is false; when attachToParent is
    // true the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.sign_up_conditions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpConditionsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.checkbox;
      // A view with this id but of another class makes the cast throw ClassCastException rather
      // than reach the null check.
      ImageView checkbox = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.messageConditionsTextView;
      TextView messageConditionsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageConditionsTextView == null) {
        break missingId;
      }

      id = R.id.warningTextView;
      TextView warningTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      return new SignUpConditionsBinding((ConstraintLayout) rootView, checkbox,
          messageConditionsTextView, warningTextView);
    }
    // Example: with checkbox and messageConditionsTextView present but warningTextView absent, id
    // is left at R.id.warningTextView and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
