/*
 * Robolectric tests that boot both apps' main activities and drive the AMap module's geocoding and
 * location calls through promises. The module comes from AMapReactPackage, bound to the test
 * application. call turns each promise into a "resolve …" or "reject …" string and waits through
 * await, which pumps the main looper until every promise has settled. Geocoding answers come from
 * GeocodeServer. Location answers come from the shadow LocationManager's last fix and the shadow
 * Geocoder's address.
 */
package com.solrolia;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.alvaren.amap.AMapReactModule;
import com.alvaren.amap.AMapReactPackage;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.GeocodeServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * JUnit makes one AppTest instance per test method, so each test gets a fresh module. Element 0
   * is the only entry in the package's list.
   */
  private final AMapReactModule module = (AMapReactModule) new AMapReactPackage()
      .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);

  @BeforeClass
  public static void setUp() {
    SoLoader.setInTestMode();
  }

  /**
   * getDeclaredField does not search superclasses, so type must be the class that declares the
   * field.
   */
  private static Object field(Class<?> type, Object owner, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  /**
   * Gives up without failing after 600 rounds: about 6 s of real time and 60 s of looper time. The
   * caller's assertEquals then reports the missing result.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper(100, MILLISECONDS);
      Thread.sleep(10);
    }
  }

  @SafeVarargs
  private static String call(Consumer<Promise>... methods) throws InterruptedException {
    // A null slot marks a promise that has not settled yet. Each callback writes only its own
    // slot.
    String[] result = new String[methods.length];
    for (int i = 0; i < methods.length; i++) {
      // The lambdas need an effectively final copy of the changing index.
      int n = i;
      methods[i].accept(new PromiseImpl(args -> result[n] = "resolve " + args[0], args -> result[n] = "reject " + args[0]));
    }
    await(() -> !Arrays.asList(result).contains(null));
    // Results are joined in argument order, not completion order. For example, two calls give
    // "resolve …; reject …".
    return String.join("; ", result);
  }

  private static void start(Class<? extends ReactActivity> app) throws Exception {
    ShadowChoreographer.setPaused(true);
    ReactActivity activity = Robolectric.buildActivity(app).setup().get();
    // The activity's instance manager is only reachable through its private field.
    ReactInstanceManager manager = (ReactInstanceManager) field(ReactActivity.class, activity, "mReactInstanceManager");
    // The React context is created asynchronously, so it may still be null right after setup.
    await(() -> manager.getCurrentReactContext() != null);
    assertEquals("AMapManager", manager.getCurrentReactContext().getNativeModule(AMapReactModule.class).getName());
    assertEquals(ReactRootView.class, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass());
  }

  @Test
  public void startsHuoduoduo() throws Exception {
    start(com.solrolia.huoduoduo.MainActivity.class);
  }

  @Test
  public void startsHuomanduo() throws Exception {
    start(com.solrolia.huomanduo.MainActivity.class);
  }

  @Test
  public void geoCodesAddress() throws Exception {
    // Integer.getInteger returns null when http.proxyPort is unset, and unboxing that to int
    // throws NullPointerException.
    GeocodeServer.start(Integer.getInteger("http.proxyPort"));
    // The same address resolves when it is looked up within 北京. Within 上海 the server finds no
    // match, and the module rejects with this message.
    assertEquals("resolve {src={lat=39.990496, lng=116.482086}}; reject {code=EUNSPECIFIED, message=请确认输入正确的城市名}",
        call(p -> module.geoCodeAddress("北京", "北京市朝阳区阜通东大街6号", p), p -> module.geoCodeAddress("上海", "北京市朝阳区阜通东大街6号", p)));
  }

  @Test
  public void locates() throws Exception {
    // Before any fix is set, the client has no last-known GPS location, and its error code 13
    // arrives as the rejection message.
    assertEquals("reject {code=EUNSPECIFIED, message=13}", call(module::startLocate));
    Location fix = new Location("gps");
    fix.setLatitude(31.235839);
    fix.setLongitude(121.508571);
    // The provider must be "gps", because that is the one the location client reads.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
    Address place = new Address(Locale.CHINA);
    place.setCountryName("中国");
    place.setAdminArea("上海市");
    place.setLocality("上海市");
    place.setSubLocality("浦东新区");
    place.setAddressLine(0, "世纪大道100号");
    Object client = field(AMapReactModule.class, module, "locationClient");
    // The geocoder is private to the module's locationClient. Its shadow supplies the address that
    // fills country, province, city, district and address.
    shadowOf((Geocoder) field(client.getClass(), client, "geocoder")).setFromLocation(Arrays.asList(place));
    // Keys appear sorted because ShadowNativeMap keeps them in a TreeMap.
    String resolved = "resolve {src={address=世纪大道100号, city=上海市, country=中国, district=浦东新区, lat=31.235839, lng=121.508571, province=上海市}}";
    assertEquals(resolved + "; " + resolved, call(module::startLocate, module::startLocate));
  }
}
