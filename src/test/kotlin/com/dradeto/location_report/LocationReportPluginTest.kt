/*
 * Drives LocationReportPlugin through the Engine host from ExampleHost.kt, sending map arguments
 * as method calls and parsing each JSON reply, which holds code 200 and the notes under "data" on
 * success, or the SDK's failure code and message. Tests must call auth before any note method, and
 * each note must move in order: start, then pause, then restart or stop.
 */
package com.dradeto.location_report

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationReportPluginTest {
  private val engine = Engine()
  /**
   * Removing any of these four values makes the stubbed SDK answer EMPTY, naming the value.
   */
  private val auth = mapOf("appIdAndroid" to "app", "appSecurityAndroid" to "secret", "enterpriseSenderCode" to "E1", "environment" to "debug")
  private val first = mapOf("serialNumber" to "1", "shippingNoteNumber" to "SN1", "startLatitude" to 39.9, "startLocationText" to "Beijing")
  /**
   * Every note method takes these arguments; "remark" must be present even when empty, since a
   * call without it fails.
   */
  private fun notes(vararg items: Map<String, Any>) = mapOf("vehicleNumber" to "A1", "driverName" to "Li", "remark" to "", "items" to items.toList())
  /**
   * Both notes share shipping note number SN1, but the SDK keys states as "SN1/1" and "SN1/2", so
   * they are two separate notes.
   */
  private val both = notes(first, mapOf("serialNumber" to "2", "shippingNoteNumber" to "SN1"))

  /** Auths, then calls each method with both notes, each of which must succeed; returns the last reply. */
  private fun steps(vararg methods: String): JSONObject {
    var reply = JSON.parseObject(engine.call("auth", auth))
    for (method in methods) {
      // This checks the reply before each call, so a failed auth is caught before the first method
      // runs.
      assertEquals(200, reply["code"])
      reply = JSON.parseObject(engine.call(method, both))
    }
    assertEquals(200, reply["code"])
    return reply
  }

  /**
   * Only the first note carries a latitude and place text, so this checks that they come back
   * unchanged and in call order.
   */
  private fun assertBoth(reply: JSONObject) {
    val data = reply.getJSONArray("data")
    assertEquals(listOf("1", "2"), data.map { (it as JSONObject)["serialNumber"] })
    assertEquals(39.9, data.getJSONObject(0).getDouble("startLatitude"), 0.0)
    assertEquals("Beijing", data.getJSONObject(0)["startLocationText"])
  }

  @Test fun authRepliesWithTheOpenNotes() {
    // Before any note starts, auth lists none; once the notes are paused, auth lists both, because
    // only stopped notes are left out.
    assertEquals(0, steps().getJSONArray("data").size)
    steps("start", "pause")
    assertBoth(steps())
  }

  @Test fun start() = assertBoth(steps("start"))

  @Test fun send() = assertBoth(steps("start", "send"))

  @Test fun pause() = assertBoth(steps("start", "pause"))

  @Test fun restart() = assertBoth(steps("start", "pause", "restart"))

  @Test fun stop() = assertBoth(steps("start", "pause", "stop"))

  @Test fun otherMethodsAreNotImplemented() = assertEquals("notImplemented", engine.call("locate", both))

  @Test fun failuresCarryTheSdkCodeAndMessage() {
    var reply = JSON.parseObject(engine.call("start", both))
    assertEquals("NO_AUTH", reply["code"])
    assertEquals("start before a successful auth", reply["message"])
    // The Kotlin map minus a key drops "environment".
    reply = JSON.parseObject(engine.call("auth", auth - "environment"))
    assertEquals("EMPTY", reply["code"])
    assertEquals("environment is empty", reply["message"])
    steps("start", "pause")
    reply = JSON.parseObject(engine.call("send", both))
    assertEquals("WRONG_STATE", reply["code"])
    // Only the first refused note, SN1/1, is named, and a failed send carries no data.
    assertEquals("cannot send note SN1/1: it is paused", reply["message"])
    assertFalse(reply.containsKey("data"))
    // The number check comes before the state check, and an empty list gives NO_NOTES.
    assertEquals("NO_NUMBER", JSON.parseObject(engine.call("stop", notes(mapOf("serialNumber" to "1"))))["code"])
    assertEquals("NO_NOTES", JSON.parseObject(engine.call("stop", notes()))["code"])
  }

  @Test fun badArgumentsFailTheCall() {
    steps()
    assertTrue(engine.call("start", both - "remark").startsWith("error:"))
    // 31 is a whole number, which Flutter's codec passes as Integer; the test expects this to fail
    // the call.
    assertTrue(engine.call("start", notes(first + ("endLatitude" to 31))).startsWith("error:"))
    assertTrue(engine.call("start", null).startsWith("error:"))
    // The rejected starts moved no note, so start still succeeds.
    assertEquals(200, steps("start")["code"])
  }

  @Test fun callsAreServedAfterAConfigurationChange() {
    steps("start")
    // The notes started before the reattach can still be paused after it, so their state survives
    // the configuration change.
    engine.configChange()
    assertBoth(steps("pause"))
  }

  @Test fun callsAreServedOnlyWhileAnActivityIsAttached() {
    engine.detach()
    // While detached, the messenger answers notImplemented.
    assertEquals("notImplemented", engine.call("auth", auth))
    engine.attach()
    assertBoth(steps("start"))
    // A second plugin on its own messenger stops answering once it is detached from its engine.
    val other = Engine()
    other.detachFromEngine()
    assertEquals("notImplemented", other.call("auth", auth))
  }
}
