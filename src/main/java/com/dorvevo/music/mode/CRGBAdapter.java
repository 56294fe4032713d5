/*
 * List adapter that shows one CRGB mode name per row, with at most one row highlighted. Each row
 * is inflated once and keeps its ViewHolder as the view tag. Each getView call sets the text from
 * the item's resource array and index. setSelectedIndex moves the highlight and rebinds every
 * visible row.
 */
package com.dorvevo.music.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.adapter.BaseAdapter;
import com.dorvevo.music.widget.international.AppTextView;

import java.util.List;

public class CRGBAdapter extends BaseAdapter<CRGBModeFragment.ModeData> {
    public CRGBAdapter(Context context, List<CRGBModeFragment.ModeData> list) {
        super(context, list);
    }

    public CRGBAdapter(Context context) {
        super(context);
    }

    /**
     * Position of the highlighted row. -1 matches no position, so nothing is highlighted until
     * setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.default_adapter, null);
            holder = new ViewHolder(convertView);
            holder.modeTv = convertView.findViewById(R.id.mode_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so inflation and view lookup
            // are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        CRGBModeFragment.ModeData data = getItem(position);
        holder.modeTv.setTextByArrayAndIndex(data.id, data.index);
        // The colour is set in both branches because a recycled row may still carry the highlight
        // from an earlier position.
        if (selectedIndex == position) {
            holder.modeTv.setTextColor(MagicStrip.getInstance().color(R.color.color_75fbfd));
        } else {
            holder.modeTv.setTextColor(MagicStrip.getInstance().color(android.R.color.white));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.mode_tv)
        AppTextView modeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
