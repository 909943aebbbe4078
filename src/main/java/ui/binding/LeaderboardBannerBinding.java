package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for leaderboard_banner.
 */
public final class LeaderboardBannerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout leaderboardBanner;

  private LeaderboardBannerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout leaderboardBanner) {
    this.rootView = rootView;
    this.leaderboardBanner = leaderboardBanner;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaderboardBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.leaderboard_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leaderboardBanner;
      FrameLayout leaderboardBanner = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardBanner == null) {
        break missingId;
      }

      return new LeaderboardBannerBinding((FrameLayout) rootView, leaderboardBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
