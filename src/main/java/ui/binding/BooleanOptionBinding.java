/*
 * Binds the boolean option layout, which inflate merges straight into the supplied parent, so that
 * parent becomes both the search root and the binding root. bind looks for three ids in turn. It
 * returns a binding that holds all three views, or it throws a NullPointerException naming the
 * first id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import java.util.Objects;

public final class BooleanOptionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView booleanAsteriskTv;

  @NonNull
  public final LinearLayout booleanItemsLayout;

  @NonNull
  public final TextView booleanTitleTv;

  private BooleanOptionBinding(@NonNull View rootView, @NonNull TextView booleanAsteriskTv,
      @NonNull LinearLayout booleanItemsLayout, @NonNull TextView booleanTitleTv) {
    this.rootView = rootView;
    this.booleanAsteriskTv = booleanAsteriskTv;
    this.booleanItemsLayout = booleanItemsLayout;
    this.booleanTitleTv = booleanTitleTv;
  }

  @NonNull
  public static BooleanOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with a non-null root attaches the new views to parent, which is why bind receives
    // parent rather than a new view.
    inflater.inflate(R.layout.option_boolean_view, parent);
    return BooleanOptionBinding.bind(parent);
  }

  @NonNull
  public static BooleanOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the single throw below; since id was
    // set just before the lookup, the message reports that id, and a lookup that does not fail
    // falls through to the return.
    missingId: {
      id = R.id.boolean_asterisk_tv;
      TextView booleanAsteriskTv = ViewBindings.findChildViewById(rootView, id);
      if (booleanAsteriskTv == null) {
        break missingId;
      }

      id = R.id.booleanItemsLL;
      LinearLayout booleanItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (booleanItemsLayout == null) {
        break missingId;
      }

      id = R.id.boolean_title_tv;
      TextView booleanTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (booleanTitleTv == null) {
        break missingId;
      }

      return new BooleanOptionBinding(rootView, booleanAsteriskTv, booleanItemsLayout,
          booleanTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
