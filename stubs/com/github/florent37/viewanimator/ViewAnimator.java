// Stand-in for com.github.florent37 viewanimator: a chain that animates one view's alpha,
// translationY and height together with android.animation.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private final View mView;
    private final List<Animator> mAnimators = new ArrayList<>();
    private long mDuration = 300;
    private long mStartDelay = 0;
    private Interpolator mInterpolator;
    private boolean mDp = false;
    private boolean mWaitForHeight = false;
    private AnimationListener.Start mStartListener;
    private AnimationListener.Stop mStopListener;
    private AnimatorSet mAnimatorSet;

    private ViewAnimator(View view) {
        mView = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /**
     * The translation and height values given after this call are in dp.
     */
    public ViewAnimator dp() {
        mDp = true;
        return this;
    }

    public ViewAnimator alpha(float... values) {
        mAnimators.add(ObjectAnimator.ofFloat(mView, View.ALPHA, values));
        return this;
    }

    public ViewAnimator translationY(float... values) {
        mAnimators.add(ObjectAnimator.ofFloat(mView, View.TRANSLATION_Y, toPixels(values)));
        return this;
    }

    public ViewAnimator height(float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(toPixels(values));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = mView.getLayoutParams();
                params.height = (int) (float) (Float) animation.getAnimatedValue();
                mView.setLayoutParams(params);
            }
        });
        mAnimators.add(animator);
        return this;
    }

    public ViewAnimator duration(long duration) {
        mDuration = duration;
        return this;
    }

    public ViewAnimator startDelay(long startDelay) {
        mStartDelay = startDelay;
        return this;
    }

    public ViewAnimator decelerate() {
        mInterpolator = new DecelerateInterpolator();
        return this;
    }

    /**
     * Holds the start back until the view has been laid out with a height.
     */
    public ViewAnimator waitForHeight() {
        mWaitForHeight = true;
        return this;
    }

    public ViewAnimator onStart(AnimationListener.Start listener) {
        mStartListener = listener;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop listener) {
        mStopListener = listener;
        return this;
    }

    public ViewAnimator start() {
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAnimators);
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.setStartDelay(mStartDelay);
        if (mInterpolator != null) {
            mAnimatorSet.setInterpolator(mInterpolator);
        }
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mStartListener != null) {
                    mStartListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mStopListener != null) {
                    mStopListener.onStop();
                }
            }
        });

        if (mWaitForHeight && mView.getHeight() == 0) {
            mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mAnimatorSet.start();
                    return true;
                }
            });
        } else {
            mAnimatorSet.start();
        }
        return this;
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }

    private float[] toPixels(float[] values) {
        if (!mDp) {
            return values;
        }
        float density = mView.getResources().getDisplayMetrics().density;
        float[] pixels = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            pixels[i] = values[i] * density;
        }
        return pixels;
    }
}
