/*
 * Hosts the main screen: a bottom radio group swaps five feature pages inside one container, a
 * left drawer holds the device fragment, and a checkbox sends an on/off command. Startup runs in a
 * fixed order: onCreate binds views, registers for bus events and starts the inherited
 * BLE/location setup, and the initBleLocationSuccess callback then starts MainService and the
 * update-file permission check. When MainService's started event arrives, the activity binds to
 * it, and the connection callback stores the service, adds the device fragment and opens the
 * drawer. A device-type event swaps the sports and param tabs and picks which mode page is shown,
 * and onDestroy unregisters and stops the service.
 */
package com.dorvevo.magicstrip.main;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.commom.tools.ServiceUtils;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.AppDialog;
import com.dorvevo.magicstrip.base.BaseActivity;
import com.dorvevo.magicstrip.device.DeviceFragment;
import com.dorvevo.magicstrip.device.DeviceType;
import com.dorvevo.magicstrip.mode.ModeCRGBFragment;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.magicstrip.mode.ParamFragment;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.MicFragment;
import com.dorvevo.magicstrip.music.MusicFragment;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.set.SetActivity;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.Fs0001Utils;
import com.dorvevo.magicstrip.utils.Fs0002Utils;
import com.dorvevo.magicstrip.widget.international.AppRadioButton;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the bottom radio group's checked-change listener, so tab selections arrive in
 * onCheckedChanged below.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MainActivity";
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.left_content_layout)
    FrameLayout mLeftContentLayout;
    @BindView(R.id.bottom_radio_group)
    RadioGroup mBottomRadioGroup;
    @BindView(R.id.mode_btn)
    AppRadioButton mModeBtn;

    @BindView(R.id.switch_cb)
    CheckBox mSwitchCb;
    private CompoundButton.OnCheckedChangeListener mSwitchListener;
    @BindView(R.id.param_btn)
    AppRadioButton mParamBtn;
    @BindView(R.id.sports_btn)
    AppRadioButton mSportsBtn;

    /**
     * Last page passed to showFragment with a known id; it starts on the mode page and an unknown
     * id leaves it unchanged.
     */
    private int mCurrentPage = FRAGMENT_MODE;

    /**
     * Time in milliseconds of the back press that opened the exit window; its starting value of
     * zero puts the first press outside the 2000 ms window.
     */
    private long mFirstClickTime = 0;

    /**
     * Set when showDeviceFragment adds the device fragment to the drawer.
     */
    DeviceFragment mDeviceFragment;

    /**
     * Page ids 1 to 5 (mode, music, mic, sport, param) are compared in showFragment's switch, so
     * they only need to differ from each other.
     */
    private static final int FRAGMENT_MODE = 1;
    private static final int FRAGMENT_MUSIC = FRAGMENT_MODE + 1;
    private static final int FRAGMENT_MIC = FRAGMENT_MUSIC + 1;
    private static final int FRAGMENT_SPORT = FRAGMENT_MIC + 1;
    private static final int FRAGMENT_PARAM = FRAGMENT_SPORT + 1;

    /**
     * Preference key that is written as false every time this activity is created.
     */
    public static final String FIRST = "FIRST_FLAG";

    /**
     * The activity's own copy of the device type, replaced by DeviceTypeEvent; showFragment reads
     * it to choose between the two mode pages.
     */
    private int mDeviceType = DeviceType.HTZM.getIndex();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);
        // The @Subscribe handlers below only receive events after this call; it is paired with the
        // unregister call in onDestroy.
        EventAgent.register(this);
        MagicStrip.getInstance().savePreference(FIRST, false);
        mBottomRadioGroup.setOnCheckedChangeListener(this);
        // Any toggle, on or off, stops all running effects first and then sends the switch command
        // for the current device type.
        mSwitchCb.setOnCheckedChangeListener(mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Clears MainService's static music flag and posts stop events for mode, phone
                // mic, device mic, sports and local music, so no effect keeps running across the
                // switch.
                MainService.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                // Reads the device type kept statically by MainService, not this activity's
                // mDeviceType field. FS0001 and FS0002 get a command built by their utility class,
                // with 1 for checked and 0 for unchecked, and every other type gets a SwitchEvent
                // carrying the boolean.
                if (MainService.mDeviceType == DeviceType.FS0001.getIndex()) {
                    if (isChecked) {
                        EventAgent.post(new MainService.FS0001DataEvent(Fs0001Utils.getSwitchWithValueData(1)));
                    } else {
                        EventAgent.post(new MainService.FS0001DataEvent(Fs0001Utils.getSwitchWithValueData(0)));
                    }
                } else if (MainService.mDeviceType == DeviceType.FS0002.getIndex()) {
                    if (isChecked) {
                        EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSwitchWithValueData(1)));
                    } else {
                        EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSwitchWithValueData(0)));
                    }
                } else {
                    EventAgent.post(new MainService.SwitchEvent(isChecked));
                }
            }
        });
        // Shows the starting page before any service connection or device type is known.
        showFragment(mCurrentPage);
        initBleAndLocation();
    }

    @Override
    public void initBleLocationSuccess() {
        super.initBleLocationSuccess();
        CLog.i(TAG, "initBleLocationSuccess");
        // The service start waits for this callback rather than running in onCreate; binding
        // happens later, when the service's started event arrives.
        startMainService();
        getUpdateFilePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before stopping means the started-event handler cannot bind again while
        // the service is being stopped.
        EventAgent.unregister(this);
        stopMainService();
    }

    private void startMainService() {
        CLog.i(TAG, "startMainService");
        // From Android O on, a service started from the app must be started with
        // startForegroundService, which needs the service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, MainService.class));
        } else {
            startService(new Intent(this, MainService.class));
        }
    }

    private void stopMainService() {
        // Does nothing when the service is not running.
        if (ServiceUtils.isServiceRunning(getApplicationContext(), MainService.class.getName())) {
            CLog.i(TAG, "stopMainService");
            // Unbinds only when a reference is held, because a service still bound with
            // BIND_AUTO_CREATE would stay alive after stopService.
            if (null != mService) {
                unbindService(mServiceConnection);
            }
            stopService(new Intent(this, MainService.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.ServiceStartedEvent event) {
        // Binds only when the service is running and no reference is held yet, so repeated started
        // events do not add more bindings.
        if (ServiceUtils.isServiceRunning(this, MainService.class.getName())) {
            CLog.i(TAG, "onEvent(MainService.ServiceStartedEvent event)");
            if (null == mService) {
                CLog.i(TAG, "null == mService need to BindService");
                // BIND_AUTO_CREATE keeps the service alive while this binding exists, and
                // BIND_DEBUG_UNBIND keeps debug information for unbind mistakes.
                bindService(new Intent(this, MainService.class), mServiceConnection,
                        Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
            }
        } else {
            CLog.i(TAG, "onEvent(MainService.ServiceStartedEvent event)>>>mService is not running");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.ServiceUnBindEvent event) {
        CLog.i(TAG, "onEvent(MainService.ServiceUnBindEvent event)");
        // Clearing the reference makes stopMainService skip unbindService and lets the next
        // started event bind again.
        mService = null;
    }

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CLog.i(TAG, "mServiceConnection>>>onServiceConnected");
            // The cast assumes MainService returns its ServiceBinder from onBind, so the binding
            // only works in the same process.
            mService = ((MainService.ServiceBinder) service).getService();
            // The device fragment is added first and the drawer is then opened, unless it is
            // already open, so the device list appears as soon as the service is available.
            showDeviceFragment();
            if (!mDrawerLayout.isDrawerOpen(mLeftContentLayout)) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CLog.i(TAG, "mServiceConnection>>>onServiceDisconnected");
            // The system calls this when the service's process is lost; with mService null, the
            // next started event binds again.
            mService = null;
        }
    };

    /**
     * Set in onServiceConnected and cleared on unbind or disconnect; null means no binding is
     * held.
     */
    MainService mService;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Adds a DeviceFragment into the drawer container, tagged with its simple class name, unless
     * one is there already (a second connection callback, or restored on recreate);
     * commitAllowingStateLoss lets the commit run even when the callback arrives after the
     * activity's state was saved.
     */
    private void showDeviceFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(DeviceFragment.class.getSimpleName()) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mDeviceFragment = new DeviceFragment();
        fragmentTransaction.add(R.id.left_content_layout,
                mDeviceFragment,
                DeviceFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Works as a lazy tab host: each page is found by its simple-class-name tag, created and added
     * on first use, then only hidden and shown so it keeps its state.
     */
    private void showFragment(int page) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment modeFragment = fragmentManager.findFragmentByTag(ModeFragment.class.getSimpleName());
        Fragment modeCRGBFragment = fragmentManager.findFragmentByTag(ModeCRGBFragment.class.getSimpleName());
        Fragment musicFragment = fragmentManager.findFragmentByTag(MusicFragment.class.getSimpleName());
        Fragment micFragment = fragmentManager.findFragmentByTag(MicFragment.class.getSimpleName());
        Fragment paramFragment = fragmentManager.findFragmentByTag(ParamFragment.class.getSimpleName());
        Fragment sportFragment = fragmentManager.findFragmentByTag(SportsFragment.class.getSimpleName());
        // All six known pages are hidden first, so only the requested one ends up visible; this
        // also hides the other mode variant after the device type changes.
        if (null != modeFragment) {
            fragmentTransaction.hide(modeFragment);
        }
        if (null != modeCRGBFragment) {
            fragmentTransaction.hide(modeCRGBFragment);
        }
        if (null != musicFragment) {
            fragmentTransaction.hide(musicFragment);
        }
        if (null != micFragment) {
            fragmentTransaction.hide(micFragment);
        }
        if (null != paramFragment) {
            fragmentTransaction.hide(paramFragment);
        }
        if (null != sportFragment) {
            fragmentTransaction.hide(sportFragment);
        }
        // Example: the first selection of music (2) adds a new MusicFragment; a later selection
        // finds it by tag, keeps it hidden in the block above, and shows it here.
        switch (page) {
            case FRAGMENT_MODE:
                // The CRGB device type gets ModeCRGBFragment and every other type gets
                // ModeFragment; both live in the same container under different tags.
                if (mDeviceType == DeviceType.CRGB.getIndex()) {
                    if (null == modeCRGBFragment) {
                        fragmentTransaction.add(R.id.container, new ModeCRGBFragment(),
                                ModeCRGBFragment.class.getSimpleName());
                    } else {
                        fragmentTransaction.show(modeCRGBFragment);
                    }
                } else {
                    if (null == modeFragment) {
                        fragmentTransaction.add(R.id.container, new ModeFragment(),
                                ModeFragment.class.getSimpleName());
                    } else {
                        fragmentTransaction.show(modeFragment);
                    }
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_MUSIC:
                if (null == musicFragment) {
                    fragmentTransaction.add(R.id.container, new MusicFragment(),
                            MusicFragment.class.getSimpleName());
                } else {
                    fragmentTransaction.show(musicFragment);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_MIC:
                if (null == micFragment) {
                    fragmentTransaction.add(R.id.container, new MicFragment(),
                            MicFragment.class.getSimpleName());
                } else {
                    fragmentTransaction.show(micFragment);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_SPORT:
                if (null == sportFragment) {
                    fragmentTransaction.add(R.id.container, new SportsFragment(),
                            SportsFragment.class.getSimpleName());
                } else {
                    fragmentTransaction.show(sportFragment);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_PARAM:
                if (null == paramFragment) {
                    fragmentTransaction.add(R.id.container, new ParamFragment(),
                            ParamFragment.class.getSimpleName());
                } else {
                    fragmentTransaction.show(paramFragment);
                }
                mCurrentPage = page;
                break;
        }
        // For an unknown page every fragment stays hidden and mCurrentPage is unchanged, but the
        // transaction is still committed; commitAllowingStateLoss avoids an exception after the
        // state is saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void goToSetting() {
        SetActivity.startActivity(this);
    }

    public void deviceMenuClick() {
        // Toggles the drawer: it closes if open and opens if closed.
        if (mDrawerLayout.isDrawerOpen(mLeftContentLayout)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab logs a click event name and then switches the page; an id not listed here is
        // ignored.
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
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled here; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An open drawer takes the back press and is closed without starting the exit window.
            if (mDrawerLayout.isDrawerOpen(mLeftContentLayout)) {
                mDrawerLayout.closeDrawer(Gravity.START);
                return true;
            }
            long secondClickTime = System.currentTimeMillis();
            // Exit needs two presses within 2000 ms. A press at 10000 ms records the time and
            // shows a hint; a press at 11500 ms (a gap of 1500) finishes the activity; a press at
            // 12500 ms instead (a gap of 2500) restarts the window.
            if (secondClickTime - mFirstClickTime > 2000) {
                mFirstClickTime = secondClickTime;
                MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.click_one_more_time_and_exit_strs));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.SetSwitchEvent event) {
        // Shows the strip's reported power state without sending a switch command back to it.
        mSwitchCb.setOnCheckedChangeListener(null);
        mSwitchCb.setChecked(event.isFlag());
        mSwitchCb.setOnCheckedChangeListener(mSwitchListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.DeviceTypeEvent event) {
        // Stores the new type before showFragment runs below, so the mode page is picked for the
        // new device.
        mDeviceType = event.getDeviceType();
        // JMC_B shows the param tab and hides sports; every other type does the reverse. When the
        // hidden tab was selected, the revealed one takes its place (the buttons have no click
        // listener, so callOnClick would select nothing).
        if (event.getDeviceType() == DeviceType.JMC_B.getIndex()) {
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
        // When the mode tab is active, the mode page is shown again so it can switch between
        // ModeFragment and ModeCRGBFragment for the new type.
        if (mModeBtn.isChecked()) {
            showFragment(FRAGMENT_MODE);
        }
    }

    public boolean hasFilePermission() {
        // On Android Q and later this checks READ_EXTERNAL_STORAGE with RECORD_AUDIO; below Q it
        // checks read and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        } else {
            return hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void getUpdateFilePermission() {
        // On Q and later, the update check runs without asking for any permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UpdateDialog.checkDownLoadUpdateFile(this, true);
        } else {
            // Without read and write permission, a tips dialog is shown first; its negative button
            // does nothing, and its positive button asks for both permissions.
            if (!hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showTipsDialog(R.string.update_file_permission_tips, true, new AppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                    }
                }, new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        // requestEachCombined emits one combined result: granted only when both
                        // permissions are granted, rationale when one was denied without "don't
                        // ask again", and otherwise a permanent denial.
                        new RxPermissions(MainActivity.this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                if (permission.granted) {
                                    CLog.i(TAG, "checkDownLoadUpdateFile>>>>>not has file permission and android system  is above M  need file permission,ask file permission successfully");
                                    UpdateDialog.checkDownLoadUpdateFile(MainActivity.this, true);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // A plain denial moves to the second, denied-tips dialog,
                                    // which can ask again.
                                    getUpdateFilePermissionDenied();
                                } else {
                                    CLog.i(TAG, "checkDownLoadUpdateFile>>>>>not has file permission and android system  is above M  need file permission,ask file permission denied");
                                    // A permanent denial only shows a toast, so the update check
                                    // does not run.
                                    MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.write_storage_permission_hint));
                                }
                            }
                        });
                    }
                });
            } else {
                UpdateDialog.checkDownLoadUpdateFile(this, true);
            }
        }
    }

    /**
     * Follow-up after a denial, reached again each time the user denies without "don't ask again".
     * The dialog's negative listener asks for both permissions and handles the result the same way
     * as getUpdateFilePermission; the positive listener does nothing.
     */
    private void getUpdateFilePermissionDenied() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UpdateDialog.checkDownLoadUpdateFile(this, true);
        } else {
            showTipsDialog(R.string.update_file_permission_denied_tips, true, new AppDialog.OnNegativeListener() {
                @Override
                public void onClick(AppDialog dialog) {
                    new RxPermissions(MainActivity.this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                CLog.i(TAG, "checkDownLoadUpdateFile>>>>>not has file permission and android system  is above M  need file permission,ask file permission successfully");
                                UpdateDialog.checkDownLoadUpdateFile(MainActivity.this, true);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Another plain denial shows this same dialog again.
                                getUpdateFilePermissionDenied();
                            } else {
                                CLog.i(TAG, "checkDownLoadUpdateFile>>>>>not has file permission and android system  is above M  need file permission,ask file permission denied");
                                MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.write_storage_permission_hint));
                            }
                        }
                    });
                }
            }, new AppDialog.OnPositiveListener() {
                @Override
                public void onClick(AppDialog dialog) {
                }
            });
        }
    }
}
