package org.eldatia.mintlib;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with a fixed key and IV, and encodes strings
 * by shifting their bytes with an offset derived from a passphrase.
 */
class Crypto {
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[12];
        String encoded = "9\u0008\u0010eVtkR\u000b<%^\u007fl\u0013\u0009;q\u001e\u0005mMhpL\u0003IzI\u0003IzI\u0014IzI0} \u001d'oQ\\mW\u000ei[~vP\u0005\u0010eVtkR\u000b<%^\u007fl\u0013\u0009;q\u001e\u0010eVtkR\u000b<%^\u007fl\u0013\u000b()\u001e\u00029\u0008\u0010eVtkR\u000b<%^\u007fl\u0013\u000b()\u001e";
        int limit = 108;
        char chunkLength = '\u0002';
        int offset = -1;
        int index = 0;
        outer: while (true) {
            int start = offset + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int xorPending;
                if (length <= 1) {
                    xorPending = 1;
                } else {
                    xorPending = 0;
                }
                while (true) {
                    if (xorPending != 0) {
                        int keyIndex = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keySlot = keyIndex % 7;
                            chars[pos] = (char) ((keySlot != 0
                                    ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 94 : 98 : 62 : 31 : 26 : 63 : 8)
                                    ^ ch);
                            keyIndex++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = keyIndex;
                        xorPending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            offset = start + chunkLength;
                            if (offset < limit) {
                                chunkLength = encoded.charAt(offset);
                                index = nextIndex;
                                continue outer;
                            }
                            encoded = "IzI0} \u001d'oQ\\mW\u000ei[~vP\u0005\u0005mMhpL";
                            limit = 26;
                            chunkLength = '\u0014';
                            index = nextIndex;
                            next = -1;
                        } else {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            next = start + chunkLength;
                            if (next >= limit) {
                                strings = decoded;
                                break outer;
                            }
                            chunkLength = encoded.charAt(next);
                            index = nextIndex;
                        }
                        start = next + 1;
                        chunk = encoded.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    xorPending = 1;
                }
            }
        }
    }

    /**
     * Decrypts a Base64 encoded string
     * @param s the string to decrypt
     * @return the decrypted string, or a fixed fallback string if decryption fails
     */
    public static String decrypt(String s) {
        try {
            byte[] bytes = Base64.decode(s, 0);
            SecretKeySpec secretKeySpec = new SecretKeySpec(strings[1].getBytes(), strings[4]);
            Cipher instance = Cipher.getInstance(strings[10]);
            instance.init(2, secretKeySpec, new IvParameterSpec(strings[9].getBytes()));
            return new String(instance.doFinal(bytes));
        } catch (Exception unused) {
            return strings[11];
        }
    }

    /**
     * Encodes a string by shifting each byte by an offset derived from a passphrase
     * @param passphrase the passphrase whose byte sum gives the base offset
     * @param sourceString the string to encode
     * @param invert if true, a fixed extra amount is added to the offset
     * @return each byte plus the offset plus its position, appended as numbers, with the last character removed
     */
    static String encodeWithChecksum(String passphrase, String sourceString, boolean invert) {
        byte[] bytes = sourceString.getBytes();
        StringBuilder stringBuilder = new StringBuilder();
        int retryCount = GetAuth.retryCount;
        int checksum = checksum(passphrase);
        if (invert) {
            checksum += Integer.parseInt(strings[8]);
        }
        int i = 0;
        while (i < bytes.length) {
            stringBuilder.append(bytes[i] + checksum + i);
            stringBuilder.append(",");
            i++;
            if (retryCount != 0) {
                break;
            }
        }
        String sb = stringBuilder.toString();
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Encrypts a string
     * @param s the string to encrypt
     * @return the Base64 encoded encrypted string, or a fixed fallback string if encryption fails
     */
    public static String encrypt(String s) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(strings[6].getBytes(), strings[3]);
            Cipher instance = Cipher.getInstance(strings[5]);
            instance.init(1, secretKeySpec, new IvParameterSpec(strings[7].getBytes()));
            return Base64.encodeToString(instance.doFinal(s.getBytes()), 0);
        } catch (Exception unused) {
            return strings[2];
        }
    }

    /**
     * Reverses {@link #encodeWithChecksum(String, String, boolean)}
     * @param passphrase the passphrase whose byte sum gives the base offset
     * @param encoded the encoded string
     * @param invert if true, a fixed extra amount is added to the offset
     * @return the decoded string
     */
    static String decodeWithChecksum(String passphrase, String encoded, boolean invert) {
        int retryCount = GetAuth.retryCount;
        String[] split = encoded.split(",");
        byte[] bytes = new byte[split.length];
        int checksum = checksum(passphrase);
        if (invert) {
            checksum += Integer.parseInt(strings[0]);
        }
        int i5 = 0;
        while (i5 < split.length) {
            bytes[i5] = (byte) ((Integer.parseInt(split[i5]) - checksum) - i5);
            i5++;
            if (retryCount != 0) {
                break;
            }
        }
        return new String(bytes);
    }

    private static int checksum(String s) {
        int retryCount = GetAuth.retryCount;
        int sum = 0;
        for (byte b : s.getBytes()) {
            sum += b;
            if (retryCount != 0) {
                break;
            }
        }
        return sum;
    }
}
