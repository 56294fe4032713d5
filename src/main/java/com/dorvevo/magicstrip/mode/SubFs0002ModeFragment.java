/*
 * Shows a list of FS0002 modes and sends the chosen one to the device. It is SubFs0001ModeFragment
 * (same arguments, layout, adapter, ModeData and row click) with the frame built by Fs0002Utils and
 * posted as an FS0002DataEvent.
 */
package com.dorvevo.magicstrip.mode;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.utils.Fs0002Utils;

import java.util.ArrayList;
import java.util.List;

public class SubFs0002ModeFragment extends SubFs0001ModeFragment {

    public static Fragment newInstance(ArrayList<ModeData> modeDataList) {
        Fragment fragment = new SubFs0002ModeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DEFAULT_DATA_LIST, modeDataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void postModeData(List<String> modeData) {
        EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSetModeData(modeData)));
    }
}
