/*
 * Drives a slot-machine reel display. setup builds one ViewFlipper per column inside a
 * caller-supplied row layout, and setItems fills each flipper with two stacked image columns.
 * start schedules one Runnable per column on a shared Handler, and that Runnable reaches
 * spinColumn through the static accessors. Each spinColumn call flips its column once and picks
 * speed and interpolator from the column's step count. It then reschedules itself until the
 * stopTarget set by computeStopTarget is reached. setup must run before setItems and start, and
 * setWinItemAnimation affects winBlink only if called before setItems.
 */
package org.eldatia.mintlib;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Random;

public class slotViews extends ViewFlipper {
    private slotListener listener;
    private boolean spinning;
    private final Context context;
    private int spinDuration;
    /**
     * Holds -1 while no end is known, so no column stops; otherwise it is the step count at which
     * each column stops rescheduling.
     */
    private int stopTarget;
    /**
     * Steps each column has taken in the current spin; start resets them to 0.
     */
    private int[] stepCounts;
    private ArrayList<Runnable> spinTasks;
    /**
     * Keys are column + row * columnCount, plus columnCount * rowCount for a flipper's second
     * layout. With 3 columns and 3 rows, column 1 row 2 of the second layout is 1 + 6 + 9 = 16.
     */
    private SparseArray<ImageView> imageViews;
    private int columnCount;
    private int rowCount;
    /**
     * Counts columns that have begun their final step this spin; it equals columnCount once every
     * column is stopping.
     */
    private int stoppedCount;
    private boolean urlLoaded;
    /**
     * True when flipper 0 showed its first layout as the first column began its final step, so
     * final symbols went into the second layout; start uses it to find last spin's visible images.
     */
    private boolean topRowFirst;
    private int spinOffset;
    private String pendingCode;
    private String lastItem;
    private String resultCode;
    private int resultIndex;
    private int winMult;
    private ArrayList<Integer> itemIds;
    private int[] winItems;
    private SparseIntArray winPositions;
    private int winAnimationType;
    private Interpolator interpolatorFast;
    private Interpolator interpolatorMedium;
    private Interpolator interpolatorSlow;
    /**
     * Per cell, indexed row * columnCount + column, an index into itemIds naming the final symbol.
     */
    private int[] itemOrder;
    private Animation winBlink;
    private boolean stopping;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view, so all spin
     * steps run on that thread.
     */
    private final Handler handler = new Handler();
    private final ArrayList<ViewFlipper> flippers = new ArrayList<>();

