// Stand-in for SmartRefreshLayout 1.0's MaterialHeader (not served for the Support Library): a 56dp strip
// drawing a progress arc in the first scheme colour, shown above the content while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class MaterialHeader extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private boolean showBezierWave = true;

    public MaterialHeader(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * dp);
        paint.setColor(0xFF2196F3);
    }

    public MaterialHeader setShowBezierWave(boolean show) { showBezierWave = show; invalidate(); return this; }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) paint.setColor(colors[0]);
        invalidate();
        return this;
    }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (56 * dp), heightSpec));
    }

    /**
     * The arc is static and the wave is a straight line along the bottom edge, whereas the
     * library's header spins its progress ring and draws a curved wave.
     */
    @Override protected void onDraw(Canvas canvas) {
        float r = 10 * dp, cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (showBezierWave) canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 270, false, paint);
    }
}
