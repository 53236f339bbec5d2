// Stand-in for the Flutter engine's embedding: delivers decoded calls to the handler of a channel.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** Answers notImplemented where no handler serves the channel, and error where the handler throws. */
  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
      return;
    }
    try {
      // Handled before send returns; Flutter's send replies asynchronously.
      handler.onMethodCall(call, result);
    } catch (RuntimeException e) {
      result.error("error", e.getMessage(), null);
    }
  }
}
