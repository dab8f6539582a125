package org.eldatia.mintlib;

class SpinColumnTask implements Runnable {
    final slotViews views;
    final int order;

    SpinColumnTask(slotViews views, int order) {
        this.views = views;
        this.order = order;
    }

    @Override
    public void run() {
        slotViews.runSpinColumn(views, order);
    }
}
