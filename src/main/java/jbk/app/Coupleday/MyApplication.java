/*
 * Prepares process-wide state before any activity runs: it installs MultiDex, starts the Google
 * Mobile Ads SDK with an empty completion callback, and stores itself in PR.myApplication.
 */
package jbk.app.Coupleday;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application {

@Override
protected void attachBaseContext( Context base ) {
	super.attachBaseContext(base);
	// Installed in attachBaseContext so classes in extra dex files can load before onCreate runs.
	MultiDex.install( this );
}

@Override
public void onCreate() {
	Logger.d("SafeDK|SafeDK: App> Ljbk/app/Coupleday/MyApplication;->onCreate()V");
	// This hook runs before the base Application's onCreate.
	DexBridge.appClassOnCreateBefore(this);
	super.onCreate();
	MobileAds.initialize(this, new OnInitializationCompleteListener() {
		@Override
		public void onInitializationComplete(InitializationStatus initializationStatus) {
		}
	});
	PR.myApplication = this;
}
}
