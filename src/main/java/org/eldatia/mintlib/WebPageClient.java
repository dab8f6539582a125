/*
 * Shows the viewer's overlay while a page loads and hides it when loading finishes. The first
 * finished page also sets the requested flag and starts the timer, so later pages never restart
 * it.
 */
package org.eldatia.mintlib;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final PPV viewer;
    WebPageClient(final PPV activity) { viewer = activity; }
    @Override public void onPageFinished(WebView view, String address) {
        super.onPageFinished(view, address);
        PPV.getOverlay(viewer).setVisibility(View.GONE);
        if(!PPV.isRequested(viewer)) {
            PPV.setRequested(viewer, true);
            PPV.startTimer(viewer);
        }
    }
    @Override public void onPageStarted(WebView view, String address, Bitmap icon) {
        super.onPageStarted(view, address, icon);
        PPV.getOverlay(viewer).setVisibility(View.VISIBLE);
    }
}
