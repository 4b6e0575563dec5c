package com.solrolia;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.alvaren.amap.AMapReactModule;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  @BeforeClass
  public static void setUp() throws Exception {
    SoLoader.setInTestMode();
  }

  private static Object field(Class<?> type, Object owner, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper(100, MILLISECONDS);
      Thread.sleep(10);
    }
  }

  private static void start(Class<? extends ReactActivity> app) throws Exception {
    ShadowChoreographer.setPaused(true);
    ReactActivity activity = Robolectric.buildActivity(app).setup().get();
    ReactInstanceManager manager = (ReactInstanceManager) field(ReactActivity.class, activity, "mReactInstanceManager");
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
}
