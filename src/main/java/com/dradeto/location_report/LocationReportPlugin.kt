/*
 * Bridges a Flutter method channel named "location_report" to the LocationOpenApi SDK: each call
 * names one SDK action (auth, send, stop, pause, start or restart), its argument map is unpacked,
 * and the SDK callback is turned into a JSON string sent back to Dart. The five shipment actions
 * share one input shape: vehicleNumber, driverName, remark and an items list that becomes an array
 * of ShippingNoteInfo objects. Success and failure both answer through result.success, so Dart
 * must read the "code" field to tell them apart. Engine attachment creates the channel; activity
 * attachment stores the Activity and initializes the SDK, and each SDK call needs that Activity.
 */
package com.dradeto.location_report

import android.app.Activity
import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.hdgq.locationlib.LocationOpenApi
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.hdgq.locationlib.listener.OnResultListener
import com.hdgq.locationlib.listener.OnSendResultListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** LocationReportPlugin */
class LocationReportPlugin: FlutterPlugin, MethodCallHandler, ActivityAware ,EventChannel.StreamHandler {
  /**
   * Set in onAttachedToActivity and onReattachedToActivityForConfigChanges and passed to every
   * LocationOpenApi call, so a call that arrives before the first activity attachment fails with
   * UninitializedPropertyAccessException.
   */
  private lateinit var activity: Activity
  private lateinit var context:Context
  /**
   * Created once per engine attachment; the lifecycle methods below attach and clear this object's
   * handler on it.
   */
  private lateinit var  channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The channel name must match the one the Dart side uses, or its calls never reach
    // onMethodCall.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "location_report")
    channel.setMethodCallHandler(this)
    this.context=flutterPluginBinding.applicationContext

  }

  /**
   * Each branch replies exactly once, from inside an SDK callback, so the Dart future completes
   * only when the SDK answers; unknown method names get notImplemented instead.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "auth" -> {
        //鉴权
        val arguments = call.arguments as Map<String, String>
        // A missing key becomes an empty string rather than an error, so auth always reaches the
        // SDK even with incomplete arguments.
        val appIdAndroid = arguments.get("appIdAndroid") ?: ""
        val appSecurityAndroid = arguments.get("appSecurityAndroid") ?: ""
        val enterpriseSenderCode = arguments.get("enterpriseSenderCode") ?: ""
        val environment = arguments.get("environment") ?: ""
        // The listener results are packed the same way as in the other branches:
        // {"code":200,"data":[...]} on success and {"code":<SDK code>,"message":<SDK message>} on
        // failure.
        LocationOpenApi.auth(activity, appIdAndroid, appSecurityAndroid, enterpriseSenderCode, environment, object : OnResultListener {
          override fun onSuccess(res: MutableList<ShippingNoteInfo>?) {
            var map= JSONObject()
            // 200 is stored as a number here, while on failure the code is the SDK's String, so
            // Dart sees 200 on success and a quoted value on failure.
            map["code"]=200
            // toJSON turns the list of ShippingNoteInfo into a JSON array of their properties, so
            // one returned note gives {"code":200,"data":[{...}]}.
            map["data"]= JSONObject.toJSON(res)
            result.success(map.toJSONString())
          }

          override fun onFailure(code: String?, msg: String?) {
            var map=JSONObject()
            map["code"]=code
            map["message"]=msg
            // A failure is still reported with success(), not error(), so the Dart call never
            // throws for SDK failures and must inspect the code.
            result.success(map.toJSONString())
          }

        })
      }

      "send" -> {
        //发送
        val arguments = call.arguments as Map<String, Any>
        Log.i("******SEND*********",arguments.toString())
        // A non-null cast: if vehicleNumber, driverName or remark is missing or not a string, the
        // cast throws and the SDK is never called.
        val vehicleNumber = arguments.get("vehicleNumber") as String
        val driverName = arguments.get("driverName") as String
        val remark = arguments.get("remark") as String
        // Each item is a map that Flutter's standard codec delivered from a Dart Map; a missing
        // "items" key makes this cast throw.
        val arr =  arguments["items"] as List<Map<String,Any>>
        val res:MutableList<ShippingNoteInfo> = ArrayList()
        arr.forEach{
          val model= ShippingNoteInfo()
          // The nullable casts let a missing key pass null into the model instead of throwing.
          model.setSerialNumber(it["serialNumber"] as String?)
          model.setShippingNoteNumber(it["shippingNoteNumber"] as String?)
          model.setStartCountrySubdivisionCode(it["startCountrySubdivisionCode"] as String?)
          model.setEndCountrySubdivisionCode(it["endCountrySubdivisionCode"] as String?)
          // Coordinates must arrive as doubles: a Dart int such as 30 comes in as Integer and
          // fails this cast, while 30.0 arrives as Double and works.
          model.setStartLatitude(it["startLatitude"]as Double?)
          model.setStartLongitude(it["startLongitude"] as Double?)
          model.setEndLatitude(it["endLatitude"] as Double?)
          model.setEndLongitude(it["endLongitude"] as Double?)
          model.setStartLocationText(it["startLocationText"] as String?)
          model.setEndLocationText(it["endLocationText"] as String?)
          Log.i("******SEND-MODEL*********",JSONObject.toJSONString(model))
          res.add(model)
        }
        // Items keep their input order in the array handed to the SDK; an empty items list sends
        // an empty array.
        LocationOpenApi.send(activity, vehicleNumber, driverName, remark, res.toTypedArray(),object :OnSendResultListener{
          override fun onSuccess(res: MutableList<ShippingNoteInfo>?) {
            var map = JSONObject()
            map["code"]=200
            map["data"]=JSONObject.toJSON(res)
            result.success(map.toJSONString())
          }

          // The SDK's failure listener also delivers a note list, but only code and message are
          // put into the reply.
          override fun onFailure( code: String?, msg: String?, res: MutableList<ShippingNoteInfo>?) {
            var map = JSONObject()
            map["code"]=code
            map["message"]=msg
            result.success(map.toJSONString())
          }

        })
      }
      "stop"->{
        //停止
        val arguments = call.arguments as Map<String, Any>
        Log.i("******STOP*********",arguments.toString())
        val vehicleNumber = arguments.get("vehicleNumber") as String
        val driverName = arguments.get("driverName") as String
        val remark = arguments.get("remark") as String
        // Same unpacking rules as send: the three strings are required, and item fields may be
        // null, with coordinates required to be doubles when present.
        val arr =  arguments["items"] as List<Map<String,Any>>
        val res:MutableList<ShippingNoteInfo> = ArrayList()
        arr.forEach{
          val model= ShippingNoteInfo()
          model.setSerialNumber(it["serialNumber"] as String?)
          model.setShippingNoteNumber(it["shippingNoteNumber"] as String?)
          model.setStartCountrySubdivisionCode(it["startCountrySubdivisionCode"] as String?)
          model.setEndCountrySubdivisionCode(it["endCountrySubdivisionCode"] as String?)
          model.setStartLatitude(it["startLatitude"]as Double?)
          model.setStartLongitude(it["startLongitude"] as Double?)
          model.setEndLatitude(it["endLatitude"] as Double?)
          model.setEndLongitude(it["endLongitude"] as Double?)
          model.setStartLocationText(it["startLocationText"] as String?)
          model.setEndLocationText(it["endLocationText"] as String?)
          Log.i("******STOP*********",JSONObject.toJSONString(model))
          res.add(model)
        }
        // Stop uses OnResultListener, whose failure callback carries no note list, and returns the
        // same JSON shapes as send.
        LocationOpenApi.stop(activity, vehicleNumber, driverName,remark, res.toTypedArray(),object : OnResultListener {
          override fun onSuccess(res: MutableList<ShippingNoteInfo>?) {
            var map= JSONObject()
            map["code"]=200
            map["data"]= JSONObject.toJSON(res)
            result.success(map.toJSONString())
          }

          override fun onFailure(code: String?, msg: String?) {
            var map= JSONObject()
            map["code"]=code
            map["message"]=msg
            result.success(map.toJSONString())
          }

        })

      }

     "pause"->{
       //暂停
       val arguments = call.arguments as Map<String, Any>
       Log.i("******PAUSE*********",arguments.toString())
       val vehicleNumber = arguments.get("vehicleNumber") as String
       val driverName = arguments.get("driverName") as String
       val remark = arguments.get("remark") as String
       // Pause reads the same keys and builds the same ShippingNoteInfo array as send and stop.
       val arr =  arguments["items"] as List<Map<String,Any>>
       val res:MutableList<ShippingNoteInfo> = ArrayList()
       arr.forEach{
         val model= ShippingNoteInfo()
         model.setSerialNumber(it["serialNumber"] as String?)
         model.setShippingNoteNumber(it["shippingNoteNumber"] as String?)
         model.setStartCountrySubdivisionCode(it["startCountrySubdivisionCode"] as String?)
         model.setEndCountrySubdivisionCode(it["endCountrySubdivisionCode"] as String?)
         model.setStartLatitude(it["startLatitude"]as Double?)
         model.setStartLongitude(it["startLongitude"] as Double?)
         model.setEndLatitude(it["endLatitude"] as Double?)
         model.setEndLongitude(it["endLongitude"] as Double?)
         model.setStartLocationText(it["startLocationText"] as String?)
         model.setEndLocationText(it["endLocationText"] as String?)
         Log.i("******PAUSE-MODEL*********",JSONObject.toJSONString(model))
         res.add(model)
       }
       // The pause outcome is reported in the same {"code", "data"} or {"code", "message"} JSON
       // string.
       LocationOpenApi.pause(activity, vehicleNumber, driverName,remark, res.toTypedArray(),object : OnResultListener {
         override fun onSuccess(res: MutableList<ShippingNoteInfo>?) {
           var map= JSONObject()
           map["code"]=200
           map["data"]= JSONObject.toJSON(res)
           result.success(map.toJSONString())
         }

         override fun onFailure(code: String?, msg: String?) {
           var map= JSONObject()
           map["code"]=code
           map["message"]=msg
           result.success(map.toJSONString())
         }

       })

     }
      "start"->{
        //开始
        val arguments = call.arguments as Map<String, Any>
        Log.i("******START*********",arguments.toString())
        val vehicleNumber = arguments.get("vehicleNumber") as String
        val driverName = arguments.get("driverName") as String
        val remark = arguments.get("remark") as String
        // Start reads the same keys as the other shipment actions; a wrong type on any required
        // field throws before LocationOpenApi.start runs.
        val arr =  arguments["items"] as List<Map<String,Any>>
        val res:MutableList<ShippingNoteInfo> = ArrayList()
        arr.forEach{
          val model= ShippingNoteInfo()
          model.setSerialNumber(it["serialNumber"] as String?)
          model.setShippingNoteNumber(it["shippingNoteNumber"] as String?)
          model.setStartCountrySubdivisionCode(it["startCountrySubdivisionCode"] as String?)
          model.setEndCountrySubdivisionCode(it["endCountrySubdivisionCode"] as String?)
          model.setStartLatitude(it["startLatitude"]as Double?)
          model.setStartLongitude(it["startLongitude"] as Double?)
          model.setEndLatitude(it["endLatitude"] as Double?)
          model.setEndLongitude(it["endLongitude"] as Double?)
          model.setStartLocationText(it["startLocationText"] as String?)
          model.setEndLocationText(it["endLocationText"] as String?)
          Log.i("******START-MODEL*********",JSONObject.toJSONString(model))
          res.add(model)
        }
        // The start outcome is reported in the same JSON string shapes as the other actions.
        LocationOpenApi.start(activity, vehicleNumber, driverName,remark, res.toTypedArray(),object : OnResultListener {
          override fun onSuccess(res: MutableList<ShippingNoteInfo>?) {
            var map= JSONObject()
            map["code"]=200
            map["data"]= JSONObject.toJSON(res)
            result.success(map.toJSONString())
          }

          override fun onFailure(code: String?, msg: String?) {
            var map= JSONObject()
            map["code"]=code
            map["message"]=msg
            result.success(map.toJSONString())
          }

        })
      }
      "restart"->{
        //重新开始
        val arguments = call.arguments as Map<String, Any>
        Log.i("******RESTART*********",arguments.toString())
        val vehicleNumber = arguments.get("vehicleNumber") as String
        val driverName = arguments.get("driverName") as String
        val remark = arguments.get("remark") as String
        // Restart builds its ShippingNoteInfo array with the same field mapping as start.
        val arr =  arguments["items"] as List<Map<String,Any>>
        val res:MutableList<ShippingNoteInfo> = ArrayList()
        arr.forEach{
          val model= ShippingNoteInfo()
          model.setSerialNumber(it["serialNumber"] as String?)
          model.setShippingNoteNumber(it["shippingNoteNumber"] as String?)
          model.setStartCountrySubdivisionCode(it["startCountrySubdivisionCode"] as String?)
          model.setEndCountrySubdivisionCode(it["endCountrySubdivisionCode"] as String?)
          model.setStartLatitude(it["startLatitude"]as Double?)
          model.setStartLongitude(it["startLongitude"] as Double?)
          model.setEndLatitude(it["endLatitude"] as Double?)
          model.setEndLongitude(it["endLongitude"] as Double?)
          model.setStartLocationText(it["startLocationText"] as String?)
          model.setEndLocationText(it["endLocationText"] as String?)
          Log.i("******RESTART-MODEL*********",JSONObject.toJSONString(model))
          res.add(model)
        }
        // The restart outcome is reported in the same JSON string shapes as the other actions.
        LocationOpenApi.restart(activity, vehicleNumber, driverName,remark, res.toTypedArray(),object : OnResultListener {
          override fun onSuccess(res: MutableList<ShippingNoteInfo>?) {
            var map= JSONObject()
            map["code"]=200
            map["data"]= JSONObject.toJSON(res)
            result.success(map.toJSONString())
          }

          override fun onFailure(code: String?, msg: String?) {
            var map= JSONObject()
            map["code"]=code
            map["message"]=msg
            result.success(map.toJSONString())
          }

        })
      }
      else -> result.notImplemented()
    }
  }

  /**
   * Clearing the handler stops the engine from routing further calls to this instance.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  /**
   * This is where the Activity used by every SDK call first becomes available, which is why the
   * handler is also set here.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.activity=binding.activity
    channel.setMethodCallHandler(this)
    // The SDK is initialized with the Application, not the Activity, and only on first attachment;
    // a reattachment after a configuration change skips this step.
    LocationOpenApi.init(activity.application)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // Unhooks the method handler, so channel calls are no longer handled until
    // onReattachedToActivityForConfigChanges sets it again.
    channel.setMethodCallHandler(null)
  }

  /**
   * Only the Activity reference is refreshed here, so calls after a rotation use the new Activity
   * without re-running LocationOpenApi.init.
   */
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    this.activity=binding.activity
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromActivity() {
    // Unhooks the method handler, so calls are not served until onAttachedToActivity sets it again.
    channel.setMethodCallHandler(null)
  }

  override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
    TODO("Not yet implemented")
  }

  override fun onCancel(arguments: Any?) {
    TODO("Not yet implemented")
  }
}
