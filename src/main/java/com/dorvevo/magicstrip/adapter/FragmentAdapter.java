package com.dorvevo.magicstrip.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * @Description fragment pager viewAdapter
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager mFm;

    private List<Fragment> mMenuFragments;

    /**
     * Delegates to the one-argument constructor so only the resumed page reaches RESUMED; the
     * other constructor leaves the list null until set.
     */
    public FragmentAdapter(FragmentManager fm, List<Fragment> menuFragments) {
        this(fm);
        mFm = fm;
        mMenuFragments = menuFragments;
    }

    public FragmentAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return mMenuFragments.get(position);
    }

    @Override
    public int getCount() {
        return mMenuFragments.size();
    }

    /**
     * Removes the old fragments and runs the removal at once, so the pager cannot reattach stale
     * instances under the same item ids.
     */
    public void setFragments(List<Fragment> menuFragments) {
        // On first assignment there is nothing to remove.
        if (this.mMenuFragments != null) {
            FragmentTransaction ft = mFm.beginTransaction();
            for (Fragment f : this.mMenuFragments) {
                ft.remove(f);
            }
            ft.commit();
            mFm.executePendingTransactions();
        }
        this.mMenuFragments = menuFragments;
        notifyDataSetChanged();
    }

    /**
     * Always returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of
     * keeping the existing ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }


}
