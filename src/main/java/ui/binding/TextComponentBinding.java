/*
 * Binds a layout holding a single TextView, which inflate merges into the supplied parent. bind
 * then finds that TextView under the parent, or it throws a NullPointerException that names the
 * missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import java.util.Objects;

public final class TextComponentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textView;

  private TextComponentBinding(@NonNull View rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public static TextComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_text, parent);
    return TextComponentBinding.bind(parent);
  }

  @NonNull
  public static TextComponentBinding bind(@NonNull View rootView) {
    int id;
    // With just one lookup, the labeled block only routes a null result to the throw that follows
    // it.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new TextComponentBinding(rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
