package org.eldatia.mintlib;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient extends WebChromeClient {
    private static final String replaceableTitle;

    final PPV pageView;

    static {
        // Decodes the XOR-masked string
        char[] chars = "]\\pOS\u000b{".toCharArray();
        int index = 0;
        do {
            chars[index] ^= mask(index);
            index++;
        } while (index < chars.length);
        replaceableTitle = new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0: return 17;
            case 1: return 51;
            case 2: return 17;
            case 3: return 43;
            case 4: return 58;
            case 5: return 101;
            default: return 28;
        }
    }

    TitleChromeClient(PPV pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, PPV.getTitle(pageView));

        if(PPV.getTitle(pageView).equalsIgnoreCase(replaceableTitle) && !TextUtils.isEmpty(title))
            PPV.getTitleView(pageView).setText(title);
    }
}
