/*
 * NativePlugin implements these calls; KeepAliveApiHandler maps each channel index to one and
 * replies a one-item list.
 */
package unnamed;

/**
 * The calls that the Dart side makes on the four BackgroundKeepAliveApi channels.
 */
public interface BackgroundKeepAliveApi {
    boolean isExempt();

    void requestExemption();

    void setKeepAlive(boolean enabled, String text, String stopLabel, String channelName);

    void openAppSettings();
}
