/*
 * Null-tolerant string helpers: blank and empty tests, content equality for any pair of
 * CharSequences, and removal of one suffix occurrence.
 */
package com.util.common;

/**
 * 字符串工具类,所有方法都可以传入 null
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null、长度为0或只含空白字符时为 true
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null || cs.length() == 0) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Uses Character.isWhitespace, so "\t \n" counts as blank while a non-breaking space
            // (U+00A0) does not.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * 不为 null 且长度大于0时为 true,空白字符也算内容
     */
    public static boolean isNotEmpty(CharSequence cs) {
        // Unlike isNotBlank, this returns true for " ".
        return cs != null && cs.length() > 0;
    }

    /**
     * 两个都为 null 时相等,只有一个为 null 时不等,否则逐字符比较
     */
    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null || cs1.length() != cs2.length()) {
            return false;
        }
        // Two Strings use String.equals. Mixed types, such as a String and a StringBuilder, fall
        // through to the char loop, so equal text compares equal whatever its type.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < cs1.length(); i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 去掉末尾的 remove(只去一次);str 不以它结尾或任一参数为空时原样返回
     */
    public static String removeEnd(String str, String remove) {
        if (str == null || str.length() == 0 || remove == null || remove.length() == 0) {
            return str;
        }
        if (str.endsWith(remove)) {
            // Only one occurrence is removed: removeEnd("a.txt.txt", ".txt") gives "a.txt".
            return str.substring(0, str.length() - remove.length());
        }
        return str;
    }
}
