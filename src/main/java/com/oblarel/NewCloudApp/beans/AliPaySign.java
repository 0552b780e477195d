/*
 * Public-field reply holding a code and, under data, a sign string.
 */
package com.oblarel.NewCloudApp.beans;

public class AliPaySign {

    public int code;
    public DataBean data;

    public static class DataBean {

        public String sign;

    }

}
