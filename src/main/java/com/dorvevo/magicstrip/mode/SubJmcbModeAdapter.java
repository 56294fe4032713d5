/*
 * Shows a list of mode entries as text rows, with at most one row drawn in a highlight colour.
 * Each row's label is set from the entry's array id and index. setSelectedIndex stores the
 * highlighted position and redraws the list. Rows reuse recycled views through a holder kept in
 * the view's tag, so only new rows are inflated.
 */
package com.dorvevo.magicstrip.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.adapter.BaseAdapter;
import com.dorvevo.magicstrip.widget.international.AppTextView;

import java.util.List;

public class SubJmcbModeAdapter extends BaseAdapter<SubJmcbModeFragment.ModeData> {

    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public SubJmcbModeAdapter(Context context, List<SubJmcbModeFragment.ModeData> data) {
        super(context, data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws every visible row, which is what moves the highlight from the old row to the new
        // one.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row to reuse. A new one is inflated and
        // its holder is stored in the tag, so later reuses skip the view lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sub_jmcb_mode_item, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.modeTv = convertView.findViewById(R.id.mode_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SubJmcbModeFragment.ModeData modeData = getItem(position);
        viewHolder.modeTv.setTextByArrayAndIndex(modeData.arrayId, modeData.index);

        // Both branches set a colour because a recycled row keeps its old one. If row 2 was
        // highlighted and its view is reused for position 5, only the else branch turns it back to
        // white.
        if (selectedIndex == position) {
            viewHolder.modeTv.setTextColor(MagicStrip.getInstance().color(R.color.color_75fbfd));
        } else {
            viewHolder.modeTv.setTextColor(MagicStrip.getInstance().color(android.R.color.white));
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.mode_tv) AppTextView modeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this ,view);
        }
    }
}