    public slotViews(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * These static accessors let the helper tasks and listeners read and write private state; each
     * setter returns the value it stored.
     */
    static Animation getWinBlink(slotViews views) {
        return views.winBlink;
    }

    static String setLastItem(slotViews views, String lastItem) {
        views.lastItem = lastItem;
        return lastItem;
    }

    static void runSpinColumn(slotViews views, int order) {
        views.spinColumn(order);
    }

    static boolean setStopping(slotViews views, boolean stopping) {
        views.stopping = stopping;
        return stopping;
    }

    static int[] setWinItems(slotViews views, int[] winItems) {
        views.winItems = winItems;
        return winItems;
    }

    static int setSpinOffset(slotViews views, int spinOffset) {
        views.spinOffset = spinOffset;
        return spinOffset;
    }

    static String setResultCode(slotViews views, String resultCode) {
        views.resultCode = resultCode;
        return resultCode;
    }

    static boolean isSpinning(slotViews views) {
        return views.spinning;
    }

    static int[] setItemOrder(slotViews views, int[] itemOrder) {
        views.itemOrder = itemOrder;
        return itemOrder;
    }

    static int getResultIndex(slotViews views) {
        return views.resultIndex;
    }

    static String setPendingCode(slotViews views, String pendingCode) {
        views.pendingCode = pendingCode;
        return pendingCode;
    }

    static SparseArray getImageViews(slotViews views) {
        return views.imageViews;
    }

    static int getColumnCount(slotViews views) {
        return views.columnCount;
    }

    static SparseIntArray getWinPositions(slotViews views) {
        return views.winPositions;
    }

    static boolean isTopRowFirst(slotViews views) {
        return views.topRowFirst;
    }

    static int getSpinOffset(slotViews views) {
        return views.spinOffset;
    }

    static String getLastItem(slotViews views) {
        return views.lastItem;
    }

    static String getPendingCode(slotViews views) {
        return views.pendingCode;
    }

    static slotListener getListener(slotViews views) {
        return views.listener;
    }

    static int getRowCount(slotViews views) {
        return views.rowCount;
    }

    static int getWinAnimationType(slotViews views) {
        return views.winAnimationType;
    }

    static int[] getItemOrder(slotViews views) {
        return views.itemOrder;
    }

    static int[] getWinItems(slotViews views) {
        return views.winItems;
    }

    static Context getViewContext(slotViews views) {
        return views.context;
    }

    static String getResultCode(slotViews views) {
        return views.resultCode;
    }
    static int setWinMult(slotViews views, int winMult) {
        views.winMult = winMult;
        return winMult;
    }
    static int getWinMult(slotViews views) {
        return views.winMult;
    }
    /**
     * Sets stopping to ready and spinning to its opposite, so setReady(true) halts further column
     * steps and lets canStart return true.
     */
    static boolean setReady(slotViews views, boolean ready) {
        views.stopping = ready;
        views.spinning = !ready;
        return ready;
    }

    /**
     * Gives column 0 five more steps from now, and every column stops at that same count. Column 0
     * at step 8 gives 13, so each column's step at count 12 becomes its slow final flip. Columns
     * started later sit at lower counts and stop later.
     */
    void computeStopTarget() {
        stopTarget = 5 + stepCounts[0];
    }

    /**
     * Attached only to the final out-animation of the last column to stop.
     */
    private final Animation.AnimationListener endListener = new SpinEndListener(this);

    private void spinColumn(int order) {
        int i = org.eldatia.mintlib.GetAuth.retryCount;
        // Once stopTarget is set, a column that has reached it neither flips nor reschedules,
        // which ends its loop.
        if (stopTarget != -1 && stepCounts[order] >= stopTarget) return;
        int currentSpeed = spinDuration;
        // Steps after the first run at 23 percent of spinDuration, and the final step uses 60
        // percent. With 1000 ms that is 1000 ms for step 0, 230 ms per middle step and 600 ms at
        // the end.
        int reducedSpeed = (int) (currentSpeed * 0.23f);

        adjust: {
            // On the first step the new layout slides in from above and the old one out below over
            // the full duration with the fast interpolator. With retryCount 0 the labelled block
            // ends here.
            if (stepCounts[order] == 0) {
                TranslateAnimation animIn = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);

                TranslateAnimation animOut = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f);

                animIn.setInterpolator(interpolatorFast);
                animOut.setInterpolator(interpolatorFast);

                animIn.setDuration(currentSpeed);
                animOut.setDuration(currentSpeed);

                flippers.get(order).clearAnimation();
                flippers.get(order).setInAnimation(animIn);
                flippers.get(order).setOutAnimation(animOut);
                if (i == 0) {
                    break adjust;
                }
            } else {
                currentSpeed = reducedSpeed;
            }
            // The second step switches to the medium interpolator and starts the session request
            // once per spin; start clears urlLoaded.
            if (stepCounts[order] == 1) {
                TranslateAnimation animIn = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);

                TranslateAnimation animOut = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f);

                animIn.setInterpolator(interpolatorMedium);
                animOut.setInterpolator(interpolatorMedium);

                animIn.setDuration(currentSpeed);
                animOut.setDuration(currentSpeed);

