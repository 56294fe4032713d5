/*
 * Draws each Spotify item as a row of title and subtitle, reusing recycled row views through a
 * holder kept in the view's tag. setSelected stores the highlighted position, and getView compares
 * every row's position against it to choose the colours.
 */
package com.dorvevo.magicstrip.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.adapter.BaseAdapter;
import com.spotify.protocol.types.ListItem;

/**
 * List adapter for the Spotify items, light-on-dark; at most one row is highlighted as the
 * current track.
 */
public class SpotifyMusicAdapter extends BaseAdapter<ListItem> {
    /**
     * -1 means no row is highlighted.
     */
    private int mIndex = -1;

    public SpotifyMusicAdapter(Context context) {
        super(context);
    }

    /**
     * Any int is accepted: a position outside the list, such as -1, matches no row, so nothing is
     * highlighted. notifyDataSetChanged redraws the visible rows so the old highlight goes away.
     */
    public void setSelected(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; a recycled row brings its holder
        // in its tag, so the view lookups run once per inflated row.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spotify_music_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListItem item = getItem(position);
        holder.musicNameTv.setText(item.title);
        holder.musicAuthorTv.setText(item.subtitle);
        // Both branches set both colours on every call, because a recycled row may still carry the
        // highlight colour of the position it showed before. For example, with mIndex 2, the view
        // that drew row 2 and is reused for row 9 is set back to white and the subtitle colour.
        if (mIndex == position) {
            holder.musicNameTv.setTextColor(MagicStrip.getInstance().color(R.color.color_00ffff));
            holder.musicAuthorTv.setTextColor(MagicStrip.getInstance().color(R.color.color_00ffff));
        } else {
            holder.musicNameTv.setTextColor(MagicStrip.getInstance().color(android.R.color.white));
            holder.musicAuthorTv.setTextColor(MagicStrip.getInstance().color(R.color.color_cabfe9));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.music_name_tv)
        TextView musicNameTv;
        @BindView(R.id.music_author_tv)
        TextView musicAuthorTv;

        /**
         * Binding fills the two fields once; they stay valid as long as this row view keeps being
         * reused.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
