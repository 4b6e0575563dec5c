// Stand-in for AMap's location SDK (see AMapLocationClient).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import java.util.Locale;

/**
 * Location whose address getters read an Android Address, empty until geocoded.
 */
public class AMapLocation extends Location {
  int errorCode;
  Address place = new Address(Locale.getDefault());

  AMapLocation(Location fix) {
    super(fix);
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getCountry() {
    return place.getCountryName();
  }

  public String getProvince() {
    return place.getAdminArea();
  }

  public String getCity() {
    return place.getLocality();
  }

  public String getDistrict() {
    return place.getSubLocality();
  }

  public String getAddress() {
    return place.getAddressLine(0);
  }
}
