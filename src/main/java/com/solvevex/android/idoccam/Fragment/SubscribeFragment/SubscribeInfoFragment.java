/*
 * Shows the subscription info screen: two tabs over a ViewPager holding a basic-features page and
 * a professional-features page, plus buttons to continue free, move to the plan page, or open a
 * web page. onAttach stores the context and builds the tab titles, onCreateView inflates the
 * layout and binds it through ButterKnife, and onViewCreated builds the pages, styles each tab's
 * custom view and picks the starting tab from the "firstRun" argument. Clicks reach onViewClicked
 * through the binding, which either restarts MainActivity, swaps this fragment for the plan
 * fragment in the host activity, or fires a view intent.
 */
package com.solvevex.android.idoccam.Fragment.SubscribeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;

import app.ui.SubscribeInfoListener;
import app.subscribe.ui.BasicFunctionFragment;
import app.subscribe.ui.ProFunctionFragment;
import app.subscribe.ui.SubscribeTabListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubscribeInfoFragment extends Fragment {

    /**
     * Set in onAttach; the try-for-free click uses it both to start MainActivity and, cast to
     * Activity, to finish the host, so that click relies on onAttach having run.
     */
    public Context context;
    @BindView(R.id.tableLayout)
    public TabLayout tableLayout;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.button_try_for_free)
    public Button buttonTryForFree;
    @BindView(R.id.button_subscribe_now)
    public Button buttonSubscribeNow;
    public Unbinder unbinder;
    /**
     * Filled in onViewCreated with the basic page at index 0 and the pro page at index 1;
     * TabPagerAdapter holds this same list, so its order is the page order.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Built in onAttach, which the fragment lifecycle runs before onViewCreated reads tabTitles[0]
     * and tabTitles[1]; each index matches the page at the same index in fragments.
     */
    public String[] tabTitles;
    /**
     * Checked for null on the subscribe click; when set, it is cast to SubscribeInfoListener to
     * reach the host activity and its fragments.
     */
    public PurchaseHost planHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("SubscribeInfoFragment", "onAttach");
        this.context = context;
        tabTitles = new String[]{
                context.getString(R.string.Basic_Version),
                context.getString(R.string.Professional_Version)};
    }

    public SubscribeInfoFragment(){ }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("SubscribeInfoFragment", "onCreateView");
        View view = inflater.inflate
                (R.layout.fragment_subscribe_info, container, false);
        // ButterKnife.bind looks up SubscribeInfoFragment_ViewBinding, which fills the @BindView
        // fields and routes the three button clicks to onViewClicked; the returned Unbinder is
        // what clears them again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SubscribeInfoFragment", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("SubscribeInfoFragment", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("SubscribeInfoFragment", "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("SubscribeInfoFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("SubscribeInfoFragment", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("SubscribeInfoFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("SubscribeInfoFragment", "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("SubscribeInfoFragment", "onViewCreated");
        BasicFunctionFragment basicFunctionFragment = new BasicFunctionFragment();
        ProFunctionFragment proFunctionFragment = new ProFunctionFragment();
        fragments.add(basicFunctionFragment);
        fragments.add(proFunctionFragment);
        // getChildFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so the loop below visits getCount()
        // tabs, here 2.
        tableLayout.setupWithViewPager(viewpager);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tableLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_tab_layout);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = tabView.findViewById(R.id.textView_tab_title);
                    // Tab 0 gets the selected-look background and text colour up front, tab 1 a
                    // different background with the default text colour; only indexes 0 and 1 are
                    // handled, so a third page would get the custom layout with no title.
                    if (i == 0) {
                        tabView.setBackgroundColor(getResources().getColor(R.color.white));
                        tabView.setBackgroundResource(R.drawable.zzz_tab_item_background1);
                        textView.setText(tabTitles[i]);
                        textView.setTextColor(getResources().getColor(R.color.tabTextColorSelect));
                    } else if (i == 1) {
                        textView.setText(tabTitles[i]);
                        tabView.setBackgroundResource(R.drawable.zzz_tab_item_background4);
                    }
                }
            }
        }
        // Registered before the initial select below, so that starting selection is reported to
        // SubscribeTabListener too.
        tableLayout.setOnTabSelectedListener(new SubscribeTabListener(this));
        // No arguments at all and arguments without a "firstRun" key both count as not first run.
        Bundle args = getArguments();
        boolean isFirstTime;
        if (args != null) {
            isFirstTime = args.getBoolean("firstRun",false);
        }else {
            isFirstTime = false;
        }
        // First run selects the basic tab (index 0); otherwise, for example with no arguments, the
        // professional tab (index 1) is selected.
        TabLayout.Tab tab = tableLayout.getTabAt(isFirstTime?0:1);
        if (tab != null) {
            tab.select();
        }

    }

    /**
     * Adapter over the caller's list itself, not a copy. getCount reports its size, so anything later
     * added to that list changes the page count.
     */
    public class TabPagerAdapter extends  FragmentPagerAdapter {
        public List<Fragment> fragments;
        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Dispatches on the clicked view's id; an id outside the three cases does nothing.
     */
    @OnClick({R.id.button_try_for_free, R.id.button_subscribe_now,R.id.button_how_to_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_try_for_free:
                // The cast on the finish call needs the attached context to be an Activity, or it
                // throws ClassCastException.
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
                break;
            case R.id.button_subscribe_now:
                PurchaseHost host = planHost;
                if (host != null) {
                    // Hide the info page and show the plan page in the host activity
                    SubscribeInfoListener listener = (SubscribeInfoListener) host;
                    FragmentManager manager = listener.activity.getSupportFragmentManager();
                    // Throws NullPointerException at this point if the activity yields no manager.
                    Objects.requireNonNull(manager);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.hide(listener.activity.infoFragment);
                    transaction.show(listener.activity.planFragment);
                    // commit() runs the transaction later on the main thread, while the back
                    // button below is made visible at once.
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                    listener.activity.imageButtonGoback.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_how_to_use:
                Uri webpage = Uri.parse("https://www.youtube.com/watch?v=L9AZI6enizU&feature=youtu.be");
                // Hands the link to whichever installed app handles ACTION_VIEW for it.
                Intent howToIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(howToIntent);
                break;
        }
    }

    /**
     * Declares no methods; the subscribe click reaches the host by casting an instance to
     * SubscribeInfoListener.
     */
    public interface PurchaseHost {
    }
}
