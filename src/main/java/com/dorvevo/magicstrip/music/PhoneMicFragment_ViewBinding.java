/*
 * Looks up the visualizer and checkbox by id in the inflated layout and assigns them to the
 * fragment's fields, failing if either view is missing or has another type. Unbinding nulls those
 * fields again, which the fragment's null checks depend on.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.VisualizerView;

public class PhoneMicFragment_ViewBinding implements Unbinder {
    private PhoneMicFragment target;

    public PhoneMicFragment_ViewBinding(PhoneMicFragment target, View source) {
        this.target = target;

        target.mVisualizerView = Utils.findRequiredViewAsType(source, R.id.visualizerView, "field 'mVisualizerView'", VisualizerView.class);
        target.mCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCb'", CheckBox.class);
    }

    @Override
    public void unbind() {
        PhoneMicFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVisualizerView = null;
        target.mCb = null;
    }
}
