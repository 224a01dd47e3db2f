/*
 * Five-star rating dialog that sends high ratings to the app's store page and low ones to
 * FeedbackActivity. An intro Lottie animation plays first and gives way to the rating bar when it
 * ends. Tapping a star stores its number in star_number and calls setStarBar, which fills the
 * stars, changes the submit label and plays a per-rating animation. Stars 4 and 5 pulse until the
 * user picks them. onClick then uses star_number and exit to decide whether to open a screen,
 * finish the host activity or simply dismiss.
 */
package com.ixviza.stickerwhatsapp;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixviza.stickerwhatsapp.activity.FeedbackActivity;

public class RateDialog extends Dialog implements View.OnClickListener {
    public final SharedPreferences sharedPrefs;
    /**
     * Index i holds star i+1, so the first star_number entries are drawn pressed.
     */
    private final AppCompatImageView[] imageViewStars = new AppCompatImageView[5];
    private final Activity context;
    /**
     * When true, tapping later dismisses the dialog and finishes the host activity.
     */
    private final boolean exit;
    public LottieAnimationView animationView;
    /**
     * 0 until a star is tapped, then 1 to 5.
     */
    private int star_number;
    private TextView tvSubmit;

    public RateDialog(@NonNull Activity context, boolean exit) {
        super(context, android.R.style.Theme_Material_Dialog);
        this.context = context;
        this.exit = exit;
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dailog_new);

        // Copies the current window attributes so that only width, height and gravity change: full
        // width, height fitted to the content, centred. The transparent background means only the
        // layout itself is drawn.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lp);

        initView();
        star_number = 0;

        // Hidden until the intro animation ends; see onAnimationEnd below.
        findViewById(R.id.scaleRatingBar).setVisibility(View.GONE);
        sharedPrefs = context.getSharedPreferences("mypref3", Context.MODE_PRIVATE);

        final LottieAnimationView lottieAnimationView = findViewById(R.id.lottie);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Swaps the finished intro animation for the rating bar.
                findViewById(R.id.scaleRatingBar).setVisibility(View.VISIBLE);
                lottieAnimationView.setVisibility(View.GONE);


            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void initView() {
        tvSubmit = findViewById(R.id.tv_submit);
        TextView tvLater = findViewById(R.id.tv_later);
        tvSubmit.setOnClickListener(this);
        tvLater.setOnClickListener(this);
        AppCompatImageView star_1 = findViewById(R.id.star_1);
        AppCompatImageView star_2 = findViewById(R.id.star_2);
        AppCompatImageView star_3 = findViewById(R.id.star_3);
        AppCompatImageView star_4 = findViewById(R.id.star_4);
        AppCompatImageView star_5 = findViewById(R.id.star_5);

        animationView = findViewById(R.id.lottie_layer_name);

        star_1.setOnClickListener(this);
        star_2.setOnClickListener(this);
        star_3.setOnClickListener(this);
        star_4.setOnClickListener(this);
        star_5.setOnClickListener(this);
        imageViewStars[0] = star_1;
        imageViewStars[1] = star_2;
        imageViewStars[2] = star_3;
        imageViewStars[3] = star_4;
        imageViewStars[4] = star_5;
        // Stars 4 and 5 start pulsing as soon as the dialog is built.
        imageViewStars[3].startAnimation(createDotAnimation());
        imageViewStars[4].startAnimation(createDotAnimation());

    }

