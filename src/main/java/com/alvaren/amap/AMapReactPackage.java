/*
 * Registers AMapReactModule with React Native as the only native module of the package. It gives
 * the module a reference back to this package through setPackage before returning it. No
 * JavaScript modules or view managers are contributed.
 */
package com.alvaren.amap;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class AMapReactPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Each call builds a new module bound to the given context, so two React contexts never get
    // the same instance.
    AMapReactModule module = new AMapReactModule(reactContext);
    module.setPackage(this);
    return Collections.<NativeModule>singletonList(module);
  }

  @Override
  public List<Class<? extends JavaScriptModule>> createJSModules() {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
