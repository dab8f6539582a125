/*
 * Wraps a circleViews so that its callNet method can run as a Runnable.
 */
package org.eldatia.mintlib;

class CallNetRunnable implements Runnable {
    final circleViews views;

    CallNetRunnable(circleViews views) {
        this.views = views;
    }

    @Override
    public void run() {
        views.callNet();
    }
}
