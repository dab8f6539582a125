package offerwall.sdk.internal.core.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int descent = metricsInt.descent;
        int baseLineY = y + descent - ((descent - metricsInt.ascent) / 2) -
                (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, baseLineY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rt = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            int bottom = metricsInt.descent;
            int top = metricsInt.ascent;
            int fontHeight = (bottom - top) / 2;
            int imageHeight= rt.bottom - rt.top;
            fm.ascent = top + fontHeight - imageHeight / 2;
            fm.descent = top + fontHeight + imageHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rt.right;
    }
}
