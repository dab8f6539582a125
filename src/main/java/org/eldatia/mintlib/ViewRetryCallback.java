package org.eldatia.mintlib;

class ViewRetryCallback implements StatusCallback {
    private static final String key = unmask("\u0009,zuh&U\u000e-q?");

    final circleViews view;

    ViewRetryCallback(circleViews view) {
        this.view = view;
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 126;
            case 1: return 68;
            case 2: return 31;
            case 3: return 16;
            case 4: return 4;
            case 5: return 9;
            default: return 38;
        }
    }

    @Override
    public void onStatus(int code, String message) {
        if (code == 1) {
            String url = GetURL.baseUrl + key + circleViews.getMultiplier(view);
            AuthClient.sendRequest(view.getContext(), url, GetAuth.cred(view.getContext()),
                    new RetryResponseListener(this));
        }
    }
}
