// Stand-in for the video player plugin's ExoPlayer wrapper: tracks, qualities, loop and clip range.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ExoPlayerWrapper extends PlayerHolder {

    public final PlayerBase player;

    public long loopStart;
    public long loopEnd;
    public long clipStart;
    public long clipEnd;

    public ExoPlayerWrapper(PlayerBase player) {
        this.player = player;
    }

    /** Video tracks, then audio tracks. */
    public List<Map<String, Object>> getTrackList() {
        PlayerImpl impl = (PlayerImpl) player;
        List<Map<String, Object>> tracks = new ArrayList<>(impl.getVideoTracks());
        tracks.addAll(impl.getAudioTracks());
        return tracks;
    }

    /** Distinct video heights, highest first. */
    public List<Integer> getAvailableQualities() {
        TreeSet<Integer> heights = new TreeSet<>();
        for (Map<String, Object> track : ((PlayerImpl) player).getVideoTracks()) {
            heights.add((Integer) track.get("height"));
        }
        return new ArrayList<>(heights.descendingSet());
    }

    public void setLoopRange(long start, long end) {
        loopStart = start;
        loopEnd = end;
    }

    public void setClipRange(long start, long end) {
        clipStart = start;
        clipEnd = end;
    }
}
