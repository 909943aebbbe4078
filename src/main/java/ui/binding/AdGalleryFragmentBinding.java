/*
 * Wraps the ad gallery layout: a ConstraintLayout root holding one required gallery section view.
 * inflate builds the tree, optionally attaches it, and hands it to bind, which finds the child or
 * throws.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.gallery.MBDGallerySectionComponent;

public final class AdGalleryFragmentBinding {
  private final ConstraintLayout rootView;

  public final MBDGallerySectionComponent gallerySection;

  private AdGalleryFragmentBinding(ConstraintLayout rootView,
      MBDGallerySectionComponent gallerySection) {
    this.rootView = rootView;
    this.gallerySection = gallerySection;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AdGalleryFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives root layout params taken from parent;
    // the addView below does the actual attaching.
    View root = inflater.inflate(R.layout.fragment_ad_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdGalleryFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.gallerySectionComponent;
      MBDGallerySectionComponent gallerySection = ViewBindings.findChildViewById(rootView, id);
      if (gallerySection == null) {
        break missingId;
      }

      return new AdGalleryFragmentBinding((ConstraintLayout) rootView, gallerySection);
    }
    // Reached only through break, so id is the ID whose lookup returned null, and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
