/*
 * Splits a yearly income total into a fixed monthly salary paid for month months plus a remaining
 * lump sum, and finds the salary that gives the lowest total tax. The salary tax applies a bracket
 * rate and quick deduction to the amount above 3500. The lump-sum tax picks its bracket from the
 * sum divided by 12 but applies the rate to the whole sum. getMinPaySaving tries every
 * whole-number salary from 3500 up to total/month and keeps the cheapest. Another thread can stop
 * the search through the volatile isStop flag. getQnyzList returns the total tax for every
 * candidate salary.
 */
package com.oblarel.NewCloudApp.tools;

import com.oblarel.NewCloudApp.beans.PaySaving;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaySavingCal {
    private static PaySavingCal instance;
    private volatile boolean isStop=false;
    private String TAG="PaySavingCal";
    /**
     * Every call creates a new instance and overwrites the static field. So stopCalculate only
     * affects the instance it is called on, not one handed out earlier or later.
     */
    public static PaySavingCal getInstance(){
        instance=new PaySavingCal();
        return instance;
    }
    /**
     * getQnyzList clears and refills this same list and returns it, so a list a caller got earlier
     * changes on the next call.
     */
    private ArrayList<PaySaving> paySavingList=new ArrayList<>();
    public void stopCalculate(){isStop=true;}
    public void startCalculate(){isStop=false;}

    /**
     * Example with mi=5000, total=100000, month=12: the taxable amount is 1500, taxed at 3% with
     * deduction 0, so the monthly tax is 45. The lump sum is 100000-60000=40000, and 40000/12
     * falls in the 10% bracket with deduction 105, so its tax is 4000-105=3895. The yearly tax is
     * 12*45+3895=4435, and shsj is 95565.00.
     */
    public PaySaving getPaySaving(int mi,double total,int month){
        PaySaving ps=new PaySaving();
        int nss=taxableIncome(mi);//纳税所得额
        double sl=taxRate(nss);//税率
        int ss=quickDeduction(nss);//速算
        double ynse=taxAmount(nss,sl,ss);//每月应纳税额
        double nzj=remainingIncome(total,mi,month);//年终奖
        double nzjspl=monthlyTaxRate(nzj,month);//年终奖算法税率
        double nzjss=monthlyQuickDeduction(nzj,month);//年终奖速算扣除数
        double nzjynse=monthlyTaxAmount(nzj,nzjspl,nzjss);//年终奖应纳税额
        double qnyz=totalTax(nzjynse,ynse,month);
        // The pattern gives exactly two decimals and at least one integer digit, so 45 becomes
        // "45.00" and 0 becomes "0.00".
        DecimalFormat df = new DecimalFormat("######0.00");
        ps.jjje=df.format(nzj);
        ps.jjse=df.format(nzjynse);
        ps.gzje=df.format(mi);
        ps.gjse=df.format(ynse);
        ps.gsze=df.format(qnyz);
        ps.shsj=df.format(total-qnyz);
        Logger.i(TAG,"#getMinPaySaving:total:"+total+"#month:"+month+"#mI:"+mi+"#ynse:"+ynse+"#nzj:"+nzj
                +"#nzjspl:"+nzjspl+"#nzjss:"+nzjss+"#nzjynse:"+nzjynse+"#qnnzj:"+qnyz);
        return ps;
    }
    public PaySaving getMinPaySaving(double total,int month) {
        Logger.i(TAG," start getMinPaySaving");
        Logger.i(TAG," total:"+total+"#month:"+month);
        PaySaving ps;
        // If total/month is 3500 or less, the loop never runs and the result is computed for a
        // 3500 salary, with the lump sum clamped at 0.
        int mi=3500;
        double qnzj=0;
            // The salary steps by 1 while it stays strictly below total/month. For example, total
            // 100000 and month 12 give 8333.33, so j runs from 3500 to 8333.
            for(int j=3500;j<total/(double)month;j++){
                // The flag is checked once per candidate. A stop returns null rather than a
                // partial best.
                if(isStop){
                    ps=null;
                    return ps;
                }
                int nss = taxableIncome(j);//纳税所得额
                double sl = taxRate(nss);//税率
                int ss = quickDeduction(nss);//速算
                double ynse = taxAmount(nss, sl, ss);//每月应纳税额
                double nzj = remainingIncome(total, j, month);//年终奖
                double nzjspl = monthlyTaxRate(nzj, month);//年终奖算法税率
                double nzjss = monthlyQuickDeduction(nzj, month);//年终奖速算扣除数
                double nzjynse = monthlyTaxAmount(nzj, nzjspl, nzjss);//年终奖应纳税额
                double qnyz = totalTax(nzjynse, ynse, month);
                Logger.i(TAG,"#total:"+total+"#month:"+month+"#mI:"+j+"#ynse:"+ynse+"#nzj:"+nzj+"#nzjspl:"+nzjspl+"#nzjss:"+nzjss+"#nzjynse:"+nzjynse+"#qnyz:"+qnyz);
                // The first candidate seeds the minimum. The strict comparison keeps the lowest
                // salary when several salaries tie on tax.
                if(j==3500){
                    qnzj=qnyz;
                }
                if(qnzj>qnyz){
                    qnzj=qnyz;
                    mi=j;
                }
            }
            ps=getPaySaving(mi,total,month);
        return ps;
    }

    public ArrayList<PaySaving> getQnyzList(double total,int month){
        paySavingList.clear();
        // Unlike getMinPaySaving, this loop never checks isStop and runs to the end.
        for(int j=3500;j<total/(double)month;j++){
            int nss = taxableIncome(j);//纳税所得额
            double sl = taxRate(nss);//税率
            int ss = quickDeduction(nss);//速算
            double ynse = taxAmount(nss, sl, ss);//每月应纳税额
            double nzj = remainingIncome(total, j, month);//年终奖
            double nzjspl = monthlyTaxRate(nzj, month);//年终奖算法税率
            double nzjss = monthlyQuickDeduction(nzj, month);//年终奖速算扣除数
            double nzjynse = monthlyTaxAmount(nzj, nzjspl, nzjss);//年终奖应纳税额
            double qnyz = totalTax(nzjynse, ynse, month);
            paySavingList.add(new PaySaving(qnyz,j));
        }
        return paySavingList;
    }
    private int taxableIncome(int mi){//纳税所得额 mi=税前收入
        // Salaries below 3500 give a taxable amount of 0, not a negative one.
        return mi>=3500?mi-3500:0;
    }
    /**
     * The upper bounds are inclusive: (0,1500] is 3%, (1500,4500] 10%, (4500,9000] 20%,
     * (9000,35000] 25%, (35000,55000] 30%, (55000,80000] 35%, and anything above is 45%.
     */
    private double taxRate(int nss){//税率
        return
                nss==0?0:
                nss<=1500&&nss>0?0.03:
                    nss<=4500&&nss>1500?0.1:
                        nss<=9000&&nss>4500?0.2:
                            nss<=35000&&nss>9000?0.25:
                            nss<=55000&&nss>35000?0.3:
                                nss<=80000&&nss>55000?0.35:0.45;
    }
    /**
     * These are the same brackets as taxRate, each paired with its deduction. For example,
     * nss=3000 gives 105.
     */
    private int quickDeduction(int nss){//速算
        return
                nss==0?0:
                        (nss<=1500&&nss>0)?0:
                                nss<=4500&&nss>1500?105:
                                        nss<=9000&&nss>4500?555:
                                                nss<=35000&&nss>9000?1005:
                                                        nss<=55000&&nss>35000?2755:
                                                                nss<=80000&&nss>55000?5505:13505;
    }
    private double taxAmount(int nss,double sl,int ss){//应纳税额
       // Example: nss=3000 gives 3000*0.1-105=195.
       return (double)nss*sl- (double)ss;
    }
    private double remainingIncome(double total,int mi,int month){//剩余收入
        // The lump sum is clamped to 0 when the salaries over month months reach or pass the
        // total.
        return (total-mi*month)<=0?0:total-mi*month;
    }
    private double monthlyTaxRate(double nzj,int month){//月度税率
        // The bracket is chosen by nzj/12 (the year-end bonus rule), but monthlyTaxAmount applies
        // the rate to the whole nzj. mr==0 maps to 0.03, and the tax is still 0 because nzj is 0.
        double mr=nzj/12;
        return mr==0?0.03:
                mr<=1500&&mr>0?0.03:
                mr<=4500&&mr>1500?0.1:
                mr<=9000&&mr>4500?0.2:
                mr<=35000&&mr>9000?0.25:
                mr<=55000&&mr>35000?0.3:
                mr<=80000&&mr>55000?0.35:0.45;
    }
    private double monthlyQuickDeduction(double nzj,int month){//月度速算扣除数
        // Uses the same bracket boundaries as monthlyTaxRate, so the rate and the deduction always
        // come from one bracket.
        double mr=nzj/12;
        return mr==0?0:
                mr<=1500&&mr>0?0:
                mr<=4500&&mr>1500?105:
                mr<=9000&&mr>4500?555:
                mr<=35000&&mr>9000?1005:
                mr<=55000&&mr>35000?2755:
                mr<=80000&&mr>55000?5505:13505;
    }
    private double monthlyTaxAmount(double nzj,double nzjspl,double nzjss){//月度应纳税额
        return (nzj* nzjspl)- nzjss;
    }
    private double totalTax(double nzjynse,double ynse,int month){//全年纳税总额
        // The monthly tax is counted month times; the lump-sum tax is added once.
        return ((double)month*ynse)+nzjynse;
    }
}
