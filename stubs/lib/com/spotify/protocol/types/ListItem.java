/*
 * Stand-in for one item of the Spotify app's content list (see SpotifyAppRemote): what a run gives
 * the app and what SpotifyMusicManager lists and plays. Not the Spotify SDK's class.
 */
package com.spotify.protocol.types;

public class ListItem {
    public final String uri;
    public final String title;
    public final String subtitle;
    /** Length of the track in ms. */
    public final long duration;

    public ListItem(String uri, String title, String subtitle, long duration) {
        this.uri = uri;
        this.title = title;
        this.subtitle = subtitle;
        this.duration = duration;
    }
}
