/*
 * Static helpers shared by the app's screens cover ending the app, a localized prompt asking the
 * user to rate the app in the store, and reading, rounding and writing bitmaps in the app's
 * private file storage. The rating prompt picks its texts from the device language and records the
 * user's answer through Config flags. Every one of its buttons ends in exitApp, so pressing any
 * button puts the app on its exit path. copyFileToPackage writes a compressed bitmap to a private
 * file by name, the same storage getImgBitmapFromFile reads from, and getRoundedProfile turns any
 * bitmap into a circular 500×500 image.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;

import com.safedk.android.utils.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class JBUtil {


    public static String AD_ADFIT = "YOUR_ADFIT_UNIT_ID";
    public static String AD_ADFIT_POPUP = "YOUR_ADFIT_POPUP_UNIT_ID";
    public static String ADMOB_OPENNING = "YOUR_ADMOB_OPENING_AD_UNIT_ID";
    public static String ADMOB_OPENNING2 = "YOUR_ADMOB_OPENING2_AD_UNIT_ID";
    public static String FB_FULL = "YOUR_FACEBOOK_PLACEMENT_ID";

    public static String ADMOB_FULL = "YOUR_ADMOB_FULL_AD_UNIT_ID";

    /**
     * moveTaskToBack(true) works even when this activity is not the root of its task, so the task
     * leaves the screen before the activity is finished.
     */
    static public void exitApp(Activity activity){
        /** 태스크를 백그라운드로 이동 */
        activity.moveTaskToBack(true);
        /** 액티비티 종료 + 태스트 리스트에서 지우기 */
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            activity.finishAndRemoveTask();
        }else{
            activity.finish();
        }

            /* 안드로이드 프로세스를 강제 종료 */
        android.os.Process.killProcess(android.os.Process.myPid());
    }



    /**
     * Texts are chosen by Locale.getDefault().getLanguage(), a lowercase ISO code such as "ko" or
     * "de". Any language without its own branch, for example "en" or "nl", falls through to the
     * English texts in the final else.
     */
    public static void reviewPopup(final Activity activity){

        String msg;
        String title;
        String okMsg;
        String noMsg;
        String NotNowMsg;

        String languages = Locale.getDefault().getLanguage();

        if (languages.equals("ko")) {
            title = "잘사용하고 계신가요?";
            msg = "Play 스토어에 '커플 데이'의\n사용경험을 남겨주세요.";
            okMsg  = "좋아요!";
            noMsg = "안할래요";
            NotNowMsg = "나중에요";
        } else if (languages.equals("ja")) {
            title = "よく使用されてますか？";
            msg = "グーグルPlayストアで「カップルデー」の\n使用経験を残してください。";
            okMsg  = "いいね！";
            noMsg = "しない";
            NotNowMsg = "後にする";
        }else if (languages.equals("es")) {
            title = "¿Cómo lo están utilizando?";
            msg = "Dejen sus reacciones luego de utilizar la app 'COUPLE DAY' en Google Play Store.";
            okMsg  = "¡Me gusta!";
            noMsg = "No lo voy a hacer.";
            NotNowMsg = "Después";
        }else if (languages.equals("fr")) {
            title = "Cette application est utile?";
            msg = "Veuillez partager votre expérience de 'COUPLE DAY' sur Google Play Store.";
            okMsg  = "D’accord !";
            noMsg = "Non merci";
            NotNowMsg = "Plus tard";
        }else if (languages.equals("it")) {
            title = "Enjoying COUPLE DAY?";
            msg = "Would you rate us on the Play Store?";
            okMsg  = "OK, sure";
            noMsg = "No, thanks";
            NotNowMsg = "Later";
        }else if (languages.equals("pt")) {
            title = "Apreciando o Widget casal?";
            msg = "Por favor, envie um feedback para 'DIA DE CASAL' na Google Play Store.";
            okMsg  = "TUDO BEM!";
            noMsg = "Não obrigado.";
            NotNowMsg = "Não agora.";
        }else if (languages.equals("ru")) {
            title = "Вам нравится наше приложение?";
            msg = "Оставьте, пожалуйста, отзыв о 'COUPLE DAY' в Google Play Store";
            okMsg  = "Хорошо!";
            noMsg = "Никогда";
            NotNowMsg = "Позже";
        }else if (languages.equals("zh") || languages.equals("zh-rTW")){
            title = "使用還行嗎？";
            msg = "請在Google Play Store上留下‘情侶節’\n的使用經驗。";
            okMsg  = "喜歡！";
            noMsg = "不了，謝謝";
            NotNowMsg = "以後再說";
        }else if (languages.equals("de")){
            title = "Benutzen Sie diese App reibungslos?";
            msg = "Bitte bewerten Sie unser 'COUPLE DAY' im Google Play Store";
            okMsg  = "Gern!";
            noMsg = "Nein Danke";
            NotNowMsg = "Später";
        }  else {
            title = "Enjoying COUPLE DAY?";
            msg = "Would you rate us on the Play Store?";
            okMsg  = "OK, sure";
            noMsg = "No, thanks";
            NotNowMsg = "Later";
        }

        // Config is created up front and captured by the listeners, which write flags through it
        // only after the user taps a button.
        final Config config = new Config(activity);
        // A market: URI is resolved by an installed store app. If none handles it, startActivity
        // throws ActivityNotFoundException, which the positive listener catches.
        final String sLink = "market://details?id="+ PR.PACKAGE_NAME;


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(okMsg, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface di, int i)
            {
                // OK and No both store 1 under FLAG_REVIEW_END. The flag is written before exitApp
                // because nothing after the process kill runs.
                config.setFlagData(Config.FLAG_REVIEW_END,1);
                Intent intent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse(sLink));

                // The store intent is started before exitApp kills the process; the launched store
                // activity runs in its own process. With no store app the app still exits.
                try { startActivityLogged(activity,intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
                JBUtil.exitApp(activity);
            }
        });

        builder.setNeutralButton(NotNowMsg, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface di, int i)
            {
                // Later leaves FLAG_REVIEW_END untouched and only sets FLAG_APP_EXCUTE_CNT back to
                // 0.
                config.setFlagData(Config.FLAG_APP_EXCUTE_CNT,0);
                JBUtil.exitApp(activity);
            }
        });

        builder.setNegativeButton(noMsg, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface di, int i)
            {
                config.setFlagData(Config.FLAG_REVIEW_END,1);
                JBUtil.exitApp(activity);
            }
        });

        // The builder is left cancelable, so closing the dialog with back runs no listener: no
        // flag is written and the app does not exit.
        builder.show();
    }

    // Logs the call, skips a null intent, then starts the activity
    private static void startActivityLogged(Activity activity, Intent intent) {
        // The fixed message is logged on every call, including one with a null intent.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Returns null when the file is missing, cannot be opened or cannot be decoded; the input
     * stream is closed once the bitmap is decoded.
     */
    public static Bitmap getImgBitmapFromFile(Context mAct, String path) {
        FileDescriptor fileDescriptor = null;
        Bitmap bmp = null;
        FileInputStream in = null;
        // openFileInput reads a plain file name from the app's private files directory. A missing
        // file throws FileNotFoundException, an IOException, so fileDescriptor stays null and
        // decoding is skipped.
        try {
            in = mAct.openFileInput(path);
            if (in != null) {
                fileDescriptor = in.getFD();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileDescriptor != null) {
            try {
                // decodeFileDescriptor returns null for data it cannot decode, and any exception
                // it throws is swallowed here, which also leaves bmp null.
                bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            } catch (Exception e) {
            }
        }
        // The stream is closed only after decoding because the descriptor belongs to it; closing
        // it earlier would invalidate the descriptor being read.
        try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
        return bmp;
    }

    /**
     * The input is scaled to a 500×500 square, so a non-square source is stretched (1000×500
     * becomes 500×500). A filled rounded rectangle is then drawn as a mask, and the scaled image
     * is painted through that mask with SRC_IN.
     */
    public static Bitmap getRoundedProfile(Context context, Bitmap bmp) {

        final int IMAGE_SIZE = 500;
        Bitmap input = Bitmap.createScaledBitmap(bmp, IMAGE_SIZE, IMAGE_SIZE, true);

        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(),Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        final RectF rectF = new RectF(rect);
        // The corner radius equals the full width, 500, which is more than half the 500 side. The
        // corners therefore meet and the rounded rectangle becomes a full circle.
        float roundPx = input.getWidth();

        paint.setAntiAlias(true);
        // Clearing to fully transparent makes every pixel outside the circle transparent in the
        // result.
        canvas.drawARGB(0, 0, 0, 0);
        // The mask colour never shows; only its opaque coverage matters to the SRC_IN draw.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha, that is inside
        // the circle, and scales them by that alpha, so the antialiased edge carries over.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, rect, rect, paint);

        return output;
    }

    /**
     * Writes bmp to a private file, replacing any existing file of that name because MODE_PRIVATE
     * does not append. Returns false if opening, compressing or closing throws, and true
     * otherwise.
     */
    public static boolean copyFileToPackage(Context mACT, String strOutPath, Bitmap bmp, boolean bPng) {

        FileOutputStream fos = null;
        try {
            fos = mACT.openFileOutput(strOutPath, Context.MODE_PRIVATE);
            if (bPng) {
                // PNG is lossless, so the quality value of 90 only affects the JPEG branch.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Returning from finally makes the result false even when the write itself
                // succeeded and only closing failed.
                return false;
            }
        }

        return true;
    }

}
