/*
 * Three-level tree of public fields: a TaxBookData has Category children, each Category has Item
 * entries in child, and each Item has Detail entries holding lists of Jie and Dai values.
 */
package com.oblarel.NewCloudApp.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxBookData implements Serializable {


    public String zhunze;

    public int zhunzecode;

    public ArrayList<Category> children;

    /**
     * Non-static inner class, so each instance needs an enclosing TaxBookData; every nested class
     * here implements Serializable, because serializing the tree needs each reachable object to.
     */
    public class Category implements Serializable{
        
        public String leibie;

        public int leibiecode;

        public String href;

        public ArrayList<Item> child;
    }

    public class Item implements Serializable{
        
        public int zileicode;

        public String zilei;

        public ArrayList<Detail> detail;
    }

    public class Detail implements Serializable{

        public String shumu;

        public ArrayList<Jie> jie;

        public ArrayList<Dai> dai;
    }

    public class Jie implements Serializable {

        public String j;
    }

    public class Dai implements Serializable {

        public String d;
    }
}
