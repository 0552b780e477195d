/*
 * Serializable holder with public mutable fields and a list of Child entries. It has no methods,
 * so callers read and write the fields directly.
 */
package com.oblarel.NewCloudApp.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AddedTax implements Serializable{

    public int taxId;
    public String kcs;
    public String shuilv;
    public String shuie;
    public String beizhu;
    public String shareurl;
    public ArrayList<Child> child;
    public String shuimu;

    /**
     * Child is a non-static inner class. Each instance holds a hidden reference to an enclosing
     * AddedTax, and Java serialization of a Child writes that enclosing object as well.
     */
    public class Child implements Serializable{
        public String year;  //期间
        public String jiesuh;  //结算号
        public String hanyns;
        public String buhanyns;
        public String kcs;
        public String shuilv;
        public String pushuilv;
        public String youshuilv;
    }


}
