/*
 * Binds the single text view of component_filter_title to a parent that also serves as the root.
 * inflate adds the layout's views directly into the given parent and then runs bind on that
 * parent. bind finds tvTitle among the parent's descendants or throws NullPointerException naming
 * the absent id.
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
 * Binding for component_filter_title (merged into the custom view that inflates it).
 */
public final class FilterTitleBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  private FilterTitleBinding(@NonNull View rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating straight into parent gives no separate root view, so bind has to search parent
    // itself.
    inflater.inflate(R.layout.component_filter_title, parent);
    return bind(parent);
  }

  @NonNull
  public static FilterTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FilterTitleBinding(rootView, tvTitle);
    }
    // After a break, id still holds the lookup that failed, and getResourceName turns it into a
    // readable name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
