/*
 * Stops the app's running features when an incoming call rings and switches mode a second later.
 * It reads outgoing-call and phone-state broadcasts, and the COMING_PHONE_FLAG preference, default
 * true, gates all of this. Static fields carry the ringing state and the delayed post from the
 * ringing broadcast to the later off-hook and idle ones.
 */
package com.dorvevo.music.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.dorvevo.infrastructure.commom.cache.PreferencesManager;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;

import org.greenrobot.eventbus.EventBus;

public class PhoneStatReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStatReceiver";
    /**
     * 通话标记
     */
    private static boolean mIncomingFlag = false;
    /**
     * 来电处理总开关
     */
    private boolean mCheckComingPhoneFlag = true;
    /**
     * Preference key for the incoming-call switch; an absent value counts as on.
     */
    public static final String COMING_PHONE_FLAG = "COMING_PHONE_FLAG";
    /**
     * Number from the ringing intent; it is used only in log lines.
     */
    private String phoneNumber;
    private static Handler mHandler;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // One Handler for all broadcasts: each gets a new receiver instance, and the idle one must
        // drop the mode post that the ringing one queued.
        if (mHandler == null) mHandler = new Handler(context.getMainLooper());
        // An outgoing call clears the incoming flag, so its off-hook and idle states are not
        // handled as an incoming call.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {// 如果是去电
            mIncomingFlag = false;
            String phoneNumber = intent
                    .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            CLog.i(TAG, "call OUT:" + phoneNumber);
        } else {// 非去电即来电
            // The switch is re-read on every phone-state broadcast, so a change takes effect on
            // the next one.
            mCheckComingPhoneFlag = PreferencesManager.getInstance(context).get(COMING_PHONE_FLAG, true);
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The state comes from TelephonyManager rather than from the intent's extras.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mCheckComingPhoneFlag) {
                        // Stop events for mode, phone mic, sports and local music playback go out
                        // before the delayed mode change.
                        EventBus.getDefault().post(new ModeFragment.StopModeEvent());
                        EventBus.getDefault().post(new PhoneMicFragment.StopPhoneMicroEvent());
                        EventBus.getDefault().post(new SportsFragment.StopSportsEvent());
                        EventBus.getDefault().post(new LocalMusicManager.StopPlayLocalMusicEvent());
                        // After 1000 ms, MainService.ModeEvent(1, 8) is posted through EventAgent,
                        // unless an idle broadcast clears the handler first.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                EventAgent.post(new MainService.ModeEvent(1, 8));

                            }
                        }, 1000);
                    }
                    // Set whether or not the switch is on, so the off-hook branch still logs an
                    // answered incoming call.
                    mIncomingFlag = true;// 标识当前是来电
                    phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    CLog.i(TAG, "RINGING :" + phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Going off-hook after ringing means the incoming call was answered; after an
                    // outgoing call the flag is false and nothing is logged.
                    if (mIncomingFlag) {
                        CLog.i(TAG, "incoming ACCEPT :" + phoneNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Needs both an incoming call and the switch, as re-read for this broadcast.
                    if (mIncomingFlag && mCheckComingPhoneFlag) {
                        CLog.i(TAG, "incoming IDLE");
                        mIncomingFlag = false;
                        // Drops the mode post still pending from the ringing broadcast.
                        mHandler.removeCallbacksAndMessages(null);
                        // Cleared so the next broadcast builds a fresh Handler at the top of
                        // onReceive.
                        mHandler = null;
                    }
                    break;
            }
        }
    }
}
