/*
 * Binds the fragment's views. The constructor finds the checkbox and the wave view in the inflated
 * root, stores them in the fragment's fields, and routes clicks on both image buttons to
 * onViewClicked. unbind reverses all of this, using the fragment and the two buttons kept in
 * fields.
 */
package com.dorvevo.magicstrip.sports;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.SiriView;

public class SportsFragment_ViewBinding implements Unbinder {
    private SportsFragment target;

    private View menuImgBtnView;
    private View rightImgBtnView;

    public SportsFragment_ViewBinding(SportsFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
        // names the field or method in the error.
        target.mCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCb'", CheckBox.class);
        target.mSiriView = Utils.findRequiredViewAsType(source, R.id.siriView, "field 'mSiriView'", SiriView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.menu_img_btn, "method 'onViewClicked'");
        menuImgBtnView = view;
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_img_btn, "method 'onViewClicked'");
        rightImgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SportsFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCb = null;
        target.mSiriView = null;

        // Removing the listeners drops the buttons' references back to the fragment.
        menuImgBtnView.setOnClickListener(null);
        menuImgBtnView = null;
        rightImgBtnView.setOnClickListener(null);
        rightImgBtnView = null;
    }
}
