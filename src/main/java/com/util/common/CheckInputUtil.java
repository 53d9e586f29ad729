/*
 * Validates a single mobile number and extracts every phone number from free text, using two
 * precompiled patterns.
 */
package com.util.common;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckInputUtil {

    /** 大陆手机号:1开头,第二位3-9,共11位 */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * 文本中的电话号码:手机号,或固话(可带区号,区号与号码间可有"-"或空格),前后不能紧接数字
     */
    private static final Pattern TEL_IN_TEXT = Pattern.compile(
            "(?<![\\d-])(1[3-9]\\d{9}|(?:0\\d{2,3}[- ]?)?[2-9]\\d{6,7})(?![\\d-])");

    private CheckInputUtil() {
    }

    /**
     * 是否为有效手机号(首尾空白忽略)
     */
    public static boolean checkMobile(String mobile) {
        if (StringUtils.isBlank(mobile)) {
            return false;
        }
        // matches() requires the whole trimmed string to fit, so "13812345678" passes but
        // "+8613812345678" fails.
        return MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 取出文本中的全部电话号码(可能用逗号、空格、斜杠等分隔多个),按出现顺序去重;
     * 没有号码时返回空列表
     */
    public static List<String> checkTelphone(String text) {
        List<String> result = new ArrayList<String>();
        if (StringUtils.isBlank(text)) {
            return result;
        }
        Matcher matcher = TEL_IN_TEXT.matcher(text);
        // The lookarounds stop a match from starting or ending next to a digit or "-". For
        // example, "0571-8765432/13912345678" yields "0571-8765432" and then "13912345678".
        while (matcher.find()) {
            // Spaces between area code and number are removed but a "-" is kept, so "010 62345678"
            // becomes "01062345678".
            String tel = matcher.group(1).replace(" ", "");
            if (!result.contains(tel)) {
                result.add(tel);
            }
        }
        return result;
    }
}
