/*
 * Binds a title text view and a value text view from the title value layout, whose children are
 * inflated into a parent view that then serves as the root. inflate rejects a null parent,
 * attaches the children and calls bind. bind finds tvTitle and then tvValue, throwing with the
 * first missing id's name.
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

/**
 * Binding for component_title_value (merged into the custom view that inflates it).
 */
public final class TitleValueBinding {
  /**
   * The container the children live in; bind does not cast it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  private TitleValueBinding(@NonNull View rootView,
      @NonNull TextView tvTitle,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleValueBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_title_value, parent);
    return bind(parent);
  }

  @NonNull
  public static TitleValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new TitleValueBinding(rootView, tvTitle, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tvTitle is found but tvValue is not, id holds the tvValue id here and the message carries
    // its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