    /**
     * Example: star_number 3 fills stars 1 to 3, leaves 4 and 5 empty, labels the button as
     * feedback and plays "03.json".
     */
    private void setStarBar() {
        for (int i = 0; i < imageViewStars.length; i++) {
            imageViewStars[i].setImageResource(i < star_number ? R.drawable.img_ratepress : R.drawable.img_rateunpress);
        }
        if (star_number < 4) {
            tvSubmit.setText(R.string.feed_back);
        } else {
            // Ratings of 4 or 5 set "orientation" to true in "mypref3" with apply(), which writes
            // in the background; nothing in this class sets it back.
            SharedPreferences.Editor editor = sharedPrefs.edit();

            editor.putBoolean("orientation", true);
            editor.apply();



            tvSubmit.setText(R.string.submit);

        }
        if (star_number == 1) {

            animationView.setAnimation("01.json");
            animationView.playAnimation();

        } else if (star_number == 2) {
            animationView.setAnimation("02.json");
            animationView.playAnimation();

        } else if (star_number == 3) {
            animationView.setAnimation("03.json");
            animationView.playAnimation();

        } else if (star_number == 4) {
            animationView.setAnimation("04.json");
            animationView.playAnimation();

        } else if (star_number == 5) {
            animationView.setAnimation("05.json");
            animationView.playAnimation();

        }
    }

    /**
     * Scales the view from 100% to 80% about its centre in 300 ms, then back again, repeating
     * forever, so one full pulse lasts 600 ms.
     */
    public Animation createDotAnimation() {
        Animation dotAnimation;

        dotAnimation = new ScaleAnimation(1f, .8f, 1f, .8f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        dotAnimation.setRepeatCount(Animation.INFINITE);
        dotAnimation.setRepeatMode(Animation.REVERSE);
        dotAnimation.setDuration(300);
        dotAnimation.setInterpolator(new AccelerateInterpolator());
        return dotAnimation;
    }

    /**
     * Lint flags switches on R.id values, which are not compile-time constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Star cases and unknown ids return and leave the dialog open. Only a completed submit, or
        // a later tap without exit, breaks out to dismiss() at the end.
        switch (view.getId()) {
            case R.id.tv_submit:
                // A rating of 4 or 5 opens the store listing and records the rating through
                // SharePreferenceUtil, and 1 to 3 opens FeedbackActivity. With 0 it returns, so
                // submit does nothing before a star is picked.
                if (star_number >= 4) {
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.ixviza.stickerwhatsapp")));
                    SharePreferenceUtil.setRated(context, true);
                } else if (star_number > 0) {
                    context.startActivity(new Intent(context, FeedbackActivity.class));
                } else {
                    return;
                }
                break;
            case R.id.tv_later:
                if (exit) {
                    // With exit, the dialog is dismissed before its host activity finishes.
                    dismiss();
                    context.finish();
                    return;
                }
                break;

            case R.id.star_1:
                star_number = 1;
                setStarBar();
                // Stars 1 to 3 restart the pulse on stars 4 and 5, which an earlier tap on 4 or 5
                // may have cancelled.
                imageViewStars[3].startAnimation(createDotAnimation());
                imageViewStars[4].startAnimation(createDotAnimation());

                return;

            case R.id.star_2:
                star_number = 2;
                setStarBar();
                imageViewStars[3].startAnimation(createDotAnimation());
                imageViewStars[4].startAnimation(createDotAnimation());

                return;

            case R.id.star_3:
                star_number = 3;
                setStarBar();
                imageViewStars[3].startAnimation(createDotAnimation());
                imageViewStars[4].startAnimation(createDotAnimation());

                return;

            case R.id.star_4:
                star_number = 4;
                setStarBar();
                // Star 4 is now filled, so only its own pulse stops and star 5 keeps pulsing; the
                // star 5 case below stops both.
                if (imageViewStars[3].getAnimation() != null) {
                    imageViewStars[3].getAnimation().cancel();
                }
                imageViewStars[4].startAnimation(createDotAnimation());

                return;

            case R.id.star_5:
                star_number = 5;
                setStarBar();
                if (imageViewStars[3].getAnimation() != null) {
                    imageViewStars[3].getAnimation().cancel();
                }
                if (imageViewStars[4].getAnimation() != null) {
                    imageViewStars[4].getAnimation().cancel();
                }


                return;

            default:
                return;
        }
        dismiss();
    }
}
