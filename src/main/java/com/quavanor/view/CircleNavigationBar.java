/*
 * Draws a row of dots, one per page of an attached ViewPager, evenly spaced across the view's
 * width. setContentViewPager stores the pager and scrollToPosition stores the current page and
 * fractional offset; both call invalidate so that onDraw repaints from that state. Without
 * animation, the current page's dot is recoloured. With animation, every dot is drawn in the
 * default colour and one checked dot is drawn on top, shifted by the offset.
 */
package com.quavanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quavanor.express.R;
import com.quavanor.util.AppUtils;

/**
 * Description: ViewPager的圆点指示器
 */
public class CircleNavigationBar extends LinearLayout {
    /**
     * Stored in pixels, already converted from the dp value read from attributes.
     */
    private int circleRadius; // 圆半径
    private int defaultColor; //这里是圆的默认颜色
    private int checkColor; //选中后的圆的颜色

    private Paint paint;
    /**
     * Written only by scrollToPosition and read by onDraw; offset is used as a fraction of one dot
     * spacing.
     */
    private int position;
    private float offset;
    private boolean showAnimation; // 是否有动画

    private ViewPager pager;

    public CircleNavigationBar(Context context) {
        this(context, null);
    }

    public CircleNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = null;
        paint = null;
        // LinearLayout skips onDraw by default, so without this call no dots would be drawn.
        setWillNotDraw(false);
        paint = new Paint();
        TypedArray styles =
                context.obtainStyledAttributes(attrs, R.styleable.CircleNavigationBar);
        // Attributes are read by index into the CircleNavigationBar styleable: 0 is the animation
        // flag, 1 is the radius as an int in dp, and 2 and 3 are colour resources, with -1 meaning
        // the attribute is absent.
        showAnimation = styles.getBoolean(0, false);
        int radius = styles.getInt(1, -1);
        // An absent radius falls back to 5dp, converted to pixels just like a given value.
        if (-1 == radius) {
            circleRadius = AppUtils.dpToPx(context, 5.0F);
        } else {
            circleRadius = AppUtils.dpToPx(context, (float) radius);
        }
        int defaultColorId = styles.getResourceId(2, -1);
        if (-1 == defaultColorId) {
            defaultColor = getResources().getColor(R.color.tab_vp_item);
        } else {
            defaultColor = getResources().getColor(defaultColorId);
        }

        int checkColorId = styles.getResourceId(3, -1);
        if (-1 == checkColorId) {
            // The checked fallback color is a fixed semi-transparent grey.
            checkColor = Color.parseColor("#66999999");
        } else {
            checkColor = getResources().getColor(checkColorId);
        }
        styles.recycle();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != pager) { // 如果ViewPager设置好
            // The pager must have an adapter here, and a count of zero would cause division by
            // zero below, so an empty pager draws no dots.
            int count = pager.getAdapter().getCount();
            if (0 == count) {
                return;
            }
            // Each dot gets an equal cell. Width 300 with 3 pages gives a spacing of 100 and a
            // vertical centre at half the height.
            int spacing = getWidth() / count;
            int center = getHeight() / 2;
            paint.setAntiAlias(true); // 抗锯齿
            for (int i = 0; i < count; i++) {
                if (!showAnimation) { // 没有动画
                    // Without animation, the dot at the current position uses checkColor and all
                    // the others use defaultColor.
                    paint.setColor((i == position) ? checkColor : defaultColor);
                } else { // 有动画
                    paint.setColor(defaultColor);
                }
                // Centres are at the middle of each cell: with spacing 100 they fall at x = 50,
                // 150 and 250.
                canvas.drawCircle(i * spacing + spacing / 2, center, circleRadius, paint);
            }
            if (showAnimation) { // 有动画的前提下，叠加一个滚动的圆到画布上
                paint.setColor(checkColor);
                // With position 1, offset 0.5 and spacing 100, the checked dot is drawn at 100 +
                // 50 + 50 = 200, halfway between the second and third dots.
                canvas.drawCircle(position * spacing + spacing / 2 + offset * spacing, center, circleRadius, paint);
            }
            // Reset clears the colour and anti-aliasing; both are set again on the next draw.
            paint.reset();
        }
    }

    public void scrollToPosition(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    /**
     * Only stores the pager. Nothing here listens to page changes, so the caller must call
     * scrollToPosition for the dot to move.
     */
    public void setContentViewPager(ViewPager pager) {
        this.pager = pager;
        invalidate();
    }
}
