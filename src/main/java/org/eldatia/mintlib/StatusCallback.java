/*
 * Reports an integer state plus message; the shown implementations act only on state 1.
 */
package org.eldatia.mintlib;

interface StatusCallback {
    public void onStatus(int state, String message);
}
