/*
 * Callbacks a scratchIt view reports: scratch start, and the visible percentage as scratching goes
 * on.
 */
package org.eldatia.mintlib;

public interface scratchListener {
    void onScratch(scratchIt scratchItView, float visiblePercent);

    void onStart();
}
