package org.eldatia.mintlib;

import android.util.SparseIntArray;
import android.view.animation.Animation;
import android.widget.ImageView;

/** The last column stopped: marks the winning cells (blink or background), dims the others, reports the result. */
class SpinEndListener implements Animation.AnimationListener {
    final slotViews views;

    SpinEndListener(slotViews views) {
        this.views = views;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        slotViews.setStopping(views, true);
        int offset = slotViews.isTopRowFirst(views) ? slotViews.getColumnCount(views) * slotViews.getRowCount(views) : 0;
        for (int index : slotViews.getWinItems(views)) {
            ImageView image = (ImageView) slotViews.getImageViews(views).get(index + offset);
            if (slotViews.getWinAnimationType(views) == 0) image.startAnimation(slotViews.getWinBlink(views));
            else image.setBackgroundResource(slotViews.getWinAnimationType(views));
        }
        SparseIntArray others = slotViews.getWinPositions(views);
        for (int t = 0; t < others.size(); t++) {
            ((ImageView) slotViews.getImageViews(views).get(others.valueAt(t) + offset)).setAlpha(0.3f);
        }
        slotViews.getListener(views).onResult(slotViews.getPendingCode(views), slotViews.getResultCode(views),
                slotViews.getWinMult(views), slotViews.getLastItem(views));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
