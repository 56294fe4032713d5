/*
 * Runs the music page. It has buttons for the device menu, settings and a tips dialog, and a tab
 * bar that swaps two child panes inside the container. Tab position 0 shows the local pane and any
 * other position shows the Spotify pane. Both go through showFragment, which adds each pane once
 * and after that only hides or shows it, so a pane keeps its state across switches. Each new view
 * starts on the local pane. Unlike the microphone page, this one does not listen to the event bus.
 */
package com.dorvevo.magicstrip.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.AppDialog;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.widget.tablayout.SegmentTabLayout;
import com.dorvevo.magicstrip.widget.tablayout.listener.OnTabSelectListener;

/**
 * Music page with a tab bar switching between the local-music and Spotify panes.
 */
public class MusicFragment extends BaseFragment implements OnTabSelectListener {

    @BindView(R.id.tab_layout)
    SegmentTabLayout mTabLayout;

    Unbinder unbinder;

    /**
     * These are the only indexes showFragment handles; any other value hides both panes and adds
     * nothing.
     */
    private static final int LOCAL_MUSIC = 1;
    private static final int SPOTIFY_MUSIC = 2;

    /**
     * Tags used to find the existing panes so each is added at most once.
     */
    private static final String LOCAL_MUSIC_STR = "LOCAL_MUSIC_STR";
    private static final String SPOTIFY_MUSIC_STR = "SPOTIFY_MUSIC_STR";

    /**
     * Valid only between onAttach and onDetach, and the click handlers use it without a null
     * check.
     */
    private MainActivity mMainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be MainActivity; any other host throws ClassCastException
        // here.
        mMainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mMainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.musci_fragment, null);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab titles come from the music_titles string array, and position 0 is the local
        // pane.
        mTabLayout.setArrayId(R.array.music_titles);
        mTabLayout.setTabData(getActivity().getResources().getStringArray(R.array.music_titles));
        mTabLayout.setOnTabSelectListener(this);
        // Each new view starts on the local pane, whichever tab was chosen before.
        showFragment(LOCAL_MUSIC);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mTabLayout to null and removes the click listeners from the three
        // buttons.
        unbinder.unbind();
    }


    /**
     * 选项卡切换监听
     */
    @Override
    public void onTabSelect(int position) {
        // Position 0 is the local tab, and any other position selects Spotify.
        if (position == 0) {
            showFragment(LOCAL_MUSIC);
        } else {
            showFragment(SPOTIFY_MUSIC);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }


    /**
     * Hides both panes, then adds or shows the requested one.
     */
    public void showFragment(int index) {
        // 获取管理器
        FragmentManager manager = getChildFragmentManager();
        // 获取开启Fragment事务
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment localFragment = manager.findFragmentByTag(LOCAL_MUSIC_STR);
        Fragment spotifyFragment = manager.findFragmentByTag(SPOTIFY_MUSIC_STR);

        if (localFragment != null) {
            transaction.hide(localFragment);
        }
        if (spotifyFragment != null) {
            transaction.hide(spotifyFragment);
        }
        // For example, picking Spotify first hides the local pane and adds the Spotify pane.
        // Picking local again hides both and shows the existing local pane.
        switch (index) {
            case LOCAL_MUSIC:
                if (localFragment == null) {
                    transaction.add(R.id.container, new LocalMusicFragment(), LOCAL_MUSIC_STR);
                } else {
                    transaction.show(localFragment);
                }
                break;
            case SPOTIFY_MUSIC:
                if (spotifyFragment == null) {
                    transaction.add(R.id.container, new SpotifyMusicFragment(), SPOTIFY_MUSIC_STR);
                } else {
                    transaction.show(spotifyFragment);
                }
                break;
        }
        // Allowing state loss lets a switch run after the activity has saved its state; such a
        // change may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.menu_btn, R.id.set_btn, R.id.tips_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_btn:
                mMainActivity.deviceMenuClick();
                break;
            case R.id.set_btn:
                mMainActivity.goToSetting();
                break;
            case R.id.tips_btn:
                // Opens a dialog with the music_tips text, using the host activity as the context.
                AppDialog.showDialog(getActivity(), R.string.music_tips);
                break;
        }
    }
}
