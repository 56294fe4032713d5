/*
 * Hosts the app's main screen: a drawer on the start side holding the device fragment, and a
 * content area whose fragment is picked by a bottom radio group of tabs. onCreate binds views,
 * registers for bus events, installs the drawer fragment and the mode page, then either shows the
 * language picker on first launch or starts the BLE check. showFragment keeps each tab fragment
 * alive once created and only hides or shows it, so tab state survives switching. BLE device-type
 * events decide whether the sports tab or the param tab is visible, and language events refresh
 * all visible text.
 */
package com.dorvevo.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.base.BaseActivity;
import com.dorvevo.music.ble.service.BleService;
import com.dorvevo.music.device.DeviceFragment;
import com.dorvevo.music.device.DeviceType;
import com.dorvevo.music.microphone.MicFragment;
import com.dorvevo.music.mode.ModeFragment;
import com.dorvevo.music.mode.ParamFragment;
import com.dorvevo.music.music.MusicFragment;
import com.dorvevo.music.sports.SportsFragment;
import com.dorvevo.music.widget.international.AppRadioButton;
import com.dorvevo.music.widget.international.ViewUtil;
import com.xiong.infrastructure.commom.cache.PreferencesManager;
import com.xiong.infrastructure.commom.logger.CLog;
import com.xiong.infrastructure.commom.tools.ServiceUtils;
import com.xiong.infrastructure.infrastructure.eventbus.EventAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MainActivity";
    /**
     * Fragment tags: showFragment finds existing tab fragments only by these strings, so each must
     * stay unique and unchanged or a second copy of a page would be added.
     */
    private static final String FRAGMENT_MODE_STR = "FRAGMENT_MODE";
    private static final String FRAGMENT_MUSIC_STR = "FRAGMENT_MUSIC";
    private static final String FRAGMENT_MIC_STR = "FRAGMENT_MIC";
    private static final String FRAGMENT_SPORT_STR = "FRAGMENT_SPORT";
    private static final String FRAGMENT_PARAM_STR = "FRAGMENT_PARAM_STR";
    /**
     * Preference key whose absence means first launch; reading it with default true makes a fresh
     * install take the language-picker path.
     */
    public static final String FIRST = "FIRST_FLAG";
    /**
     * Internal page ids used only by showFragment's switch; an id outside these five hides every
     * page and shows nothing.
     */
    private static final int FRAGMENT_MODE = 0x01;
    private static final int FRAGMENT_MUSIC = 0x02;
    private static final int FRAGMENT_MIC = 0x03;
    private static final int FRAGMENT_SPORT = 0x04;
    private static final int FRAGMENT_PARAM = 0x05;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.left_content_layout)
    FrameLayout mLeftContentLayout;

    @BindView(R.id.bottom_radio_group)
    RadioGroup mBottomRadioGroup;

    @BindView(R.id.param_btn)
    AppRadioButton mParamBtn;

    @BindView(R.id.sports_btn)
    AppRadioButton mSportsBtn;

    /**
     * Starts on the mode page and changes only inside showFragment.
     */
    private int mCurrentPage = FRAGMENT_MODE;
    /**
     * Zero makes the first back press always fall into the toast branch, since the current time
     * minus 0 is far above 2000 ms.
     */
    private long mFirstClickTime = 0;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listener is set and before any bus event can touch
        // mSportsBtn or mParamBtn.
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);
        EventAgent.register(this);
        // Setting the listener before showFragment is harmless because showFragment does not
        // change the checked button.
        mBottomRadioGroup.setOnCheckedChangeListener(this);
        showBleFragment();
        showFragment(mCurrentPage);
        // Runs last so the drawer and first page are already added when the language picker or BLE
        // check starts.
        checkLanguageAndBle();
    }

    private void checkLanguageAndBle() {
        // The flag is written false before chooseLanguage, so the picker appears only on the first
        // launch; on that launch this method does not call initBle itself.
        if (PreferencesManager.getInstance(MainActivity.this).get(FIRST, true)) {
            PreferencesManager.getInstance(mContext).put(FIRST, false);
            CLog.i(TAG, "chooseLanguage");
            chooseLanguage();
        } else {
            CLog.i(TAG, "initBle");
            initBle();
        }
    }

    /**
     * After the base BLE check passes, starts BleService and opens the drawer so the device
     * fragment is shown.
     */
    @Override
    public void checkBleSuccess() {
        super.checkBleSuccess();
        startBleService();
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Adds a DeviceFragment to the drawer container unless one is already there, as after a
     * recreation restores it; it is called once from onCreate.
     */
    private void showBleFragment() {
        FragmentManager mFM = getSupportFragmentManager();
        if (mFM.findFragmentByTag(DeviceFragment.class.getSimpleName()) != null) {
            return;
        }
        FragmentTransaction transaction = mFM.beginTransaction();
        DeviceFragment deviceFragment = new DeviceFragment();
        transaction.add(R.id.left_content_layout, deviceFragment, DeviceFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the transaction go through even after the activity state is
        // saved, at the cost of it not being kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides all five tab fragments that already exist, then shows the requested one, creating and
     * adding it under its tag the first time. Example: first switch to music finds no
     * FRAGMENT_MUSIC tag, adds a new MusicFragment; switching away hides it, and switching back
     * finds it by tag and shows the same instance.
     */
    private void showFragment(int page) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //隐藏所有Fragment
        Fragment modeFragment = fm.findFragmentByTag(FRAGMENT_MODE_STR);
        Fragment musicFragment = fm.findFragmentByTag(FRAGMENT_MUSIC_STR);
        Fragment micFragment = fm.findFragmentByTag(FRAGMENT_MIC_STR);
        Fragment paramFragment = fm.findFragmentByTag(FRAGMENT_PARAM_STR);
        Fragment sportFragment = fm.findFragmentByTag(FRAGMENT_SPORT_STR);
        // Every page is hidden first so at most one tab fragment is visible after the commit.
        if (modeFragment != null)
            ft.hide(modeFragment);
        if (musicFragment != null)
            ft.hide(musicFragment);
        if (micFragment != null)
            ft.hide(micFragment);
        if (paramFragment != null)
            ft.hide(paramFragment);
        if (sportFragment != null)
            ft.hide(sportFragment);
        //根据page来动态处理相关Fragment
        switch (page) {
            case FRAGMENT_MODE:
                if (modeFragment == null) {
                    ModeFragment newFragment = new ModeFragment();
                    ft.add(R.id.container, newFragment, FRAGMENT_MODE_STR);
                } else {
                    ft.show(modeFragment);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_MUSIC:
                if (musicFragment == null) {
                    MusicFragment newFragment = new MusicFragment();
                    ft.add(R.id.container, newFragment, FRAGMENT_MUSIC_STR);
                } else {
                    ft.show(musicFragment);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_MIC:
                if (micFragment == null) {
                    MicFragment newFragment = new MicFragment();
                    ft.add(R.id.container, newFragment, FRAGMENT_MIC_STR);
                } else {
                    ft.show(micFragment);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_SPORT:
                if (sportFragment == null) {
                    SportsFragment newFragment = new SportsFragment();
                    ft.add(R.id.container, newFragment, FRAGMENT_SPORT_STR);
                } else {
                    ft.show(sportFragment);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_PARAM:
                if (paramFragment == null) {
                    ParamFragment newFragment = new ParamFragment();
                    ft.add(R.id.container, newFragment, FRAGMENT_PARAM_STR);
                } else {
                    ft.show(paramFragment);
                }
                mCurrentPage = page;
                break;
        }
        // Hide, add and show are applied together in one commit, so the user never sees two pages
        // at once.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so bus events stop reaching the destroyed activity.
        EventAgent.unregister(this);
        hideLoadingDialog();
        // Stops BleService only when ServiceUtils reports it running, so a second stop or a stop
        // after a failed start is skipped.
        stopBleService();
    }

    private void startBleService() {
        CLog.i(TAG, "startBleService");
        // The application context is used, so the service start is not tied to this activity
        // instance.
        getApplicationContext().startService(new Intent(this, BleService.class));
    }

    private void stopBleService() {
        if (ServiceUtils.isServiceRunning(getApplicationContext(), BleService.class.getName())) {
            CLog.i(TAG, "stopBleService");
            getApplicationContext().stopService(new Intent(this, BleService.class));
        }
    }

    public void goToSetting() {
        SetActivity.startActivity(this);
    }

    /**
     * Toggles the device drawer: closes it when open, otherwise opens it.
     */
    public void deviceMenuClick() {
        if (mDrawerLayout.isDrawerOpen(mLeftContentLayout)){
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }else{
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab passes its page name to MagicStrip's onClickEvent, then switches page; an
        // unknown id falls back to the mode page.
        switch (checkedId) {
            case R.id.mode_btn:
                MagicStrip.getInstance().onClickEvent("enterModePage");
                showFragment(FRAGMENT_MODE);
                break;
            case R.id.music_btn:
                MagicStrip.getInstance().onClickEvent("enterMusicPage");
                showFragment(FRAGMENT_MUSIC);
                break;
            case R.id.micro_phone_btn:
                MagicStrip.getInstance().onClickEvent("enterMicroPhonePage");
                showFragment(FRAGMENT_MIC);
                break;
            case R.id.sports_btn:
                MagicStrip.getInstance().onClickEvent("enterSportsPage");
                showFragment(FRAGMENT_SPORT);
                break;
            case R.id.param_btn:
                MagicStrip.getInstance().onClickEvent("enterParamPage");
                showFragment(FRAGMENT_PARAM);
                break;
            default:
                MagicStrip.getInstance().onClickEvent("enterModePage");
                showFragment(FRAGMENT_MODE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first; otherwise two presses within 2000 ms are needed to
        // exit. Example: press at 10000 ms with mFirstClickTime 0 gives 10000 > 2000, so the time
        // is stored and a toast shown; press at 11500 gives 1500, so finish runs. A press at 13000
        // instead gives 3000 and restarts the count.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mDrawerLayout.isDrawerOpen(mLeftContentLayout)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    long secondClickTime = System.currentTimeMillis();
                    // a second back press within two seconds exits
                    if (secondClickTime - mFirstClickTime > 2000L) {
                        mFirstClickTime = secondClickTime;
                        showToast(R.string.click_one_more_time_and_exit_strs);
                    } else {
                        finish();
                    }
                }
                // Only ACTION_DOWN of the back key is consumed here; other keys and actions go to
                // the default handling.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleService.DeviceTypeEvent deviceTypeEvent) {
        // A JMC_B device gets the param tab and loses the sports tab; any other type gets the
        // reverse. When the hidden tab was checked, the shown one is checked instead, and the
        // group's listener switches the page.
        if (deviceTypeEvent.getDeviceType() == DeviceType.JMC_B.getIndex()) {
            if (mSportsBtn.getVisibility() == View.VISIBLE) {
                mSportsBtn.setVisibility(View.GONE);
            }
            mParamBtn.setVisibility(View.VISIBLE);
            if (mSportsBtn.isChecked()) {
                mParamBtn.setChecked(true);
            }
        } else {
            if (mParamBtn.getVisibility() == View.VISIBLE) {
                mParamBtn.setVisibility(View.GONE);
            }
            mSportsBtn.setVisibility(View.VISIBLE);
            if (mParamBtn.isChecked()) {
                mSportsBtn.setChecked(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeLanguageEvent changeLanguageEvent) {
        // Walks the whole content view so every text is reloaded in the newly chosen language.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
}
