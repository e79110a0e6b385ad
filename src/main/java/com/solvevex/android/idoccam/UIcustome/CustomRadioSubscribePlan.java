/*
 * Selectable subscription row with a confirm button. setPlanText fills the label, optionally with
 * a smaller second line, and sets the button text. setSelected shows or hides the button and, when
 * the discount flag is on, the discount badge. A confirm click reaches onViewClicked through the
 * binding class and notifies the registered ConfirmCallback.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

public class CustomRadioSubscribePlan extends ConstraintLayout {
    @BindView(R.id.imageView_check_v)
    public ImageView imageViewCheckV;
    @BindView(R.id.textView_plan)
    public TextView textViewPlan;
    @BindView(R.id.imageView_discount)
    public ImageView imageViewDiscount;
    @BindView(R.id.button_confirm)
    public Button buttonConfirm;
    @BindView(R.id.constraintLayout_radio)
    public ConstraintLayout constraintLayoutRadio;
    /**
     * Read only inside setSelected, so setDiscount must come before selection for the badge to
     * appear.
     */
    public boolean discount = false;
    public ConfirmCallback callBack;

    public void setPlanText(String title, String subTitle, String confirmButtonText) {
        // A null subTitle is not equal to "" and takes this branch, so it is appended as the text
        // null.
        if (!"".equals(subTitle)) {
            String text = title + "\n" + subTitle;
            SpannableString spannableString = new SpannableString(text);

            //add style for sub title
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (13f * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
            // The span starts at title.length(), so it covers the newline and the subtitle. For
            // example, title "Pro" with subtitle "monthly" spans indices 3 to 11.
            spannableString.setSpan(sizeSpan, title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textViewPlan.setText(spannableString);
        } else {
            textViewPlan.setText(title);
        }
        buttonConfirm.setText(confirmButtonText);
    }

    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        if (selected) {
            imageViewCheckV.setSelected(true);
            constraintLayoutRadio.setSelected(true);
            buttonConfirm.setVisibility(VISIBLE);
            if (discount) {
                imageViewDiscount.setVisibility(VISIBLE);
            }
        } else {
            imageViewCheckV.setSelected(false);
            constraintLayoutRadio.setSelected(false);
            // INVISIBLE keeps the button's and badge's space, so rows do not shift when the
            // selection changes.
            buttonConfirm.setVisibility(INVISIBLE);
            imageViewDiscount.setVisibility(INVISIBLE);
            if (discount) {
                imageViewDiscount.setVisibility(INVISIBLE);
            }
        }
    }

    //Constructor
    public CustomRadioSubscribePlan(Context context, AttributeSet attrs) {
        super(context, attrs);

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_subscribe_plan, this);
        ButterKnife.bind(this, inflate);
    }


    public void setCallBack(ConfirmCallback callBack) {
        this.callBack = callBack;
    }

    @OnClick(R.id.button_confirm)
    public void onViewClicked(View view) {
        // Only button_confirm is bound to this method. The callback is optional, so a click with
        // no callback set does nothing.
        switch (view.getId()) {
            case R.id.button_confirm:
                if (callBack != null) callBack.onConfirm();
                break;
        }
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
