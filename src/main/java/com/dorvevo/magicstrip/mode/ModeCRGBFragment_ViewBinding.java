/*
 * Wires a ModeCRGBFragment to its inflated layout. The constructor stores the tab layout into the
 * fragment's mTabLayout and sends clicks on the menu and settings buttons to the fragment's
 * onViewClicked. unbind undoes both, and it may be called only once per binding.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.tablayout.SegmentTabLayout;

public class ModeCRGBFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings have already
     * been cleared.
     */
    private ModeCRGBFragment target;

    /**
     * Kept only so unbind can remove the click listener from the same view it was attached to.
     */
    private View view2131296531;

    private View view2131296675;

    public ModeCRGBFragment_ViewBinding(final ModeCRGBFragment target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
        view = Utils.findRequiredView(source, R.id.menu_btn, "method 'onViewClicked'");
        view2131296531 = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_btn, "method 'onViewClicked'");
        view2131296675 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ModeCRGBFragment target = this.target;
        // A second unbind call fails here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;

        view2131296531.setOnClickListener(null);
        view2131296531 = null;
        view2131296675.setOnClickListener(null);
        view2131296675 = null;
    }
}
