/*
 * Robolectric test of the three AudioStrategy modes, 0 for AAC, 1 for PCM and 2 for WAV, using one
 * AacHe stereo config. For each mode it checks the MIME type, the MediaFormat keys, config
 * support, codec info, and which writer comes back with and without a file path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.util.Log;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AudioStrategyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachModeGivesItsFormatSupportInfoAndWriter() throws Exception {
        AudioConfig he = new AudioConfig(AacProfile.AacHe, 44100, 2, 128000);
        // An empty sink; the test only checks which writer receives it.
        StreamSink sink = new StreamSink() {};

        AudioStrategy aac = new AudioStrategy(0);
        assertEquals("audio/mp4a-latm", aac.getMimeType());
        MediaFormat aacFormat = aac.createMediaFormat(he);
        assertEquals(128000, aacFormat.getInteger("bitrate"));
        // The AAC format carries profile number 5 for AacHe, while getCodecInfo below gives 4.
        assertEquals(5, aacFormat.getInteger("aac-profile"));
        // The AAC mode refuses AacHe but accepts AacLc.
        assertFalse(aac.supportsConfig(he));
        assertTrue(aac.supportsConfig(new AudioConfig(AacProfile.AacLc, 44100, 2, 128000)));
        assertEquals(4, aac.getCodecInfo(he).profile);
        // With no path the AAC mode returns an AacExtractor holding the sample rate, channel count
        // and the format's profile.
        AacExtractor adts = (AacExtractor) aac.createExtractor(aacFormat, null, sink);
        assertEquals(44100, adts.sampleRate);
        assertEquals(2, adts.channels);
        assertEquals(5, adts.aacProfile);
        // With a path it writes to the file instead.
        assertTrue(aac.createExtractor(aacFormat, tmp.newFile().getPath(), sink) instanceof FileOutputWriter);

        AudioStrategy pcm = new AudioStrategy(1);
        MediaFormat pcmFormat = pcm.createMediaFormat(he);
        assertEquals("audio/raw", pcm.getMimeType());
        // The raw format records a frame size of 4 bytes for this stereo config.
        assertEquals(4, pcmFormat.getInteger("x-frame-size-in-bytes"));
        assertTrue(pcm.supportsConfig(he));
        assertEquals(sink, ((PcmStreamWriter) pcm.createExtractor(pcmFormat, null, sink)).sink);
        // With a path the PCM mode returns a RawStream; without one, a PcmStreamWriter that holds
        // the sink.
        assertTrue(pcm.createExtractor(pcmFormat, tmp.newFile().getPath(), sink) instanceof RawStream);

        AudioStrategy wav = new AudioStrategy(2);
        MediaFormat wavFormat = wav.createMediaFormat(he);
        assertEquals("audio/raw", wav.getMimeType());
        assertTrue(wav.supportsConfig(he));
        assertNull(wav.getCodecInfo(he));
        // WAV needs a path: with one it gives a PcmSource of the same frame size, and without one
        // it gives null.
        assertEquals(4, ((PcmSource) wav.createExtractor(wavFormat, tmp.newFile().getPath(), sink)).frameSize);
        assertNull(wav.createExtractor(wavFormat, null, sink));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The null case also logs an error, checked as the last log entry.
        assertEquals(Log.ERROR, logs.get(logs.size() - 1).type);
    }
}
