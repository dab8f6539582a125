package org.eldatia.mintlib;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnticipateInterpolator;

import java.util.ArrayList;
import java.util.HashMap;

public class circleViews extends View {
    private static final String[] labels;

    private Paint paint;

    private RectF bounds = new RectF();
    private float radius;
    private float padding;
    private float diameter;
    private int multiplier = 1;
    private final Handler handler = new Handler();
    private final Runnable rotationEndTask = new CallNetRunnable(this);
    private int selectedIndex = -1;
    private circleListener listener;
    private TextPaint textPaint;
    private Drawable backgroundImage = null;
    private float textSize = 40;
    private float selectedTextSize = 70;
    private ArrayList<HashMap<String, String>> slices = new ArrayList<>();
    private boolean running;
    private boolean busy;
    private boolean stopRequested;
    private int targetIndex;
    private int sliceCount;
    private ArrayList<String> values;
    private ViewPropertyAnimator animator;
    private Animator.AnimatorListener animatorListener;
    private int borderColor = Color.TRANSPARENT;
    private int textColor = Color.BLACK;
    private int sliceTextColor = Color.WHITE;
    private int textStrokeWidth = 2;
    private int strokeWidth = 10;
    private HashMap<String, String> dataMap;

    // Decodes the table of map keys and messages used by this view
    static {
        String[] decoded = new String[6];
        String source = "^8&_\u0006H2,O9M\u0004^8&_\u0007d2~O=K?";
        char count = '\u0004';
        int offset = -1;
        int slot = 0;
        int end = 24;
        outer:
        while (true) {
            int start = offset + 1;
            String part = source.substring(start, start + count);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int length = chars.length;
                int pos = 0;
                int pending;
                if (length <= 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int cursor = pos;
                        while (true) {
                            char ch = chars[pos];
                            int mod = cursor % 7;
                            int key;
                            if (mod != 0) {
                                if (mod != 1) {
                                    key = 94;
                                    if (mod != 2) {
                                        if (mod != 3) {
                                            if (mod != 4) {
                                                if (mod == 5) {
                                                    key = 63;
                                                }
                                            } else {
                                                key = 92;
                                            }
                                        } else {
                                            key = 43;
                                        }
                                    }
                                } else {
                                    key = 93;
                                }
                            } else {
                                key = 42;
                            }
                            chars[pos] = (char) (ch ^ key);
                            cursor++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = cursor;
                        pending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        int nextSlot = slot + 1;
                        int next;
                        if (stage != 0) {
                            decoded[slot] = value;
                            offset = start + count;
                            if (offset < end) {
                                count = source.charAt(offset);
                                slot = nextSlot;
                                continue outer;
                            }
                            source = "I22D.\u0002R}";
                            next = -1;
                            slot = nextSlot;
                            count = '\u0005';
                            end = 8;
                        } else {
                            decoded[slot] = value;
                            next = start + count;
                            if (next >= end) {
                                labels = decoded;
                                break outer;
                            }
                            count = source.charAt(next);
                            slot = nextSlot;
                        }
                        start = next + 1;
                        part = source.substring(start, start + count);
                        stage = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
    }

    public circleViews(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) return bitmapDrawable.getBitmap();
        }

        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private PointF polarToPoint(float angle, float distance) {
        float x = (float) (distance * Math.cos(angle * Math.PI / 180)) + radius;
        float y = (float) (distance * Math.sin(angle * Math.PI / 180)) + radius;
        return new PointF(x, y);
    }

    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textSize = (16 * getResources().getDisplayMetrics().scaledDensity);
        selectedTextSize = (18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextSize(textSize);
        textPaint.setTextScaleX((4 * textSize / 5) / (textSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setLetterSpacing(.16F);

        bounds = new RectF(padding, padding, padding + diameter, padding + diameter);
    }

    private void drawBackground(Canvas canvas, Drawable drawable) {
        if (borderColor != Color.TRANSPARENT) {
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(255);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            canvas.drawOval(bounds, paint);

            paint.setXfermode(null);
        }

        canvas.drawBitmap(Bitmap.createScaledBitmap(drawableToBitmap(drawable), canvas.getWidth(), canvas.getHeight(), false), 0, 0, paint);
    }

    private void spinToIndex(int slice) {
        if (busy) return;
        busy = true;
        targetIndex = slice + 1;
        int duration = 17500 + (int) ((360 * getAngleOfIndexTarget()) / 3500);
        float currentRotation = getRotation();
        float deg = 1800 + currentRotation - (currentRotation % 360) + 270 - getAngleOfIndexTarget() + 180f / sliceCount;
        animator.cancel();
        listener.onAnimate(animator, duration, deg);
    }

    private float getAngleOfIndexTarget() {
        float angle = targetIndex * (360f / sliceCount);
        return targetIndex == 0 ? 0f : angle;
    }

    public void callNet() {
        GetURL.ensureSession(getContext(), new ViewRetryCallback(this));
    }

    public void clearData() {
        listener = null;
        animatorListener = null;
        if (animator != null) {
            animator.setListener(null);
            animator.cancel();
        }
        clearAnimation();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean multiply(int i) {
        if (running) return false;
        if (i == 0) return false;

        for (int j = 0; j < values.size(); j++) {
            String value = values.get(j);
            try {
                slices.get(j).put(labels[0], String.valueOf(Integer.parseInt(value) * i));
            } catch (Exception e) {
                slices.get(j).put(labels[2], i != 1 ? (i + labels[5] + value) : value);
            }
        }

        selectedIndex = -1;
        multiplier = i;

        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sliceCount == 0) return;

        initPaints();

        float startAngle = 0;
        float sweepAngle = 360f / sliceCount;
        float textRadius = getWidth() / 5.8f;

        for (int i = 0; i < sliceCount; i++) {
            float textAngle = startAngle + sweepAngle / 2f;
            PointF textPoint = polarToPoint(textAngle, textRadius / 1.4f);

            paint.setColor(Color.parseColor(slices.get(i).get(labels[4])));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            if (i == selectedIndex) paint.setColor(Color.GREEN);

            canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);

            if (borderColor != Color.TRANSPARENT) {
                paint.setColor(borderColor);
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
            }

            canvas.save();
            canvas.rotate(startAngle + sweepAngle / 2f, textPoint.x, textPoint.y);
            textPaint.setStrokeWidth(strokeWidth);

            if (i == selectedIndex) {
                textPaint.setTextSize(selectedTextSize);
                textPaint.setColor(Color.BLACK);
                canvas.translate(textRadius, 25f);
            } else {
                textPaint.setTextSize(textSize);
                textPaint.setColor(sliceTextColor);
                canvas.translate(textRadius, 18f);
            }

            String text = slices.get(i).get(labels[2]);
            canvas.drawText(text, textPoint.x, textPoint.y, textPaint);

            textPaint.setStrokeWidth(textStrokeWidth);
            textPaint.setColor(textColor);
            canvas.drawText(text, textPoint.x, textPoint.y, textPaint);

            canvas.restore();

            startAngle += sweepAngle;
        }

        if (backgroundImage != null) drawBackground(canvas, backgroundImage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radius = min / 2f;
        padding = radius / 4f;
        diameter = min - padding * 2;
        setMeasuredDimension(min, min);
    }

    public void setBackgroundImage(Drawable image) {
        backgroundImage = image;
        invalidate();
    }

    public void setData(ArrayList<HashMap<String, String>> data) {
        if (data.size() == 0) return;

        slices = data;
        String colorSlice = data.get(0).get(labels[1]);

        if (colorSlice != null) {
            borderColor = Color.parseColor(colorSlice);
            slices.remove(0);
        }

        if (slices.size() == 0) return;

        values = new ArrayList<>();
        for (int i = 0; i < slices.size(); i++) values.add(slices.get(i).get(labels[2]));

        sliceCount = slices.size();
        float rotation = 270 - 180f / sliceCount;

        setRotation(rotation);

        invalidate();
    }

    public void setListener(circleListener circleListener) {
        this.listener = circleListener;
    }

    public void setStyle(int textColor, int textStrokeWidth, int sliceTextColor, int strokeWidth) {
        if (textColor != 0) this.textColor = textColor;
        this.textStrokeWidth = textStrokeWidth;
        if (sliceTextColor != 0) this.sliceTextColor = sliceTextColor;
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void startRotation() {
        if (sliceCount == 0) {
            listener.onError(0, labels[3]);
            return;
        }

        if (running) return;

        running = true;

        if (animator == null) {
            animatorListener = new CircleAnimatorListener(this);

            animator = animate().setListener(animatorListener);
        }

        float initialRotation = getRotation();
        initialRotation %= 360;
        setRotation(initialRotation);

        int originalDuration = 4000;
        int duration = originalDuration - (int) ((initialRotation * 360) / 2000);

        animator.setInterpolator(new AnticipateInterpolator(0.5f))
                .setDuration(duration)
                .rotation(720f)
                .start();

        handler.postDelayed(rotationEndTask, 5000L);
    }

    static boolean getRunning(circleViews circleViews) {
        return circleViews.running;
    }

    static boolean setRunning(circleViews circleViews, boolean bool) {
        return circleViews.running = bool;
    }

    static ViewPropertyAnimator getAnimator(circleViews circleViews) {
        return circleViews.animator;
    }

    static boolean isBusy(circleViews circleViews) {
        return circleViews.busy;
    }

    static boolean setBusy(circleViews circleViews, boolean bool) {
        return circleViews.busy = bool;
    }

    static boolean setStopRequested(circleViews circleViews, boolean bool) {
        return circleViews.stopRequested = bool;
    }

    static int setSelectedIndex(circleViews circleViews, int i) {
        return circleViews.selectedIndex = i;
    }

    static void startSpin(circleViews circleViews, int i) {
        circleViews.spinToIndex(i);
    }

    static circleListener getListener(circleViews circleViews) {
        return circleViews.listener;
    }

    static int getSelectedIndex(circleViews circleViews) {
        return circleViews.selectedIndex;
    }

    static int getMultiplier(circleViews circleViews) {
        return circleViews.multiplier;
    }

    static HashMap setDataMap(circleViews circleViews, HashMap hashMap) {
        return circleViews.dataMap = hashMap;
    }

    static boolean isStopRequested(circleViews circleViews) {
        return circleViews.stopRequested;
    }

    static HashMap getDataMap(circleViews circleViews) {
        return circleViews.dataMap;
    }

    static int getTargetIndex(circleViews circleViews) {
        return circleViews.targetIndex;
    }
}
