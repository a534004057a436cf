/*
 * One handler instance serves each channel, fixed to a method by its index. It calls the
 * BackgroundKeepAliveApi and sends back either the result list or an error list. Both outcomes go
 * through reply.success, so the Dart side tells them apart by the list's shape: one item for a
 * result, three for an error.
 */
package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Serves one BackgroundKeepAliveApi channel: index 0 isExempt, 1 requestExemption, 2 setKeepAlive
 * (the message is the list of its four arguments), 3 openAppSettings. A failure is replied as the
 * list of class name, message, and cause plus stack trace.
 */
public final class KeepAliveApiHandler implements MethodChannelHandler {

    public final BackgroundKeepAliveApi api;
    /**
     * Chooses the method; any value other than 0, 1 or 2 runs openAppSettings.
     */
    public final int index;

    public KeepAliveApiHandler(BackgroundKeepAliveApi api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public final void onMethodCall(Object message, MethodResult reply) {
        List wrapped;
        try {
            switch (index) {
                case 0:
                    // The boolean is boxed into a one-item list, e.g. [false] before an exemption
                    // and [true] after it.
                    wrapped = AudioCodecBase.wrapResult(api.isExempt());
                    break;
                case 1:
                    api.requestExemption();
                    wrapped = AudioCodecBase.wrapResult(null);
                    break;
                case 2:
                    // A message that isn't a list of four items throws: ["yes"] fails on the
                    // Boolean cast and replies an error list headed ClassCastException.
                    List arguments = (List) message;
                    api.setKeepAlive((Boolean) arguments.get(0), (String) arguments.get(1),
                            (String) arguments.get(2), (String) arguments.get(3));
                    wrapped = AudioCodecBase.wrapResult(null);
                    break;
                default:
                    api.openAppSettings();
                    wrapped = AudioCodecBase.wrapResult(null);
                    break;
            }
        } catch (Throwable t) {
            // Any Throwable, Errors included, becomes three strings: the simple class name, its
            // toString, and the cause (printed as null when there is none) followed by the stack
            // trace.
            wrapped = CollectionUtil.toList(new String[]{t.getClass().getSimpleName(), t.toString(),
                    StringFormatter.format("Cause: ", t.getCause(), ", Stacktrace: ", Log.getStackTraceString(t))});
        }
        // Errors are sent as success too, so every call gets exactly one reply.
        reply.success(wrapped);
    }
}
