// Stand-in for the video player plugin's player holder: the base of ExoPlayerWrapper.
package unnamed;

public abstract class PlayerHolder {
}
