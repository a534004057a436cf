/*
 * Audio codec strategy chosen by mode: for the MIME type and format, mode 0 is AAC and every other
 * mode is raw PCM. It builds a MediaFormat from an AudioConfig, reports support and codec info,
 * and creates a track extractor or writer from that format. Whether streamUrl is null picks a
 * streaming or a path-based one.
 */
package unnamed;

import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

import java.io.IOException;

public final class AudioStrategy extends AudioCodecBase {
    public final int mode;

    public AudioStrategy(int mode) {
        this.mode = mode;
    }

    @Override
    public final String getMimeType() {
        switch (this.mode) {
            case 0:
                return "audio/mp4a-latm";
            case 1:
            default:
                return "audio/raw";
        }
    }

    @Override
    public final MediaFormat createMediaFormat(AudioConfig config) {
        MediaFormat format;

        switch (this.mode) {
            case 0:
                AacProfile profile = config.profile;
                format = MediaFormat.createAudioFormat("audio/mp4a-latm", config.sampleRate, config.channelCount);
                format.setInteger("bitrate", config.bitrate);
                // Ordinal 1 maps to AAC-ELD, ordinal 2 to HE-AAC, and every other profile to AAC-LC.
                int aacProfile = profile.ordinal();
                // Values are MediaCodecInfo.CodecProfileLevel AAC object types
                format.setInteger("aac-profile", aacProfile != 1
                        ? (aacProfile != 2 ? CodecProfileLevel.AACObjectLC : CodecProfileLevel.AACObjectHE)
                        : CodecProfileLevel.AACObjectELD);
                return format;

            case 1:
            default:
                // Assumes 16-bit samples, so the frame size is two bytes per channel: stereo gives
                // 2*16/8 = 4, mono gives 2.
                int pcmFrameSizeInBytes = (config.channelCount * 16) / 8;
                format = MediaFormat.createAudioFormat("audio/raw", config.sampleRate, config.channelCount);
                format.setInteger("x-frame-size-in-bytes", pcmFrameSizeInBytes);
                return format;
        }
    }

    @Override
    public boolean supportsConfig(AudioConfig config) {
        boolean isSuccess = true;
        switch (this.mode) {
            case 0:
                // AAC is only supported with the AAC-LC profile; isSuccess is always true, so it
                // never changes the result.
                return config.profile == AacProfile.AacLc && isSuccess;
            // Mode 1 accepts every config; any other mode defers to the base class.
            case 1:
                return true;
            default:
                return super.supportsConfig(config);
        }
    }

    @Override
    public CodecInfo getCodecInfo(AudioConfig config) {
        switch (this.mode) {
            case 0:
                // The second value follows the profile ordinal (1 gives 5, 2 gives 4, anything
                // else gives 3), and the first value is always 2.
                return new CodecInfo(2, (config.profile.ordinal() != 1) ? (config.profile.ordinal() != 2) ? 3 : 4 : 5);
            default:
                return super.getCodecInfo(config);
        }
    }

    @Override
    public final TrackExtractor createExtractor(MediaFormat format, String streamUrl, StreamSink trackOutput) throws IOException {
        switch (this.mode) {
            case 0:
                // A null streamUrl selects the streaming path, which needs the sample-rate,
                // channel-count and aac-profile keys that createMediaFormat sets in mode 0.
                if (streamUrl == null) {
                    return new AacExtractor(format.getInteger("sample-rate"), format.getInteger("channel-count"), format.getInteger("aac-profile"), trackOutput);
                }
                return new FileOutputWriter(0, streamUrl, true);
            case 1:
                if (streamUrl == null) {
                    return new PcmStreamWriter(24, trackOutput);
                }
                return new RawStream(streamUrl);
            default:
                // Modes other than 0 and 1 have no streaming path: without a path they log and
                // return null, so callers must handle null.
                if (streamUrl == null) {
                    AppLog.error("Path not provided. Stream is not supported.");
                    return null;
                }
                // Reads the frame size that createMediaFormat stores for non-AAC modes.
                return new PcmSource(streamUrl, format.getInteger("x-frame-size-in-bytes"));
        }
    }
}
