/*
 * Registers or removes the native handlers for four Pigeon message channels on a Flutter binary
 * messenger, one channel per keep-alive operation. Each channel is built with the same lazily
 * created codec. Each channel gets a KeepAliveApiHandler whose index tells it which operation of
 * the api to run. Calling setUp again with a null api clears every registration made earlier.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BackgroundKeepAliveSetup {

  public static final BackgroundKeepAliveSetup INSTANCE = new BackgroundKeepAliveSetup();
  /**
   * The codec is built once on first use, and every later setUp call reuses it for all four
   * channels.
   */
  public static final Lazy messageCodec = LazyKt.lazy(new ConfigSource(3));

  /**
   * With a non-null api, each channel gets a KeepAliveApiHandler with its own index from 0 to 3
   * (isExempt, requestExemption, setKeepAlive, openAppSettings). With a null api, every handler
   * is set to null, which unregisters all four.
   */
  public static final void setUp(
          BackgroundKeepAliveSetup backgroundKeepAliveSetup, BinaryMessenger binaryMessenger, BackgroundKeepAliveApi api) {
    // Optional suffix appended to every channel name after a dot; while it is empty, each channel
    // uses its base name unchanged.
    String str = "";
    if (!"".isEmpty()) {
      str = ".".concat("");
    }
    // The channel name must match the name the Dart side uses exactly, or messages will not reach
    // this handler.
    ChannelRequest channelRequest = new ChannelRequest(
            binaryMessenger,
            (str.length() != 0
                    ? "dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.isExempt".concat(str)
                    : new String("dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.isExempt")),
            (MessageCodec)
                    messageCodec.getValue(),
            null);
    // Index 0 here must stay in step with the operation order that KeepAliveApiHandler expects for
    // its indices.
    if (api != null) {
      channelRequest.setMessageHandler(new KeepAliveApiHandler(api, 0));
    } else {
      channelRequest.setMessageHandler(null);
    }
    ChannelRequest channelRequest2 = new ChannelRequest(
            binaryMessenger,
            (str.length() != 0
                    ? "dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.requestExemption".concat(str)
                    : new String(
                    "dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.requestExemption")),
            (MessageCodec)
                    messageCodec.getValue(),
            null);
    if (api != null) {
      channelRequest2.setMessageHandler(new KeepAliveApiHandler(api, 1));
    } else {
      channelRequest2.setMessageHandler(null);
    }
    ChannelRequest channelRequest3 = new ChannelRequest(
            binaryMessenger,
            (str.length() != 0
                    ? "dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.setKeepAlive".concat(str)
                    : new String("dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.setKeepAlive")),
            (MessageCodec)
                    messageCodec.getValue(),
            null);
    if (api != null) {
      channelRequest3.setMessageHandler(new KeepAliveApiHandler(api, 2));
    } else {
      channelRequest3.setMessageHandler(null);
    }
    ChannelRequest channelRequest4 = new ChannelRequest(
            binaryMessenger,
            (str.length() != 0
                    ? "dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.openAppSettings".concat(str)
                    : new String("dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.openAppSettings")),
            (MessageCodec)
                    messageCodec.getValue(),
            null);
    if (api != null) {
      channelRequest4.setMessageHandler(new KeepAliveApiHandler(api, 3));
    } else {
      channelRequest4.setMessageHandler(null);
    }
  }
}
