/*
 * Binds the button component and label that component_add_option places in the container passed to
 * inflate. The holder's root is that container, and bind searches its children for both ids.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;
import eu.fenrifen.mbd.components.button.MBDButtonComponent;

/**
 * Binding for component_add_option, MBDAddOptionComponent's label and button (merged into the custom view that inflates it).
 */
public final class MessageViewState {
  @NonNull
  private final View rootView;

  @NonNull
  public final MBDButtonComponent button;

  @NonNull
  public final TextView label;

  private MessageViewState(@NonNull View rootView,
      @NonNull MBDButtonComponent button,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.button = button;
    this.label = label;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates into parent and binds parent, so getRoot on the result returns the same object passed
   * in.
   */
  @NonNull
  public static MessageViewState inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_add_option, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageViewState bind(@NonNull View rootView) {
    int id;
    missingId: {
      // button is searched before label; when both are missing, the exception names button.
      id = R.id.button;
      MBDButtonComponent button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any container type that received the layout works.
      return new MessageViewState(rootView, button, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
