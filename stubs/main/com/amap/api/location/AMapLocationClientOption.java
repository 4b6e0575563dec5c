// Stand-in for AMap's location SDK (see AMapLocationClient).
package com.amap.api.location;

public class AMapLocationClientOption {

  public enum AMapLocationMode {
    Hight_Accuracy
  }

  public void setOnceLocation(boolean once) {
  }

  public void setLocationMode(AMapLocationMode mode) {
  }
}
