/*
 * Stand-in for the Spotify app's player state (see SpotifyAppRemote): the track (null before
 * anything played), whether it is paused, and how far it has played in ms. Not the SDK's class.
 */
package com.spotify.protocol.types;

public class PlayerState {
    public final ListItem track;
    public final boolean isPaused;
    public final long playbackPosition;

    public PlayerState(ListItem track, boolean isPaused, long playbackPosition) {
        this.track = track;
        this.isPaused = isPaused;
        this.playbackPosition = playbackPosition;
    }
}
