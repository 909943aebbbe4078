/*
 * Binds component_boolean_parameter, which is inflated directly into an existing parent view. That
 * parent, not a new root, is what gets bound and returned by getRoot. Five children are required:
 * three TextViews, an ImageView and an MBDInfoHelperComponent. bind checks them in a fixed order
 * and stops at the first one that is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.infohelper.MBDInfoHelperComponent;

/**
 * Binding for component_boolean_parameter (merged into the custom view that inflates it).
 */
public final class BooleanParameterBinding {
  /**
   * Plain View because the root is the caller's parent container, whose concrete type this binding
   * does not fix.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView asteriskTv;

  /**
   * Typed as ImageView, so the view with this ID in the layout must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView cbBoolean;

  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView warningTv;

  private BooleanParameterBinding(@NonNull View rootView,
      @NonNull TextView asteriskTv,
      @NonNull ImageView cbBoolean,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull TextView titleTv,
      @NonNull TextView warningTv) {
    this.rootView = rootView;
    this.asteriskTv = asteriskTv;
    this.cbBoolean = cbBoolean;
    this.infoHelperComponent = infoHelperComponent;
    this.titleTv = titleTv;
    this.warningTv = warningTv;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate form: the children must go into an existing parent, so there is no detached
   * variant.
   */
  @NonNull
  public static BooleanParameterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Runtime guard on top of the annotation, so a null parent fails here with a clear message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's children to parent, so parent is what bind
    // searches.
    inflater.inflate(R.layout.component_boolean_parameter, parent);
    return bind(parent);
  }

  @NonNull
  public static BooleanParameterBinding bind(@NonNull View rootView) {
    // Lookups go asteriskTv, cbBoolean, infoHelperComponent, titleTv, warningTv. If
    // infoHelperComponent is absent, id stays R.id.infoHelperComponent at the break, and titleTv
    // and warningTv are not looked up.
    int id;
    missingId: {
      id = R.id.asteriskTv;
      TextView asteriskTv = ViewBindings.findChildViewById(rootView, id);
      if (asteriskTv == null) {
        break missingId;
      }

      id = R.id.cbBoolean;
      ImageView cbBoolean = ViewBindings.findChildViewById(rootView, id);
      if (cbBoolean == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      // The result is assigned to an MBDInfoHelperComponent local, so a view of another class with
      // this ID throws ClassCastException here.
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.warningTv;
      TextView warningTv = ViewBindings.findChildViewById(rootView, id);
      if (warningTv == null) {
        break missingId;
      }

      return new BooleanParameterBinding(rootView, asteriskTv, cbBoolean, infoHelperComponent, titleTv, warningTv);
    }
    // Only reached via a break, so this name is always that of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
