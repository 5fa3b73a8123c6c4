/*
 * Settings screen that paints two preview layouts from stored colors and flags and lets the user
 * change each one with a color picker, a checkbox toggle or a popup of heart swatches. Every field
 * loaded in onCreate is both the starting value handed to its picker and the value repainted when
 * the picker returns. Each confirmed change is written to DataMgr at once, together with the
 * preview views it affects. A mode label flips a stored secret flag, and changeMode then shows one
 * of the two preview layouts and the three edit fields that go with secret mode. Leaving through
 * either back path calls PR.barAlarm and finishes, and only the on-screen button also saves the
 * three edit texts.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Keeps each loaded setting in a field so that the click handlers can repaint the previews and can
 * pass the current value back to the next picker as its starting color.
 */
public class TopbarSettingActivity extends Activity {

    Button mBackBtn;

    TextView mTopbarHeartText;
    ImageView mTopbarHeartBtn;
    ImageView mIvWhiteBorderLeft2;
    ImageView mIvWhiteBorderRight2;
    TextView mTvBorderColor;
    ImageView mWhiteBorderCheck;

    ImageView mNicknameCheck;

    ImageView mTopbarDDayBtn;
    TextView mTopbarDDayText;
    TextView mTopbarText2;

    TextView mTvNickNameLeft2;
    TextView mTvNickNameRight2;

    TextView mNicknameColorText;
    ImageView mNicknameColorCheck;

    /**
     * Loaded once in onCreate. The day-color and heart-index handlers write into it directly, so
     * they need getCoupleData to have returned an object.
     */
    CoupleData mData = null;

    /**
     * Index from 0 to 17 of the heart swatch picked in the popup. setWidgetHeart turns it into a
     * preview color, and 9 is used when nothing is stored.
     */
    int mHeartColor = 0;

    /**
     * Packed ARGB ints. Only the back and border colors can carry partial alpha, because only
     * their pickers are built with the alpha option.
     */
    int mBackColor;
    int mDayColor;
    int mBorderColor;
    /**
     * mNicknameOn is written as 0 or 1 by the checkbox handler. mStyle is read from storage in
     * onCreate.
     */
    int mNicknameOn,mNicknameColor,mStyle;


    DataMgr dataMgr = null;
    /**
     * Read once when the activity object is built, so a language change reaches this code only
     * when a new instance is created.
     */
    Locale locale = Locale.getDefault();
    String languages = locale.getLanguage();

    String KOREAN = "ko";
    /**
     * 0 means normal mode. The toggle only writes 0 or 1, but changeMode treats any nonzero stored
     * value as secret.
     */
    int mIsSecretMode = 0;


    /**
     * Caches the preview and control views. It must run after setContentView, because before that
     * findViewById has no view hierarchy to search and returns null.
     */
    public void setRes() {
        mTopbarHeartText = (TextView) findViewById(R.id.TextView08);
        mTopbarHeartBtn = (ImageView) findViewById(R.id.ImageView08);
        mIvWhiteBorderLeft2 = (ImageView)findViewById(R.id.imageView1back_s2);
        mIvWhiteBorderRight2 = (ImageView)findViewById(R.id.imageView2back_s2);
        mTvBorderColor = (TextView) findViewById(R.id.ImageView077_3);
        mWhiteBorderCheck = (ImageView)findViewById(R.id.ImageView077);

        mTopbarDDayBtn = (ImageView) findViewById(R.id.ImageView07);
        mTopbarDDayText = (TextView) findViewById(R.id.textView12);
        mTopbarText2 = (TextView) findViewById(R.id.textView1_s2);

        mNicknameCheck = (ImageView) findViewById(R.id.ImageView099);

        mBackBtn = (Button)findViewById(R.id.button1);

        mTvNickNameLeft2 = (TextView)findViewById(R.id.textView13_s2);
        mTvNickNameRight2 = (TextView)findViewById(R.id.TextView10_s2);

        mNicknameColorCheck = (ImageView)findViewById(R.id.ImageView0777);
        mNicknameColorText = (TextView)findViewById(R.id.textView122);
    }

