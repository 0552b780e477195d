/*
 * Shows a page of tax tools and opens the matching screen when one is tapped. onCreateView
 * inflates the layout, passes its status_bar view to Methods.setStatusBarHeight and binds the
 * click handlers; onDestroyView unbinds them. onViewClicked switches on the tapped view's ID,
 * records an analytics event and starts the matching activity, while the invoice tile opens the
 * login screen instead whenever the stored login state is false.
 */
package com.oblarel.NewCloudApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.umeng.analytics.MobclickAgent;
import com.oblarel.NewCloudApp.activity.AddedTaxCalActivity;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.EntryInfoActivity;
import com.oblarel.NewCloudApp.activity.InvoiceActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.PaySavingTaxActivity;
import com.oblarel.NewCloudApp.activity.PersonalTaxCalActivity;
import com.oblarel.NewCloudApp.activity.TaxInfoActivity;
import com.oblarel.NewCloudApp.activity.TaxPreActivity;
import com.oblarel.NewCloudApp.activity.TaxQueryActivity;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SpUtils;

public class ToolsFragment extends Fragment {

    private String TAG = "ToolsFragment";

    public ToolsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        Methods.setStatusBarHeight(getActivity(), view.findViewById(R.id.status_bar));
        // Binding has to come after inflation, since each tile is looked up in this view, and a
        // missing tile ID fails here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Each tap arrives with the clicked view; an ID listed here that has no case in the switch
     * does nothing.
     */
    @OnClick({R.id.ll_invoice, R.id.ll_laws, R.id.ll_personaltaxcal, R.id.ll_paysavingtax, R.id.rl_taxpre, R.id.ll_addedtaxcal, R.id.ll_cal, R.id.rl_taxquery, R.id.rl_entryinfo, R.id.ll_reference1, R.id.rl_taxinfo})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Each case records a MobclickAgent event under its own key before starting its
            // screen.
            case R.id.ll_invoice:
                MobclickAgent.onEvent(getActivity(), "InvoiceScan");
                // invoice scanning requires login
                intent = new Intent(getActivity(), !SpUtils.getBoolen("loginstate", false) ? LoginActivity.class : InvoiceActivity.class);
                startActivity(intent);
                break;
            // Tapping this tile records no event and opens nothing.
            case R.id.ll_reference1:
                break;
            case R.id.ll_laws:
                MobclickAgent.onEvent(getActivity(), "ToolftMainPage");
                // The laws tile reuses the generic DetailActivity, passing the Config.TaxPreFtlib
                // address under the url extra.
                intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("url", Config.TaxPreFtlib);
                startActivity(intent);
                break;
            case R.id.ll_personaltaxcal:
                MobclickAgent.onEvent(getActivity(), "ToolPersonalTaxCalc");
                intent = new Intent(getActivity(), PersonalTaxCalActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_paysavingtax:
                MobclickAgent.onEvent(getActivity(), "ToolPayrollTax");
                intent = new Intent(getActivity(), PaySavingTaxActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_addedtaxcal:
                MobclickAgent.onEvent(getActivity(), "ToolVATCalc");
                intent = new Intent(getActivity(), AddedTaxCalActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_taxquery:
                MobclickAgent.onEvent(getActivity(), "ToolTaxQuery");
                intent = new Intent(getActivity(), TaxQueryActivity.class);
                startActivity(intent);

                break;
            case R.id.rl_entryinfo:
                MobclickAgent.onEvent(getActivity(), "ToolBook");
                intent = new Intent(getActivity(), EntryInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_taxpre:
                MobclickAgent.onEvent(getActivity(), "ToolTaxPre");
                intent = new Intent(getActivity(), TaxPreActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_taxinfo:
                MobclickAgent.onEvent(getActivity(), "ToolTaxBurdenQuery");
                intent = new Intent(getActivity(), TaxInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
