/*
 * Checks phone numbers with one whole-string regex, so null, spaces or prefixes fail.
 */
package com.oblarel.NewCloudApp.tools;

/**
 * 手机号校验（中国大陆手机号：1开头的11位数字，第二位3-9）
 */
public class PhoneNoUtil {

    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
