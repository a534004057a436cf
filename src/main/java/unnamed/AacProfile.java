/*
 * AudioStrategyTest shows the AAC mode refusing AacHe and accepting AacLc.
 */
package unnamed;

/**
 * AAC encoder profiles, in the ordinal order AudioStrategy maps.
 */
public enum AacProfile {
    AacLc,
    AacEld,
    AacHe
}
