/*
 * Two-level tree of public fields: a TaxPre carries Child entries, and each Child has a list of
 * Detail records with an int xuhao and string fields.
 */
package com.oblarel.NewCloudApp.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxPre implements Serializable{

    public String dalei;
    public String daleicode;
    public String href;
    public ArrayList<Child> child;

    /**
     * Non-static inner class, so building one needs an enclosing TaxPre instance, e.g. pre.new
     * Child().
     */
    public class Child implements Serializable{

        public String xiaolei;
        public String xiaoleicode;
        public ArrayList<Detail> detail;
    }

    public class Detail implements Serializable{

        public int xuhao;
        public String zhengcemingcheng;
        public String href;
        public String daima;
        public String detailcode;
        public String zhonglei;
        public String xiangmumingcheng;
        public String youhui;
        public String guanlian;
    }
}
