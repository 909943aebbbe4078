// Stand-in for Google Maps' LatLngBounds: the box between a south-west and a north-east corner
// (east of the west edge, across the 180th meridian when the west edge lies east of the east one).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    if (northeast.latitude < southwest.latitude) {
      throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
          + southwest.latitude + " > " + northeast.latitude + ")");
    }
    this.southwest = southwest;
    this.northeast = northeast;
  }

  public LatLng getCenter() {
    double latitude = (southwest.latitude + northeast.latitude) / 2;
    double east = northeast.longitude;
    if (southwest.longitude > east) {
      east += 360.0;
    }
    return new LatLng(latitude, (southwest.longitude + east) / 2);
  }
}
