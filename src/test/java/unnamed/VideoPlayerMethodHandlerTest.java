/*
 * Drives VideoPlayerMethodHandler through its opcodes against an ExoPlayerWrapper over a
 * PlayerImpl, checking each reply and the state left on the player, wrapper or selector. A success
 * reply is expected as a one-element list holding the result; a throwing player call is expected
 * as a three-element list led by the exception's simple class name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerMethodHandlerTest {

    /**
     * Reads the reply right after onMethodCall returns, so a reply given later would come back as
     * null here.
     */
    private static List call(PlayerHolder holder, int opcode, Object... args) {
        Object[] reply = new Object[1];
        new VideoPlayerMethodHandler(holder, opcode).onMethodCall(Arrays.asList(args), r -> reply[0] = r);
        return (List) reply[0];
    }

    private static Map<String, Object> track(int height) {
        return Collections.singletonMap("height", height);
    }

    @Test
    public void everyOpcodeActsOnThePlayer() {
        List<Map<String, Object>> video = Arrays.asList(track(480), track(1080), track(480));
        List<Map<String, Object>> audio = Collections.singletonList(Collections.singletonMap("lang", "en"));
        AdaptiveTrackSelector selector = new AdaptiveTrackSelector();
        // The builder and SelectorParameters each copy the overrides, so the 720p entry reaches
        // the selector only through setParameters, which gives opcode 7 an override to clear.
        SelectorParametersBuilder overridden = selector.buildUponParameters();
        overridden.overrides.put(0, "720p");
        selector.setParameters(new SelectorParameters(overridden));
        PlayerImpl player = new PlayerImpl(video, audio, selector);
        ExoPlayerWrapper holder = new ExoPlayerWrapper(player);

        assertEquals(Collections.singletonList(video), call(holder, 0));
        assertEquals(Collections.singletonList(audio), call(holder, 1));
        // Opcode 2 is expected to list every video track, duplicates kept, before the audio
        // tracks.
        assertEquals(Collections.singletonList(Arrays.asList(track(480), track(1080), track(480), audio.get(0))),
                call(holder, 2));
        assertEquals(Collections.singletonList(null), call(holder, 3, 1000L, 5000L));
        assertEquals(1000L, holder.loopStart);
        assertEquals(5000L, holder.loopEnd);
        call(holder, 4, true);
        assertEquals(2, player.repeatMode);
        call(holder, 4, false);
        assertEquals(0, player.repeatMode);
        // Heights 480, 1080, 480 become distinct heights, highest first: [1080, 480].
        assertEquals(Collections.singletonList(Arrays.asList(1080, 480)), call(holder, 5));
        call(holder, 6, 200L, 900L);
        assertEquals(200L, holder.clipStart);
        assertEquals(900L, holder.clipEnd);
        assertEquals(Collections.singletonList(null), call(holder, 7));
        assertTrue(player.prepared);
        assertTrue(selector.parameters.overrides.isEmpty());
        call(holder, 9, 0.25d);
        assertEquals(0.25f, player.playbackVolume.value, 0f);
        call(holder, 10);
        assertTrue(player.wakeLock);
        call(holder, 11);
        assertEquals(false, player.wakeLock);
        // Set before the seek so the check below shows that opcode 12 keeps the current window and
        // only moves the position.
        player.windowIndex = 3;
        assertEquals(Collections.singletonList(null), call(holder, 12, 7000L));
        assertEquals(3, player.windowIndex);
        assertEquals(7000L, player.position);
    }

    @Test
    public void aThrowingPlayerCallRepliesTheErrorList() {
        // A null player makes the first player access throw; element 1 of the error list is not
        // checked here.
        List reply = call(new ExoPlayerWrapper(null), 0);
        assertEquals(3, reply.size());
        assertEquals("NullPointerException", reply.get(0));
        assertTrue(((String) reply.get(2)).startsWith("Cause: null, Stacktrace: "));
    }

    @Test
    public void volumeIsClampedToZeroToOne() {
        PlayerImpl player = new PlayerImpl(null, null, null);
        ExoPlayerWrapper holder = new ExoPlayerWrapper(player);
        // 1.5 becomes 1, -0.2 becomes 0 and 0.4 passes unchanged; PlayerImpl stores what it is
        // given, so the clamping is the handler's.
        call(holder, 8, 1.5d);
        assertEquals(1f, player.volume, 0f);
        call(holder, 8, -0.2d);
        assertEquals(0f, player.volume, 0f);
        call(holder, 8, 0.4d);
        assertEquals(0.4f, player.volume, 0f);
    }

    @Test
    public void prepareWithoutTrackSelectorStillSucceeds() {
        PlayerImpl player = new PlayerImpl(null, null, null);
        assertEquals(Collections.singletonList(null), call(new ExoPlayerWrapper(player), 7));
        assertTrue(player.prepared);
    }
}
