/*
 * Hosts a two-tab screen that switches between a colour page and a mode page inside the container
 * view, and forwards its menu and settings buttons to MainActivity. Each child page is created
 * once and found again by its tag. Pages are switched by hiding both and showing the chosen one,
 * so their state survives tab changes. The colour page is shown when the view is created.
 */
package com.dorvevo.magicstrip.mode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.widget.tablayout.SegmentTabLayout;
import com.dorvevo.magicstrip.widget.tablayout.listener.OnTabSelectListener;

public class ModeCRGBFragment extends BaseFragment implements OnTabSelectListener {
  /**
   * Internal page codes for showFragment; onTabSelect maps tab positions 0 and 1 to them.
   */
  private static final int FRAGMENT_COLOR = 1;
  private static final int FRAGMENT_MODE = 2;
  private static final String TAG = ModeCRGBFragment.class.getSimpleName();
  private static final String FRAGMENT_COLOR_STR = "FRAGMENT_CRGB_COLOR_STR";
  private static final String FRAGMENT_MODE_STR = "FRAGMENT_CRGB_MODE_STR";
  Unbinder unbinder;
  @BindView(R.id.tab_layout)
  SegmentTabLayout mTabLayout;

  private MainActivity mMainActivity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires the host to be MainActivity; any other activity fails here with
    // ClassCastException.
    mMainActivity = (MainActivity) getActivity();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared on detach, so the button clicks depend on the fragment being attached.
    mMainActivity = null;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mode_crgb_fragment, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mTabLayout.setArrayId(R.array.main_title);
    mTabLayout.setTabData(getActivity().getResources().getStringArray(R.array.main_title));
    mTabLayout.setOnTabSelectListener(this);
    // Starts on the colour page, which matches tab 0.
    showFragment(FRAGMENT_COLOR);
  }

  public void showFragment(int index) {
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    Fragment colorFragment = fragmentManager.findFragmentByTag(FRAGMENT_COLOR_STR);
    Fragment modeFragment = fragmentManager.findFragmentByTag(FRAGMENT_MODE_STR);

    // Hiding both pages first means only the page chosen below stays visible; an index other than
    // the two codes leaves both hidden.
    if (null != colorFragment) {
      transaction.hide(colorFragment);
    }

    if (null != modeFragment) {
      transaction.hide(modeFragment);
    }

    switch (index) {
      case FRAGMENT_COLOR:
        if (null == colorFragment) {
          // The first visit creates the page under its tag, so the next showFragment finds and
          // reuses it instead of adding a second copy.
          transaction.add(R.id.container, new ColorCRGBFragment(), FRAGMENT_COLOR_STR);
        } else {
          transaction.show(colorFragment);
        }
        break;
      case FRAGMENT_MODE:
        if (null == modeFragment) {
          transaction.add(R.id.container, new CRGBModeFragment(), FRAGMENT_MODE_STR);
        } else {
          transaction.show(modeFragment);
        }
        break;
    }
    // Commits even if the host state is already saved, so the change may be lost if the activity
    // is restored.
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onTabSelect(int position) {
    switch (position) {
      case 0:
        showFragment(FRAGMENT_COLOR);
        break;
      case 1:
        showFragment(FRAGMENT_MODE);
        break;
    }
  }

  @Override
  public void onTabReselect(int position) {

  }

  @OnClick({R.id.menu_btn, R.id.set_btn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.menu_btn:
        mMainActivity.deviceMenuClick();
        break;
      case R.id.set_btn:
        mMainActivity.goToSetting();
        break;
    }
  }
}
