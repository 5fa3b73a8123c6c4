/*
 * Lets the user choose colors and options for the home-screen widget, previewing each choice on a
 * sample layout inside this screen. onCreate binds the views, reads the seven widget flags from
 * DataMgr with defaults, paints the preview and attaches the click handlers. The color handlers
 * open an AmbilWarnaDialog whose onOk callback updates the in-memory field, the preview views and
 * the stored flag together. The heart choice goes through runNotiIconPopup instead, and its
 * buttons pass an index from 0 to 17 to setNotiIcon. Leaving through the back button, the system
 * back key or a heart choice sends ACTION_APPWIDGET_UPDATE to every placed BabyMCWidget51 so the
 * widgets redraw with the saved values.
 */
package jbk.app.Coupleday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

@SuppressLint("NewApi")
public class WidgetSettingActivity extends Activity
{
    /**
     * Color swatch whose background shows the current border color, set both at startup and in the
     * border dialog callback.
     */
    TextView mTvBorderColor;
    ImageView mWhiteBorderCheck;
    ImageView mWidgetDDayBtn;
    TextView mWidgetDDayText;
    TextView mWidgetText2;
    ImageView  mWidgetHeartBtn;
    TextView mWidgetHeartText;


    /**
     * Check image for the nickname toggle, and the two preview labels whose visibility and text
     * color follow the nickname settings.
     */
    ImageView mNicknameCheck;
    TextView mTvNickNameLeft2;
    TextView mTvNickNameRight2;
    ImageView mNicknameColorCheck;
    TextView mNicknameColorText;

    /**
     * Preview border images: they take the border color's hue as a tint and its alpha as image
     * alpha.
     */
    ImageView mIvWhiteBorderLeft2;
    ImageView mIvWhiteBorderRight2;

    Button mBackBtn;

    /**
     * Heart choice index used by setWidgetHeart, with 0 to 17 as the valid range; the initial 0 is
     * always replaced in onCreate by the stored value or the default 9.
     */
    int mHeartColor = 0;
    /**
     * Day text, background and border colors as ARGB ints; only the background and border dialogs
     * are opened with the alpha option, so only these two can hold a translucent value.
     */
    int mDayColor;
    int mBackColor;
    int mBorderColor;
    /**
     * The toggle handler only ever writes 1 (labels shown) or 0 (hidden), but setNickName treats
     * any nonzero value as shown.
     */
    int mNicknameOn;
    int mNicknameColor;
    int mStyle;

    /**
     * Created in onCreate; every handler and setNotiIcon save through it, so none of them may run
     * before onCreate.
     */
    DataMgr dataMgr = null;

    Locale lo = Locale.getDefault();
    String languages = lo.getLanguage();
    String KOREAN = "ko";

    /**
     * 연결
     */
    public void setRes()
    {
        // Must run after setContentView, because findViewById searches the inflated layout; before
        // that every reference here would be null and later calls in onCreate would throw.
        mWidgetHeartText = (TextView)findViewById(R.id.TextView08);
        mWidgetHeartBtn = (ImageView)findViewById(R.id.ImageView08);

        mIvWhiteBorderLeft2 = (ImageView)findViewById(R.id.imageView1back_s2);
        mIvWhiteBorderRight2 = (ImageView)findViewById(R.id.imageView2back_s2);
        mTvBorderColor = (TextView)findViewById(R.id.ImageView077_3);
        mWhiteBorderCheck = (ImageView)findViewById(R.id.ImageView077);

        mWidgetDDayBtn = (ImageView)findViewById(R.id.ImageView07);
        mWidgetDDayText = (TextView)findViewById(R.id.textView12);

        mWidgetText2 = (TextView)findViewById(R.id.textView1_s2);
        mNicknameCheck = (ImageView)findViewById(R.id.ImageView099);

        mBackBtn = (Button)findViewById(R.id.button1);
        mTvNickNameLeft2 = (TextView)findViewById(R.id.textView13_s2);
        mTvNickNameRight2= (TextView)findViewById(R.id.TextView10_s2);
        mNicknameColorCheck = (ImageView)findViewById(R.id.ImageView0777);
        mNicknameColorText = (TextView)findViewById(R.id.textView122);
    }

