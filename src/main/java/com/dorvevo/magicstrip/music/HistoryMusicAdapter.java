/*
 * Lists previously played music items, each row showing title, artist and album art, with one
 * selected row highlighted. setSelected stores a position and redraws the whole list. getView then
 * colours the matching row cyan with its flag icon shown, and colours every other row black with
 * the flag hidden.
 */
package com.dorvevo.magicstrip.music;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.adapter.BaseAdapter;

import java.util.List;

public class HistoryMusicAdapter extends BaseAdapter<LocalMusicManager.MusicItem> {
    /**
     * Position of the highlighted row; -1 matches no position, so nothing is highlighted until
     * setSelected is called.
     */
    private int mIndex = -1;

    public HistoryMusicAdapter(Context context) {
        super(context);
    }

    public HistoryMusicAdapter(Context context, List<LocalMusicManager.MusicItem> list) {
        super(context, list);
    }

    public void setSelected(int index) {
        mIndex = index;
        // notifyDataSetChanged rebinds every visible row, so the old highlight is cleared and the
        // new one drawn in one pass.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return mIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalMusicAdapter.ViewHolder holder = null;
        // Each inflated row keeps its holder as a tag, so a recycled row skips the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.history_music_item, null);
            holder = new LocalMusicAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LocalMusicAdapter.ViewHolder) convertView.getTag();
        }

        LocalMusicManager.MusicItem item = getItem(position);
        holder.musicNameTv.setText(item.title);
        holder.musicAuthorTv.setText(item.artist);
        Glide.with(getContext()).load(getAlbumArtUri(item.albumId).toString())
                .placeholder(R.drawable.ic_music_default_image_)
                .crossFade(1000).into(holder.musicImg);
        // Both branches set text colour and flag visibility, because a recycled row still carries
        // the styling of the position it showed before.
        if (mIndex == position) {
            holder.musicAuthorTv.setTextColor(MagicStrip.getInstance().color(R.color.color_00ffff));
            holder.musicNameTv.setTextColor(MagicStrip.getInstance().color(R.color.color_00ffff));
            holder.flagImg.setVisibility(View.VISIBLE);
        } else {
            holder.musicNameTv.setTextColor(MagicStrip.getInstance().color(android.R.color.black));
            holder.musicAuthorTv.setTextColor(MagicStrip.getInstance().color(android.R.color.black));
            holder.flagImg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private Uri getAlbumArtUri(long albumId) {
        Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
        return ContentUris.withAppendedId(artworkUri, albumId);
    }


    static class ViewHolder {
        @BindView(R.id.music_img)
        ImageView musicImg;
        @BindView(R.id.music_name_tv)
        TextView musicNameTv;
        @BindView(R.id.music_author_tv)
        TextView musicAuthorTv;
        @BindView(R.id.flag_img)
        ImageView flagImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
