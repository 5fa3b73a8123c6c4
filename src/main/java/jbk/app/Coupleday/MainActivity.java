/*
 * Runs the app's main screen: a three-page ViewPager tied to a TabLayout, a background image, and
 * one banner ad picked by device language. onCreate sets up the ad, the launch counter and the
 * pager, then opens the middle page. The pager adapter stores each fragment it creates in static
 * fields on PR, and onActivityResult uses those fields to hand cropped images to the right
 * fragment. A back press refreshes the home-screen widget, then shows either an exit ad or a
 * review prompt, depending on counters kept in Config.
 */
package jbk.app.Coupleday;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
	ViewPager pager=null;
	Locale locale = Locale.getDefault();
	/**
	 * The locale is read once, when the activity object is built, and onCreate compares it with
	 * KOREAN to choose the ad network.
	 */
	String languages = locale.getLanguage();
	String KOREAN = "ko";
	DataMgr dataMgr=null;
	CoupleData mData = null;
	ImageView ivBack=null;
	private FirebaseAnalytics mFirebaseAnalytics;

	//Facebook
	String FACEBOOK_BANNER_ID = "YOUR_FACEBOOK_BANNER_ID";
	LinearLayout parentLayout = null;
	//admob
	String ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
	private AdView adMobView;
	private MaxAdView mAd;
	JBBannerAd bannerAdfit=null;

	/**
	 * Only usable after onCreate has assigned ivBack.
	 */
	public void setBackImg(Bitmap bp){

		ivBack.setImageBitmap(bp);
	}
	/**
	 * Puts the AdFit banner in the shared R.id.ad container, which the AdMob and MAX banners also
	 * use.
	 */
	public void AddAdFit()
	{
		RelativeLayout parentLayout = (RelativeLayout)findViewById( R.id.ad );
		bannerAdfit = new JBBannerAd(this, parentLayout);
	}
	@Override
	public void onPause() {
		super.onPause();
		// bannerAdfit stays null on the non-Korean path, so both checks are needed before pausing.
		if(bannerAdfit!=null){
			if(bannerAdfit.adfitBannerView!=null){
				bannerAdfit.adfitBannerView.pause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(bannerAdfit!=null){
			if(bannerAdfit.adfitBannerView!=null){
				bannerAdfit.adfitBannerView.resume();
			}
		}

	}

	/**
	 * Fallback banner, added only when the AdMob banner fails to load. It fills the container's
	 * width, and its height comes from the banner_height dimension.
	 */
	public void adMAX(){

		mAd = new MaxAdView( "YOUR_MAX_BANNER_AD_UNIT_ID", this );

		mAd.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize( R.dimen.banner_height ) ) );
		// Set background or background color for banners to be fully functional
		mAd.setBackgroundColor( Color.parseColor("#ffffff") );

		RelativeLayout parentLayout  = (RelativeLayout)findViewById( R.id.ad );
		parentLayout.addView( mAd );
		mAd.loadAd();

	}
	public void admobBannerAd(){
		RelativeLayout parentLayout  = (RelativeLayout)findViewById( R.id.ad );
		// Full device width, 50 dp tall.
		AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 50);
		//admob
		adMobView = new AdView(this);
		adMobView.setAdSize(adSize);
		adMobView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		parentLayout.addView(adMobView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adMobView.loadAd(adRequest);
		adMobView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// 광고 수신 성공
			}

			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				// 광고 수신 실패: MAX 배너로 대체
				if (adMobView != null) {
					adMobView.destroy();
					adMobView = null;
				}
				adMAX();
			}

			@Override
			public void onAdOpened() {
				// 광고 클릭 후 실행
			}

			@Override
			public void onAdClicked() {
				// 광고 클릭 시
			}

			@Override
			public void onAdClosed() {
				// 광고 클릭 후 복귀

			}
		});

	}
	/**
	 * Releases whichever banners were created before the base class tears the activity down;
	 * fields left null by the chosen ad path are skipped.
	 */
	@Override
	protected void onDestroy() {
		if(adMobView!=null) adMobView.destroy();
		if(mAd!=null) mAd.destroy();
		if(bannerAdfit!=null)
		{
			if(bannerAdfit.adfitBannerView!=null)
			{
				bannerAdfit.adfitBannerView.destroy(); //메모리 누수 가능성을 막기 위해. 반드시 등록
				bannerAdfit=null;
			}

		}

		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Loads the exit ad early so it is ready when back is pressed.
		JBPopupAd.preLoadExitAd(this );
		//firebase
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// On Lollipop and later, content is laid out under a transparent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setStatusBarColor(Color.TRANSPARENT);

		}
		// A Korean locale gets AdFit; every other language gets AdMob, with MAX as its fallback.
		if(languages.equals(KOREAN)){
			AddAdFit();
		}
		else{
			admobBannerAd();
		}
		// Publishes this activity through PR so other classes can reach it.
		PR.mMainAct = this;

		pager=(ViewPager)findViewById(R.id.pager);
		ivBack = (ImageView)findViewById(R.id.imageView5);
		dataMgr = new DataMgr(MainActivity.this);
		dataMgr.getAniversary(true);


		// 앱 실행 횟수 카운트 (리뷰 요청용)
		Config config = new Config(this);
		// Launch counter for the review prompt. While the review-end flag is not 1, each launch
		// moves the stored count through 0, 1, 2, 3 and back to 0. For example, a stored 2 becomes
		// 3, and a stored 3 becomes 0. onBackPressed shows the review popup only when the count is
		// at least 3 and the flag is 0.
		int bEnd = config.getFlagData(Config.FLAG_REVIEW_END, 0);

		if(bEnd != 1){
			int nCnt = config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, 0);
			if(nCnt < 3)
				nCnt++;
			else
				nCnt = 0; // 다시 카운트 초기화
			config.setFlagData(Config.FLAG_APP_EXCUTE_CNT, nCnt);

		}

		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// On pages 0 and 2, textView11 fades in to 0.99 alpha over 500 ms and textView15
				// is hidden. Page 1 shows textView15 with no animation.
				final float from=0.0f,to=0.99f;
				TextView tvTitle = (TextView)findViewById(R.id.textView11);
				TextView tvTitle2 = (TextView)findViewById(R.id.textView15);

				if( position==0 || position==2 )
				{
					AlphaAnimation anim = new AlphaAnimation(from, to);
					anim.setDuration(500); // Manage the time of the animation
					tvTitle.startAnimation(anim);
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle2.setVisibility(View.INVISIBLE);
				}
				else
				{
					tvTitle2.setVisibility(View.VISIBLE);
					tvTitle.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		TabLayout tab=(TabLayout)findViewById(R.id.tab);
		// Creates one tab per adapter page, three in all. The adapter gives no titles, so the tabs
		// get icons or text set by hand below.
		tab.setupWithViewPager(pager);

		ArrayList<Integer> icons=new ArrayList<>();
		icons.add(R.drawable.icons_settings_white);
		icons.add(R.drawable.image_title);
		icons.add(R.drawable.cm_menu);

		tab.getTabAt(0).setIcon(icons.get(0));
		tab.getTabAt(2).setIcon(icons.get(2));
		// The middle tab shows text instead of an icon, so index 1 of icons is not applied.
		tab.getTabAt(1).setText(R.string.main_title);
		tab.setTabTextColors(Color.parseColor("#ffffff"),Color.parseColor("#ffffff"));

		pager.setCurrentItem(1); // 가운데 페이지로 위치
		initBackImg();

	}
	/**
	 * A stored index of -1 means no preset image was picked. In that case the cropped file saved
	 * by onActivityResult is used, or the default drawable if that file cannot be read. Any other
	 * index selects an entry in PR.arResId.
	 */
	public void initBackImg()
	{
		DataMgr dataMgr = new DataMgr(this);
		int nImgSel = dataMgr.getFlagData(DataMgr.FLAG_COUPLE_IMG_IDX , -1);
		if(nImgSel == -1)
		{
			Bitmap bImg = JBUtil.getImgBitmapFromFile(this, "couple_background.jpg");
			if(bImg == null)
			{
				ivBack.setImageResource(R.drawable.default_img_14);
			}
			else
				setBackImg(bImg);
		}
		else
		{
			ivBack.setImageResource(PR.arResId[nImgSel]);
		}
	}
	/**
	 * Each new fragment is stored in PR.mFA, mFB or mFC, so other code can reach the live pages.
	 * getCount limits positions to 0 to 2, and any position other than 0 or 1 gives FragmentC.
	 */
	class PagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> items; //프래그먼트 리스트

		private ArrayList<String> itext=new ArrayList<String>(); // 프래그먼트 타이틀

		public PagerAdapter(FragmentManager fm) { //생성자
			super(fm);
		}


		@Override
		public Fragment getItem(int pos) //FragmentPagerAdapter 오버라이드 함수
		{
			if(pos == 0)
			{
				PR.mFA = new FragmentA();
				return PR.mFA;
			}
			else if(pos == 1)
			{
				PR.mFB = new FragmentB();
				return PR.mFB;
			}
			else
			{
				PR.mFC = new FragmentC();
				return PR.mFC;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) { //Fragment Page 안의 제목을 가져오는 함수
			// The base adapter returns null, so no page title comes from here.
			return super.getPageTitle(position);
		}

		@Override
		public int getCount() { //페이지 갯수를 반환하는 함수
			return 3;
		}
	} /** FragmentPagerAdapter class **/

	/**
	 * super is not called, so the activity closes only through the exit popup's exitApp or the
	 * review popup. First, an update broadcast carrying every BabyMCWidget51 id makes the widgets
	 * redraw with current data.
	 */
	@Override
	public void onBackPressed() {
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setClass(this, BabyMCWidget51.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, awm.getAppWidgetIds(new ComponentName(this, BabyMCWidget51.class)));
		sendBroadcast(intent);
		PR.barAlarm(this, dataMgr, null); //뒤로가기시
		PR.bFullAded = false;
		Config config = new Config(this);
		int nAppExecut = config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, 0);
		int bEnd = config.getFlagData(Config.FLAG_REVIEW_END, 0);
		if(nAppExecut < 3 || bEnd != 0) { // 뒤로가기시 광고 나오게하기
			// The exit callback repeats the widget refresh and PR.barAlarm before quitting the
			// app.
			JBPopupAd.exitPopup(MainActivity.this, new JBPopupAd.OnExitListener() {
				@Override
				public void onExit() {

					AppWidgetManager awm = AppWidgetManager.getInstance(MainActivity.this);
					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					intent.setClass(MainActivity.this, BabyMCWidget51.class);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, awm.getAppWidgetIds(new ComponentName(MainActivity.this, BabyMCWidget51.class)));
					sendBroadcast(intent);

					PR.barAlarm(MainActivity.this, dataMgr, null); //뒤로가기시
					PR.bFullAded = false;
					JBUtil.exitApp(MainActivity.this);
				}
			});
		}
		else{
			JBUtil.reviewPopup(this);
		}
	}

	/**
	 * Handles the cropper's result. PR.mFB.nSelectProfile picks the target: 3 saves the background
	 * file and refreshes FragmentA, 1 saves the first profile, and any other value saves the
	 * second. Profiles are rounded first.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK){

				Uri resultUri = result.getUri();
				// Returns early on a missing URI, an image that will not decode, a failed
				// rounding, or no FragmentB to receive the image.
				if(resultUri == null)
					return;
				// Decodes straight from the URI's path, so this relies on the cropper returning a
				// file URI.
				Bitmap selectedImage = BitmapFactory.decodeFile(resultUri.getPath());
				if(selectedImage == null)
					return;
				if(PR.mFB == null)
					return;
				if(PR.mFB.nSelectProfile == 3){
					JBUtil.copyFileToPackage(this, "couple_background.jpg", selectedImage, false);
					PR.mFA.setBackImg();
				}
				else{
					Bitmap bProfile = JBUtil.getRoundedProfile(this, selectedImage);
					if(bProfile == null)
						return;
					if(PR.mFB.nSelectProfile == 1) {
						JBUtil.copyFileToPackage(this, "couple_profile1.png", bProfile, true);
						PR.mFB.setProfileImg();
					}
					else {

						JBUtil.copyFileToPackage(this, "couple_profile2.png", bProfile, true);
						PR.mFB.setProfileImg();
					}

				}

			}
			else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				Exception error = result.getError();
			}

		}
	}

}
