// Stand-in for ExoPlayer's player implementation: keeps its tracks and the state it is given.
package unnamed;

import java.util.List;
import java.util.Map;

public class PlayerImpl extends PlayerBase {

    public final AdaptiveTrackSelector trackSelector;

    private final List<Map<String, Object>> videoTracks;
    private final List<Map<String, Object>> audioTracks;

    public int repeatMode;
    public float volume = 1f;
    public PlaybackVolume playbackVolume;
    public boolean wakeLock;
    public int windowIndex;
    public long position;
    public boolean prepared;

    public PlayerImpl(List<Map<String, Object>> videoTracks, List<Map<String, Object>> audioTracks,
            AdaptiveTrackSelector trackSelector) {
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
        this.trackSelector = trackSelector;
    }

    public List<Map<String, Object>> getVideoTracks() {
        return videoTracks;
    }

    public List<Map<String, Object>> getAudioTracks() {
        return audioTracks;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void prepare() {
        prepared = true;
    }

    public void setVolume(float volume) {
        // Stores the value as given; ExoPlayer's player clamps volume to the range 0 to 1.
        this.volume = volume;
    }

    public void setPlaybackVolume(PlaybackVolume playbackVolume) {
        this.playbackVolume = playbackVolume;
    }

    public void setWakeLock(boolean wakeLock) {
        this.wakeLock = wakeLock;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void seekTo(int windowIndex, long positionMs, boolean repeating) {
        this.windowIndex = windowIndex;
        this.position = positionMs;
    }
}
