// Stand-in for Glide's GifFrameLoader.DelayTarget: the target that one GIF frame loads into.
package unnamed;

public class FrameTarget {}
