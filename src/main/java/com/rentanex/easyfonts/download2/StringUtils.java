package com.rentanex.easyfonts.download2;

import java.io.UnsupportedEncodingException;
import java.util.List;

public final class StringUtils {

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Each char at or above 128 counts as two width units. Below a width of length, src plus suffix
     * is returned; otherwise the first length GBK bytes are kept, so "abcdefghij" with 8 gives
     * "abcdefgh" plus suffix. Null or empty input returns "" with no suffix.
     */
    public static String truncateGbk(final String src, final int length, String suffix) {
        String result = "";
        if (src != null && !src.equals("")) {

            int len = length;
            byte[] bufferOfChinese = new byte[length];
            int chineseLengthOrigin = 0;
            if (src == null) {
                chineseLengthOrigin = 0;
            } else {
                char[] cs = src.toCharArray();
                for (int i = 0; i < cs.length; i++) {
                    chineseLengthOrigin++;
                    boolean isChinese = cs[i] / 128 != 0;
                    if (isChinese) {
                        chineseLengthOrigin++;
                    }
                }
            }

            if (bufferOfChinese.length <= chineseLengthOrigin) {
                try {
                    byte[] sub = new byte[bufferOfChinese.length];
                    System.arraycopy(src.getBytes("GBK"), 0, sub, 0, sub.length);
                    int count = 0;
                    for (int i = 0; i < sub.length; i++) {
                        if (sub[i] < 0) {
                            count++;
                        }
                    }
                    // 截断位置落在双字节字符中间时少取一个字节
                    if (count % 2 != 0) {
                        len = length - 1;
                    }
                    return new String(sub, 0, len, "GBK") + suffix;
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException(uee);
                }
            } else {
                return src + suffix;
            }
        }

        return result;
    }

}
