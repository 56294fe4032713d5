/*
 * List adapter that shows each ModeData as one text row and highlights a single selected row.
 * setSelectedIndex stores the position and redraws all rows. getView reuses recycled rows through
 * a ViewHolder kept in the view's tag, and colors each row by comparing its position with the
 * stored index.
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

public class DefaultSubAdapter extends BaseAdapter<DefaultSubFragment.ModeData> {

    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public DefaultSubAdapter(Context context, List<DefaultSubFragment.ModeData> data) {
        super(context, data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated only when there is no recycled view; storing the holder as the tag
        // lets later calls skip the lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.default_adapter, null);
            vh = new ViewHolder(convertView);
            vh.modeTv = convertView.findViewById(R.id.mode_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        DefaultSubFragment.ModeData data = getItem(position);
        // data.id is a string resource id, so the label is read from resources rather than stored
        // in the item.
        vh.modeTv.setTextById(data.id);
        if (selectedIndex == position) {
            vh.modeTv.setTextColor(MagicStrip.getInstance().color(R.color.color_75fbfd));
        } else {
            vh.modeTv.setTextColor(MagicStrip.getInstance().color(android.R.color.white));
        }
        return convertView;
    }

    static
    class ViewHolder {
        @BindView(R.id.mode_tv)
        AppTextView modeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
