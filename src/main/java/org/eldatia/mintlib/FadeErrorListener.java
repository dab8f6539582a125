/*
 * Handles a failed Volley request by running HtmlGame.performBack on the held game activity, then
 * overriding its pending transition with two fixed animation resource ids.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FadeErrorListener implements Response.ErrorListener
{
    final ActivityHolder activity;
    FadeErrorListener(final ActivityHolder activity)
    {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(final VolleyError error)
    {
        HtmlGame.performBack(this.activity.game);
        this.activity.game.overridePendingTransition(17432576, 17432577);
    }
}