                flippers.get(order).clearAnimation();
                flippers.get(order).setInAnimation(animIn);
                flippers.get(order).setOutAnimation(animOut);
                if (!urlLoaded) {
                    urlLoaded = true;
                    loadUrl();
                }
                if (i == 0) {
                    break adjust;
                }
            }
            // The final step is one before stopTarget: slower, slow interpolator, and it sets the
            // symbols shown when the column comes to rest.
            if (stepCounts[order] == stopTarget - 1) {
                TranslateAnimation animIn = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);

                TranslateAnimation animOut = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f);

                currentSpeed = (int) ((spinDuration * 0.6f));

                animIn.setInterpolator(interpolatorSlow);
                animOut.setInterpolator(interpolatorSlow);

                animIn.setDuration(currentSpeed);
                animOut.setDuration(currentSpeed);

                stoppedCount++;
                // Every column reaches this step at the same count from a count of 0, so all
                // flippers show the same child and one sample of flipper 0 serves them all.
                if (stoppedCount == 1) {
                    topRowFirst = flippers.get(0).getDisplayedChild() == 0;
                }
                // With retryCount 0 exactly one of the two loops runs. It fills every row of this
                // column in the layout not currently shown, which showNext is about to bring in.
                if (topRowFirst) {
                    int offset = columnCount * rowCount; // offset into the second layout of each flipper

                    for (int row = 0; row < rowCount; row++) {
                        int index = row * columnCount + order; // same column in each row
                        imageViews.get(index + offset).setImageResource(itemIds.get(itemOrder[index]));
                        if (i != 0) {
                            break;
                        }
                    }
                }
                if (!topRowFirst || i != 0) {
                    for (int row = 0; row < rowCount; row++) {
                        int index = row * columnCount + order; // same column in each row
                        imageViews.get(index).setImageResource(itemIds.get(itemOrder[index]));
                        if (i != 0) {
                            break;
                        }
                    }
                }

                // On the last column, spinning clears now, so canStart returns true while the
                // final animation still plays; endListener fires when it ends.
                if (stoppedCount == columnCount) {
                    spinning = false;
                    animOut.setAnimationListener(endListener);
                }
                flippers.get(order).clearAnimation();
                flippers.get(order).setInAnimation(animIn);
                flippers.get(order).setOutAnimation(animOut);
            }
        }

        // When stopping is set, the column's animation is cleared. With retryCount 0 it returns
        // without flipping or rescheduling, which halts that column.
        if (stopping) {
            flippers.get(order).clearAnimation();
            if (i == 0) {
                return;
            }
        }
        // The next step is posted 7 ms before the current duration elapses, then showNext runs the
        // animations set above. The count rises last, so the next call sees the new step.
        handler.postDelayed(spinTasks.get(order), currentSpeed - 7);
        flippers.get(order).showNext();

        stepCounts[order]++;
    }

    /**
     * True only while no spin is running; the last column clears spinning as its final step
     * begins.
     */
    public boolean canStart() {
        if (!spinning) {
            return true;
        }
        return false;
    }

    /**
     * Hands a SlotViewsHolder to GetURL.ensureSession, which receives the result.
     */
    private void loadUrl() {
        GetURL.ensureSession(context, new SlotViewsHolder(slotViews.this));
    }

    /**
     * Needs setup first, since it reads columnCount and flippers. Each call adds two more layouts
     * to every flipper and replaces imageViews. An empty itemIds makes Random.nextInt throw
     * IllegalArgumentException whenever columnCount and rowCount are positive.
     */
    public void setItems(int rowCount, ArrayList<Integer> itemIds) {
        this.rowCount = rowCount;
        this.itemIds = itemIds;
        imageViews = new SparseArray<>();

        int length = itemIds.size();

        int soldoutWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        int soldoutHeight = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams layoutparamsSoldout = new LinearLayout.LayoutParams(soldoutWidth, soldoutHeight);

        int imageWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        int imageHeight = 0;
        // Zero height with weight 1 against a weight sum of rowCount gives each row an equal share
        // of the column.
        LinearLayout.LayoutParams layoutparamsImage = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        layoutparamsImage.weight = 1.0f;

        for (int t = 0; t < columnCount; t++) {
            for (int g = 0; g < 2; g++) { // two layouts per flipper
                LinearLayout column = new LinearLayout(context);
                column.setLayoutParams(layoutparamsSoldout);
                column.setOrientation(LinearLayout.VERTICAL);
                column.setWeightSum(rowCount);

                int offset = g * (columnCount * rowCount);

                for (int h = 0; h < rowCount; h++) {
                    // one random image per row
                    ImageView image = new ImageView(context);
                    image.setLayoutParams(layoutparamsImage);
                    image.setPadding(15, 15, 15, 15);
                    image.setImageResource(this.itemIds.get(new Random().nextInt(length)));
                    column.addView(image);
                    imageViews.put(t + (h * columnCount) + offset, image);
                }

                flippers.get(t).addView(column);
            }
        }
        // Only type 0, the int default, creates winBlink. It fades alpha between 0.2 and 1 over
        // 500 ms, reversing forever until the animation is cleared in start.
        if (winAnimationType == 0) {
            winBlink = new AlphaAnimation(0.2f, 1.0f);
            winBlink.setDuration(500);
            winBlink.setStartOffset(100);
            winBlink.setRepeatMode(Animation.REVERSE);
            winBlink.setRepeatCount(Animation.INFINITE);
        }
    }

    public void setWinItemAnimation(int winAnimationType) {
        this.winAnimationType = winAnimationType;
    }


    //------------------- [ instantiation (setup)] --------------------//
    public void setup(Context context, int columnCount, LinearLayout rolls2, Interpolator[] interpolators, slotListener listener) {
        // With fewer than three interpolators, setup sets nothing and onSetItems is never called.
        // Later calls then see columnCount 0 and build or spin no columns.
        if (interpolators.length < 3) {
            return;
        }

        interpolatorFast = interpolators[0];
        interpolatorMedium = interpolators[1];
        interpolatorSlow = interpolators[2];

        this.listener = listener;

        winPositions = new SparseIntArray();

        this.columnCount = columnCount;

        int c = columnCount;
        int width = 0;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        rolls2.setWeightSum(c);
        stepCounts = new int[c];
        spinTasks = new ArrayList<>();

        // One LayoutParams object is shared by every flipper. Zero width with weight 1 against a
        // weight sum of c gives equal-width columns.
        LinearLayout.LayoutParams layoutparamsFlipper = new LinearLayout.LayoutParams(width, height);

        for (int w = 0; w < c; w++) {
            ViewFlipper flipperContainer = new ViewFlipper(context);
            layoutparamsFlipper.weight = 1.0f;
            flipperContainer.setLayoutParams(layoutparamsFlipper);
            flippers.add(flipperContainer);
            rolls2.addView(flipperContainer);
            spinTasks.add(new SpinColumnTask(this, w));
        }

        // Called once flippers and spin tasks exist, which is the point at which setItems can run.
        this.listener.onSetItems();
    }

    //------------------- [ spinning (starting)] --------------------//
    public void start(int requestDuration, int resultIndex) {
        // A start call during a spin is ignored, so a running spin's state is never reset midway.
        if (spinning) {
            return;
        }

        spinning = true;
        stopping = false;
        urlLoaded = false;

        spinDuration = requestDuration;
        // Kept at -1 so every column spins until computeStopTarget runs.
        stopTarget = -1;
        lastItem = "0";
        stoppedCount = 0; // when any column is stopped, then it would increase by 1
        this.resultIndex = resultIndex;

        // Win indices refer to the layout left visible by the last spin, which is the second
        // layout when topRowFirst.
        if (winItems != null) {

            int offset = 0;
            if (topRowFirst) {
                offset = columnCount * rowCount;
            }

            // reset the items of the previous win
            if (winAnimationType == 0) {
                for (int index : winItems) {
                    imageViews.get(index + offset).clearAnimation();
                }
            }
            else {
                for (int index : winItems) {
                    imageViews.get(index + offset).setBackgroundResource(0);
                }
            }

            // restore full alpha on the previously marked positions
            for (int t = 0; t < winPositions.size(); t++) {
                // The values of winPositions are image indices; its keys are used only to walk it.
                imageViews.get(winPositions.get(winPositions.keyAt(t)) + offset).setAlpha(1.0f);
            }
        }

        for (int order = 0; order < columnCount; order++) {
            stepCounts[order] = 0;
            // Counts are reset before posting, so each column's first call takes the full-duration
            // step-0 branch.
            handler.postDelayed(spinTasks.get(order), order * 200); // columns start 200 ms apart
        }
    }
}
