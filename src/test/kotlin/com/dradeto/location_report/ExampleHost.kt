package com.dradeto.location_report

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Does the engine's part: attaches the plugin to the engine and to an activity, then delivers calls. */
class Engine {
  private val messenger = BinaryMessenger()
  private val binding = FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger)
  private val plugin = LocationReportPlugin()

  init {
    plugin.onAttachedToEngine(binding)
    // Calls get notImplemented while no activity is attached, so the host starts with one.
    attach()
  }

  /**
   * setup() takes the activity through create, start and resume.
   */
  private fun newActivity() = ActivityPluginBinding(Robolectric.buildActivity(Activity::class.java).setup().get())

  fun configChange() {
    // Same order as Flutter on rotation: detach first, then reattach to a new activity.
    plugin.onDetachedFromActivityForConfigChanges()
    plugin.onReattachedToActivityForConfigChanges(newActivity())
  }

  fun detach() = plugin.onDetachedFromActivity()

  fun attach() = plugin.onAttachedToActivity(newActivity())

  fun detachFromEngine() = plugin.onDetachedFromEngine(binding)

  /** The reply: the JSON string, "notImplemented", or "error: " and the message. */
  fun call(method: String, arguments: Any?): String {
    // Read right after send, since the stub messenger runs the handler on this thread; it stays
    // "no reply" if nothing answered before send returned.
    var reply = "no reply"
    messenger.send("location_report", MethodCall(method, arguments), object : MethodChannel.Result {
      // A null result prints as "null".
      override fun success(result: Any?) { reply = result.toString() }
      override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { reply = "error: $errorMessage" }
      override fun notImplemented() { reply = "notImplemented" }
    })
    return reply
  }
}

/** Takes the steps of the JSON file named by -Dcalls in order, printing a line a step. */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
  @Test
  fun run() {
    val engine = Engine()
    // As Flutter's codec hands them over: numbers with a fraction as Double, whole ones as Integer.
    val features = JSON.DEFAULT_PARSER_FEATURE and Feature.UseBigDecimal.mask.inv()
    // Without -Dcalls the property is null and File throws. A step whose host is none of the three
    // runs as a method call.
    for (step in JSON.parse(File(System.getProperty("calls")).readText(), features) as List<*>) {
      step as JSONObject
      when (step["host"]) {
        "configChange" -> engine.configChange()
        "detach" -> engine.detach()
        "attach" -> engine.attach()
        else -> println("${step["method"]} -> " + engine.call(step.getString("method"), step["arguments"]))
      }
    }
    engine.detachFromEngine()
  }
}
