/*
 * Start-up screen that loads the stored couple data, sets up the status bar, starts the Mobile Ads
 * SDK and then calls the inherited startApp(pb, 10). When onAdEnd is called, appStart schedules
 * the alarms and reloads the couple data if the stored config version differs from PR.version.
 * onMoneyResult then opens InitDate when no couple data exists, or MainActivity otherwise. The
 * mAPPDEAD field, reset in onCreate, lets onMoneyResult skip navigation once it is set.
 */
package jbk.app.Coupleday;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.safedk.android.utils.Logger;

import java.util.Locale;

public class LoadingActivity extends JBLoadingAdActivity {
    DataMgr dataMgr;
    CountDownTimer timer;
    Locale loc ;
    String languages ;
    String KOREAN = "ko";
    CoupleData mData = null;
    boolean bExit = false;



    private boolean isAdShown = false;
    private boolean isAdDismissed = false;
    private boolean isLoadCompleted = false;

    /**
     * The locale is read once, when the activity object is created, so a language change during
     * its lifetime is not seen.
     */
    public LoadingActivity(){
        loc = Locale.getDefault();
        languages = loc.getLanguage();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PR.loadingActivity = this;

        // Reset here because onMoneyResult returns without navigating while it is true.
        mAPPDEAD = false;

        dataMgr = new DataMgr(this);
        mData = dataMgr.getCoupleData();


        // On API 23 and later the status bar stays visible with a fixed colour; older versions
        // hide it with a full-screen window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#e16088"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // 상태 바 감추기
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.loading);

        // The completion listener is empty, so nothing here waits for the SDK to finish
        // initializing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });


        startApp(pb,10);

    }



    public void appStart(){

        PR.startOneDayAlarm(this);
        PR.barAlarm(this,new DataMgr(this), null);

        Config config = new Config(this);
        int version = config.getVersion();
        // When the saved version differs from PR.version, the couple data is read again through a
        // fresh DataMgr, replacing what onCreate loaded.
        if(version!=PR.version){


            mData = new DataMgr(this).getCoupleData();


        }
        onMoneyResult(1);


    }


    public void onMoneyResult(int result){
        if (mAPPDEAD) {
            return; // Do nothing
        }


        // A null mData is treated as a first launch. PR start-up flags are set, a password reset
        // is flagged, full-screen ads are turned off, and InitDate opens instead of MainActivity.
        if(mData==null){

            PR.mbInitStartDate = true;
            dataMgr.setFlagData(DataMgr.FLAG_PASSWORD_RESET,1);
            PR.isFirst = true;
            PR.isFirstSetting = true;

            PR.bFullAdEnable = false;

            startActivityLogged(this,new Intent(this, InitDate.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }else{
            startActivityLogged(this,new Intent(this, MainActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


        }


    }

    @Override
    public void onAdEnd() {
        appStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back only records bExit; the event still goes to the superclass, so default back
        // handling runs.
        if( (keyCode == KeyEvent.KEYCODE_BACK )){
            bExit = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Logs the call, skips a null intent, then starts the activity
    public static void startActivityLogged(LoadingActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Ljbk/app/Coupleday/LoadingActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
