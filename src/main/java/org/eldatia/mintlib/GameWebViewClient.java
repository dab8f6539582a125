package org.eldatia.mintlib;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {
    final HtmlGame game;

    GameWebViewClient(HtmlGame game) {
        super();
        this.game = game;
    }

    @Override  // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HtmlGame.getLoadingContainer(this.game).setVisibility(8);
        if(!HtmlGame.isBackPressed(this.game)) {
            HtmlGame.setBackPressed(this.game, true);
            HtmlGame.startTimer(this.game);
        }
    }

    @Override  // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        HtmlGame.getLoadingContainer(this.game).setVisibility(0);
    }

    @Override  // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return HtmlGame.getListenerRefs(this.game).contains(request.getUrl().getHost()) ? new WebResourceResponse(GameWebViewClient.strings[0], GameWebViewClient.strings[1], null) : super.shouldInterceptRequest(view, request);
    }

    @Override  // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return HtmlGame.getStartUrl(this.game) == null || url.contains(HtmlGame.getHost(this.game)) ? false : true;
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        String[] decoded = new String[2];
        char chunkLength = '\n';
        int end = -1;
        int count = 0;
        outer: while (true) {
            int start = end + 1;
            char[] chars = "pgMhl_~ek[\u0005qvS1{".substring(start, start + chunkLength).toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int k = pos;
                    while (true) {
                        char ch = chars[pos];
                        int keyIndex = k % 7;
                        int key = 4;
                        if (keyIndex != 0) {
                            key = keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 18 : 47 : 67 : 28 : 53 : 2;
                        }
                        chars[pos] = (char) (ch ^ key);
                        k++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = k;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    int nextCount = count + 1;
                    decoded[count] = value;
                    end = start + chunkLength;
                    if (end < 16) {
                        chunkLength = "pgMhl_~ek[\u0005qvS1{".charAt(end);
                        count = nextCount;
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                pending = 1;
            }
        }
    }
}