    /**
     * Order matters: the layout is set and views bound before the flags are read, and the stored
     * values are painted onto the preview only after the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PR.setStatusBarColor(this);
        setContentView(R.layout.setting_widget);
        setRes();

        dataMgr = new DataMgr(this);
        // Defaults apply when no flag is stored: heart index 9, opaque white day and nickname
        // text, fully transparent background (#00000000), opaque white border, nickname shown and
        // style 1.
        mHeartColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_HEART_COLOR,9);
        mDayColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_DAY_COLOR,Color.parseColor("#ffffff"));
        mBackColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_BACK_COLOR,Color.parseColor("#00000000"));
        mBorderColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_BORDER_COLOR,Color.parseColor("#ffffffff"));
        mNicknameOn = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_ON, 1);
        mNicknameColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_COLOR, Color.parseColor("#ffffff"));
        mStyle = dataMgr.getFlagData(DataMgr.FLAG_WIDGETS_STYLE, 1);

        /**
         * 닉네임 색상 변경
         */
        mNicknameColorCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opened without the alpha option, so the picked color is stored as returned; onOk
                // saves it first and then repaints the swatch and both nickname labels.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(WidgetSettingActivity.this, mNicknameColor, new OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mNicknameColor = color;

                        dataMgr.setFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_COLOR, mNicknameColor);
                        mNicknameColorText.setBackgroundColor(mNicknameColor);
                        mTvNickNameLeft2.setTextColor(mNicknameColor);
                        mTvNickNameRight2.setTextColor(mNicknameColor);
                    }

                    // Cancelling leaves the field, the preview and the stored flag unchanged.
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
                dialog.show();
            }
        });

        /**
         * 백키
         */
        mBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds an update broadcast aimed explicitly at BabyMCWidget51 and carrying the
                // ids of all its placed instances, so each of them redraws with the saved settings
                // before the screen closes; with no widget placed the id array is empty.
                AppWidgetManager manager = AppWidgetManager.getInstance(WidgetSettingActivity.this);
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setClass(WidgetSettingActivity.this, BabyMCWidget51.class);
                int ids[] = manager.getAppWidgetIds(new ComponentName(WidgetSettingActivity.this, BabyMCWidget51.class));		// 실제 추가된 위제들의 ID를 가져온다.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(intent);

                finish();
            }
        });

        // Initial paint of the stored nickname color, matching what the dialog's onOk does after a
        // change.
        mNicknameColorText.setBackgroundColor(mNicknameColor);
        mTvNickNameLeft2.setTextColor(mNicknameColor);
        mTvNickNameRight2.setTextColor(mNicknameColor);

        // Applies the stored visibility at startup, before the toggle listener exists.
        setNickName();

        ////////////////////////////////////////
        //	Widget check button
        ////////////////////////////////////////
        PR.setCheck(mNicknameCheck, mNicknameOn);
        mNicknameCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips between 0 and 1, saves the new value, updates the check image and then the
                // label visibility; a stored value other than 0 or 1 counts as on and flips to 0.
                if(mNicknameOn == 0)
                {
                    mNicknameOn = 1;
                    dataMgr.setFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_ON, 1);
                    PR.setCheck(mNicknameCheck, mNicknameOn);
                }
                else
                {
                    mNicknameOn = 0;
                    dataMgr.setFlagData(DataMgr.FLAG_WIDGETS_NICKNAME_ON, 0);
                    PR.setCheck(mNicknameCheck, mNicknameOn);
                }

                setNickName();
            }
        });


        // The color is split in two because a color filter tints with an opaque color: the HSV
        // round trip drops the alpha (HSVToColor returns alpha 255), and the original alpha is
        // applied separately as image alpha. Example: 0x80FF0000 gives the tint 0xFFFF0000 and an
        // image alpha of 128.
        int alpha = Color.alpha(mBorderColor);			// 1) Alpha값 저장

        float[] hsv = new float[3];						// 2) hsv 값 저장
        Color.colorToHSV(mBorderColor, hsv);
        mIvWhiteBorderLeft2.setColorFilter(Color.HSVToColor(hsv));	//3) hsv 적용
        mIvWhiteBorderRight2.setColorFilter(Color.HSVToColor(hsv));	//3) hsv 적용

        mIvWhiteBorderLeft2.setImageAlpha(alpha);							//4) 알파값 적용
        mIvWhiteBorderRight2.setImageAlpha(alpha);

        mTvBorderColor.setBackgroundColor(mBorderColor);
        ////////////////////////////////////////
        //	Widget vorder line color
        ////////////////////////////////////////
        mWhiteBorderCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opened with the alpha option, so the border can be translucent; onOk repeats the
                // tint-and-alpha split used at startup, then updates the swatch and saves the
                // flag.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(WidgetSettingActivity.this, mBorderColor, true, new OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mBorderColor = color;

                        int alpha = Color.alpha(mBorderColor);			// 1) Alpha값 저장

                        float[] hsv = new float[3];						// 2) hsv 값 저장
                        Color.colorToHSV(mBorderColor, hsv);
                        mIvWhiteBorderLeft2.setColorFilter(Color.HSVToColor(hsv));	//3) hsv 적용
                        mIvWhiteBorderRight2.setColorFilter(Color.HSVToColor(hsv));	//3) hsv 적용

                        mIvWhiteBorderLeft2.setImageAlpha(alpha);							//4) 알파값 적용
                        mIvWhiteBorderRight2.setImageAlpha(alpha);

                        mTvBorderColor.setBackgroundColor(mBorderColor);
                        dataMgr.setFlagData(DataMgr.FLAG_WIDGETS_BORDER_COLOR, mBorderColor);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
                dialog.show();
            }
        });

        ////////////////////////////////////////
        //	Widget background color
        ////////////////////////////////////////
        final TextView tvBackG = (TextView) findViewById(R.id.TextView088);
        final ImageView ivBackWidget2 = (ImageView)findViewById(R.id.imageView_s2);
        tvBackG.setBackgroundColor(mBackColor);

        // Same tint-and-alpha split as the border; with the default 0x00000000 the tint is black
        // and the image alpha is 0, so the preview background is invisible.
        int backAlpha = Color.alpha(mBackColor);
        float[] backHsv = new float[3];
        Color.colorToHSV(mBackColor, backHsv);
        ivBackWidget2.setColorFilter(Color.HSVToColor(backHsv));
        ivBackWidget2.setImageAlpha(backAlpha);

        final ImageView imgWidgetBackG = (ImageView)findViewById(R.id.ImageView09);
        imgWidgetBackG.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // onOk updates the field, the preview image and the swatch, then saves; the
                // widgets themselves are only told to update when the screen is left.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(WidgetSettingActivity.this, mBackColor, true, new OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mBackColor = color;

                        int alpha = Color.alpha(mBackColor);
                        float[] hsv = new float[3];
                        Color.colorToHSV(mBackColor, hsv);
                        ivBackWidget2.setColorFilter(Color.HSVToColor(hsv));
                        ivBackWidget2.setImageAlpha(alpha);

                        tvBackG.setBackgroundColor(mBackColor);
                        dataMgr.setFlagData(DataMgr.FLAG_WIDGETS_BACK_COLOR, mBackColor);

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
                dialog.show();
            }
        });

        ////////////////////////////////////////
        //	Widget DDay background color
        ////////////////////////////////////////
        mWidgetDDayBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opened without the alpha option; the chosen color becomes the preview text color
                // and the swatch background.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(WidgetSettingActivity.this, mDayColor, new OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mDayColor = color;
                        mWidgetText2.setTextColor(mDayColor);
                        mWidgetDDayText.setBackgroundColor(mDayColor);
                        dataMgr.setFlagData(DataMgr.FLAG_WIDGETS_DAY_COLOR, mDayColor);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
                dialog.show();
            }
        });

        ////////////////////////////////////////
        //	Widget Heart background Heart
        ////////////////////////////////////////
        mWidgetHeartBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The heart uses a fixed set of indexed choices rather than a free color, so it
                // opens the icon popup instead of a color dialog.
                runNotiIconPopup();
            }
        });


        // Initial paint of the day color and the heart preview, done after all listeners are
        // attached.
        mWidgetDDayText.setBackgroundColor(mDayColor);
        mWidgetText2.setTextColor(mDayColor);

        setWidgetHeart();
    }

    /**
     * Replaces the default back behaviour with the same update broadcast and finish as the
     * on-screen back button, so the widgets refresh whichever way the user leaves.
     */
    @Override
    public void onBackPressed()
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(WidgetSettingActivity.this);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(WidgetSettingActivity.this, BabyMCWidget51.class);
        int ids[] = manager.getAppWidgetIds(new ComponentName(WidgetSettingActivity.this, BabyMCWidget51.class));		// 실제 추가된 위제들의 ID를 가져온다.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);

        finish();
    }

    ////////////////////////////////////////
    //	set heart widget picture & heart
    ////////////////////////////////////////
    void setWidgetHeart()
    {
        // Sets the preview heart for the index, then picks the swatch color from a fixed table
        // covering indexes 0 to 17; an index outside that range matches no branch and leaves the
        // swatch background as it was.
        PR.setHeartImg((ImageView) findViewById(R.id.imageView3_s2), mHeartColor);	//그림 셋팅
        if(mHeartColor == 0){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else if(mHeartColor == 1){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#3bbec0"));
        }
        else if(mHeartColor == 2){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#ea4c88"));
        }
        else if(mHeartColor == 3){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#4d6db0"));
        }
        else if(mHeartColor == 4){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#a35a9b"));
        }
        else if(mHeartColor == 5){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#825e51"));
        }
        else if(mHeartColor == 6){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#eac248"));
        }
        else if(mHeartColor == 7){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#000000"));
        }
        else if(mHeartColor == 8){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#bd4036"));
        }
        else if(mHeartColor == 9){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#e16088"));
        }
        else if(mHeartColor == 10){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#009688"));
        }
        else if(mHeartColor == 11){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#65b068"));
        }
        else if(mHeartColor == 12){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#ffb343"));
        }
        else if(mHeartColor == 13){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#607d8b"));
        }
        else if(mHeartColor == 14){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#3da1d8"));
        }
        else if(mHeartColor == 15){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#dd5c5c"));
        }
        else if(mHeartColor == 16){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#96525c"));
        }
        else if(mHeartColor == 17){
            mWidgetHeartText.setBackgroundColor(Color.parseColor("#ff7979"));
        }

    }


    /**
     * Any nonzero value counts as on; INVISIBLE rather than GONE keeps the labels' space, so
     * hiding them does not shift the rest of the preview.
     */
    public void setNickName(){
        //////////////////////////////////////////
        //	set nickname on off
        //////////////////////////////////////////
        if(mNicknameOn == 0)
        {
            mTvNickNameLeft2.setVisibility(View.INVISIBLE);
            mTvNickNameRight2.setVisibility(View.INVISIBLE);
        }
        else
        {
            mTvNickNameLeft2.setVisibility(View.VISIBLE);
            mTvNickNameRight2.setVisibility(View.VISIBLE);
        }
    }

    public void attachAdView()
    {
        if(PR.ADOPTION == 7777)
        {
        }
    }

    ////////////////////////////////////////
    //	Heart picture & text
    ////////////////////////////////////////
    public void setNotiIcon(int heartColor)
    {
        // Unlike the color handlers, a heart choice updates the preview, saves the flag and then
        // broadcasts at once; saving before the broadcast means the new value is already stored
        // when the widgets are told to update.
        mHeartColor = heartColor;
        setWidgetHeart();
        dataMgr.setFlagData(DataMgr.FLAG_WIDGETS_HEART_COLOR, mHeartColor);

        ////////////////////////////////////////
        //	Update heart text color
        ////////////////////////////////////////
        AppWidgetManager manager = AppWidgetManager.getInstance(WidgetSettingActivity.this);
        // Same broadcast as the back handlers: an explicit BabyMCWidget51 update carrying the ids
        // of all placed instances.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(WidgetSettingActivity.this, BabyMCWidget51.class);
        int ids[] = manager.getAppWidgetIds(new ComponentName(WidgetSettingActivity.this, BabyMCWidget51.class));		// 실제 추가된 위제들의 ID를 가져온다.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);	// 이를 브로드캐스트로 전송한다.
    }

    ////////////////////////////////////////
    //	Emotion icon popup
    ////////////////////////////////////////
    public void runNotiIconPopup(){

        // Builds a title-less dialog with a transparent window background so only the layout's own
        // shape shows; it is owned by this activity because its buttons call back into
        // setNotiIcon.
        final Dialog dialog = new Dialog(WidgetSettingActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	//dialog cut corner
        dialog.setOwnerActivity(WidgetSettingActivity.this);
        dialog.setContentView(R.layout.emotion);

        // Each id must exist in the emotion layout: findViewById returns null for a missing one,
        // and the setOnClickListener call below would then throw. The buttons map in order to
        // indexes 0 to 17.
        ImageView iconBtn0 = (ImageView)dialog.findViewById(R.id.button2);
        ImageView iconBtn1 = (ImageView)dialog.findViewById(R.id.Button01);
        ImageView iconBtn2 = (ImageView)dialog.findViewById(R.id.Button02);
        ImageView iconBtn3 = (ImageView)dialog.findViewById(R.id.Button03);
        ImageView iconBtn4 = (ImageView)dialog.findViewById(R.id.Button04);
        ImageView iconBtn5 = (ImageView)dialog.findViewById(R.id.Button05);
        ImageView iconBtn6 = (ImageView)dialog.findViewById(R.id.Button06);
        ImageView iconBtn7 = (ImageView)dialog.findViewById(R.id.Button07);
        ImageView iconBtn8 = (ImageView)dialog.findViewById(R.id.Button08);
        ImageView iconBtn9 = (ImageView)dialog.findViewById(R.id.Button09);
        ImageView iconBtn10 = (ImageView)dialog.findViewById(R.id.Button10);
        ImageView iconBtn11 = (ImageView)dialog.findViewById(R.id.Button11);
        ImageView iconBtn12 = (ImageView)dialog.findViewById(R.id.Button12);
        ImageView iconBtn13 = (ImageView)dialog.findViewById(R.id.Button13);
        ImageView iconBtn14 = (ImageView)dialog.findViewById(R.id.Button14);
        ImageView iconBtn15 = (ImageView)dialog.findViewById(R.id.Button15);
        ImageView iconBtn16 = (ImageView)dialog.findViewById(R.id.Button16);
        ImageView iconBtn17 = (ImageView)dialog.findViewById(R.id.Button17);

        // Each button dismisses the popup first, then applies, saves and broadcasts its fixed
        // index through setNotiIcon.
        iconBtn0.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(0);
            }
        });

        iconBtn1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(1);
            }
        });

        iconBtn2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(2);
            }
        });
        iconBtn3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(3);
            }
        });
        iconBtn4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(4);
            }
        });
        iconBtn5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(5);
            }
        });

        iconBtn6.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(6);
            }
        });

        iconBtn7.setOnClickListener(new OnClickListener() {		// black
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(7);
            }
        });

        iconBtn8.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(8);
            }
        });

        iconBtn9.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(9);
            }
        });

        iconBtn10.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(10);
            }
        });

        iconBtn11.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(11);
            }
        });

        iconBtn12.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(12);
            }
        });

        iconBtn13.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(13);
            }
        });

        iconBtn14.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(14);
            }
        });

        iconBtn15.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(15);
            }
        });

        iconBtn16.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(16);
            }
        });

        iconBtn17.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                setNotiIcon(17);
            }
        });

        // Shown only after all eighteen listeners are attached, so every button responds from the
        // first tap.
        dialog.show();
    }

}
