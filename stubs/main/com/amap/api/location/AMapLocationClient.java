// Stand-in for AMap's location SDK: each startLocation() posts the device's last known fix, with its
// address from Android's Geocoder, or error code 13 without a fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class AMapLocationClient {
  private final LocationManager manager;
  private final Geocoder geocoder;
  private AMapLocationListener listener;

  public AMapLocationClient(Context context) {
    manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    geocoder = new Geocoder(context);
  }

  public void setLocationOption(AMapLocationClientOption option) {
  }

  public void setLocationListener(AMapLocationListener listener) {
    this.listener = listener;
  }

  public void startLocation() {
    Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    AMapLocation location = new AMapLocation(fix == null ? new Location(LocationManager.GPS_PROVIDER) : fix);
    if (fix == null) {
      location.errorCode = 13;
    } else {
      try {
        for (Address place : geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1)) {
          location.place = place;
        }
      } catch (IOException e) {
        // No address service: the fix comes without its address.
      }
    }
    new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(location));
  }
}
