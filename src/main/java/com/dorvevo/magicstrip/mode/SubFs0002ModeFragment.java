/*
 * Shows a list of FS0002 modes and sends the chosen one to the device. It is SubFs0001ModeFragment
 * (same arguments, layout, adapter and ModeData) with the frame built by Fs0002Utils and posted as
 * an FS0002DataEvent.
 */
package com.dorvevo.magicstrip.mode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.Fs0002Utils;

import java.util.ArrayList;

public class SubFs0002ModeFragment extends SubFs0001ModeFragment {

    public static Fragment newInstance(ArrayList<ModeData> modeDataList) {
        Fragment fragment = new SubFs0002ModeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DEFAULT_DATA_LIST, modeDataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectedIndex(position);
        ModeData modeData = mAdapter.getItem(position);
        MainService.isMusic = false;
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new ColorFragment.ExitColorEvent());
        EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSetModeData(modeData.modeData)));
    }
}
