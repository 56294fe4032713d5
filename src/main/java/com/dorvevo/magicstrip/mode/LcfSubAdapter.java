/*
 * Lists ModeData entries as text rows and highlights at most one selected row in an accent colour,
 * with every other row white. The selection is held as a position in selectedIndex and is set from
 * outside by the owning fragment.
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

public class LcfSubAdapter extends BaseAdapter<LcfSubModeFragment.ModeData> {
  /**
   * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
   */
  private int selectedIndex = -1;

  public LcfSubAdapter(Context context, List<LcfSubModeFragment.ModeData> list) {
    super(context, list);
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    // Redraws every visible row, so the old highlight is removed and the new one is drawn.
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.lcf_sub_adapter, null);
      holder = new ViewHolder(convertView);
      holder.modeTv = convertView.findViewById(R.id.mode_tv);
      // The holder is kept in the view's tag, so recycled rows skip the lookup and take the else
      // branch.
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    LcfSubModeFragment.ModeData data = getItem(position);
    // The label comes from the string array arrayId at position index, not from modeData.
    holder.modeTv.setTextByArrayAndIndex(data.arrayId, data.index);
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
