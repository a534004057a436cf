// Stand-in for ExoPlayer's playback parameters value: one float.
package unnamed;

public class PlaybackVolume {

    public final float value;

    public PlaybackVolume(float value) {
        this.value = value;
    }
}
