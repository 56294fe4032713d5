package com.dorvevo.magicstrip.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Counts and matches pages from the given view list; instantiateItem is inherited, so pages are
 * never added to the container here.
 */
public class GuidePagerAdapter extends PagerAdapter {
    public GuidePagerAdapter(List<View> list) {
        mPageViews = list;
    }

    private List<View> mPageViews;

    @Override
    public int getCount() {
        return mPageViews.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
