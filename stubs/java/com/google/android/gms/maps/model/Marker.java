// Stand-in for Google Maps' Marker: a marker GoogleMap.addMarker placed (nothing is drawn).
package com.google.android.gms.maps.model;

public final class Marker {
  private final LatLng position;

  public Marker(MarkerOptions options) {
    position = options.getPosition();
  }
}
