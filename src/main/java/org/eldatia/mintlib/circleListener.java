/*
 * Four callbacks: an animator with position and value, an error code and message, low credit, and
 * a result map.
 */
package org.eldatia.mintlib;

import android.view.ViewPropertyAnimator;

import java.util.HashMap;

public interface circleListener {
   void onAnimate(ViewPropertyAnimator animator, int position, float value);

   void onError(int code, String message);

   void onLowCredit();

   void rotateDone(HashMap<String, String> result);
}
