/*
 * Handles one player method call, picked by the opcode fixed at construction, against a
 * PlayerHolder that every branch casts to ExoPlayerWrapper. Each branch runs its player operation
 * inside a try and replies through result.success. The reply is either wrapResult of the outcome
 * or, on any Throwable, a three-string list: the exception's simple class name, its toString, and
 * its cause followed by its stack trace. Branches that take arguments unpack them from a List
 * before the try, so a bad argument throws out of onMethodCall and sends no reply.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public final class VideoPlayerMethodHandler implements MethodChannelHandler {

    /**
     * Selects the branch in onMethodCall: 0 video tracks, 1 audio tracks, 2 track list, 3 loop
     * range, 4 looping, 5 qualities, 6 clip range, 7 auto quality, 8 volume, 9 playback volume, 10
     * and 11 wake lock on and off, and anything else seek.
     */
    public final int opcode;

    /**
     * Must be an ExoPlayerWrapper whose player is a PlayerImpl, or the casts in each branch throw
     * into the error list.
     */
    public final PlayerHolder target;

    @Override
    public final void onMethodCall(Object arguments, MethodResult result) {
        List wrapped;
        switch (this.opcode) {
            case 1:
                try {
                    // Audio tracks come from the PlayerImpl itself, while the track list and
                    // qualities come from the wrapper.
                    wrapped = AudioCodecBase.wrapResult(((PlayerImpl) ((ExoPlayerWrapper) this.target).player).getAudioTracks());
                } catch (Throwable t) {
                    // Failures also go through success, never through an error reply, as this list
                    // in place of the wrapped result.
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 2:
                try {
                    wrapped = AudioCodecBase.wrapResult(((ExoPlayerWrapper) this.target).getTrackList());
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 3:
                // Expects a List whose items 0 and 1 are Longs; an Integer there throws
                // ClassCastException before the try.
                Object obj1 = ((List) arguments).get(0);
                long loopStart = (Long) obj1;
                Object obj2 = ((List) arguments).get(1);
                long loopEnd = (Long) obj2;
                // The loop range goes to the wrapper unchanged; no ordering of start and end is
                // checked here.
                try {
                    ((ExoPlayerWrapper) this.target).setLoopRange(loopStart, loopEnd);
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 4:
                Object obj3 = ((List) arguments).get(0);
                boolean looping = (Boolean) obj3;
                try {
                    PlayerBase player = ((ExoPlayerWrapper) this.target).player;
                    // true maps to repeat mode 2 and false to 0.
                    int repeatMode = 0;
                    if (looping) {
                        repeatMode = 2;
                    }
                    ((PlayerImpl) player).setRepeatMode(repeatMode);
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 5:
                try {
                    wrapped = AudioCodecBase.wrapResult(((ExoPlayerWrapper) this.target).getAvailableQualities());
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 6:
                Object obj4 = ((List) arguments).get(0);
                long clipStart = (Long) obj4;
                Object obj5 = ((List) arguments).get(1);
                long clipEnd = (Long) obj5;
                // As in the loop branch, the clip bounds are passed to the wrapper unchecked.
                try {
                    ((ExoPlayerWrapper) this.target).setClipRange(clipStart, clipEnd);
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 7:
                try {
                    // The player is prepared first, then the overrides are cleared and the rebuilt
                    // parameters applied.
                    PlayerImpl exoPlayer = (PlayerImpl) ((ExoPlayerWrapper) this.target).player;
                    exoPlayer.prepare();
                    AdaptiveTrackSelector trackSelector = exoPlayer.trackSelector;
                    // Given the field's declared type, instanceof is false only for null here, so
                    // this acts as a null check.
                    if (!(trackSelector instanceof AdaptiveTrackSelector)) {
                        trackSelector = null;
                    }
                    if (trackSelector != null) {
                        SelectorParametersBuilder paramsBuilder = trackSelector.buildUponParameters();
                        paramsBuilder.clearSelectionOverrides();
                        trackSelector.setParameters(new SelectorParameters(paramsBuilder));
                    } else {
                        // With no selector nothing changes, but the call still replies with the
                        // wrapped null as a success.
                        AppLog.warn("Cannot enable auto video quality: track selector is null");
                    }
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 8:
                Object d = ((List) arguments).get(0);
                // A non-Double value, such as an Integer, throws here, outside the try.
                double requestedVolume = (Double) d;
                try {
                    // For example, 1.5 becomes 1.0 and -0.2 becomes 0.0 before the cast to float.
                    ExoPlayerWrapper wrapper = (ExoPlayerWrapper) this.target;
                    // Volume is clamped to 0..1
                    float volume = (float) Math.max(0.0d, Math.min(1.0d, requestedVolume));
                    ((PlayerImpl) wrapper.player).setVolume(volume);
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 9:
                Object obj6 = ((List) arguments).get(0);
                // The value is passed on as a float without clamping, unlike in the volume branch.
                double db = ((Double) obj6).doubleValue();
                try {
                    ExoPlayerWrapper wrapper = (ExoPlayerWrapper) this.target;
                    PlaybackVolume playbackVolume = new PlaybackVolume((float) db);
                    ((PlayerImpl) wrapper.player).setPlaybackVolume(playbackVolume);
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 10:
                // Turns the player's wake lock on; opcode 11 turns it off.
                try {
                    ((PlayerImpl) ((ExoPlayerWrapper) this.target).player).setWakeLock(true);
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            case 11:
                try {
                    ((PlayerImpl) ((ExoPlayerWrapper) this.target).player).setWakeLock(false);
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            // Any opcode outside 0 to 11 lands here and seeks.
            default:
                Object obj7 = ((List) arguments).get(0);
                long posMs = ((Long) obj7).longValue();
                try {
                    PlayerImpl player = (PlayerImpl) ((ExoPlayerWrapper) this.target).player;
                    // Seeks within the current window; for the arguments [5000] the position
                    // becomes 5000 in the same window.
                    player.seekTo(player.getCurrentWindowIndex(), posMs, false);
                    wrapped = AudioCodecBase.wrapResult(null);
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
            // Listed after default, but switch matches by value, so opcode 0 still reaches this
            // branch.
            case 0:
                try {
                    wrapped = AudioCodecBase.wrapResult(((PlayerImpl) ((ExoPlayerWrapper) this.target).player).getVideoTracks());
                } catch (Throwable t) {
                    wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                            StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
                }
                result.success(wrapped);
                return;
        }
    }

    /**
     * The opcode is fixed here, so one handler instance serves one method.
     */
    public VideoPlayerMethodHandler(PlayerHolder playerHolder, int opcode) {
        this.opcode = opcode;
        this.target = playerHolder;
    }
}
