/*
 * Shows one accounting voucher. When the view is created, init fills a header with the voucher
 * name and date, and a footer with the preparer, the attachment count and the credit and debit
 * totals. The voucher lines are grouped by description and given rounded top, middle and bottom
 * backgrounds before they reach the list adapter. The binding made in onCreateView is released in
 * onDestroyView.
 */
package com.oblarel.NewCloudApp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.FCVAdapter;
import com.oblarel.NewCloudApp.beans.CheckVoucherModel;
import com.oblarel.NewCloudApp.tools.DateUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 *
 * 用于凭证查询
 */


public class CheckVFragment extends Fragment {
    @Bind(R.id.listView)
    ListView listView;
    private static final String TAG = "zc-CheckVFragment";
    private View view = null;
    private View headView = null;
    private View footerView = null;
    private FCVAdapter adapter = null;
    private TextView ji = null;
    private TextView find = null;
    /**
     * Read by init. reorganizationData sets background fields on the voucher's own line beans.
     */
    CheckVoucherModel.VouchersBean data;
    private TextView debitNum;
    private TextView credit_num;
    private TextView people;
    private TextView pageNum;
    private TextView time;

    public CheckVFragment() {
    }

    /**
     * refresh() reads data without a null check, so this constructor must be the one used. A
     * fragment built through the empty constructor has data null, so init is skipped and the
     * screen stays empty.
     */
    @SuppressLint("ValidFragment")
    public CheckVFragment(CheckVoucherModel.VouchersBean data) {
        this.data = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_check_voucher, container, false);
        // Binding must come before init, because init adds the header and footer to listView and
        // sets its adapter.
        ButterKnife.bind(this,view);
        if (data != null) {
            init(view);
        }
        return view;
    }

    public void init(View view){
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_check_voucher, null);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_checkfragment, null);
        ji = (TextView) headView.findViewById(R.id.ji);
        time= (TextView) headView.findViewById(R.id.time);
        debitNum = (TextView) footerView.findViewById(R.id.debitNum);
        credit_num= (TextView) footerView.findViewById(R.id.credit_num);
        people= (TextView) footerView.findViewById(R.id.people);
        pageNum= (TextView) footerView.findViewById(R.id.pageNum);
        find = (TextView) footerView.findViewById(R.id.find);
        people.setText("制单人："+data.getPREPARED_BY());
        if(data.getATTACHMENTS()==null||data.getATTACHMENTS().equals("")){
            pageNum.setText("0张");
        }else{
            pageNum.setText(data.getATTACHMENTS()+"张");
        }
        // df rounds to two decimals with a period separator whatever the device locale, so
        // Double.parseDouble can read the result back. nf then adds grouping, so 1234.5 becomes
        // "1234.50", then 1234.5, then "1,234.50".
        DecimalFormat df=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(3);//设置小数位
        nf.setMinimumFractionDigits(2);//设置小数位
        double creditCount=0;
        double debitCount=0;
        // A null line list leaves both totals at zero.
        if(data.getVoucherline()!=null){
            for(int i = 0;i<data.getVoucherline().size();i++){
                creditCount=add(creditCount,data.getVoucherline().get(i).getCREDIT());
                debitCount = add(debitCount,data.getVoucherline().get(i).getDEBIT());
            }
        }
        credit_num.setText(nf.format(Double.parseDouble(df.format(creditCount)))+"");
        debitNum.setText(nf.format(Double.parseDouble(df.format(debitCount)))+"");
        // Header and footer are added before setAdapter, which ListView requires on older Android
        // releases.
        listView.addHeaderView(headView);
        listView.addFooterView(footerView);
        // Only a non-empty line list fills the header's title and date and attaches an adapter.
        if(data.getVoucherline()!=null&&data.getVoucherline().size()!=0){
            ji.setText(data.getVG_NAME()+" - "+data.getV_NUM());
            Log.e(TAG, "init: "+data.getV_DATE().substring(0, data.getV_DATE().length()-7));
            // V_DATE must have at least seven characters; its last seven are dropped, and a
            // shorter value makes substring throw.
            time.setText(DateUtil.chageDateThree(data.getV_DATE().substring(0, data.getV_DATE().length()-7)));
            adapter = new FCVAdapter(getActivity(),reorganizationData(data.getVoucherline()),R.layout.item_check_voucher);
            listView.setAdapter(adapter);
        }
    }
    /**
     * 将double类型进行相加的精确会计
     *
     * @param v1
     *            第一个参数
     * @param v2
     *            第二个参数
     * @return 返回double类型的和
     */
    public  double add(double v1, double v2) {
        // Going through Double.toString gives each BigDecimal the shortest decimal form of the
        // double, so 0.1 plus 0.2 returns 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
    /**
     * 重组数据，然后加载
     * @param data  原始数据
     * @return  重组完成的数据
     */
    public   List<CheckVoucherModel.VouchersBean.VoucherlineBean> reorganizationData(List<CheckVoucherModel.VouchersBean.VoucherlineBean>data){
        List<CheckVoucherModel.VouchersBean.VoucherlineBean>newData=new ArrayList<>();
        List<String> list = new ArrayList<String>();
        int i;
        for (i = 0; i < data.size(); i++) {
            //取数组第i个值放入list里面
            list.add(data.get(i).getDESCRIPTION());
        }
        // HashSet.add returns false for a description already seen, so newList holds each
        // description once, in first-seen order.
        Set<String> set = new HashSet<String>();
        List<String> newList = new ArrayList<String>();
        for (String cd : list) {
            if (set.add(cd)) {
                newList.add(cd);
            }
        }
        Log.e(TAG, ""+newList+data.size());
        //集合数据
        for(int h=0;h<newList.size();h++){
            for(int j = 0;j<data.size();j++){
                Log.e(TAG, newList.get(h)+"---"+data.get(j).getDESCRIPTION() );
                if(newList.get(h).equals(data.get(j).getDESCRIPTION())){
                    newData.add(data.get(j));
                }
            }
        }
        List<Integer>number = new ArrayList<>();
        for(i = 0 ; i<newList.size();i++){
            int num = 0;
            for(int j = 0 ;j<newData.size();j++){
                if(newData.get(j).getDESCRIPTION().equals(newList.get(i))){
                    num++;
                }
            }
            number.add(num);
        }
        //        设置圆角背景，先根据部分分为多个集合
//        将重组后的数据按照一样的摘要先分开
        List<List<CheckVoucherModel.VouchersBean.VoucherlineBean>>groups=new ArrayList<>();
        for(i = 0;i<newList.size();i++){
            List<CheckVoucherModel.VouchersBean.VoucherlineBean>group = new ArrayList<>();
            for(int j=0;j<data.size();j++){
                if(newList.get(i).equals(data.get(j).getDESCRIPTION())){
                    group.add(data.get(j));
                }
            }
            groups.add(group);
        }

        // A lone line gets both the top and the bottom corner. In a longer group the first line
        // gets the top, the last line the bottom, and the lines between get the plain shape. These
        // setters change the same bean objects that the voucher holds.
        for(i = 0;i<groups.size();i++){
//            设置圆角背景
            if(groups.get(i).size()==1){
                groups.get(i).get(0).setBg_one(R.drawable.shape_corner_up);
                groups.get(i).get(0).setBg_three(R.drawable.shape_corner_down);
            }else{
                groups.get(i).get(0).setBg_one(R.drawable.shape_corner_up);
                groups.get(i).get(groups.get(i).size()-1).setBg_three(R.drawable.shape_corner_down);
                for(int j = 1;j<groups.get(i).size()-1;j++){
                    groups.get(i).get(j).setBg_three(R.drawable.shape_corner_normal);
                }
            }
        }
//        合并加了圆角背景的数据
        List<CheckVoucherModel.VouchersBean.VoucherlineBean>finalData=new ArrayList<>();
        for(i =0;i<groups.size();i++){
            for(int j = 0;j<groups.get(i).size();j++){
                finalData.add(groups.get(i).get(j));
            }
        }
//        final data
        for(i=0;i<finalData.size();i++){
            Log.e(TAG, "finalData: "+(finalData.get(i).getBg_one() ));
        }
        return finalData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound field keeps the fragment from holding the destroyed view.
        ButterKnife.unbind(this);
    }

}
