// Stand-in for the native half of React Native's WritableNativeMap (see ShadowNativeMap).
package stubs;

import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow: each put stores the value under its name in the inherited sorted map.
 */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowNativeMap {

  @Implementation
  public void putDouble(String name, double value) {
    values.put(name, value);
  }

  @Implementation
  public void putString(String name, String value) {
    values.put(name, value);
  }

  @Implementation
  protected void putNativeMap(String name, WritableNativeMap value) {
    values.put(name, value);
  }
}
