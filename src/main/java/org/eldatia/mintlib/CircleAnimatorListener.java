/*
 * Drives the continuous spin of a circleViews wheel through animator callbacks, reading and
 * writing its running, busy, stop-requested and selection state via static accessors. Start clears
 * any highlighted selection. Each end either chains another spin or, once a stop was requested,
 * resets the flags and reports the result.
 */
package org.eldatia.mintlib;

import android.animation.Animator;
import android.view.animation.LinearInterpolator;

class CircleAnimatorListener implements Animator.AnimatorListener {
   final circleViews view;

   CircleAnimatorListener(circleViews view) {
      this.view = view;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      if(circleViews.getRunning(this.view)) {
         if(!circleViews.isBusy(this.view)) {
            // While running and not busy, each end queues another linear 16-second turn of 7200
            // degrees, which is twenty full turns, so the wheel keeps spinning.
            circleViews.getAnimator(this.view).setInterpolator(new LinearInterpolator()).setDuration(16000L).rotationBy(7200.0F).start();
         }

         if(circleViews.isStopRequested(this.view)) {
            circleViews.setRunning(this.view, false);
            circleViews.setBusy(this.view, false);
            circleViews.setStopRequested(this.view, false);
            if(circleViews.getListener(this.view) != null) {
               circleViews.getListener(this.view).rotateDone(circleViews.getDataMap(this.view));
               this.view.clearAnimation();
               circleViews target = this.view;
               // The selection is set one below the target index, so a target of 3 highlights item
               // 2.
               circleViews.setSelectedIndex(target, circleViews.getTargetIndex(target) - 1);
               this.view.invalidate();
               return;
            }
         }

      }
   }

   @Override
   public void onAnimationRepeat(Animator animator) {
   }

   @Override
   public void onAnimationStart(Animator animator) {
      if(circleViews.getSelectedIndex(this.view) != -1) {
         circleViews.setSelectedIndex(this.view, -1);
         this.view.invalidate();
      }

      if(circleViews.isBusy(this.view)) {
         circleViews.setStopRequested(this.view, true);
      }

   }
}
