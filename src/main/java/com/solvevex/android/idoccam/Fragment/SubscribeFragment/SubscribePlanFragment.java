/*
 * Shows the subscription choices (monthly, yearly, restore purchase) as custom radio views.
 * onCreateView inflates and binds through ButterKnife; onViewCreated then fills each option's
 * texts, marks monthly as chosen, gives each option its own callback built around this fragment,
 * and, when both "monthSubPrice" and "yearSubPrice" arguments are present, rewrites the plan texts
 * with those prices. Clicks on the bound views go to onViewClicked, which leaves at most one
 * option selected.
 */
package com.solvevex.android.idoccam.Fragment.SubscribeFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CustomRadioSubscribePlan;

import app.subscribe.ui.MonthlyPlanListener;
import app.subscribe.ui.RestorePurchaseListener;
import app.subscribe.ui.YearlyPlanListener;

public class SubscribePlanFragment extends Fragment {

    @BindView(R.id.radio_month_plan)
    public CustomRadioSubscribePlan radioMonthPlan;
    @BindView(R.id.radio_restore_purchase)
    public CustomRadioSubscribePlan radioRestorePurchase;
    public Unbinder unbinder;
    public Context context;
    @BindView(R.id.radio_year_plan)
    public CustomRadioSubscribePlan radioYearPlan;

    public PlanHost host;

    public SubscribePlanFragment() {
    }


    public interface PlanHost {
        void onPlanSelected(int position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        radioMonthPlan.setPlanText(getString(R.string.purchase_month), getString(R.string.purchase_note), getString(R.string.Confirm));
        radioYearPlan.setPlanText(getString(R.string.purchase_year), getString(R.string.purchase_note), getString(R.string.Confirm));
        radioRestorePurchase.setPlanText(getString(R.string.restore_purchase), "", getString(R.string.Confirm));
        // Monthly is the default choice until a click changes it.
        radioMonthPlan.setSelected(true);

        // Each option gets a separate listener object that holds this fragment.
        radioYearPlan.setCallBack(new YearlyPlanListener(this));
        radioMonthPlan.setCallBack(new MonthlyPlanListener(this));
        radioRestorePurchase.setCallBack(new RestorePurchaseListener(this));

        // Runs after the setPlanText calls above so the priced texts replace the defaults; with
        // only one price present, both default texts stay.
        Bundle bundle = getArguments();
        if(bundle!=null){
            // The (String) cast throws ClassCastException if a stored value is not a String.
            String monthSubPrice = (String)bundle.get("monthSubPrice");
            String yearSubPrice = (String)bundle.get("yearSubPrice");
            if(monthSubPrice!=null && yearSubPrice!=null){
                setSubscriptionPrices(monthSubPrice,yearSubPrice);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate
                (R.layout.fragment_subscribe_plan, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @OnClick({R.id.radio_month_plan, R.id.radio_year_plan,R.id.radio_restore_purchase,R.id.radio_scan_promote})
    public void onViewClicked(View view) {
        radioMonthPlan.setSelected(false);
        radioYearPlan.setSelected(false);
        radioRestorePurchase.setSelected(false);
        switch (view.getId()) {
            case R.id.radio_month_plan:
                radioMonthPlan.setSelected(true);
                break;
            case R.id.radio_year_plan:
                radioYearPlan.setSelected(true);
                break;
            case R.id.radio_restore_purchase:
                radioRestorePurchase.setSelected(true);
                break;
        }

    }

    public void setSubscriptionPrices(String monthSubPrice, String yearSubPrice) {
        // Returns without change while onAttach has not yet set context.
        if(context == null) return;
        String monthPlanTextStr = context.getString(R.string.purchase_month);
        String yearPlanTextStr = context.getString(R.string.purchase_year);
        // Swaps the literal "$0.99" and "$9.99" placeholders in the resource strings: a month text
        // "$0.99 per month" with monthSubPrice "1.49 €" becomes "1.49 € per month"; a string
        // without the placeholder stays as it is, and the restore option is never touched.
        String monthText = monthPlanTextStr.replace("$0.99",monthSubPrice);
        String yearText = yearPlanTextStr.replace("$9.99",yearSubPrice);
        radioYearPlan.setPlanText(yearText, context.getString(R.string.purchase_note), context.getString(R.string.Confirm));
        radioMonthPlan.setPlanText(monthText, context.getString(R.string.purchase_note), context.getString(R.string.Confirm));
    }
}