    /**
     * Reads the secret flag fresh from storage and shows exactly one preview layout: style1 in
     * secret mode and style2 in normal mode. The three edit fields are shown only in secret mode.
     */
    public void changeMode() {

        mIsSecretMode = dataMgr.getFlagData(DataMgr.FLAG_SECRET_ON, 0);

        RelativeLayout re = (RelativeLayout) findViewById(R.id.widget_style1);
        RelativeLayout re2 = (RelativeLayout) findViewById(R.id.widget_style2);

        EditText e1 = (EditText) findViewById(R.id.editTextTextPersonName);
        EditText e2 = (EditText)findViewById(R.id.editTextTextPersonName3);
        EditText e3 = (EditText)findViewById(R.id.editTextTextPersonName2);
        TextView modeTxt = (TextView)findViewById(R.id.textView17);


        // Normal mode hides the edit fields but leaves their text alone, which is why onCreate and
        // the back button can still read and write it.
        if(mIsSecretMode == 0) {
            re.setVisibility(View.INVISIBLE);
            re2.setVisibility(View.VISIBLE);
            e1.setVisibility(View.INVISIBLE);
            e2.setVisibility(View.INVISIBLE);
            e3.setVisibility(View.INVISIBLE);
            modeTxt.setText("Nomal");
        } else {
            re.setVisibility(View.VISIBLE);
            re2.setVisibility(View.INVISIBLE);
            e1.setVisibility(View.VISIBLE);
            e2.setVisibility(View.VISIBLE);
            e3.setVisibility(View.VISIBLE);

            // Each time secret mode is entered, the edit fields are reloaded from saved data, so
            // text typed earlier and not saved through the back button is replaced.
            SecretData secretData = dataMgr.getSecretData();
            TextView tv1 = (TextView)findViewById(R.id.textView34);
            TextView tv2 = (TextView)findViewById(R.id.textView31);
            TextView tv3 = (TextView)findViewById(R.id.textView32);

            // With nothing saved, placeholder strings are shown: Korean when the device language
            // code is ko, otherwise English. The same strings go into both the preview labels and
            // the edit fields.
            if(secretData == null) {
                if(languages.equals(KOREAN)) {
                    tv1.setText("커플 데이");
                    tv2.setText("여기에 내용을");
                    tv3.setText("입력하세요");
                    e1.setText("커플 데이");
                    e2.setText("여기에 내용을");
                    e3.setText("입력하세요");
                } else {
                    tv1.setText("Subject");
                    tv2.setText("text1");
                    tv3.setText("text2");
                    e1.setText("Subject");
                    e2.setText("text1");
                    e3.setText("text2");
                }

            } else {
                // The saved texts fill the preview labels and the editable copies alike. This
                // class adds no listener that copies later typing into the labels.
                tv1.setText(secretData.text1);
                tv2.setText(secretData.text2);
                tv3.setText(secretData.text3);
                e1.setText(secretData.text1);
                e2.setText(secretData.text2);
                e3.setText(secretData.text3);
            }

            modeTxt.setText("Secret");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PR.setStatusBarColor(this);

        setContentView(R.layout.setting);


        // setRes needs the layout inflated just above. dataMgr is created before changeMode
        // because changeMode reads the flag and the secret data from it.
        setRes();

        dataMgr = new DataMgr(this);

        changeMode();
        // Secret mode has just filled the edit fields in changeMode. Opened in normal mode, the
        // hidden fields still start from the saved texts, which the back button writes again.
        if(mIsSecretMode == 0) {
            SecretData secretData = dataMgr.getSecretData();
            if(secretData != null) {
                ((EditText) findViewById(R.id.editTextTextPersonName)).setText(secretData.text1);
                ((EditText) findViewById(R.id.editTextTextPersonName3)).setText(secretData.text2);
                ((EditText) findViewById(R.id.editTextTextPersonName2)).setText(secretData.text3);
            }
        }

        // The second argument of each read is the value used when the flag was never stored. The
        // default back color has alpha 00 in the #AARRGGBB form, so the back preview starts fully
        // transparent, while the default border is fully opaque.
        mData = dataMgr.getCoupleData();
        mHeartColor = dataMgr.getFlagData(dataMgr.FLAG_COUPLE_HEART_C, 9);
        mDayColor = dataMgr.getFlagData(dataMgr.FLAG_COUPLE_DAY_C, Color.parseColor("#777777"));
        mBackColor = dataMgr.getFlagData(dataMgr.FLAG_WIDGET_BACK_COLOR, Color.parseColor("#00000000"));
        mBorderColor = dataMgr.getFlagData(dataMgr.FLAG_WHITE_BORDER, Color.parseColor("#ffffffff"));
        mNicknameOn = dataMgr.getFlagData(dataMgr.FLAG_NICKNAME, 1);
        mNicknameColor = dataMgr.getFlagData(dataMgr.FLAG_NICKNAME_COLOR, Color.parseColor("#bbbbbb"));
        mStyle = dataMgr.getFlagData(dataMgr.FLAG_TOPBAR_STYLE, 1);

        mNicknameColorCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This picker is built without the alpha flag that the border and back pickers
                // pass. On OK the color is stored first and then the swatch and both nickname
                // labels are repainted. Cancel changes nothing.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(TopbarSettingActivity.this, mNicknameColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mNicknameColor = color;
                        dataMgr.setFlagData(dataMgr.FLAG_NICKNAME_COLOR, mNicknameColor);
                        mNicknameColorText.setBackgroundColor(mNicknameColor);
                        mTvNickNameLeft2.setTextColor(mNicknameColor);
                        mTvNickNameRight2.setTextColor(mNicknameColor);
                    }
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The fields are looked up by id again here; they are the same views that
                // changeMode and onCreate fill.
                EditText e1 = (EditText) findViewById(R.id.editTextTextPersonName);
                EditText e2 = (EditText) findViewById(R.id.editTextTextPersonName3);
                EditText e3 = (EditText) findViewById(R.id.editTextTextPersonName2);

                // Whatever is in the fields is saved, even in normal mode where they are hidden;
                // with nothing saved before, that is the placeholder text, or empty text if secret
                // mode was never shown.
                dataMgr.setSecretData(e1.getText().toString(), e2.getText().toString(), e3.getText().toString());

                // Because the texts are saved first, anything barAlarm reads through dataMgr
                // already includes them.
                PR.barAlarm(TopbarSettingActivity.this, dataMgr, null);
                finish();
            }
        });

        // First paint of the nickname swatch and labels from the stored color, the same three
        // calls the picker's OK handler makes.
        mNicknameColorText.setBackgroundColor(mNicknameColor);
        mTvNickNameLeft2.setTextColor(mNicknameColor);
        mTvNickNameRight2.setTextColor(mNicknameColor);

        setNickName();

        PR.setCheck(mNicknameCheck, mNicknameOn);
        mNicknameCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Flips between exactly 0 and 1, saving the new value before the checkbox and the
                // labels are repainted. Any stored value other than 0 counts as on and becomes 0.
                if (mNicknameOn == 0) {
                    mNicknameOn = 1;
                    dataMgr.setFlagData(dataMgr.FLAG_NICKNAME, 1);
                    PR.setCheck(mNicknameCheck, mNicknameOn);
                }
                else {
                    mNicknameOn = 0;
                    dataMgr.setFlagData(dataMgr.FLAG_NICKNAME, 0);
                    PR.setCheck(mNicknameCheck, mNicknameOn);
                }

                setNickName();
            }
        });

        // Color.colorToHSV ignores alpha and HSVToColor(float[]) returns a fully opaque color, so
        // the tint and the transparency are applied separately. For example, 0x80FF0000 gives the
        // filter 0xFFFF0000 and an image alpha of 128. The swatch TextView gets the raw ARGB value
        // instead.
        int alpha = Color.alpha(mBorderColor);
        float[] hsv = new float[3];
        Color.colorToHSV(mBorderColor, hsv);
        mIvWhiteBorderLeft2.setColorFilter(Color.HSVToColor(hsv));
        mIvWhiteBorderRight2.setColorFilter(Color.HSVToColor(hsv));
        mIvWhiteBorderLeft2.setImageAlpha(alpha);
        mIvWhiteBorderRight2.setImageAlpha(alpha);
        mTvBorderColor.setBackgroundColor(mBorderColor);
        mWhiteBorderCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passing true makes the picker offer alpha, so the returned color may be partly
                // transparent. The handler repeats the tint-and-alpha split above and then stores
                // the color.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(TopbarSettingActivity.this, mBorderColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mBorderColor = color;
                        int alpha = Color.alpha(mBorderColor);

                        float[] hsv = new float[3];
                        Color.colorToHSV(mBorderColor, hsv);
                        mIvWhiteBorderLeft2.setColorFilter(Color.HSVToColor(hsv));
                        mIvWhiteBorderRight2.setColorFilter(Color.HSVToColor(hsv));
                        mIvWhiteBorderLeft2.setImageAlpha(alpha);
                        mIvWhiteBorderRight2.setImageAlpha(alpha);
                        mTvBorderColor.setBackgroundColor(mBorderColor);
                        dataMgr.setFlagData(dataMgr.FLAG_WHITE_BORDER, mBorderColor);

                    }
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });

        // Declared final so that the picker handler below can still repaint these views after
        // onCreate has returned.
        final TextView tvBackG = (TextView)findViewById(R.id.TextView088);
        final ImageView ivBackWidget2 = (ImageView)findViewById(R.id.imageView_s2);
        tvBackG.setBackgroundColor(mBackColor);

        // Uses the same split into an opaque tint plus a separate image alpha as the border. With
        // the default back color the alpha is 0, so the back image is tinted but drawn fully
        // transparent.
        int backAlpha = Color.alpha(mBackColor);
        float[] backHsv = new float[3];
        Color.colorToHSV(mBackColor, backHsv);
        ivBackWidget2.setColorFilter(Color.HSVToColor(backHsv));
        ivBackWidget2.setImageAlpha(backAlpha);

        ImageView colorBtn = (ImageView) findViewById(R.id.ImageView09);
        colorBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(TopbarSettingActivity.this, mBackColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mBackColor = color;
                        int alpha = Color.alpha(mBackColor);
                        float[] hsv = new float[3];
                        Color.colorToHSV(mBackColor, hsv);
                        ivBackWidget2.setColorFilter(Color.HSVToColor(hsv));
                        ivBackWidget2.setImageAlpha(alpha);
                        tvBackG.setBackgroundColor(mBackColor);

                        dataMgr.setFlagData(dataMgr.FLAG_WIDGET_BACK_COLOR, mBackColor);
                    }
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });

        mTopbarDDayBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // On OK the color goes into the preview text, the swatch, mData.nWidgetDayC and
                // the stored flag. This picker has no alpha option.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(TopbarSettingActivity.this, mDayColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mDayColor = color;
                        mTopbarText2.setTextColor(mDayColor);
                        mTopbarDDayText.setBackgroundColor(mDayColor);
                        mData.nWidgetDayC = mDayColor;
                        dataMgr.setFlagData(dataMgr.FLAG_COUPLE_DAY_C, mDayColor);
                    }
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });

        // The heart button opens the swatch popup rather than a color picker. The choice comes
        // back as an index through setNotiIcon.
        mTopbarHeartBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                runNotiIconPopup();
            }
        });


        mTopbarDDayText.setBackgroundColor(mDayColor);
        mTopbarText2.setTextColor(mDayColor);



        // Needs mTopbarHeartText from setRes and mHeartColor loaded above.
        setWidgetHeart();

        TextView modeTxt = (TextView)findViewById(R.id.textView17);
        modeTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the flag from storage rather than trusting mIsSecretMode, flips it, stores
                // it, and lets changeMode read it again. A stored 5, for example, counts as secret
                // and is replaced by 0.
                mIsSecretMode = dataMgr.getFlagData(DataMgr.FLAG_SECRET_ON, 0);
                if(mIsSecretMode == 0) {
                    mIsSecretMode = 1;
                } else {
                    mIsSecretMode = 0;
                }

                dataMgr.setFlagData(DataMgr.FLAG_SECRET_ON, mIsSecretMode);

                changeMode();
            }
        });


    }

    @Override
    public void onBackPressed() {
        PR.barAlarm(TopbarSettingActivity.this, dataMgr, null);
        finish();
    }

    /**
     * PR.setHeartImg receives the index for the preview image, and the chain below gives the
     * swatch behind mTopbarHeartText a fixed color for each index. Indices 0 to 17 each have a
     * color; any other value leaves the swatch background as it was.
     */
    void setWidgetHeart() {

        ImageView ivHeart2 = (ImageView)findViewById(R.id.imageView3_s2);

        PR.setHeartImg(ivHeart2, mHeartColor);
        if(mHeartColor == 0) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else if(mHeartColor == 1) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#3bbec0"));
        }
        else if(mHeartColor == 2) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#ea4c88"));
        }
        else if(mHeartColor == 3) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#4d6db0"));
        }
        else if(mHeartColor == 4) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#a35a9b"));
        }
        else if(mHeartColor == 5) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#825e51"));
        }
        else if(mHeartColor == 6) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#eac248"));
        }
        else if(mHeartColor == 7) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#000000"));
        }
        else if(mHeartColor == 8) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#bd4036"));
        }
        else if(mHeartColor == 9) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#e16088"));
        }
        else if(mHeartColor == 10) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#009688"));
        }
        else if(mHeartColor == 11) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#65b068"));
        }
        else if(mHeartColor == 12) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#ffb343"));
        }
        else if(mHeartColor == 13) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#607d8b"));
        }
        else if(mHeartColor == 14) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#3da1d8"));
        }
        else if(mHeartColor == 15) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#dd5c5c"));
        }
        else if(mHeartColor == 16) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#96525c"));
        }
        else if(mHeartColor == 17) {
            mTopbarHeartText.setBackgroundColor(Color.parseColor("#ff7979"));
        }

    }


    /**
     * Uses INVISIBLE rather than GONE, so the hidden labels still take their space and the preview
     * layout does not shift when the toggle changes.
     */
    public void setNickName() {

        if(mNicknameOn == 0) {
            mTvNickNameLeft2.setVisibility(View.INVISIBLE);
            mTvNickNameRight2.setVisibility(View.INVISIBLE);
        } else {
            mTvNickNameLeft2.setVisibility(View.VISIBLE);
            mTvNickNameRight2.setVisibility(View.VISIBLE);
        }

    }

    public void attachAdView() {

        if(PR.ADOPTION == 7777) {

        }
    }

    /**
     * Applies a swatch index from the popup: it sets the field, repaints the preview, writes mData
     * and the stored flag, and then asks the BabyMCWidget51 instances to update.
     */
    public void setNotiIcon(int heartColor) {
        mHeartColor = heartColor;

        setWidgetHeart();
        mData.nWidgetHeartC = heartColor;
        dataMgr.setFlagData(dataMgr.FLAG_COUPLE_HEART_C, heartColor);


        // getAppWidgetIds lists the placed instances of that provider, and the broadcast is sent
        // whatever that list holds. setClass makes the intent explicit, so it is delivered only to
        // BabyMCWidget51.
        AppWidgetManager wm = AppWidgetManager.getInstance(this);
        Intent it = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        it.setClass(this, BabyMCWidget51.class);
        int[] ids = wm.getAppWidgetIds(new ComponentName(this, BabyMCWidget51.class));
        it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        this.sendBroadcast(it);
    }

    /**
     * Builds an untitled dialog with a transparent window from the emotion layout and wires
     * eighteen image views to indices: the view with id button2 picks 0, and Button01 to Button17
     * pick 1 to 17.
     */
    public void runNotiIconPopup() {
        final Dialog dialog = new Dialog(this);	// Code 로 Dialog 를 만들때 사용한다
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 	// 기본 타이틀 바를 제거

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 	//배경을 투명하게

        dialog.setOwnerActivity(this);	// 이 Dialog 의 소유 Activity 지정

        dialog.setContentView(R.layout.emotion);	//Dialog 파일 불러 오기

        //Dialog 클릭 설정
        ImageView buttonCancel = (ImageView)dialog.findViewById(R.id.button2);

        ImageView button1 = (ImageView)dialog.findViewById(R.id.Button01);
        ImageView button2 = (ImageView)dialog.findViewById(R.id.Button02);
        ImageView button3 = (ImageView)dialog.findViewById(R.id.Button03);
        ImageView button4 = (ImageView)dialog.findViewById(R.id.Button04);
        ImageView button5 = (ImageView)dialog.findViewById(R.id.Button05);
        ImageView button6 = (ImageView)dialog.findViewById(R.id.Button06);
        ImageView button7 = (ImageView)dialog.findViewById(R.id.Button07);
        ImageView button8 = (ImageView)dialog.findViewById(R.id.Button08);
        ImageView button9 = (ImageView)dialog.findViewById(R.id.Button09);
        ImageView button10 = (ImageView)dialog.findViewById(R.id.Button10);
        ImageView button11 = (ImageView)dialog.findViewById(R.id.Button11);
        ImageView button12 = (ImageView)dialog.findViewById(R.id.Button12);
        ImageView button13 = (ImageView)dialog.findViewById(R.id.Button13);
        ImageView button14 = (ImageView)dialog.findViewById(R.id.Button14);
        ImageView button15 = (ImageView)dialog.findViewById(R.id.Button15);
        ImageView button16 = (ImageView)dialog.findViewById(R.id.Button16);
        ImageView button17 = (ImageView)dialog.findViewById(R.id.Button17);

        // This view does more than close the dialog: it also applies index 0, so leaving the popup
        // this way sets the heart to the first swatch.
        buttonCancel.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(0);
            }
        });

        // In every handler the dialog is dismissed before setNotiIcon runs, and the index passed
        // equals the number in the button's id.
        button1.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(1);
            }
        });

        button2.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(2);
            }
        });

        button3.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(3);
            }
        });

        button4.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(4);
            }
        });

        button5.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(5);
            }
        });

        button6.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(6);
            }
        });

        button7.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(7);
            }
        });

        button8.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(8);
            }
        });

        button9.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(9);
            }
        });

        button10.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(10);
            }
        });

        button11.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(11);
            }
        });

        button12.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(12);
            }
        });

        button13.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(13);
            }
        });

        button14.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(14);
            }
        });

        button15.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(15);
            }
        });

        button16.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(16);
            }
        });

        button17.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss(); // Dialog 닫기
                setNotiIcon(17);
            }
        });


        // show does not block. The index is applied later by whichever handler fires, and
        // cancelling the dialog with the back key calls no handler, so the stored index stays as
        // it was.
        dialog.show(); // Dialog 보여주기
    }

}
