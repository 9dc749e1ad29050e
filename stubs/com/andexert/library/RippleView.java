// Stand-in for com.github.traex.rippleeffect ripple: a RelativeLayout that draws a growing circle
// where it is tapped and then tells its RippleAnimationListener.
package com.andexert.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import dorsabex.my.greco.com.mylibretto.R;

public class RippleView extends RelativeLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mColor;
    private final int mDuration;
    private final float mPadding;
    private final boolean mCentered;
    private RippleAnimationListener mListener;
    private ValueAnimator mAnimator;
    private float mCenterX;
    private float mCenterY;
    private float mProgress;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only colour, duration, padding and centring are read here; other rv_ attributes of the
        // library, such as rv_type and rv_zoom, have no effect in this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        mColor = a.getColor(R.styleable.RippleView_rv_color, 0xFFFFFFFF);
        mDuration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, 400);
        mPadding = a.getDimension(R.styleable.RippleView_rv_ripplePadding, 0);
        mCentered = a.getBoolean(R.styleable.RippleView_rv_centered, false);
        a.recycle();
        mPaint.setColor(mColor);
    }

    public void setRippleAnimationListener(RippleAnimationListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            startRipple(mCentered ? getWidth() / 2f : event.getX(),
                    mCentered ? getHeight() / 2f : event.getY());
            // Posted, so the click that this tap also makes is handled before the listener runs.
            post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the next turn of the main loop after the tap, while the ripple
                    // is still growing, whereas the library tells its listener only once the
                    // ripple has finished.
                    mListener.onRippleAnimationEnd();
                }
            });
        }
        return true;
    }

    private void startRipple(float x, float y) {
        mCenterX = x;
        mCenterY = y;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAnimator == null || !mAnimator.isRunning()) {
            return;
        }
        // The circle grows to the view's half size less the padding and fades as it grows.
        float maxRadius = Math.max(0, Math.max(getWidth(), getHeight()) / 2f - mPadding);
        mPaint.setAlpha((int) (Color.alpha(mColor) * (1f - mProgress) * 0.4f));
        canvas.drawCircle(mCenterX, mCenterY, maxRadius * mProgress, mPaint);
    }
}
