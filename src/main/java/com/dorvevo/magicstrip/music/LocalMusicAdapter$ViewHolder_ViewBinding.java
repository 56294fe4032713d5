/*
 * Looks up the image, title, artist and flag views of LocalMusicAdapter.ViewHolder in a row view
 * by id, and unbind releases them.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class LocalMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LocalMusicAdapter.ViewHolder target;

    public LocalMusicAdapter$ViewHolder_ViewBinding(LocalMusicAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another class, so a row layout
        // that lacks any of these four views fails at bind time.
        target.musicImg = Utils.findRequiredViewAsType(source, R.id.music_img, "field 'musicImg'", ImageView.class);
        target.musicNameTv = Utils.findRequiredViewAsType(source, R.id.music_name_tv, "field 'musicNameTv'", TextView.class);
        target.musicAuthorTv = Utils.findRequiredViewAsType(source, R.id.music_author_tv, "field 'musicAuthorTv'", TextView.class);
        target.flagImg = Utils.findRequiredViewAsType(source, R.id.flag_img, "field 'flagImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        LocalMusicAdapter.ViewHolder target = this.target;
        // Nulling target before the fields makes a second unbind throw instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicImg = null;
        target.musicNameTv = null;
        target.musicAuthorTv = null;
        target.flagImg = null;
    }
}
