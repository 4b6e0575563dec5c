/*
 * Bridges the Android location SDK into JavaScript as the module "AMapManager", with two
 * promise-based calls. geoCodeAddress builds a fresh searcher per call, and that searcher's
 * listener turns the first matching address into coordinates or rejects. startLocate shares one
 * lazily built client across calls and queues each caller's promise, so each location callback
 * settles the oldest waiting promise. Both calls resolve a map whose "src" entry holds "lat" and
 * "lng"; a location result also carries country, province, city, district and address.
 */
package com.alvaren.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

/**
 * 高德地图调用模块
 */
public class AMapReactModule extends ReactContextBaseJavaModule {

  /**
   * SDK objects are built from this context's application context rather than from the context
   * itself.
   */
  private Context context;

  /**
   * Built on the first startLocate call and reused by all later calls, together with its option
   * and listener.
   */
  private AMapLocationClient locationClient;
  // The startLocate calls still waiting for a fix, oldest first.
  private final Queue<Promise> locatePromises = new ConcurrentLinkedQueue<>();

  private AMapReactPackage aPackage;

  public AMapReactModule(ReactApplicationContext reactContext) {
    super(reactContext);
    context = reactContext;
  }

  @Override
  public String getName() {
    // JavaScript looks the module up under this name.
    return "AMapManager";
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    return new HashMap<>();
  }

  public void setPackage(AMapReactPackage aPackage) {
    this.aPackage = aPackage;
  }

  @ReactMethod
  public void geoCodeAddress(String city, String address, final Promise promise) {
    // A searcher per call, so its listener settles this call's promise.
    GeocodeSearch geocoderSearch = new GeocodeSearch(context.getApplicationContext());
    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
      @Override
      public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
      }

      @Override
      public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // A failed request, a null result and an empty match list all end in the same rejection
        // message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null
                && result.getGeocodeAddressList() != null
                && result.getGeocodeAddressList().size() > 0) {
          // Only the first match is used; any others are dropped.
          GeocodeAddress address = result.getGeocodeAddressList().get(0);
          LatLonPoint point = address.getLatLonPoint();

          WritableMap r = Arguments.createMap();
          WritableMap location = Arguments.createMap();
          location.putDouble("lat", point.getLatitude());
          location.putDouble("lng", point.getLongitude());
          r.putMap("src", location);

          promise.resolve(r);
        } else {
          promise.reject("请确认输入正确的城市名");
        }
      }
    });

    // The address is searched within the given city.
    GeocodeQuery query = new GeocodeQuery(address, city);
    geocoderSearch.getFromLocationNameAsyn(query);
  }

  @ReactMethod
  public void startLocate(Promise _promise) {
    // The promise is queued before the request starts, so the callback can find it waiting.
    locatePromises.add(_promise);
    if (locationClient == null) {
      AMapLocationClientOption option = new AMapLocationClientOption();
      option.setOnceLocation(true);
      option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      locationClient = new AMapLocationClient(context.getApplicationContext());
      locationClient.setLocationOption(option);
      locationClient.setLocationListener(new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
          // Callbacks are paired with promises in arrival order: with calls A then B queued, the
          // first fix settles A and the next settles B.
          Promise promise = locatePromises.poll();
          if (loc == null) {
            promise.reject("位置定位失败:返回NULL");
          } else {
            if (loc.getErrorCode() == 0) { // 定位成功
              WritableMap r = Arguments.createMap();
              WritableMap location = Arguments.createMap();
              location.putDouble("lat", loc.getLatitude());
              location.putDouble("lng", loc.getLongitude());
              location.putString("country", loc.getCountry());
              location.putString("province", loc.getProvince());
              location.putString("city", loc.getCity());
              location.putString("district", loc.getDistrict());
              location.putString("address", loc.getAddress());

              r.putMap("src", location);
              promise.resolve(r);
            } else { // 定位失败
              // Failures reject with the SDK error code as text, so a code of 4 rejects with "4".
              promise.reject(String.valueOf(loc.getErrorCode()));
            }
          }
        }
      });
    }
    // This runs on every call, not just the first, so each queued promise has a request of its
    // own.
    locationClient.startLocation();
  }
}
