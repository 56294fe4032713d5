/*
 * Feeds a list of fragments to a ViewPager page by page and lets the whole list be swapped at
 * runtime. setFragments removes the old fragments and runs that removal at once before installing
 * the new list. Because getItemPosition always answers POSITION_NONE, notifyDataSetChanged then
 * makes the pager rebuild every page.
 */
package com.dorvevo.music.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> menuFragments;
    private FragmentManager fm;
    /**
     * The list is stored as given; getItem and getCount fail while it is null, so the one-argument
     * constructor needs setFragments before use.
     */
    public FragmentAdapter(FragmentManager fm, List<Fragment> menuFragments) {
        this(fm);
        this.menuFragments = menuFragments;

    }
    public FragmentAdapter(FragmentManager fm) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return menuFragments.get(position);
    }

    @Override
    public int getCount() {
        return menuFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setFragments(List<Fragment> fragments) {
        if (this.menuFragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.menuFragments) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.menuFragments = fragments;
        notifyDataSetChanged();
    }
}
