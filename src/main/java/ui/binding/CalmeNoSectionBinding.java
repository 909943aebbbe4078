/*
 * Inflates component_calme_no_section straight into a given parent and gives typed access to its
 * list and title. Because the layout's views are added as children of the parent, the parent
 * itself serves as the root, and bind searches it for the list first and then the title, throwing
 * with the resource name of the first one it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_calme_no_section (merged into the custom view that inflates it).
 */
public final class CalmeNoSectionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView calmeNoList;

  @NonNull
  public final TextView calmeNoTitle;

  private CalmeNoSectionBinding(@NonNull View rootView,
      @NonNull RecyclerView calmeNoList,
      @NonNull TextView calmeNoTitle) {
    this.rootView = rootView;
    this.calmeNoList = calmeNoList;
    this.calmeNoTitle = calmeNoTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalmeNoSectionBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument inflate attaches the views to it, which is why bind
    // is handed the parent to search.
    inflater.inflate(R.layout.component_calme_no_section, parent);
    return bind(parent);
  }

  @NonNull
  public static CalmeNoSectionBinding bind(@NonNull View rootView) {
    int id;
    // id records the ID being searched for, so a break lands the exception on the view that was
    // missing.
    missingId: {
      id = R.id.calmeNoList;
      RecyclerView calmeNoList = ViewBindings.findChildViewById(rootView, id);
      if (calmeNoList == null) {
        break missingId;
      }

      id = R.id.calmeNoTitle;
      TextView calmeNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (calmeNoTitle == null) {
        break missingId;
      }

      return new CalmeNoSectionBinding(rootView, calmeNoList, calmeNoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
