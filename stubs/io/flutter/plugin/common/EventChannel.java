// Stand-in for the Flutter engine's embedding: the types LocationReportPlugin names, nothing more.
package io.flutter.plugin.common;

public class EventChannel {
  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  /**
   * Empty here; Flutter's EventSink has success, error and endOfStream.
   */
  public interface EventSink {}
}
