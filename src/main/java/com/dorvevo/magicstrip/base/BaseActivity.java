/*
 * Base for screens that need the app language applied and a working Bluetooth LE setup. On create
 * and resume it resolves a language index (the saved preference, else the system display language)
 * and applies the matching locale. The language dialog saves a new index and applies it again.
 * initBleAndLocation runs a chain of checks: BLE support, then the Android 12 Bluetooth
 * permissions or the location permission, then adapter on, then GPS on. Each failure opens a
 * dialog, permission request or settings screen whose callback re-enters the chain, and success
 * ends in initBleLocationSuccess, which subclasses override. A receiver restarts the chain
 * whenever Bluetooth is turned off.
 */
package com.dorvevo.magicstrip.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.base.AnalyticsActivity;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.fastble.BleManager;
import com.dorvevo.magicstrip.widget.international.ViewUtil;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.Locale;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends AnalyticsActivity implements LanguageDialog.LanguageListener {
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Preference key for the chosen language index; a missing key reads as -1, which setLanguage
     * treats as "follow the system language".
     */
    public final static String LANGUAGE_INDEX = "LANGUAGE_INDEX";
    /**
     * Language indices stored under LANGUAGE_INDEX and switched on in changeAppLanguage;
     * renumbering them would remap languages users have already saved.
     */
    public final static int ENGLISH = 0, SPANISH = 1, PORTUGUESE = 2, GERMANY = 3, RUSSIA = 4, FRANCE = 5, ITALY = 6, KOREAN = 7, JAPAN = 8, CHINESE_SIMPLIFY = 9, CHINESE_TRADITION = 10;
    /**
     * Private request codes matched in onActivityResult, which applies the same re-check logic as
     * the two result launchers below.
     */
    private static final int REQUEST_ENABLE_BT = 100, REQUEST_ENABLE_GPS_LOCATION = 101;
    /**
     * Static, so every activity sees the index last resolved by setLanguage; chooseLanguage passes
     * it as the dialog's preselected entry.
     */
    public static int mLanguageDefault = -1;
    /**
     * Display name of the active language, set by changeAppLanguage; stays null if no index has
     * matched a case yet.
     */
    private String mCurrentLanguage;
    /**
     * Holds the last index picked in the dialog; setLanguage reads the saved preference, not this
     * field.
     */
    private int mLanguageChoose = -1;
    public RxPermissions rxPermissions = new RxPermissions(this);
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. The result code is ignored: the callback checks the adapter
     * itself, so Bluetooth enabled some other way before returning still counts.
     */
    ActivityResultLauncher<Intent> enableBleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (isBleEnable()) {
                        initBleAndLocation();
                    } else {
                        bleNotOpened();
                    }
                }
            });
    /**
     * Result of the system location settings screen; Bluetooth is checked again first because it
     * may have been turned off while the user was away.
     */
    ActivityResultLauncher<Intent> locationSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (isBleEnable()) {
                        // Below Android 6.0 location counts as always available, so only newer
                        // versions look at the GPS provider.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            /*定位开启成功*/
                            if (isGPSOpen()) {
                                initBleLocationSuccess();
                            } else {
                                gpsNotOpened();
                            }
                        } else {
                            /*Android6.0以下定位为默认开启*/
                            initBleLocationSuccess();
                        }
                    } else {
                        bleNotOpened();
                    }
                }
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, MagicStrip.getInstance().color(R.color.color_774ecb));
        // Applied before a subclass continues its own onCreate, so layouts it inflates afterwards
        // resolve strings in the chosen language.
        setLanguage();
        // Paired with the unregister in onDestroy; unregistering a receiver that was never
        // registered throws, so both calls must stay in these two callbacks.
        registerReceiver(mReceiver, makeBleStatusChangeFilter());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so a language chosen in another activity takes effect on
        // return; views already on screen are then refreshed through ViewUtil.
        setLanguage();
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    // 根据选择的语言切换应用语言
    private void changeAppLanguage(int index) {
        // 本地语言设置
        Configuration configuration = getResources().getConfiguration();
        // Display metrics are passed back unchanged; only the locale is altered.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // An index outside 0..10 matches no case: the locale and mCurrentLanguage keep their
        // previous values, and the configuration is still re-applied.
        switch (index) {
            case ENGLISH:
                configuration.locale = new Locale("en");
                mCurrentLanguage = getResources().getString(R.string.english_strs);
                break;
            case SPANISH:
                mCurrentLanguage = getResources().getString(R.string.spanish);
                configuration.locale = new Locale("es");
                break;
            case PORTUGUESE:
                mCurrentLanguage = getResources().getString(R.string.portuguese);
                configuration.locale = new Locale("pt");
                break;
            case GERMANY:
                mCurrentLanguage = getResources().getString(R.string.germany);
                configuration.locale = new Locale("de");
                break;
            case RUSSIA:
                mCurrentLanguage = getResources().getString(R.string.russia);
                configuration.locale = new Locale("ru");
                break;
            case FRANCE:
                mCurrentLanguage = getResources().getString(R.string.france);
                configuration.locale = new Locale("fr");
                break;
            case ITALY:
                mCurrentLanguage = getResources().getString(R.string.italy);
                configuration.locale = new Locale("it");
                break;
            case KOREAN:
                mCurrentLanguage = getResources().getString(R.string.korean);
                configuration.locale = new Locale("ko");
                break;
            case JAPAN:
                mCurrentLanguage = getResources().getString(R.string.japan);
                configuration.locale = new Locale("ja");
                break;
            case CHINESE_SIMPLIFY:
                mCurrentLanguage = getResources().getString(R.string.chinese_simplify);
                // Simplified and traditional Chinese share the language code and differ only by
                // region, zh-CN versus zh-TW.
                configuration.locale = new Locale("zh", "CN");
                break;
            case CHINESE_TRADITION:
                mCurrentLanguage = getResources().getString(R.string.chinese_tradition);
                configuration.locale = new Locale("zh", "TW");
                break;
        }
        // Resources loaded after this call use the new locale; text already shown keeps its
        // language until refreshed, which is why onResume and onLanguageSelected follow with
        // ViewUtil.updateViewLanguage.
        getResources().updateConfiguration(configuration, dm);
    }

    // 设置应用语言
    private void setLanguage() {
        // A saved index always wins; -1 means no choice was saved, so the system language decides.
        // The detected index is not written back, so it keeps following later system changes.
        mLanguageDefault = MagicStrip.getInstance().readInt(LANGUAGE_INDEX, -1);
        if (mLanguageDefault < 0) {
            String language;
            // From Android 7.0 the DISPLAY category locale is used, the one that governs UI text;
            // older versions have only the single default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                language = Locale.getDefault(Locale.Category.DISPLAY).getLanguage();
            } else {
                language = Locale.getDefault().getLanguage();
            }
            if (language.equalsIgnoreCase("de")) {
                mLanguageDefault = GERMANY;
            } else if (language.equalsIgnoreCase("en")) {
                mLanguageDefault = ENGLISH;
            } else if (language.equalsIgnoreCase("es")) {
                mLanguageDefault = SPANISH;
            } else if (language.equalsIgnoreCase("pt")) {
                mLanguageDefault = PORTUGUESE;
            } else if (language.equalsIgnoreCase("ja")) {
                mLanguageDefault = JAPAN;
            } else if (language.equalsIgnoreCase("ko")) {
                mLanguageDefault = KOREAN;
            } else if (language.equalsIgnoreCase("ru")) {
                mLanguageDefault = RUSSIA;
            } else if (language.equalsIgnoreCase("fr")) {
                mLanguageDefault = FRANCE;
            } else if (language.equalsIgnoreCase("it")) {
                mLanguageDefault = ITALY;
            } else if (language.equalsIgnoreCase("zh")) {
                String country;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    country = Locale.getDefault(Locale.Category.DISPLAY).getCountry();
                } else {
                    country = Locale.getDefault().getCountry();
                }
                if (country.equalsIgnoreCase("CN")) {
                    mLanguageDefault = CHINESE_SIMPLIFY;
                } else {
                    mLanguageDefault = CHINESE_TRADITION;
                }
            } else {
                // Languages not listed fall back to English; for example, a device set to Dutch
                // gets index 0 and locale en.
                mLanguageDefault = ENGLISH;
            }
        }
        // Example: with nothing saved and a device in de_DE, the index is GERMANY (3), so the
        // locale becomes de.
        changeAppLanguage(mLanguageDefault);
    }

    /**
     * Null until changeAppLanguage has matched an index, which first happens in onCreate.
     */
    public String getCurrentLanguage() {
        return mCurrentLanguage;
    }

    public void chooseLanguage() {
        // Opens the picker with the current index marked; the pick comes back through
        // onLanguageSelected on this activity.
        LanguageDialog.showDialog(this, mLanguageDefault, this);
    }

    @Override
    public void onLanguageSelected(int languageIndex) {
        this.mLanguageChoose = languageIndex;
        // The choice is saved before setLanguage runs, because setLanguage reads the preference,
        // not the argument.
        MagicStrip.getInstance().savePreference(LANGUAGE_INDEX, mLanguageChoose);
        setLanguage();
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    /**
     * Handles results delivered through startActivityForResult with the private request codes;
     * each branch mirrors enableBleLauncher and locationSettingsLauncher.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (isBleEnable()) {
                    initBleAndLocation();
                } else {
                    bleNotOpened();
                }
                break;
            case REQUEST_ENABLE_GPS_LOCATION:
                if (isBleEnable()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        initBleLocationSuccess();
                    } else {
                        if (isGPSOpen()) {
                            initBleLocationSuccess();
                        } else {
                            gpsNotOpened();
                        }
                    }
                } else {
                    bleNotOpened();
                }
                break;
        }
    }

    /**
     * Only ACTION_STATE_CHANGED is registered (see makeBleStatusChangeFilter), and only the move
     * to STATE_OFF is acted on; turning on and intermediate states are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CLog.i(TAG, "onReceive---------");
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches no adapter state, so the intent is
                    // ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (blueState == BluetoothAdapter.STATE_OFF) {
                        CLog.i(TAG, "onReceive---------STATE_OFF");
                        bleStateOff();
                    }
                    break;
            }
        }
    };

    /**
     * Public so subclasses can react to Bluetooth being switched off; by default it restarts the
     * check chain, which asks the user to enable Bluetooth again.
     */
    public void bleStateOff() {
        initBleAndLocation();
    }

    /**
     * Entry point of the readiness chain and the target of every retry. Each branch either ends in
     * initBleLocationSuccess or hands off to a dialog, permission request or settings screen whose
     * callback calls back here, so it is re-entered many times and keeps no state between calls.
     */
    public void initBleAndLocation() {
        // Without BLE support the only way out is the dialog's button, which closes the activity.
        if (!BleManager.getInstance().isSupportBle()) {
            AppDialog.showDialog(this, R.string.ble_not_supported,
                    null,
                    new AppDialog.OnPositiveListener() {
                        @Override
                        public void onClick(AppDialog dialog) {
                            finish();
                        }
                    });
        } else {
            /*BLE相关权限没有获取时*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                    // Returning stops the chain here; the permission callbacks call
                    // initBleAndLocation again once everything is granted.
                    getBlePermissions();
                    return;
                }
                /*蓝牙没有开启*/
                if (!isBleEnable()) {
                    // Shows the system prompt to enable Bluetooth; its callback re-checks the
                    // adapter and resumes the chain.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    enableBleLauncher.launch(enableBtIntent);
                }
                /*Ble环境OK*/
                else {
                    // Android 12+ with permissions granted and the adapter on is ready without any
                    // location check.
                    initBleLocationSuccess();
                }
            } else {
                /*蓝牙没有开启*/
                if (!isBleEnable()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    enableBleLauncher.launch(enableBtIntent);
                }
                else {
                    /*Android 6.0以上需要打开定位获取Ble*/
                    /*没有相关定位权限*/
                    if (!isLocationPermissionEnable()) {
                        getLocationPermission();
                    }
                    /**检查是否开启GPS*/
                    else {
                        // Permission is held, so only the GPS state decides the rest.
                        checkGPS();
                    }
                }
            }
        }
    }

    /**
     * Checks the adapter again since it may have changed during the permission request. Example:
     * on Android 9 with Bluetooth on and GPS off, the dialog appears; cancel closes the activity,
     * while Settings opens the location screen, whose result continues in locationSettingsLauncher.
     */
    private void checkGPS() {
        if (isBleEnable()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                initBleLocationSuccess();
            } else {
                if (!isGPSOpen()) {
                    AppDialog.showDialog(this, R.string.gpsNotifyMsg, false,
                            MagicStrip.getInstance().string(R.string.cancel),
                            MagicStrip.getInstance().string(R.string.setting),
                            new AppDialog.OnNegativeListener() {
                                @Override
                                public void onClick(AppDialog dialog) {
                                    finish();
                                }
                            },
                            new AppDialog.OnPositiveListener() {
                                @Override
                                public void onClick(AppDialog dialog) {
                                    Intent enableLocationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    locationSettingsLauncher.launch(enableLocationIntent);
                                }
                            });
                } else {
                    initBleLocationSuccess();
                }
            }
        } else {
            bleNotOpened();
        }
    }

    /**
     * Called once Bluetooth, permissions and, below Android 12, location are ready; empty here, so
     * a subclass must override it to act on the ready state.
     */
    public void initBleLocationSuccess() {
    }

    /**
     * Shown when the adapter is still off after a prompt; the negative button restarts
     * initBleAndLocation and the positive one closes the activity.
     */
    private void bleNotOpened() {
        showTipsDialog(MagicStrip.getInstance().string(R.string.bluetooth_not_opened), false,
                new AppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        initBleAndLocation();
                    }
                },
                new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        finish();
                    }
                });
    }

    /**
     * Same button layout as bleNotOpened, used when the GPS provider is still off after the
     * settings screen.
     */
    private void gpsNotOpened() {
        showTipsDialog(MagicStrip.getInstance().string(R.string.gps_not_opened), false,
                new AppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        initBleAndLocation();
                    }
                },
                new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        finish();
                    }
                });
    }


    private void requestPermission(String... permissions) {
    }

    /**
     * Only the GPS provider counts, so a device with only network location enabled reports false;
     * a missing LocationManager also reports false.
     */
    private boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        } else {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * A null default adapter means the device has no Bluetooth, and it counts as disabled.
     */
    private boolean isBleEnable() {
        return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * 检查定位权限
     */
    public boolean isLocationPermissionEnable() {
        // Coarse and fine are both required; holding only coarse returns false and sends the chain
        // to the permission request.
        return hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 获取定位权限
     */
    public void getLocationPermission() {
        // Explains the need first; declining closes the activity. Accepting requests both
        // permissions as one combined result, which RxPermissions reports as granted only if all
        // are granted, and with rationale if any can still be asked again.
        showTipsDialog(R.string.location_permission_tips, false,
                new AppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        CLog.i(TAG, "getLocationPermission>>>4");
                        finish();
                    }
                },
                new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        rxPermissions
                                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            // Granted re-enters the chain, which now passes the
                                            // permission check and moves on to checkGPS.
                                            CLog.i(TAG, "getLocationPermission>>>1");
                                            // `permission.name` is granted !
                                            initBleAndLocation();
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            // Rationale means the user denied without choosing
                                            // "never ask again", so a second explanation follows.
                                            CLog.i(TAG, "getLocationPermission>>>2");
                                            // Denied permission without ask never again
                                            getLocationPermissionDenied();
                                        } else {
                                            // Permanently denied: the system will not show the
                                            // prompt again, so the activity closes.
                                            CLog.i(TAG, "getLocationPermission>>>3");
                                            // Denied permission with ask never again
                                            // Need to go to the settings
                                            finish();
                                        }
                                    }
                                });
                    }
                }
        );
    }

    /**
     * 被拒绝后再次获取定位权限
     */
    private void getLocationPermissionDenied() {
        // Prompt shown after a denial. Confirm requests the permission again, cancel only logs. A
        // further denial with rationale shows this dialog again.
        showTipsDialog(R.string.location_permission_denied_tips, false,
                new AppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        CLog.i(TAG, "getLocationPermissionDenied>>>4");
                    }
                },
                new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        rxPermissions
                                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            CLog.i(TAG, "getLocationPermissionDenied>>>1");
                                            // `permission.name` is granted !
                                            initBleAndLocation();
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            CLog.i(TAG, "getLocationPermissionDenied>>>2");
                                            // Denied permission without ask never again
                                            getLocationPermissionDenied();
                                        } else {
                                            CLog.i(TAG, "getLocationPermissionDenied>>>3");
                                            // Denied permission with ask never again
                                            // Need to go to the settings
                                            finish();
                                        }
                                    }
                                });
                    }
                }
        );
    }

    /**
     * 获取Android12 BLE权限
     */
    public void getBlePermissions() {
        // Android 12+ counterpart of getLocationPermission, covering connect, advertise and scan.
        // The negative listener is empty, so declining halts the chain until initBleAndLocation is
        // called again, for example by the Bluetooth-off receiver.
        showTipsDialog(R.string.ask_to_open_ble_permissions, false,
                new AppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                    }
                },
                new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        rxPermissions
                                .requestEachCombined(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        // Granted re-enters the chain, which now passes the
                                        // permission check.
                                        if (permission.granted) {
                                            // `permission.name` is granted !
                                            initBleAndLocation();
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            // Denied permission without ask never again
                                            getBlePermissionsDenied();
                                        } else {
                                            // Permanently denied: a toast points to the system
                                            // settings and the activity stays open, whereas the
                                            // location path finishes.
                                            MagicStrip.toast(MagicStrip.getInstance().string(R.string.please_open_ble_permissions_in_the_settings));
                                            // Denied permission with ask never again
                                            // Need to go to the settings
                                        }
                                    }
                                });
                    }
                }
        );
    }

    /**
     * 被拒绝后再次获取BLE权限
     */
    public void getBlePermissionsDenied() {
        // Shown after a Bluetooth permission denial that can still be asked again; it shows itself
        // again on each further such denial.
        showTipsDialog(R.string.ask_to_open_ble_permissions_denied, false,
                new AppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                    }
                },
                new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        rxPermissions
                                .requestEachCombined(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            // `permission.name` is granted !
                                            initBleAndLocation();
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            // Denied permission without ask never again
                                            getBlePermissionsDenied();
                                        } else {
                                            MagicStrip.toast(MagicStrip.getInstance().string(R.string.please_open_ble_permissions_in_the_settings));
                                            // Denied permission with ask never again
                                            // Need to go to the settings
                                        }
                                    }
                                });
                    }
                }
        );
    }

    /**
     * 判断应用是否拥有相应权限
     *
     * @return 拥有则返回true，没有则返回fasle
     */
    public boolean hasPermissions(String... permissions) {
        /** 检查版本是否大于M */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0 permissions are granted at install, so none are checked. An empty
            // argument list also returns true, and the loop stops at the first missing permission.
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * List form with the same rules as the varargs overload.
     */
    public boolean hasPermissions(List<String> permissions) {
        /** 检查版本是否大于M */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * These overloads forward to AppDialog. Variants with listeners label the positive button with
     * the confirm string and the negative one with the cancel string.
     */
    public void showTipsDialog(String message) {
        AppDialog.showDialog(this, message);
    }

    public void showTipsDialog(int message) {
        AppDialog.showDialog(this, message);
    }

    public void showTipsDialog(String message, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(this, message, false, MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onPositiveListener);
    }

    public void showTipsDialog(int message, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(this, message, false, MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onPositiveListener);
    }

    /**
     * Honours isCancelable, unlike the String overload with two listeners and no flag further
     * down, which always passes false.
     */
    public void showTipsDialog(int message, boolean isCancelable, AppDialog.OnNegativeListener onNegativeListener, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(this, message, isCancelable, MagicStrip.getInstance().string(R.string.dialog_cancel_strs), MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onNegativeListener, onPositiveListener);
    }

    public void showTipsDialog(String title, boolean isCancelable, AppDialog.OnNegativeListener onNegativeListener, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(this, title, isCancelable, MagicStrip.getInstance().string(R.string.dialog_cancel_strs), MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onNegativeListener, onPositiveListener);
    }

    /**
     * Always non-cancelable, so the user must press one of the two buttons.
     */
    public void showTipsDialog(String message, AppDialog.OnNegativeListener onNegativeListener, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(this, message, false, MagicStrip.getInstance().string(R.string.dialog_cancel_strs), MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onNegativeListener, onPositiveListener);
    }

    /**
     * Subscribes to adapter state changes only; the switch in mReceiver relies on this being the
     * single action.
     */
    private IntentFilter makeBleStatusChangeFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }
}
