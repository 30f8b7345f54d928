/*
 * Draws a row of page dots with one white dot marking the current position, and can fade itself
 * out after a period without updates. bindPager and setPosition store the pager, refresh count
 * from the pager's width and redraw; both also start or restart a FadeTask when duration is
 * positive. When that countdown ends a fade-out animation plays, its end callback sets this view
 * GONE, and the next setPosition shows it again.
 */
package com.dorlavo.momark.view.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public final class DotIndicatorView extends View implements AnimationListener, PageIndicator {
    Animation fadeAnimation;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hidden = false;
    private PagerGallery pager;
    /**
     * Dot radius in pixels; dot centres are 3 radii apart, leaving a one-radius gap between dots.
     */
    private float radius = 8.0F;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Countdown length in FadeTask ticks; zero or less turns fading off because scheduleFade then
     * does nothing.
     */
    int duration = 0;
    private FadeTask timer;
    private int count = 0;
    private int position = 0;
    /**
     * FadeTask installs this listener on the fade animation, so by default onAnimationEnd here
     * hides the view.
     */
    public AnimationListener animationListener = this;

    public DotIndicatorView(Context context) {
        super(context);
        this.fillPaint.setStyle(Style.FILL);
        this.fillPaint.setColor(-1448498775);
        this.selectedPaint.setStyle(Style.FILL);
        this.selectedPaint.setColor(Color.WHITE);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager three dots are drawn, the same default onMeasure uses.
        int dotCount = this.pager != null ? this.pager.getPageCount() : 3;

        float loc = 0;
        float w = (2.0F * this.radius) + this.radius;

        int paddingLeft = getPaddingLeft();

        // With radius 8 the centres of three dots fall at paddingLeft plus 8, 32 and 56.
        for (int i = 0; i < dotCount; ++i) {
            canvas.drawCircle(paddingLeft + this.radius + (i * w) + 0.0F,
                    getPaddingTop() + this.radius, this.radius, this.fillPaint);
        }

        if (this.count != 0) {
            // The selected dot's offset is position times one dot spacing divided by count; with
            // radius 8, count 480 and position 480 it is 24, the second dot's centre. A zero count
            // leaves it on the first dot.
            loc = this.position * ((2.0F * this.radius) + this.radius) / this.count;
        }

        canvas.drawCircle(paddingLeft + this.radius + loc + 0.0F, getPaddingTop() + this.radius,
                this.radius, this.selectedPaint);
    }

    public final void bindPager(PagerGallery pager) {
        scheduleFade();
        this.pager = pager;
        this.count = this.pager.getWidth();
        invalidate();
    }

    /**
     * VISIBLE brings the indicator back after a fade set it GONE. bindPager must run first,
     * because pager is dereferenced.
     */
    public final void setPosition(int position) {
        setVisibility(View.VISIBLE);
        scheduleFade();
        this.position = position;
        this.count = this.pager.getWidth();
        invalidate();
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int dotCount = 3;
            if (this.pager != null) {
                dotCount = this.pager.getPageCount();
            }

            // Total dot width is n diameters plus n-1 gaps; three dots of radius 8 give 48 + 16 =
            // 64, and the added 1 keeps truncation from dropping a fractional pixel.
            float w = dotCount * 2 * this.radius + (dotCount - 1) * this.radius;
            result = (int) (getPaddingLeft() + getPaddingRight() + w + 1.0F);

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        int specMode2 = MeasureSpec.getMode(heightMeasureSpec);
        int specSize2 = MeasureSpec.getSize(heightMeasureSpec);
        int result2;

        if (specMode2 == MeasureSpec.EXACTLY) {
            result2 = specSize2;
        } else {
            // Height fits one diameter plus vertical padding, capped by an AT_MOST limit.
            result2 = (int) (2 * this.radius + getPaddingTop() + getPaddingBottom() + 1.0F);

            if (specMode2 == MeasureSpec.AT_MOST) {
                result2 = Math.min(result2, specSize2);
            }
        }

        setMeasuredDimension(result, result2);
    }

    // Starts the fade-out countdown, or restarts it if one is already running.
    private void scheduleFade() {
        if (this.duration > 0) {
            if (timer == null || !timer.running) {
                timer = new FadeTask(this);
                timer.execute();
            } else {
                timer.reset();
            }
        }
    }


    public final void onAnimationEnd(Animation animation) {
        // Hides the indicator when the fade-out ends, until setPosition shows it again.
        setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
