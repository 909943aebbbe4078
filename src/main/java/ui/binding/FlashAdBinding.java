/*
 * Binds the flash_ad layout: a ConstraintLayout root with an ad header component, a countdown
 * container and its text, an image and an old-price text. inflate creates the views from flash_ad,
 * attaches them only when asked and passes the root to bind. bind resolves the five ids one after
 * another. It either returns a binding holding all of them or throws, so a returned binding never
 * has a null field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.adheader.MBDAdHeaderComponent;

/**
 * Binding for flash_ad.
 */
public final class FlashAdBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the library's header component, so a view with this id of any other class fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final MBDAdHeaderComponent classifiedView;

  @NonNull
  public final LinearLayout countdownContainer;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView oldPriceText;

  private FlashAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDAdHeaderComponent classifiedView,
      @NonNull LinearLayout countdownContainer,
      @NonNull TextView countdownText,
      @NonNull ImageView image,
      @NonNull TextView oldPriceText) {
    this.rootView = rootView;
    this.classifiedView = classifiedView;
    this.countdownContainer = countdownContainer;
    this.countdownText = countdownText;
    this.image = image;
    this.oldPriceText = oldPriceText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.flash_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashAdBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so when a lookup breaks out of this block the
    // message below names exactly that view. If several ids are absent, the first in this order is
    // the one reported.
    missingId: {
      id = R.id.classifiedView;
      MBDAdHeaderComponent classifiedView = ViewBindings.findChildViewById(rootView, id);
      if (classifiedView == null) {
        break missingId;
      }

      id = R.id.countdownContainer;
      LinearLayout countdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countdownContainer == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.oldPriceText;
      TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      return new FlashAdBinding((ConstraintLayout) rootView, classifiedView, countdownContainer, countdownText, image, oldPriceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name, in the package:type/entry
    // form that getResourceName returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
