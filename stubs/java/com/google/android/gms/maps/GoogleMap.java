// Stand-in for Google Maps' GoogleMap: keeps the markers, camera and camera-target bounds it is
// given; no map is drawn.
package com.google.android.gms.maps;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
  private final List<Marker> markers = new ArrayList<>();
  private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
  @Nullable private LatLngBounds cameraTargetBounds;

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    return marker;
  }

  public void moveCamera(CameraUpdate update) {
    cameraPosition = update.move.from(cameraPosition);
  }

  /**
   * Here the bounds are only kept and do not limit later moveCamera calls, whereas Google Maps
   * keeps the camera target inside them.
   */
  public void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds bounds) {
    cameraTargetBounds = bounds;
  }
}
