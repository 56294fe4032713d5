/*
 * Lists ModeData entries by name and highlights one row. SubFs0001ModeFragment calls
 * setSelectedIndex on a click, which stores the index and redraws the list so getView colours that
 * row and resets all the others.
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

public class SubFs0001ModeAdapter extends BaseAdapter<SubFs0001ModeFragment.ModeData> {

    /**
     * -1 matches no position, so no row is highlighted until one is picked.
     */
    private int selectedIndex = -1;

    public SubFs0001ModeAdapter(Context context, List<SubFs0001ModeFragment.ModeData> data) {
        super(context, data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubFs0001ModeAdapter.ViewHolder holder;
        // Rows are recycled: a new view gets a holder stored as its tag, and a reused view hands
        // its holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sub_fs0001_mode_item, null);
            holder = new SubFs0001ModeAdapter.ViewHolder(convertView);
            holder.modeTv = convertView.findViewById(R.id.mode_tv);
            convertView.setTag(holder);
        } else {
            holder = (SubFs0001ModeAdapter.ViewHolder) convertView.getTag();
        }

        SubFs0001ModeFragment.ModeData item = getItem(position);
        holder.modeTv.setText(item.modeName);

        // Both branches set a colour because a recycled row may still carry the highlight from its
        // earlier position.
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

        /**
         * Binding fills modeTv from the row view. A missing id fails here, when the row is first
         * created.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
