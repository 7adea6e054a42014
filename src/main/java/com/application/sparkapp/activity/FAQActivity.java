/*
 * Shows a three-tab FAQ screen: tapping a tab highlights it and swaps the container's FAQFragment
 * for one built with that tab's section number. ButterKnife binds the views in onCreate. initView
 * then shows the first section, and setTabState keeps the label colours and selected flags in step
 * with the chosen tab.
 */
package com.application.sparkapp.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.sparkapp.R;
import com.application.sparkapp.fragment.faq.FAQFragment;

import java.util.List;

public class FAQActivity extends AppCompatActivity {
    /**
     * These values index txtMenuList, so they must stay 0-based and in the same order as the
     * BindViews ids.
     */
    private static final int PHOTO_PRINTING = 0;
    private static final int EVENT_PRINTING = 1;
    private static final int PERKS_AND_CREDITS = 2;
    @BindView(R.id.li_photo_printing)
    LinearLayout liPhotoPrinting;
    @BindView(R.id.li_event_printing)
    LinearLayout liEventPrinting;
    @BindView(R.id.li_perks_credits)
    LinearLayout liPerksCredits;
    @BindViews({R.id.tv_pp, R.id.tv_ep, R.id.tv_pc})
    List<TextView> txtMenuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Must follow setContentView, since binding looks views up in the inflated layout;
        // initView then relies on the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Section numbers start at 1 while tab indexes start at 0, so tab PHOTO_PRINTING (0) shows
        // section 1.
        getSupportFragmentManager().beginTransaction().add(R.id.container, FAQFragment.newInstance(1)).commit();
        setTabState(PHOTO_PRINTING);
    }

    /**
     * Every tab is cleared before one is marked, so only one stays highlighted. A state outside 0
     * to 2 makes the list lookup throw IndexOutOfBoundsException.
     */
    private void setTabState(int state) {
        liPhotoPrinting.setSelected(false);
        liEventPrinting.setSelected(false);
        liPerksCredits.setSelected(false);
        for (TextView txt : txtMenuList) {
            txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
        }
        txtMenuList.get(state).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_dark));

        switch (state) {
            case PHOTO_PRINTING:
                liPhotoPrinting.setSelected(true);
                break;
            case EVENT_PRINTING:
                liEventPrinting.setSelected(true);
                break;
            case PERKS_AND_CREDITS:
                liPerksCredits.setSelected(true);
                break;
        }
    }

    @OnClick({R.id.li_photo_printing, R.id.li_event_printing, R.id.li_perks_credits})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.li_photo_printing:
                setTabState(PHOTO_PRINTING);
                // Unlike the add in initView, replace drops the previous section's fragment. No
                // back stack entry is added, so back leaves the screen instead of returning to the
                // previous tab.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, FAQFragment.newInstance(1)).commit();
                break;
            case R.id.li_event_printing:
                setTabState(EVENT_PRINTING);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, FAQFragment.newInstance(2)).commit();

                break;
            case R.id.li_perks_credits:
                setTabState(PERKS_AND_CREDITS);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, FAQFragment.newInstance(3)).commit();
                break;
        }
    }
}
