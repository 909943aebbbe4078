// Stand-in for Google Maps' OnMapReadyCallback (SupportMapFragment.getMapAsync's callback).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
  void onMapReady(GoogleMap googleMap);
}
