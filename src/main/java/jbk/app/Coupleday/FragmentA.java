/*
 * Builds a settings list whose rows and click actions depend on whether the device language is
 * Korean: ten rows for Korean, seven otherwise. Toggle rows flip integer flags stored through
 * DataMgr and swap a check icon, while other rows open dialogs, activities or a reward ad flow.
 * Choosing a background goes through DefaultGalleryActivity, which leaves its choice in
 * PR.mSelectDefaultImageIdx; index 0 chains into the system image picker and a crop screen, and
 * any other index shows a built-in resource. getImgFromGallery takes a picked image URI, decodes
 * it at half size, rotates it per EXIF, saves it as couple_background.jpg in app-private storage
 * and shows it. The adapter's getView and the click listener must map positions to the same
 * settings for each language.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class FragmentA extends Fragment {
    /**
     * Request codes for onActivityResult; a PICK_DEFAULT_GALLERY result can itself start a
     * PICK_FROM_GALLERY request, so the two results arrive one after the other.
     */
    static final int PICK_FROM_GALLERY = 100;
    static final int PICK_DEFAULT_GALLERY = 300;
    private Activity activity;
    private View header;
    private ImageView ivBack;
    private MainActivity mainActivity;

    /**
     * Read once when the fragment instance is created; the adapter and click listener compare it
     * with "ko" on every call, so a locale change while this instance lives is not picked up.
     */
    Locale locale = Locale.getDefault();
    String languages = locale.getLanguage();
    String KOREAN = "ko";

    String sItem1 = "배경 사진 설정";
    ArrayList<settingData> setlist = new ArrayList<>();
    /**
     * Created in onCreateView; runAlarmSetting, runTopBar and the adapter all read it, so they
     * must not run before the view has been created.
     */
    DataMgr dm = null;
    MyListAdapter mAd = null;
    PRRewardAd rewardAd = null;

    /**
     * Keeps the host as an Activity; every later method uses this field as its context, and it
     * stays null if the context is not an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            this.activity = (Activity) context;
        }
    }

    /**
     * Shows a single-choice dialog of five labels with the stored FLAG_ALARM_TYPE preselected
     * (default 1). Picking an item stores its index, writes its label into the tapped row's
     * textView1 and closes the dialog; e.g. tapping the third label stores 2. getView later
     * indexes the same five labels with this value, so it stays within 0..4.
     */
    public void runAlarmSetting(final View mV){
        final CharSequence[] alarmTypeLabels =
                { getString(R.string.aniver1), getString(R.string.aniver2), getString(R.string.aniver3),
                        getString(R.string.aniver4), getString(R.string.aniver5) };

        int flag = dm.getFlagData(DataMgr.FLAG_ALARM_TYPE, 1);

        AlertDialog.Builder choose = new AlertDialog.Builder(activity);

        choose.setSingleChoiceItems(alarmTypeLabels, flag, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                TextView tv = mV.findViewById(R.id.textView1);
                tv.setText(alarmTypeLabels[item]);

                dm.setFlagData(DataMgr.FLAG_ALARM_TYPE, item);
                dialog.cancel();
            }
        });
        AlertDialog alert = choose.create();
        alert.show();
    }

    /**
     * Flips FLAG_TAP_BAR, whose default is 1 (on). Going from 0 to 1 checks the icon, stores 1 and
     * then calls PR.barAlarm with the same DataMgr; going the other way stores 0 and cancels the
     * notification. The check icon is set through PR.setCheck, as getView does for this row.
     */
    public void runTopBar( ImageView iv){
        int flag = dm.getFlagData(DataMgr.FLAG_TAP_BAR, 1);
        if(flag == 0) {
            PR.setCheck(iv,1);
            dm.setFlagData(DataMgr.FLAG_TAP_BAR, 1);
            PR.barAlarm(activity, dm, null);
        }
        else{
            PR.setCheck(iv,0);
            dm.setFlagData(DataMgr.FLAG_TAP_BAR, 0);
            barAlarmOff();
        }
    }

    public void barAlarmOff(){
        // Cancels only the notification with id 10000; other notifications from the app are left
        // in place.
        NotificationManager mNM = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(10000);
    }

    /**
     * Opens a separate settings activity; runWidgetOption below works the same way for widget
     * settings.
     */
    public void runTopbarOption(){
        Intent barSetting = new Intent(activity, TopbarSettingActivity.class);
        startActivity(barSetting);
    }

    public void runWidgetOption(){
        Intent acIntent = new Intent(activity, WidgetSettingActivity.class);
        startActivity(acIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_a, container, false);

        // A fresh DataMgr per created view; the adapter reads flags from it on each getView, so
        // rows show the stored state every time they are drawn.
        dm = new DataMgr(activity);
        setlist = dm.getSetData();

        ListView listView=(ListView)rootView.findViewById(R.id.setList);
        listView.setCacheColorHint(Color.parseColor("#ffffff"));
        listView.setVerticalScrollBarEnabled(false);
        mAd = new MyListAdapter(activity);
        listView.setAdapter(mAd);

        // Loaded up front so the ad may already be available when the reward row is tapped; show()
        // returns false when it is not.
        rewardAd = new PRRewardAd(activity);
        rewardAd.load();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The Korean list has three extra rows (2: passed days, 3: special anniversaries,
                // 9: reward ad), so the shared settings sit at different positions; e.g. the alarm
                // type is row 4 here and row 2 in the other branch.
                if (languages.equals(KOREAN)) {
                    if (position == 0) {
                        Intent pickGallery = new Intent(activity, DefaultGalleryActivity.class);
                        startActivityForResult(pickGallery, PICK_DEFAULT_GALLERY);
                    } else if (position == 1) {
                        // Returns before touching the flag, because after toggling the code
                        // re-saves data through PR.mFB and refreshes its UI.
                        if (PR.mFB == null) return;
                        ImageView iv = (ImageView) v.findViewById(R.id.imageView15);
                        // Default 0, the same default getView uses, so the icon and the stored
                        // state agree before the first toggle.
                        int flag = dm.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0);
                        if (flag == 0) {
                            dm.setFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 1);
                            iv.setImageResource(R.drawable.check_enable);
                        } else {
                            dm.setFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0);
                            iv.setImageResource(R.drawable.check_disable);
                        }
                        // After the flag changes, the couple data is saved again through
                        // modifyCoupleData(..., true), preferring the copy held by PR.mFB and
                        // falling back to the stored copy, then PR.mFB redraws.
                        if (PR.mFB.mData != null) {
                            dm.modifyCoupleData(PR.mFB.mData, true);
                        } else {
                            CoupleData cd = dm.getCoupleData();
                            dm.modifyCoupleData(cd, true);
                        }
                        PR.mFB.refreshUI();
                    } else if (position == 2) {
                        ImageView iv = (ImageView) v.findViewById(R.id.imageView15);
                        // Default 1 here and in getView, so this option reads as on until it is
                        // first toggled.
                        int flag = dm.getFlagData(DataMgr.FLAG_PASS_DAY_ON, 1);
                        if (flag == 0) {
                            dm.setFlagData(DataMgr.FLAG_PASS_DAY_ON, 1);
                            iv.setImageResource(R.drawable.check_enable);
                        } else {
                            dm.setFlagData(DataMgr.FLAG_PASS_DAY_ON, 0);
                            iv.setImageResource(R.drawable.check_disable);
                        }
                    } else if (position == 3) {
                        ImageView iv = (ImageView) v.findViewById(R.id.imageView15);
                        int flag = dm.getFlagData(DataMgr.FLAG_SPECIAL_ANIVERSARY_ON, 0);
                        // The flag and the special anniversary entries change together: turning on
                        // calls _initSpecialAniversary, turning off calls
                        // _deleteSpecialAniversary.
                        if(flag == 0){
                            dm.setFlagData(DataMgr.FLAG_SPECIAL_ANIVERSARY_ON, 1);
                            iv.setImageResource(R.drawable.check_enable);
                            dm._initSpecialAniversary();
                        }
                        else{
                            dm.setFlagData(DataMgr.FLAG_SPECIAL_ANIVERSARY_ON, 0);
                            iv.setImageResource(R.drawable.check_disable);
                            dm._deleteSpecialAniversary();
                        }
                    } else if (position == 4) {
                        runAlarmSetting(v);
                    } else if (position == 5) {
                        ImageView iv = (ImageView) v.findViewById(R.id.imageView15);
                        runTopBar(iv);
                    } else if (position == 6) {
                        runTopbarOption();
                    } else if (position == 7) {
                        runWidgetOption();
                    } else if (position == 8) {
                        new RemainDayEditPopup(activity);
                    } else if (position == 9){
                        // The popup is shown only when PR.isVailRewardAdToday allows it for this
                        // DataMgr; otherwise a toast is shown instead. After the popup exits the
                        // ad is shown, and only a successful view raises FLAG_REWARDAD_VIEW_CNT by
                        // one (e.g. 3 becomes 4), records today under FLAG_LAST_REWARDAD_DAY and
                        // opens RewardCardActivity.
                        if(PR.isVailRewardAdToday(dm, 12)){
                            new PRRewardPopup(activity).create(new OnRewardListener() {
                                @Override
                                public void onExit() {
                                    boolean res = rewardAd.show(new PRRewardListener() {
                                        @Override
                                        public void result(boolean isSuccess) {
                                            if (isSuccess) {
                                                int cnt = dm.getFlagData(DataMgr.FLAG_REWARDAD_VIEW_CNT, 0);
                                                cnt = cnt + 1;
                                                dm.setFlagData(DataMgr.FLAG_REWARDAD_VIEW_CNT, cnt);
                                                PR.setAdToday(dm, DataMgr.FLAG_LAST_REWARDAD_DAY);
                                                Intent acIntent = new Intent(activity, RewardCardActivity.class);
                                                activity.startActivity(acIntent);
                                            }
                                        }
                                    });
                                    // false from show() means no ad was displayed, so no listener
                                    // result will follow; the toast tells the user to try later.
                                    if(res == false){
                                        Toast.makeText(activity, "광고가 아직 준비되지 않았어요!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        else{
                            Toast.makeText(activity, "광고가 모두 소진되었어요! 내일이용해주세요:)", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    // Non-Korean mapping: 0 background, 1 start-at-zero toggle, 2 alarm type, 3
                    // top bar toggle, 4 top bar options, 5 widget options, 6 remain-day popup.
                    if (position == 0) {
                        Intent pickGallery = new Intent(activity, DefaultGalleryActivity.class);
                        startActivityForResult(pickGallery, PICK_DEFAULT_GALLERY);
                    } else if (position == 1) {
                        if (PR.mFB == null) return;
                        ImageView iv = (ImageView) v.findViewById(R.id.imageView15);
                        int flag = dm.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0);
                        if (flag == 0) {
                            dm.setFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 1);
                            iv.setImageResource(R.drawable.check_enable);
                        } else {
                            dm.setFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0);
                            iv.setImageResource(R.drawable.check_disable);
                        }
                        if (PR.mFB.mData != null) {
                            dm.modifyCoupleData(PR.mFB.mData, true);
                        } else {
                            CoupleData cd = dm.getCoupleData();
                            dm.modifyCoupleData(cd, true);
                        }
                        PR.mFB.refreshUI();
                    }
                    else if (position == 2) {
                        runAlarmSetting(v);
                    }
                    else if (position == 3) {
                        ImageView iv = (ImageView) v.findViewById(R.id.imageView15);
                        runTopBar(iv);
                    }
                    else if (position == 4){
                        runTopbarOption();
                    }
                    else if (position == 5){
                        runWidgetOption();
                    }
                    else if (position == 6){
                        new RemainDayEditPopup(activity);
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Stores -1 as the image index to mark that the custom file is in use, as distinct from the
     * built-in indices 1..20 that onActivityResult stores. It then reads couple_background.jpg,
     * which __resizeImg writes, and passes it to the main activity.
     */
    public void setBackImg(){
        DataMgr dm = new DataMgr(activity);
        dm.setFlagData(DataMgr.FLAG_COUPLE_IMG_IDX, -1);

        Bitmap b = JBUtil.getImgBitmapFromFile(activity, "couple_background.jpg");
        PR.mMainAct.setBackImg(b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case PICK_FROM_GALLERY:
                // Kept in the field, which __resizeImg later reads to resolve the file path.
                mImageCaptureUri = data.getData();
                if (mImageCaptureUri == null){
                    Toast.makeText(activity, "Invalid image", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(PR.mFB == null) return;
                PR.mFB.nSelectProfile = 3;

                // The crop screen is started from the activity, so its result goes to the
                // activity's onActivityResult, not to this fragment's.
                CropImage.activity(mImageCaptureUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .start(activity);
                break;

            case PICK_DEFAULT_GALLERY:
                // Indices outside 0..20 are reset to 0, which opens the system picker; e.g. 25
                // becomes 0. Any other value indexes PR.arResId directly.
                if(PR.mSelectDefaultImageIdx < 0 || PR.mSelectDefaultImageIdx > 20) {
                    PR.mSelectDefaultImageIdx = 0;
                }
                if(PR.mSelectDefaultImageIdx == 0){
                    // The picker's result comes back here as PICK_FROM_GALLERY, so this is the
                    // second step of the chain.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.CONTENT_TYPE);
                    startActivityForResult(intent, PICK_FROM_GALLERY);
                }
                else {
                    DataMgr dm = new DataMgr(activity);
                    dm.setFlagData(DataMgr.FLAG_COUPLE_IMG_IDX, PR.mSelectDefaultImageIdx);
                    // A built-in background is shown by its resource id, and no file is written.
                    PR.mMainAct.ivBack.setImageResource(PR.arResId[PR.mSelectDefaultImageIdx]);
                }
                break;

        }
    }

    /**
     * Runs the pipeline: URI from the intent, then decode, rotate and save in __resizeImg, then
     * display via setBackImg. An IOException is printed and treated as failure, leaving the
     * current background unchanged.
     */
    public void getImgFromGallery(Intent data) {
        mImageCaptureUri = data.getData();
        if (mImageCaptureUri == null) {
            Toast.makeText(activity, "Invalid image", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean prepareOk = false;
        try { prepareOk = __resizeImg(); } catch (IOException e) { e.printStackTrace(); }
        if (prepareOk == false) return;
        setBackImg();
    }

    public boolean __resizeImg() throws IOException {
        //rotate&resize image
        String imagePath = getImagePath(activity, mImageCaptureUri);

        // First pass reads only the dimensions, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        final int maxSize = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, a
        // quarter of the memory.
        options.inSampleSize = 2;

        Bitmap bt = BitmapFactory.decodeFile(imagePath, options);
        // null when the path is null or the file cannot be decoded as an image.
        if (bt == null) { return false; }

        ExifInterface exif = new ExifInterface(imagePath);
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degree = exifOrientationToDegrees(exifOrientation);
        bt = rotate(bt, degree);
        // rotate returns null when it runs out of memory.
        if (bt == null) { return false; }

        // JPEG (false) under the fixed name setBackImg reads. The bitmap is recycled right after,
        // so it must not be used past this point.
        boolean copyOk = copyFileToPackage("couple_background.jpg", bt, false);
        bt.recycle();
        if (copyOk == false) return false;
        return true;
    }
    /**
     * Writes bt to app-private storage as PNG when bCompres is true and as JPEG otherwise, both at
     * quality 95 (PNG is lossless and ignores it). Returns false if opening, compressing or
     * closing throws.
     */
    public boolean copyFileToPackage(String desFileName, Bitmap bt, boolean bCompres /*true is PNG , false is JPEG*/) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE overwrites an existing file of the same name.
            fos = activity.openFileOutput(desFileName, Context.MODE_PRIVATE);
            if(bCompres)
                bt.compress(Bitmap.CompressFormat.PNG, 95, fos);
            else
                bt.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        } catch (Exception e) { e.printStackTrace(); return false; }
        finally {
            // If openFileOutput throws, fos is still null here and there is nothing to close.
            try { if (fos != null) fos.close(); } catch (IOException e) { e.printStackTrace(); return false; }
        }
        return true;
    }

    /**
     * Shared by onActivityResult, getImgFromGallery and __resizeImg; it must be set before
     * __resizeImg runs.
     */
    Uri mImageCaptureUri = null;
    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's file path, or
     * null when the query gives no cursor or no rows. A null URI falls back to the whole external
     * images table, and the DATE_MODIFIED descending order then makes the first row the most
     * recently modified image.
     */
    public String getImagePath(Context context, Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        if (uri == null)
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null) cursor.close();
            return null;
        }
        int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String returnPath = cursor.getString(idx);
        if(cursor != null) cursor.close();
        return returnPath;
    }
    /**
     * Rotates about the bitmap's center with filtering; degrees 0 or a null bitmap returns the
     * input as it is. For 90 degrees a 2000x1500 bitmap comes back as 1500x2000. When a new bitmap
     * is produced, the input is recycled, so callers must switch to the returned one.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees)
    {
        if(degrees != 0 && bitmap != null)
        {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try
            {
                Bitmap converted_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if(converted_bitmap.hashCode() != bitmap.hashCode())
                {
                    bitmap.recycle();
                    bitmap = converted_bitmap;
                }
            }
            catch(OutOfMemoryError ex)
            {
                // 메모리가 부족하여 회전을 시키지 못할 경우 null을 반환합니다.
                return null;
            }
        }
        return bitmap;
    }
    /**
     * Only the three plain rotation tags map to angles; every other value, including mirrored
     * orientations, gives 0 with no flip applied.
     */
    public static int exifOrientationToDegrees(int exifOrientation)
    {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }
        return 0;
    }

    /**
     * Two row layouts: type 1 (setting_item2) carries the imageView15 check icon, and type 0 is a
     * text row. The view type count of 2 lets the ListView hand getView a recycled view of the
     * matching layout.
     */
    public class MyListAdapter extends BaseAdapter {
        Context maincon;
        LayoutInflater Inflater;
        String m_sMiniTitle, m_sTitle, m_sDescription;
        int m_nImgRes;

        public MyListAdapter(Context context){
            maincon = context;
            Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );

        }

        /**
         * Must match the highest position each branch of the click listener handles: 0..9 for
         * Korean, 0..6 otherwise.
         */
        public int getCount() {
            if (languages.equals(KOREAN)) {
                return 10;
            } else {
                return 7;
            }
        }
        @Override
        public int getItemViewType(int position) {
            if(languages.equals(KOREAN)) {
                if (position == 1 || position == 2 || position == 3 || position == 5) return 1;
                return 0;
            } else{
                if(position == 1 || position == 3) return 1;
                return 0;
            }
        }
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a layout only when there is no recycled view, then sets the text and check
         * state from the stored flags every time, since a recycled row still shows its previous
         * state.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            int type = getItemViewType(position);
            if (view == null){
                if(type == 0) view = Inflater.inflate(R.layout.setting_item, parent, false);
                else view = Inflater.inflate(R.layout.setting_item2, parent, false);
            }

            TextView tv = (TextView)view.findViewById(R.id.textView1);

            if(languages.equals(KOREAN)) {
                if (position == 0) {
                    tv.setText(R.string.set_background_pic);
                } else if (position == 1) {
                    ImageView iv = (ImageView) view.findViewById(R.id.imageView15);
                    int flag = dm.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0);
                    if (flag == 0) {
                        iv.setImageResource(R.drawable.check_disable);
                    } else {
                        iv.setImageResource(R.drawable.check_enable);
                    }
                    tv.setText(getString(R.string.start_zero_day));
                } else if (position == 2) {
                    ImageView iv = (ImageView) view.findViewById(R.id.imageView15);
                    // Reset to unchecked first, then set from the flag, so a reused icon never
                    // keeps a stale check.
                    iv.setImageResource(R.drawable.check_disable);
                    int flag = dm.getFlagData(DataMgr.FLAG_PASS_DAY_ON, 1);
                    if (flag == 0) {
                        iv.setImageResource(R.drawable.check_disable);
                    } else {
                        iv.setImageResource(R.drawable.check_enable);
                    }
                    tv.setText(R.string.see_pass_aniversary);
                } else if (position == 3) {
                    ImageView iv = (ImageView) view.findViewById(R.id.imageView15);
                    iv.setImageResource(R.drawable.check_disable);
                    int flag = dm.getFlagData(DataMgr.FLAG_SPECIAL_ANIVERSARY_ON, 0);
                    if(flag == 0){
                        iv.setImageResource(R.drawable.check_disable);
                    }
                    else{
                        iv.setImageResource(R.drawable.check_enable);
                    }
                    tv.setText("특별 기념일 보기");
                } else if (position == 4) {
                    // The default here is 1, as in runAlarmSetting, so before the flag is ever
                    // written the row label and the dialog's preselected item agree. The stored
                    // value must stay within 0..4 to index the five labels.
                    int flag=dm.getFlagData(DataMgr.FLAG_ALARM_TYPE, 1);
                    CharSequence[] alarmTypeLabels =
                            { getString(R.string.aniver1), getString(R.string.aniver2), getString(R.string.aniver3),
                                    getString(R.string.aniver4), getString(R.string.aniver5)};
                    // The stored index picks the label, so it must be within 0..4.
                    tv.setText(alarmTypeLabels[flag]);
                } else if (position == 5) {
                    ImageView iv = (ImageView) view.findViewById(R.id.imageView15);
                    iv.setImageResource(R.drawable.check_disable);
                    int flag = dm.getFlagData(DataMgr.FLAG_TAP_BAR, 1);
                    if (flag == 0) {
                        // Uses PR.setCheck, as runTopBar does, so the icon looks the same before
                        // and after a tap.
                        PR.setCheck(iv, 0);
                    } else {
                        PR.setCheck(iv, 1);
                    }
                    tv.setText(getString(R.string.topbar));
                } else if (position == 6) {
                    tv.setText(R.string.set_topbar);
                } else if (position == 7) {
                    tv.setText(getString(R.string.widget_setting2));
                } else if (position == 8) {
                    tv.setText(getString(R.string.set_top_bottom_text));
                } else if (position == 9) {
                    tv.setText("광고 시청");
                }
            }
            else{
                // Same rows as the Korean branch minus passed days, special anniversaries and the
                // reward ad, with later rows shifted up to match the click listener.
                if (position == 0) {
                    tv.setText(R.string.set_background_pic);
                } else if (position == 1) {
                    ImageView iv = (ImageView) view.findViewById(R.id.imageView15);
                    int flag = dm.getFlagData(DataMgr.FLAG_START_ZERO_DAY_ON, 0);
                    if (flag == 0) {
                        iv.setImageResource(R.drawable.check_disable);
                    } else {
                        iv.setImageResource(R.drawable.check_enable);
                    }
                    tv.setText(getString(R.string.start_zero_day));
                } else if (position == 2) {
                    int flag=dm.getFlagData(DataMgr.FLAG_ALARM_TYPE, 1);
                    CharSequence[] alarmTypeLabels =
                            { getString(R.string.aniver1), getString(R.string.aniver2), getString(R.string.aniver3),
                                    getString(R.string.aniver4), getString(R.string.aniver5)};
                    tv.setText(alarmTypeLabels[flag]);
                } else if (position == 3) {
                    ImageView iv = (ImageView) view.findViewById(R.id.imageView15);
                    iv.setImageResource(R.drawable.check_disable);
                    int flag = dm.getFlagData(DataMgr.FLAG_TAP_BAR, 1);
                    if (flag == 0) {
                        PR.setCheck(iv, 0);
                    } else {
                        PR.setCheck(iv, 1);
                    }
                    tv.setText(getString(R.string.topbar));
                } else if (position == 4) {
                    tv.setText(R.string.set_topbar);
                } else if (position == 5) {
                    tv.setText(getString(R.string.widget_setting2));
                } else if (position == 6) {
                    tv.setText(getString(R.string.set_top_bottom_text));
                }
            }
            return view;
        }
    }
}
