/*
 * Shows a reward screen with one of eight frame animations and a matching Korean caption, picked
 * at random, and then rains confetti over it. onCreate shuffles the indexes 0 to 7 and passes the
 * first one to setAnimation, which sets the background and the caption. It then starts that
 * background as a frame animation. Tapping textView83 finishes the activity. The confetti runs
 * from a Runnable posted to a Handler, 100 ms after the post in onCreate.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class RewardCardActivity extends Activity {

    Locale lo = Locale.getDefault();
    String languages = lo.getLanguage();
    String KOREAN = "ko";

    /**
     * Because the field is static, every instance shares it and it survives across launches. Each
     * setAnimation call steps it forward and wraps it from 7 back to 0.
     */
    private static int testIdx = 0;
    private ArrayList<Integer> arrList;

    /**
     * Values 0 to 6 pick a fixed animation and message; 7, the last of the shuffled list, and any
     * other value fall to the last case.
     */
    public void setAnimation(ImageView imageView, TextView textView, int nCardIdx) {
        if (nCardIdx == 0) {
            imageView.setBackgroundResource(R.drawable.anim1);
            textView.setText("잘될거야");
        }else if (nCardIdx == 1) {
            imageView.setBackgroundResource(R.drawable.anim2);
            textView.setText("조금은 쉬어도 돼");
        }else if(nCardIdx == 2) {
            imageView.setBackgroundResource(R.drawable.anim3);
            textView.setText("당 보충타임~");
        }else if(nCardIdx == 3) {
            imageView.setBackgroundResource(R.drawable.anim4);
            textView.setText("한잔 고?");
        }else if(nCardIdx == 4) {
            imageView.setBackgroundResource(R.drawable.anim5);
            textView.setText("얌얌");
        }else if(nCardIdx == 5) {
            imageView.setBackgroundResource(R.drawable.anim6);
            textView.setText("최고십니다~!!");
        }else if(nCardIdx == 6) {
            imageView.setBackgroundResource(R.drawable.anim7);
            textView.setText("식사 맛있게 하세요");
        }else {
            imageView.setBackgroundResource(R.drawable.anim8);
            textView.setText("즐거운 시간 보내세요");
        }

        testIdx = testIdx + 1;
        if (testIdx > 7) testIdx = 0;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.premium_activity);
        // There are eight indexes, one for each case in setAnimation, so after the shuffle every
        // card has the same chance to come first.
        Integer[] arCardIdx = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7};

        arrList = new ArrayList<>();
        arrList.addAll(Arrays.asList(arCardIdx));
        Collections.shuffle(arrList);


        final KonfettiView kView = findViewById(R.id.viewKonfetti);
        ImageView imageView = findViewById(R.id.imageView4);
        TextView textView1 = findViewById(R.id.textView85);

        setAnimation(imageView,textView1,arrList.get(0));
        // The cast works only if each anim drawable is an AnimationDrawable, that is, an
        // animation-list resource; any other drawable type throws ClassCastException here.
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();

        frameAnimation.start();


        TextView textView = findViewById(R.id.textView83);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                kView.build()
                        .addColors(Color.parseColor("#b58fec"), Color.parseColor("#f87271"), Color.parseColor("#fbdf87"), Color.parseColor("#ee2e6d"), Color.parseColor("#3aaeb5"), Color.parseColor("#34b998"))
                        .setDirection(0.0, 359.0)
                        .setSpeed(0.1f, 0.2f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(1800L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(-50f, kView.getWidth() + 50f, -50f, -50f)
                        .streamFor(20, 300000L);
            }
        }, 100L);
    }
}
