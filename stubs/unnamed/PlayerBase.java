// Stand-in for ExoPlayer's Player base: the base of PlayerImpl.
package unnamed;

public abstract class PlayerBase {
}
