/*
 * Hosts the React Native app registered as "huoduoduo". It loads its JavaScript from the bundle
 * location CodePush reports and registers the native packages whose modules that JavaScript can
 * call.
 */
package com.solrolia.huoduoduo;

import ca.jaysoo.extradimensions.ExtraDimensionsPackage;

import com.burnweb.rnsendintent.RNSendIntentPackage;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.heng.wechat.WeChatPackage;
import com.imagepicker.ImagePickerPackage;
import com.alvaren.amap.AMapReactPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.remobile.splashscreen.RCTSplashScreenPackage;
import com.rnfs.RNFSPackage;
import com.rt2zz.reactnativecontacts.ReactNativeContacts;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends ReactActivity {

    @Override
    protected String getJSBundleFile(){
        // CodePush gives the path of an installed update if there is one, else the bundle shipped
        // with the app.
        return CodePush.getBundleUrl();
    }

    @Override
    protected String getMainComponentName() {
        // This must equal the component name the JavaScript side registers, or there is nothing to
        // render.
        return "huoduoduo";
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        // With this off, the JavaScript is not loaded from a development server.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(
            new RCTSplashScreenPackage(this),
            new MainReactPackage(),
            new ExtraDimensionsPackage(this),
            new ReactNativeContacts(),
            new RNDeviceInfo(),
            new WeChatPackage(),
            new VectorIconsPackage(),
            new RNFSPackage(),
            new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", MainActivity.this, false),
            new AMapReactPackage(),
            new RNSendIntentPackage(),
            new ImagePickerPackage()
        );
    }
}
