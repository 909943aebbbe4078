// Stand-in for Google Maps' SupportMapFragment: an empty view in place of the map; each
// getMapAsync callback gets the fragment's GoogleMap once its view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();
  private final List<OnMapReadyCallback> pending = new ArrayList<>();

  /**
   * This stub never checks the calling thread, whereas Google Maps requires getMapAsync to be
   * called on the main thread.
   */
  public void getMapAsync(OnMapReadyCallback callback) {
    if (getView() != null) {
      getView().post(() -> callback.onMapReady(map));
    } else {
      pending.add(callback);
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return new FrameLayout(inflater.getContext());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    for (OnMapReadyCallback callback : pending) {
      callback.onMapReady(map);
    }
    pending.clear();
  }
}
