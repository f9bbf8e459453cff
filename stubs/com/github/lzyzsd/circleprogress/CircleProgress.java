// Stand-in for the circleprogress library view (not served by any registry here): a circle filled from
// the bottom up to its progress, in its finished colour.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int finishedColor = Color.rgb(66, 145, 241);

    /**
     * Custom attributes are ignored and no progress text is drawn, unlike the library view.
     */
    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setFinishedColor(int finishedColor) {
        this.finishedColor = finishedColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.argb(60, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius, paint);
        // the filled part is the circle's segment below the level that the progress gives
        float level = cy + radius - 2 * radius * progress / 100f;
        canvas.save();
        canvas.clipRect(0, level, getWidth(), getHeight());
        paint.setColor(finishedColor);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.restore();
    }
}
