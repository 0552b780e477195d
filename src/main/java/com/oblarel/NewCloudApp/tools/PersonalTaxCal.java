/*
 * Stateless bracket lookups, each returning a two-element array of an integer percentage rate and
 * a quick deduction for the amount passed in. The four tables are for taxable income, an after-tax
 * amount, company income and labor pay. Upper bounds are inclusive, and amounts at or below the
 * first bound, including negatives, fall into the first bracket. getInstance returns a new object
 * on every call.
 */
package com.oblarel.NewCloudApp.tools;

public class PersonalTaxCal {
    public static PersonalTaxCal getInstance(){
        return new PersonalTaxCal();
    }
    //个人应纳税所得额
    public int[] getPay(double tx){
        // result[0] is the rate in whole percent, for example 10 rather than 0.1, and result[1] is
        // the deduction, which is 0 in the lowest bracket.
        int[] result = new int[2];
        int px=0;
        int kcs=0;
        if(tx<=1500){px=3;}
        else if(tx>1500&&tx<=4500){px=10;kcs=105;}
        else if(tx>4500&&tx<=9000){px=20;kcs=555; }
        else if(tx>9000&&tx<=35000){px=25;kcs=1005; }
        else if(tx>35000&&tx<=55000){px=30;kcs=2755; }
        else if(tx>55000&&tx<=80000){px=35;kcs=5505; }
        else{px=45;kcs=13505;}
        result[0]=px;
        result[1]=kcs;
        return result;
    }
    public int[] getPayAfterTax(double atx){
        int[] result = new int[2];
        int px=0;
        int kcs=0;
        // The bounds here differ from getPay. For example, atx=1455 gives {3, 0}, and 1455.01
        // gives {10, 105}.
        if(atx<=1455){px=3;}
        else if(atx>1455&&atx<=4155){px=10;kcs=105;}
        else if(atx>4155&&atx<=7755){px=20;kcs=555; }
        else if(atx>7755&&atx<=27255){px=25;kcs=1005; }
        else if(atx>27255&&atx<=41255){px=30;kcs=2755; }
        else if(atx>41255&&atx<=57505){px=35;kcs=5505; }
        else{px=45;kcs=13505;}
        result[0]=px;
        result[1]=kcs;
        return result;
    }

    //企业所得税
    public int[] getCompany(double tx) {
        int[] result = new int[2];
        int px = 0;
        int kcs = 0;
        // Example: tx=20000 gives {10, 750}, and anything above 100000 gives {35, 14750}.
        if (tx <= 15000) {
            px = 5;
        } else if (tx > 15000 && tx <= 30000) {
            px = 10;
            kcs = 750;
        } else if (tx > 30000 && tx <= 60000) {
            px = 20;
            kcs = 3750;
        } else if (tx > 60000 && tx <= 100000) {
            px = 30;
            kcs = 9750;
        } else {
            px = 35;
            kcs = 14750;
        }
        result[0] = px;
        result[1] = kcs;
        return result;
    }
    //劳务报酬

    public int[] getLabor(double tx){
        int[] result = new int[2];
        int px=0;
        int kcs=0;
        // Example: tx=30000 gives {30, 2000}, and 20000 exactly still gives {20, 0}.
        if(tx<=20000){px=20;}
        else if(tx>20000&&tx<=50000){px=30;kcs=2000;}
        else{px=40;kcs=7000;}
        result[0]=px;
        result[1]=kcs;
        return result;
    }
}
