/*
 * Adapts the device's music list to rows with title, artist and album art, marking one selected
 * position. setSelected records the position and redraws the list. getView paints the chosen row
 * cyan with its flag shown, while other rows get white titles and color_cabfe9 artist text with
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

public class LocalMusicAdapter extends BaseAdapter<LocalMusicManager.MusicItem> {
    /**
     * Selected row position, or -1 for none. It is not checked against the list size, so an
     * out-of-range value highlights no row.
     */
    private int mIndex = -1;

    public LocalMusicAdapter(Context context) {
        super(context);
    }

    public LocalMusicAdapter(Context context, List<LocalMusicManager.MusicItem> list) {
        super(context, list);
    }

    public void setSelected(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return mIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the row root gets no layout params from the
            // ListView.
            convertView = mInflater.inflate(R.layout.local_music_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LocalMusicManager.MusicItem item = getItem(position);
        holder.musicNameTv.setText(item.title);
        holder.musicAuthorTv.setText(item.artist);
        // Glide loads the album art URI as a string and shows the default image until the art
        // arrives, cross-fading over 1000 ms.
        Glide.with(getContext()).load(getAlbumArtUri(item.albumId).toString())
                .placeholder(R.drawable.ic_music_default_image_)
                .crossFade(1000).into(holder.musicImg);
        // Colours and flag are set in both branches, since a reused row keeps whatever its
        // previous position set.
        if (mIndex == position) {
            holder.musicAuthorTv.setTextColor(MagicStrip.getInstance().color(R.color.color_00ffff));
            holder.musicNameTv.setTextColor(MagicStrip.getInstance().color(R.color.color_00ffff));
            holder.flagImg.setVisibility(View.VISIBLE);
        } else {
            holder.musicNameTv.setTextColor(MagicStrip.getInstance().color(android.R.color.white));
            holder.musicAuthorTv.setTextColor(MagicStrip.getInstance().color(R.color.color_cabfe9));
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
