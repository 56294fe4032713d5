/*
 * Keeps the tabs in one LinearLayout inside the scroll view. setViewPager rebuilds them from the
 * titles, and each tab sets the pager's page when tapped. The pager reports page changes back
 * through onPageSelected, which recolours the tabs and scrolls the chosen one to the centre, so
 * taps and swipes take the same path. setArrayId must be called before setViewPager for array
 * titles to be used.
 */
package com.dorvevo.magicstrip.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

/**
 * A scrollable row of titles above a ViewPager, one per page: tapping a title shows its page, and
 * the title of the page shown is highlighted and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    /**
     * Array the titles come from, so each tab is an AppTextView that reloads its title when the
     * language changes; 0 means plain titles.
     */
    private int mArrayId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets a short row stretch to the full width instead of shrinking to its
        // content.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setArrayId(int arrayId) {
        mArrayId = arrayId;
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        mViewPager = viewPager;
        // Removing first keeps repeated calls from registering this listener twice, which would
        // double every page-change callback.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            AppTextView tab = new AppTextView(getContext());
            if (mArrayId != 0) {
                tab.setTextByArrayAndIndex(mArrayId, i);
            } else {
                tab.setText(titles[i]);
            }
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Wrap-content widths let long titles scroll rather than squeeze.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The pager reports no selection for the page already showing, so the first highlight is
        // applied here.
        updateTabs(viewPager.getCurrentItem());
    }

    private void updateTabs(int current) {
        int accent = getResources().getColor(R.color.color_75fbfd, null);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            AppTextView tab = (AppTextView) mTabsContainer.getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? accent : Color.WHITE);
        }
        View tab = mTabsContainer.getChildAt(current);
        // Null when current is past the last tab, for example with no titles.
        if (tab != null) {
            // Centres the tab. For a tab at left 300 and 100 wide in a 400-wide view, the scroll x
            // is 300 - 150 = 150, which puts the tab at 150..250 on screen; smoothScrollTo clamps
            // values outside the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
