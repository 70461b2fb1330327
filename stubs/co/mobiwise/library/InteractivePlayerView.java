// Small stand-in for the unavailable co.mobiwise.library (InteractivePlayerView), with only the
// members the app calls.
package co.mobiwise.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing progress out of max, with a play triangle in the middle. Tapping the view reports
 * ACTION_PLAY to the OnActionClickedListener.
 */
public class InteractivePlayerView extends View {
    private static final int ACTION_PLAY = 1;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Path triangle = new Path();
    private int max = 100;
    private int progress;
    private OnActionClickedListener onActionClickedListener;

    public InteractivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.rgb(0x00, 0x1D, 0xFA));
        playPaint.setColor(Color.DKGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickedListener != null) {
                    onActionClickedListener.onActionClicked(ACTION_PLAY);
                }
            }
        });
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnActionClickedListener(OnActionClickedListener onActionClickedListener) {
        this.onActionClickedListener = onActionClickedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 20;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2 - stroke;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ring, trackPaint);
        if (max > 0) {
            canvas.drawArc(ring, -90, 360f * Math.min(progress, max) / max, false, progressPaint);
        }
        float side = radius / 2;
        triangle.reset();
        triangle.moveTo(cx - side / 2, cy - side);
        triangle.lineTo(cx - side / 2, cy + side);
        triangle.lineTo(cx + side, cy);
        triangle.close();
        canvas.drawPath(triangle, playPaint);
    }
}
