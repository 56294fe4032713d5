/*
 * Recycler adapter for colour swatches, each drawn as a filled inner round button inside an outer
 * ring of the same colour. onBindViewHolder styles both buttons from dimension resources and wires
 * click and long-click on the inner button to the listeners held by the base adapter. The selected
 * position lives in mClickIndex. It is set from outside through setClickIndex and cleared by a
 * long press on the selected swatch, and every change triggers a full rebind.
 */
package com.dorvevo.music.mode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.infrastructure.commom.adapter.BaseRecycleAdapter;
import com.dorvevo.infrastructure.commom.recyclerview.IViewHolder;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.kproduce.roundcorners.RoundButton;

import java.io.Serializable;
import java.util.List;

/**
 * Recycler adapter of colour swatches; the outer ring is visible only on the item at mClickIndex.
 */
public class ColorAdapter extends BaseRecycleAdapter<ColorAdapter.ColorItem> {
    /**
     * Serializable wrapper for one colour int, so single items and lists of them can be stored or
     * passed as Serializable values.
     */
    public static class ColorItem implements Serializable {
        private static final long serialVersionUID = 2752176371566294287L;
        public int color;

        public ColorItem(int color) {
            this.color = color;
        }

        @Override
        public String toString() {
            return "ColorItem{" +
                    "color=" + color +
                    '}';
        }
    }

    /**
     * Serializable holder for a whole list of swatches. The constructor keeps the given list by
     * reference.
     */
    public static class ColorItems implements Serializable {
        private static final long serialVersionUID = 4931614060252581502L;

        public ColorItems(List<ColorItem> items) {
            this.colorItems = items;
        }

        public List<ColorItem> colorItems;

        @Override
        public String toString() {
            return "ColorItems{" +
                    "colorItems=" + colorItems +
                    '}';
        }
    }

    /**
     * -1 matches no position, so no ring shows until setClickIndex is called.
     */
    private int mClickIndex = -1;

    public ColorAdapter() {
        super();
    }

    public ColorAdapter(List<ColorItem> dataSet) {
        super(dataSet);
    }

    @Override
    public void addData(ColorItem data) {
        super.addData(data);
    }

    public void setClickIndex(int index) {
        mClickIndex = index;
        notifyDataSetChanged();
    }

    public int getClickIndex() {
        return mClickIndex;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the layout parameters of the
        // item root from XML.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        final ColorItem item = getDataSet().get(position);
        final ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.innerView.setBackgroundColor(item.color);
        viewHolder.outerView.setRadius(MagicStrip.getInstance().dimen(R.dimen.dp_x36));
        viewHolder.outerView.setStrokeColor(item.color);
        viewHolder.outerView.setStrokeWidth(MagicStrip.getInstance().dimen(R.dimen.dp_x2));
        viewHolder.innerView.setStrokeColor(item.color);
        viewHolder.innerView.setStrokeWidth(MagicStrip.getInstance().dimen(R.dimen.dp_x1));
        viewHolder.innerView.setRadius(MagicStrip.getInstance().dimen(R.dimen.dp_x30));
        // Listeners are replaced on every bind and capture this bind's position and item. The
        // click reports contentLayout as the view.
        viewHolder.innerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item, viewHolder.contentLayout);
                }
            }
        });
        viewHolder.innerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(position, item, viewHolder.contentLayout);
                }
                // A long press on the selected swatch clears the selection after the long-click
                // listener has run. Returning false reports the press as not consumed.
                if (mClickIndex == position) {
                    mClickIndex = -1;
                    notifyDataSetChanged();
                }
                return false;
            }
        });
        // INVISIBLE rather than GONE keeps the ring's space in the layout when it is hidden.
        if (mClickIndex == position) {
            viewHolder.outerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.outerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    static class ViewHolder extends IViewHolder {
        @BindView(R.id.outer_view)
        RoundButton outerView;
        @BindView(R.id.inner_view)
        RoundButton innerView;
        @BindView(R.id.content_layout)
        RelativeLayout contentLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
