/*
 * RecyclerView adapter that shows color swatches and marks one of them with a ring. Each bind
 * paints the inner button in the item's color, styles both buttons, and routes clicks and long
 * presses to the listeners held by the base adapter, passing the position, item and content
 * layout. The marked position lives in mIndex. Callers set it through setClickIndex, and a long
 * press on the marked swatch clears it; onBindViewHolder shows the outer ring only at that
 * position.
 */
package com.dorvevo.magicstrip.mode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.infrastructure.commom.adapter.BaseRecycleAdapter;
import com.dorvevo.infrastructure.commom.recyclerview.IViewHolder;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.kproduce.roundcorners.RoundButton;

import java.io.Serializable;
import java.util.List;

public class ColorAdapter extends BaseRecycleAdapter<ColorAdapter.ColorItem> {
    /**
     * -1 marks no swatch; because every position is 0 or more, no ring shows.
     */
    private int mIndex = -1;

    public ColorAdapter() {
        super();
    }

    public ColorAdapter(List<ColorItem> mData) {
        super(mData);
    }

    /**
     * Redraws all rows so the old ring is hidden and the new one is shown.
     */
    public void setClickIndex(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    public int getClickIndex() {
        return mIndex;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        // Holders are reused, so every property and listener is set again on each bind rather than
        // only on creation.
        final ColorItem colorItem = getDataSet().get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.innerView.setBackgroundColor(colorItem.color);
        viewHolder.outerView.setRadius(MagicStrip.getInstance().dimen(R.dimen.dp_x36));
        // The ring and the swatch both take the item's color as their stroke; only the inner
        // button is filled.
        viewHolder.outerView.setStrokeColor(colorItem.color);
        viewHolder.outerView.setStrokeWidth(MagicStrip.getInstance().dimen(R.dimen.dp_x2));
        viewHolder.innerView.setStrokeColor(colorItem.color);
        viewHolder.innerView.setStrokeWidth(MagicStrip.getInstance().dimen(R.dimen.dp_x1));
        viewHolder.innerView.setRadius(MagicStrip.getInstance().dimen(R.dimen.dp_x30));
        // The listener captures this bind's position and item; the next bind of the holder
        // replaces it.
        viewHolder.innerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, colorItem, viewHolder.contentLayout);
                }
            }
        });
        viewHolder.innerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(position, colorItem, viewHolder.contentLayout);
                }

                // A long press on the marked swatch removes the mark after the listener runs; long
                // presses on other swatches leave it unchanged.
                if (mIndex == position) {
                    mIndex = -1;
                    notifyDataSetChanged();
                }
                // Returning false leaves the long press unconsumed by this handler.
                return false;
            }
        });

        if (mIndex == position) {
            viewHolder.outerView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the ring's layout space reserved on unmarked rows.
            viewHolder.outerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Delegates the count to the base adapter's getCount.
        return getCount();
    }

    /**
     * Serializable wrapper around a list of ColorItem, so the whole list can be stored or passed
     * as one object.
     */
    public static class ColorItems implements Serializable {
        /**
         * A fixed UID keeps earlier serialized forms readable as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 4931614060252581502L;

        public List<ColorItem> colorItems;
        public ColorItems(List<ColorItem> colorItems) {
            this.colorItems = colorItems;
        }

        @Override
        public String toString() {
            return "ColorItems{" +
                    "colorItems=" + colorItems +
                    '}';
        }
    }

    public static class ColorItem implements Serializable {
        private static final long serialVersionUID = 2752176371566294287L;

        /**
         * Used as-is for the swatch fill and for both strokes.
         */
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
     * Holder whose three views are filled by ButterKnife binding in the constructor.
     */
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
