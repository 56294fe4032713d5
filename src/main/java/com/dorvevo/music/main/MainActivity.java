/*
 * Hosts the main screen. A bottom radio group switches five pages (mode, music, microphone,
 * sports, param) in one container, and a left drawer holds the device fragment. Pages are
 * fragments looked up by fixed tags: switching hides every existing one, then shows or first adds
 * the chosen one, so each page stays alive after its first use. Device-type events from the event
 * bus choose the mode page variant and whether sports or param is offered. After BLE and location
 * setup succeeds, the drawer opens and an update check runs. Back closes the drawer first, and
 * otherwise needs two presses to exit.
 */
package com.dorvevo.music.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.base.BaseActivity;
import com.dorvevo.music.device.DeviceFragment;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.device.DeviceType;
import com.dorvevo.music.mode.ModeCRGBFragment;
import com.dorvevo.music.mode.ModeFragment;
import com.dorvevo.music.mode.ParamFragment;
import com.dorvevo.music.music.MicFragment;
import com.dorvevo.music.music.MusicFragment;
import com.dorvevo.music.set.SetActivity;
import com.dorvevo.music.sports.SportsFragment;
import com.dorvevo.music.widget.international.AppRadioButton;
import com.dorvevo.music.widget.international.ViewUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    private static final String FRAGMENT_MODE_CRGB_STR = "FRAGMENT_CRGB_MODE";
    private final static String FRAGMENT_MODE_STR = "FRAGMENT_MODE";

    private static final String FRAGMENT_MUSIC_STR = "FRAGMENT_MUSIC";
    /**
     * Page numbers are what showFragment switches on. The mode page has one number but two tags
     * and fragments, and mDeviceType chooses between them.
     */
    private final static int FRAGMENT_MODE = 1;

    private static final int FRAGMENT_MUSIC = 2;
    private static final String FRAGMENT_MIC_STR = "FRAGMENT_MIC";

    private static final int FRAGMENT_MIC = 3;

    private static final int FRAGMENT_SPORT = 4;

    private static final String FRAGMENT_SPORT_STR = "FRAGMENT_SPORT";

    private static final int FRAGMENT_PARAM = 5;

    private static final String FRAGMENT_PARAM_STR = "FRAGMENT_PARAM_STR";

    /**
     * Preference key; onCreate stores false under it each time this activity is created.
     */
    public static final String FIRST = "FIRST_FLAG";

    @BindView(R.id.param_btn)
    AppRadioButton mParamBtn;
    @BindView(R.id.sports_btn)
    AppRadioButton mSportsBtn;
    @BindView(R.id.mode_btn)
    AppRadioButton mModeBtn;
    @BindView(R.id.bottom_radio_group)
    RadioGroup mBottomRadioGroup;
    @BindView(R.id.left_content_layout)
    FrameLayout mLeftContentLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Page last shown, starting with the mode page that onCreate shows first. Only showFragment
     * updates it, and only for the five known page numbers.
     */
    private int mCurrentPage = FRAGMENT_MODE;

    /**
     * Time in ms of the back press that opened the exit window. Starting at 0 makes the first
     * press always exceed the 2000 ms gap.
     */
    private long mFirstClickTime = 0;

    /**
     * Device type index that picks the mode fragment variant; it starts as HTZM and is replaced by
     * each DeviceTypeEvent.
     */
    private int mDeviceType = DeviceType.HTZM.getIndex();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Binding has to follow setContentView, so that the @BindView fields are found in the
        // inflated layout.
        ButterKnife.bind(this);

        // Registration lets the two @Subscribe methods receive events; onDestroy unregisters to
        // match.
        EventAgent.register(this);

        mBottomRadioGroup.setOnCheckedChangeListener(this);

        // Shows the initial page directly, because attaching the listener does not fire it by
        // itself.
        showFragment(mCurrentPage);
        showBleFragment();

        MagicStrip.getInstance().savePreference(FIRST, false);
        initBleAndLocation();
    }

    /**
     * Keeps the base behaviour, then creates the device manager, opens the device drawer and
     * starts the update-file check.
     */
    @Override
    public void initBleLocationSuccess() {
        super.initBleLocationSuccess();
        CLog.i(TAG, "initBleLocationSuccess");
        // Called only to create the singleton. onDestroy checks mInstance before releasing, so
        // release happens only if this ran.
        DeviceManager.getInstance();
        mDrawerLayout.openDrawer(Gravity.START);
        UpdateService.checkDownLoadUpdateFile(this);

    }

    /**
     * Adds DeviceFragment to the drawer's left area, tagged with its simple class name, unless a
     * fragment with that tag is already attached.
     */
    private void showBleFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // A recreated activity gets its device fragment back from the saved state.
        if (manager.findFragmentByTag(DeviceFragment.class.getSimpleName()) != null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.left_content_layout, new DeviceFragment(), DeviceFragment.class.getSimpleName());
        // commitAllowingStateLoss does not throw if state is already saved; the add may then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Switches the container in one transaction. It hides all six tagged fragments that exist,
     * then shows the wanted one, or adds a new instance under its tag if none exists yet. An
     * unknown page number hides everything and leaves mCurrentPage unchanged.
     */
    private void showFragment(int page) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragmentMode = manager.findFragmentByTag(FRAGMENT_MODE_STR);
        Fragment fragmentModeCRGB = manager.findFragmentByTag(FRAGMENT_MODE_CRGB_STR);
        Fragment fragmentMusic = manager.findFragmentByTag(FRAGMENT_MUSIC_STR);
        Fragment fragmentMic = manager.findFragmentByTag(FRAGMENT_MIC_STR);
        Fragment fragmentParam = manager.findFragmentByTag(FRAGMENT_PARAM_STR);
        Fragment fragmentSports = manager.findFragmentByTag(FRAGMENT_SPORT_STR);
        // Hiding rather than removing keeps each page's fragment and its state alive across
        // switches.
        if (fragmentMode != null) {
            transaction.hide(fragmentMode);
        }
        if (fragmentModeCRGB != null) {
            transaction.hide(fragmentModeCRGB);
        }
        if (fragmentMusic != null) {
            transaction.hide(fragmentMusic);
        }
        if (fragmentMic != null) {
            transaction.hide(fragmentMic);
        }
        if (fragmentParam != null) {
            transaction.hide(fragmentParam);
        }
        if (fragmentSports != null) {
            transaction.hide(fragmentSports);
        }
        switch (page) {
            case FRAGMENT_MODE:
                // Only CRGB uses ModeCRGBFragment; every other type uses ModeFragment. When the
                // type changes, the other variant was already hidden above. For example, HTZM to
                // CRGB hides ModeFragment and adds ModeCRGBFragment.
                if (mDeviceType == DeviceType.CRGB.getIndex()) {
                    if (fragmentModeCRGB == null) {
                        transaction.add(R.id.container, new ModeCRGBFragment(), FRAGMENT_MODE_CRGB_STR);
                    } else {
                        transaction.show(fragmentModeCRGB);
                    }
                } else {
                    if (fragmentMode == null) {
                        transaction.add(R.id.container, new ModeFragment(), FRAGMENT_MODE_STR);
                    } else {
                        transaction.show(fragmentMode);
                    }
                }
                mCurrentPage = page;
                break;


            case FRAGMENT_MUSIC:
                if (fragmentMusic == null) {
                    transaction.add(R.id.container, new MusicFragment(), FRAGMENT_MUSIC_STR);
                } else {
                    transaction.show(fragmentMusic);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_MIC:
                if (fragmentMic == null) {
                    transaction.add(R.id.container, new MicFragment(), FRAGMENT_MIC_STR);
                } else {
                    transaction.show(fragmentMic);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_SPORT:
                if (fragmentSports == null) {
                    transaction.add(R.id.container, new SportsFragment(), FRAGMENT_SPORT_STR);
                } else {
                    transaction.show(fragmentSports);
                }
                mCurrentPage = page;
                break;
            case FRAGMENT_PARAM:
                if (fragmentParam == null) {
                    transaction.add(R.id.container, new ParamFragment(), FRAGMENT_PARAM_STR);
                } else {
                    transaction.show(fragmentParam);
                }
                mCurrentPage = page;
                break;
            default:
                break;
        }
        // State-loss commit, so a switch that arrives after state is saved does not throw.
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventAgent.unregister(this);
        // Releases only an existing instance, so destroying before setup succeeds does not create
        // a manager just to release it.
        if (DeviceManager.mInstance != null) {
            DeviceManager.getInstance().release();
        }
    }

    public void goToSetting() {
        SetActivity.startActivity(MainActivity.this);
    }

    /**
     * Toggles the device drawer: whether it is open is checked on the left content view, while
     * opening and closing use the START edge.
     */
    public void deviceMenuClick() {
        if (mDrawerLayout.isDrawerOpen(mLeftContentLayout)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Maps each bottom button to its page and logs a click event named after that page before
     * showing it; other ids are ignored. This also fires when onEvent checks a button in code.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back with the drawer open only closes the drawer and consumes the key.
            if (mDrawerLayout.isDrawerOpen(mLeftContentLayout)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            // If more than 2000 ms have passed since the stored press, this press becomes the new
            // start and a hint toast shows; otherwise the activity finishes. For example, presses
            // at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms only show the toast
            // twice.
            long time = System.currentTimeMillis();
            if (time - mFirstClickTime > 2000) {
                mFirstClickTime = time;
                MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.click_one_more_time_and_exit_strs));
            } else {
                finish();
            }
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread because it changes button visibility and fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceManager.DeviceTypeEvent deviceEvent) {
        mDeviceType = deviceEvent.getDeviceType();
        // Only JMC_B swaps the sports button for the param button; every other type shows sports
        // and hides param. A checked button being hidden hands its check to the shown one.
        if (deviceEvent.getDeviceType() == DeviceType.JMC_B.getIndex()) {
            if (mSportsBtn.getVisibility() == View.VISIBLE) {
                mSportsBtn.setVisibility(View.GONE);
            }
            mParamBtn.setVisibility(View.VISIBLE);
            if (mSportsBtn.isChecked()) {
                // setChecked fires onCheckedChanged, which shows the param page and logs its click
                // event; the same happens for sports below.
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
        // Re-runs showFragment so the mode variant matches the new type. If another page is
        // checked, the new variant is used the next time mode is chosen.
        if (mModeBtn.isChecked()) {
            showFragment(FRAGMENT_MODE);
        }
    }

    /**
     * On a language-change event, passes the content root to ViewUtil.updateViewLanguage on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseActivity.ChangeLanguageEvent changeLanguageEvent) {
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
}
