/*
 * Stand-in for the splash library com.viksaa.sssplash, which no registry here serves: a small
 * working replacement written from the calls that Splash makes. See README.md.
 */
package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

/**
 * Shows the configured background, logo, title and subtitle: the background is revealed in a
 * circle from the point the reveal flags pick, then the logo, title and subtitle play their
 * techniques in turn, and animationsFinished() is called when the last has ended.
 */
public abstract class AwesomeSplash extends AppCompatActivity {

    private ConfigSplash config;
    private View background;
    /** The radius that the background's circle has grown to. */
    private float revealed;
    private ImageView logo;
    private TextView title, sub;

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new ConfigSplash();
        initSplash(config);

        FrameLayout root = new FrameLayout(this);
        final Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(this, config.getBackgroundColor()));
        background = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawCircle(flag(config.getRevealFlagX(), getWidth()), flag(config.getRevealFlagY(), getHeight()),
                        revealed, paint);
            }
        };
        root.addView(background);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        column.addView(logo);
        title = text(column, config.getTitleSplash(), config.getTitleTextSize());
        sub = text(column, config.getSubSplash(), config.getSubTextSize());
        root.addView(column);
        setContentView(root);

        logo.setVisibility(View.INVISIBLE);
        title.setVisibility(View.INVISIBLE);
        sub.setVisibility(View.INVISIBLE);
        reveal();
    }

    private TextView text(ViewGroup parent, String text, float size) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(size);
        // White is fixed here, where the library takes the title colour from its config.
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        parent.addView(view);
        return view;
    }

    /** Grows the background's circle until it covers the screen, then plays the techniques. */
    private void reveal() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(config.getAnimCircularRevealDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                revealed = animation.getAnimatedFraction() * (float) Math.hypot(background.getWidth(), background.getHeight());
                background.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                play(0);
            }
        });
        animator.start();
    }

    /** 1 picks the start of the side, 4 its end, anything else its middle. */
    private static int flag(int flag, int size) {
        return flag == 1 ? 0 : flag == 4 ? size : size / 2;
    }

    /** Plays the logo's, title's and subtitle's techniques in turn, from the given step on. */
    private void play(final int step) {
        View[] views = {logo, title, sub};
        Techniques[] techniques = {config.getAnimLogoSplashTechnique(), config.getAnimTitleTechnique(),
                config.getAnimSubTechnique()};
        int[] durations = {config.getAnimLogoSplashDuration(), config.getAnimTitleDuration(),
                config.getAnimSubDuration()};
        if (step == views.length) {
            animationsFinished();
            return;
        }
        views[step].setVisibility(View.VISIBLE);
        YoYo.with(techniques[step]).duration(durations[step]).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                play(step + 1);
            }
        }).playOn(views[step]);
    }
}
