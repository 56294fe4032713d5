/*
 * Connects SportsFragment to its inflated view. The constructor stores the checkbox and SiriView
 * in the fragment's fields and sends clicks on both buttons to onViewClicked through debouncing
 * listeners. unbind clears the fields and listeners, and it may run only once.
 */
package com.dorvevo.music.sports;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.widget.SiriView;

public class SportsFragment_ViewBinding implements Unbinder {
    private SportsFragment target;

    /**
     * Kept so unbind can remove their click listeners.
     */
    private View menuImgBtnView;
    private View rightImgBtnView;

    public SportsFragment_ViewBinding(final SportsFragment target, View source) {
        this.target = target;

        // Required lookups fail at bind time when the id or type does not match, rather than
        // leaving a null field.
        target.mCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCb'", CheckBox.class);
        target.mSiriView = Utils.findRequiredViewAsType(source, R.id.siriView, "field 'mSiriView'", SiriView.class);

        menuImgBtnView = Utils.findRequiredView(source, R.id.menu_img_btn, "method 'onViewClicked'");
        // DebouncingOnClickListener drops a click that follows too closely after one it has just
        // handled.
        menuImgBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        rightImgBtnView = Utils.findRequiredView(source, R.id.right_img_btn, "method 'onViewClicked'");
        rightImgBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SportsFragment target = this.target;
        // A second call throws, so SportsFragment must unbind once per view, as onDestroyView
        // does.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nulls are what the fragment's null checks on mCb and mSiriView detect after the
        // view is gone.
        target.mCb = null;
        target.mSiriView = null;

        menuImgBtnView.setOnClickListener(null);
        menuImgBtnView = null;
        rightImgBtnView.setOnClickListener(null);
        rightImgBtnView = null;
    }
}
