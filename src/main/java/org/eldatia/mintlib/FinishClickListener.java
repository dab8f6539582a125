/*
 * Closes the held PPV by calling its finish method on each click of the attached view.
 */
package org.eldatia.mintlib;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PPV activity;
    FinishClickListener(PPV ppv) {
        this.activity=ppv;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
