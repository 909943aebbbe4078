/*
 * Binds the label and input of component_edit_text, a layout inflated straight into an existing
 * parent instead of into a root of its own. inflate adds the layout's views to the given parent
 * and then binds that parent, so getRoot returns the caller's ViewGroup, not a view created here.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_edit_text, MBDEditTextComponent's title and field (merged into the custom view that inflates it).
 */
public final class EditTextComponentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView editTextLabel;

  @NonNull
  public final EditText editTextInput;

  private EditTextComponentBinding(@NonNull View rootView,
      @NonNull TextView editTextLabel,
      @NonNull EditText editTextInput) {
    this.rootView = rootView;
    this.editTextLabel = editTextLabel;
    this.editTextInput = editTextInput;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextComponentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at runtime, so a null parent is rejected explicitly
    // before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views become descendants of
    // parent, where bind can find them.
    inflater.inflate(R.layout.component_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static EditTextComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editTextLabel;
      TextView editTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (editTextLabel == null) {
        break missingId;
      }

      id = R.id.editTextInput;
      EditText editTextInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
        break missingId;
      }

      // There is no cast: rootView stays a plain View because it is whatever parent the caller
      // supplied.
      return new EditTextComponentBinding(rootView, editTextLabel, editTextInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
