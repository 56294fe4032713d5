/*
 * setTabData builds the tab row: each title becomes an equally weighted AppTextView with a click
 * handler bound to its index. updateTabs then paints the current tab with the accent background
 * and black text, and the others transparent with white text. Taps go through onTabClick, which
 * changes the current tab and repaints only when a different tab is tapped. The current index
 * carries over to a new set of titles if it is still in range.
 */
package com.dorvevo.magicstrip.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;
import com.dorvevo.magicstrip.widget.tablayout.listener.OnTabSelectListener;

/**
 * A row of equal-width tabs, one per title, the current one drawn filled. Tapping a tab makes it
 * current and reports it to the OnTabSelectListener; the first tab is current at start.
 */
public class SegmentTabLayout extends LinearLayout {
    /**
     * Array the titles come from, so each tab is an AppTextView that reloads its title when the
     * language changes; 0 means plain titles.
     */
    private int mArrayId;
    /**
     * Index into the children; it is kept across setTabData calls.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setArrayId(int arrayId) {
        mArrayId = arrayId;
    }

    /**
     * setArrayId must be called first to take effect. With an array set, titles only fixes how
     * many tabs there are, and the string array must have at least that many items or
     * setTextByArrayAndIndex throws.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            AppTextView tab = new AppTextView(getContext());
            if (mArrayId != 0) {
                tab.setTextByArrayAndIndex(mArrayId, i);
            } else {
                tab.setText(titles[i]);
            }
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly: four tabs in a 400 px row get 100 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Example: going from 4 titles to 2 while tab 3 is current falls back to tab 0.
        if (mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void onTabClick(int position) {
        // A tap on the current tab repaints nothing and only reports the reselect.
        if (position == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
            return;
        }
        mCurrentTab = position;
        updateTabs();
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    private void updateTabs() {
        int accent = getResources().getColor(R.color.color_75fbfd, null);
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds only while every child was added by setTabData; any other child added
            // to this layout would throw here.
            AppTextView tab = (AppTextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? accent : Color.TRANSPARENT);
            tab.setTextColor(selected ? Color.BLACK : Color.WHITE);
        }
    }
}
