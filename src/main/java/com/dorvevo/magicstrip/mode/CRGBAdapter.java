/*
 * List adapter that shows each CRGB mode as a localized text row and highlights one chosen row.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag. It fills the text from
 * the item's array id and index, then colors the row by comparing its position with selectedIndex.
 * setSelectedIndex changes that index and asks the list to redraw.
 */
package com.dorvevo.magicstrip.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.adapter.BaseAdapter;
import com.dorvevo.magicstrip.widget.international.AppTextView;

import java.util.List;

public class CRGBAdapter extends BaseAdapter<CRGBModeFragment.ModeData> {
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until a
     * selection is made.
     */
    private int selectedIndex = -1;

    public CRGBAdapter(Context ctx) {
        super(ctx);
    }

    public CRGBAdapter(Context ctx, List<CRGBModeFragment.ModeData> items) {
        super(ctx, items);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Redraws every visible row so the old highlight is removed and the new one applied.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.default_adapter, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.modeTv = convertView.findViewById(R.id.mode_tv);
            // Stored in the tag so a recycled convertView yields its holder without another
            // lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CRGBModeFragment.ModeData data = getItem(position);
        viewHolder.modeTv.setTextByArrayAndIndex(data.id, data.index);

        // Both branches set a color because a recycled row may still carry the highlight of an
        // earlier position.
        if (selectedIndex == position) {
            viewHolder.modeTv.setTextColor(MagicStrip.getInstance().color(R.color.color_75fbfd));
        } else {
            viewHolder.modeTv.setTextColor(MagicStrip.getInstance().color(android.R.color.white));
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
