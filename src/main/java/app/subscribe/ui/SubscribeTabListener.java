/*
 * Restyles the custom tab views of SubscribeInfoFragment as the selection changes. The selected
 * tab gets the select text color and a selected background, and a tab losing selection gets white
 * text and a plain background. Position 1 also shows its two star images and makes the fragment's
 * subscribe-now button visible while hiding try-for-free; every other position does the reverse.
 * Tabs without a custom view are ignored, and reselection does nothing.
 */
package app.subscribe.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribeInfoFragment;
import com.solvevex.android.idoccam.R;

public class SubscribeTabListener implements TabLayout.OnTabSelectedListener {
    public final SubscribeInfoFragment infoFragment;

    public SubscribeTabListener(SubscribeInfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView == null)
            return;
        // findViewById results are used without null checks, so every custom tab view needs
        // textView_tab_title and a position-1 tab also needs both star views.
        TextView textView = tabView.findViewById(R.id.textView_tab_title);
        textView.setTextColor(infoFragment.getResources().getColor(R.color.white));
        ImageView imageView_star1 = tabView.findViewById(R.id.imageView_star1);
        ImageView imageView_star2 = tabView.findViewById(R.id.imageView_star2);
        int backgroundRes;
        // Only position 1 hides its stars when it loses selection; other tabs' stars keep the
        // visibility they already had.
        switch (tab.getPosition()) {
            case 0:
                backgroundRes = R.drawable.zzz_tab_item_background3;
                break;
            case 1:
                imageView_star1.setVisibility(View.INVISIBLE);
                imageView_star2.setVisibility(View.INVISIBLE);
                backgroundRes = R.drawable.zzz_tab_item_background4;
                break;
            default:
                backgroundRes = R.drawable.zzz_tab_item_background3;
                break;
        }
        tabView.setBackgroundResource(backgroundRes);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView == null)
            return;
        TextView textView = tabView.findViewById(R.id.textView_tab_title);
        textView.setTextColor(infoFragment.getResources().getColor(R.color.tabTextColorSelect));
        tabView.setBackgroundColor(infoFragment.getResources().getColor(R.color.white));
        ImageView imageView_star1 = tabView.findViewById(R.id.imageView_star1);
        ImageView imageView_star2 = tabView.findViewById(R.id.imageView_star2);
        int backgroundRes;
        // Positions other than 0 and 1 get the position 0 styling, so a tab at position 2 shows
        // try-for-free and background1 when selected.
        switch (tab.getPosition()) {
            case 0:
                infoFragment.buttonSubscribeNow.setVisibility(View.INVISIBLE);
                infoFragment.buttonTryForFree.setVisibility(View.VISIBLE);
                backgroundRes = R.drawable.zzz_tab_item_background1;
                break;
            case 1:
                imageView_star1.setVisibility(View.VISIBLE);
                imageView_star2.setVisibility(View.VISIBLE);
                infoFragment.buttonSubscribeNow.setVisibility(View.VISIBLE);
                infoFragment.buttonTryForFree.setVisibility(View.INVISIBLE);
                backgroundRes = R.drawable.zzz_tab_item_background2;
                break;
            default:
                infoFragment.buttonSubscribeNow.setVisibility(View.INVISIBLE);
                infoFragment.buttonTryForFree.setVisibility(View.VISIBLE);
                backgroundRes = R.drawable.zzz_tab_item_background1;
                break;
        }
        tabView.setBackgroundResource(backgroundRes);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
