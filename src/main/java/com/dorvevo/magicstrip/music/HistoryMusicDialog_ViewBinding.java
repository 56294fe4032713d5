/*
 * Binds HistoryMusicDialog's list and empty-state layout, wires its close text to onViewClicked,
 * and undoes both in unbind.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class HistoryMusicDialog_ViewBinding implements Unbinder {
    private HistoryMusicDialog target;

    private View closeTvView;

    public HistoryMusicDialog_ViewBinding(HistoryMusicDialog target) {
        // With no explicit source, views are searched in the dialog window's decor view, so this
        // must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public HistoryMusicDialog_ViewBinding(final HistoryMusicDialog target, View source) {
        this.target = target;

        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
        target.mNoHistoryLayout = Utils.findRequiredViewAsType(source, R.id.no_history_layout, "field 'mNoHistoryLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close_tv, "method 'onViewClicked'");
        closeTvView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely on an accepted one, so
        // a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HistoryMusicDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLv = null;
        target.mNoHistoryLayout = null;

        // The click listener is removed too, because it holds the target and would otherwise keep
        // calling into it.
        closeTvView.setOnClickListener(null);
        closeTvView = null;
    }
}
