/*
 * Pairs two encoder ints; AudioStrategyTest expects profile 4 from the AAC mode for an AacHe
 * config.
 */
package unnamed;

/**
 * An encoder's codec and profile pair.
 */
public final class CodecInfo {

    public final int codec;
    public final int profile;

    public CodecInfo(int codec, int profile) {
        this.codec = codec;
        this.profile = profile;
    }
}
