/*
 * Fills the two TextView fields of a SpotifyMusicAdapter row holder from the row's view, and sets
 * them back to null on unbind so the holder no longer points at the views.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

/**
 * Binds the two row views by id. A missing id or a wrong view type throws at bind time.
 */
public class SpotifyMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only between bind and unbind; null marks the bindings as cleared.
     */
    private SpotifyMusicAdapter.ViewHolder target;

    public SpotifyMusicAdapter$ViewHolder_ViewBinding(SpotifyMusicAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name is the text used in the exception message when the lookup fails.
        target.musicNameTv = Utils.findRequiredViewAsType(source, R.id.music_name_tv, "field 'musicNameTv'", TextView.class);
        target.musicAuthorTv = Utils.findRequiredViewAsType(source, R.id.music_author_tv, "field 'musicAuthorTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SpotifyMusicAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicNameTv = null;
        target.musicAuthorTv = null;
    }
}
