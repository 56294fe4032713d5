/*
 * Pager adapter over a list of views the caller builds. instantiateItem attaches the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * by identity, and destroyItem detaches the view. Only the list reference is stored, so its size
 * at each getCount call sets the page count.
 */
package com.dorvevo.magicstrip.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Shows the given views as pages, adding each to the pager when asked and removing it again.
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

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mPageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
