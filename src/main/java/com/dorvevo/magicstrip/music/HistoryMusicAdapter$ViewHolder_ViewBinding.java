/*
 * Binds the image, title, artist and flag views of HistoryMusicAdapter.ViewHolder from a row view
 * by id, and unbind releases those references.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class HistoryMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HistoryMusicAdapter.ViewHolder target;

    public HistoryMusicAdapter$ViewHolder_ViewBinding(HistoryMusicAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // class; the quoted field name goes into that error message.
        target.musicImg = Utils.findRequiredViewAsType(source, R.id.music_img, "field 'musicImg'", ImageView.class);
        target.musicNameTv = Utils.findRequiredViewAsType(source, R.id.music_name_tv, "field 'musicNameTv'", TextView.class);
        target.musicAuthorTv = Utils.findRequiredViewAsType(source, R.id.music_author_tv, "field 'musicAuthorTv'", TextView.class);
        target.flagImg = Utils.findRequiredViewAsType(source, R.id.flag_img, "field 'flagImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        HistoryMusicAdapter.ViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind throws here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicImg = null;
        target.musicNameTv = null;
        target.musicAuthorTv = null;
        target.flagImg = null;
    }
}
