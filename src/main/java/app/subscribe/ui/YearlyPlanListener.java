/*
 * Confirm callback for a plan option: if the plan fragment has a host, it passes plan index 1 to
 * it. The host must be a PlanSelectListener, otherwise the cast throws.
 */
package app.subscribe.ui;

import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribePlanFragment;
import com.solvevex.android.idoccam.UIcustome.CustomRadioSubscribePlan;

import app.ui.PlanSelectListener;

public class YearlyPlanListener implements CustomRadioSubscribePlan.ConfirmCallback {

    public final SubscribePlanFragment planFragment;

    public YearlyPlanListener(SubscribePlanFragment planFragment) {
        this.planFragment = planFragment;
    }

    @Override
    public void onConfirm() {
        if (planFragment.host != null) {
            ((PlanSelectListener) planFragment.host).onPlanSelected(1);
        }
    }
}
