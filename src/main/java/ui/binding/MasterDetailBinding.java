/*
 * Binds master_detail_layout, a ConstraintLayout root holding two FrameLayout containers,
 * host_master_container and host_detail_container. inflate creates the layout detached and passes
 * its root to bind, which requires both containers and throws naming the first one absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.agriaffaires.R;

import androidx.viewbinding.ViewBindings;

public final class MasterDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout hostDetailContainer;

  @NonNull
  public final FrameLayout hostMasterContainer;

  private MasterDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout hostDetailContainer, @NonNull FrameLayout hostMasterContainer) {
    this.rootView = rootView;
    this.hostDetailContainer = hostDetailContainer;
    this.hostMasterContainer = hostMasterContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MasterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root so bind can search below it;
    // attaching afterwards through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.master_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MasterDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      // Order matters for the error: with both containers absent, the message names
      // host_detail_container because it is searched first.
      id = R.id.host_detail_container;
      FrameLayout hostDetailContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (hostDetailContainer == null) {
        break missingId;
      }

      id = R.id.host_master_container;
      FrameLayout hostMasterContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (hostMasterContainer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after both lookups, so a root of another class throws
      // ClassCastException only once both containers were found.
      return new MasterDetailBinding((ConstraintLayout) rootView, hostDetailContainer,
          hostMasterContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
