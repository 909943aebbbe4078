/*
 * Binds sign_up_button_item, a ConstraintLayout root with one MBDButtonComponent,
 * signUpRegisterButton. inflate creates it detached and calls bind, which returns the holder or
 * throws naming the button's id when the button is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.button.MBDButtonComponent;
import androidx.viewbinding.ViewBindings;

public final class SignUpButtonItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDButtonComponent signUpRegisterButton;

  private SignUpButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDButtonComponent signUpRegisterButton) {
    this.rootView = rootView;
    this.signUpRegisterButton = signUpRegisterButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root itself for bind; parent, if given, only shapes the
    // layout params unless attachToParent adds the root to it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.sign_up_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpButtonItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.signUpRegisterButton;
      MBDButtonComponent signUpRegisterButton = (MBDButtonComponent) ViewBindings.findChildViewById(rootView, id);
      if (signUpRegisterButton == null) {
        break missingId;
      }

      // The root cast follows the lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the button was found.
      return new SignUpButtonItemBinding((ConstraintLayout) rootView, signUpRegisterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
