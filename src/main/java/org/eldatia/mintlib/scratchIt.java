package org.eldatia.mintlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/** Scratch card: a cover over the host's content that the finger wipes away; reports the share uncovered (0..100). */
public class scratchIt extends View {
    private final Paint erase = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cover;
    private Canvas coverCanvas;
    private int coverColor = Color.GRAY;
    private scratchListener listener;
    private boolean started;

    public scratchIt(Context context) {
        super(context);
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erase.setStyle(Paint.Style.STROKE);
        erase.setStrokeCap(Paint.Cap.ROUND);
        erase.setStrokeJoin(Paint.Join.ROUND);
        erase.setStrokeWidth(40 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(scratchListener listener) {
        this.listener = listener;
    }

    public void setCoverColor(int color) {
        coverColor = color;
        if (cover != null) cover.eraseColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) return;
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cover.eraseColor(coverColor);
        coverCanvas = new Canvas(cover);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) canvas.drawBitmap(cover, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!started && listener != null) listener.onStart();
                started = true;
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                coverCanvas.drawPath(path, erase);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                coverCanvas.drawPath(path, erase);
                invalidate();
                if (listener != null) listener.onScratch(this, visiblePercent());
                break;
        }
        return true;
    }

    /** Share of the cover wiped away, in percent (every 4th pixel each way). */
    public float visiblePercent() {
        int seen = 0, clear = 0;
        for (int y = 0; y < cover.getHeight(); y += 4) {
            for (int x = 0; x < cover.getWidth(); x += 4) {
                seen++;
                if (Color.alpha(cover.getPixel(x, y)) == 0) clear++;
            }
        }
        return seen == 0 ? 0 : clear * 100f / seen;
    }
}
