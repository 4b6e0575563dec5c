// Stand-in for the native half of React Native's maps: the values live in a Java map.
package stubs;

import com.facebook.react.bridge.NativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

@Implements(NativeMap.class)
public class ShadowNativeMap {
  protected final Map<String, Object> values = new TreeMap<>();

  @Override
  @Implementation
  public String toString() {
    return values.toString();
  }
}
