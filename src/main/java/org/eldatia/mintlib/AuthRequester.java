package org.eldatia.mintlib;

class AuthRequester implements StatusCallback {
    final jigsawPuzzle puzzle;
    private static final String endpointPath = decode("UW\u0015\u000f`MMW[\u001e\u000c");
        AuthRequester(final jigsawPuzzle context) { puzzle = context; }
        @Override public void onStatus(int status, final String error) { if(status==1) AuthClient.sendRequest(puzzle.getContext(),GetURL.baseUrl+endpointPath,GetAuth.cred(puzzle.getContext()),new ToastErrorCallback(this));}
    // XORs every character with a rotating seven-value key
    private static String decode(final String s) {
        final int[] key = {63, 62, 114, 124, 1, 58, 98};
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ key[i % 7]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
