// Stand-in for Google Maps' CameraUpdate: a move of the camera, made by CameraUpdateFactory and
// applied by GoogleMap.moveCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
  interface Move {
    CameraPosition from(CameraPosition current);
  }

  final Move move;

  CameraUpdate(Move move) {
    this.move = move;
  }
}
