// Replaces the location-reporting SDK: the platform's server and the device's position are not
// here, so it keeps the sign-in and each shipping note's state in memory and answers at once, on
// the caller's thread, through exactly one of the listener's two calls.
package com.hdgq.locationlib;

import android.app.Application;
import android.content.Context;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationOpenApi {
  private static final String STARTED = "started";
  private static final String PAUSED = "paused";
  private static final String STOPPED = "stopped";

  private static Application application;
  private static boolean signedIn;
  /** Each note's state and its latest values, by shipping note number and serial number. */
  private static final Map<String, String> states = new LinkedHashMap<>();
  private static final Map<String, ShippingNoteInfo> notes = new LinkedHashMap<>();

  /** The state belongs to the application: another one starts signed out with no notes. */
  public static void init(Application app) {
    if (app != application) {
      application = app;
      signedIn = false;
      states.clear();
      notes.clear();
    }
  }

  public static void auth(Context context, String appId, String appSecurity,
      String enterpriseSenderCode, String environment, OnResultListener listener) {
    String[] names = {"appId", "appSecurity", "enterpriseSenderCode", "environment"};
    String[] values = {appId, appSecurity, enterpriseSenderCode, environment};
    for (int i = 0; i < values.length; i++) {
      if (isEmpty(values[i])) {
        listener.onFailure("EMPTY", names[i] + " is empty");
        return;
      }
    }
    signedIn = true;
    List<ShippingNoteInfo> open = new ArrayList<>();
    for (Map.Entry<String, String> entry : states.entrySet()) {
      if (!STOPPED.equals(entry.getValue())) {
        open.add(notes.get(entry.getKey()));
      }
    }
    listener.onSuccess(open);
  }

  public static void start(Context context, String vehicleNumber, String driverName, String remark,
      ShippingNoteInfo[] infos, OnResultListener listener) {
    reply(listener, infos, change(infos, "start", STARTED, new ArrayList<>(), (String) null));
  }

  public static void send(Context context, String vehicleNumber, String driverName, String remark,
      ShippingNoteInfo[] infos, OnSendResultListener listener) {
    List<ShippingNoteInfo> refused = new ArrayList<>();
    String[] failure = change(infos, "send", STARTED, refused, STARTED);
    if (failure == null) {
      listener.onSuccess(new ArrayList<>(Arrays.asList(infos)));
    } else {
      listener.onFailure(failure[0], failure[1], refused);
    }
  }

  public static void pause(Context context, String vehicleNumber, String driverName, String remark,
      ShippingNoteInfo[] infos, OnResultListener listener) {
    reply(listener, infos, change(infos, "pause", PAUSED, new ArrayList<>(), STARTED));
  }

  public static void restart(Context context, String vehicleNumber, String driverName,
      String remark, ShippingNoteInfo[] infos, OnResultListener listener) {
    reply(listener, infos, change(infos, "restart", STARTED, new ArrayList<>(), PAUSED));
  }

  public static void stop(Context context, String vehicleNumber, String driverName, String remark,
      ShippingNoteInfo[] infos, OnResultListener listener) {
    reply(listener, infos, change(infos, "stop", STOPPED, new ArrayList<>(), STARTED, PAUSED));
  }

  private static void reply(OnResultListener listener, ShippingNoteInfo[] infos, String[] failure) {
    if (failure == null) {
      listener.onSuccess(new ArrayList<>(Arrays.asList(infos)));
    } else {
      listener.onFailure(failure[0], failure[1]);
    }
  }

  /**
   * Moves every note of a call from one of the states {@code from} (null: never started) to
   * {@code to}, or none of them: returns null, or the failure's code and message, with the notes in
   * the wrong state added to {@code refused}.
   */
  private static String[] change(ShippingNoteInfo[] infos, String call, String to,
      List<ShippingNoteInfo> refused, String... from) {
    if (!signedIn) {
      return new String[] {"NO_AUTH", call + " before a successful auth"};
    }
    if (infos == null || infos.length == 0) {
      return new String[] {"NO_NOTES", call + " without shipping notes"};
    }
    for (ShippingNoteInfo info : infos) {
      if (isEmpty(info.getShippingNoteNumber()) || isEmpty(info.getSerialNumber())) {
        return new String[] {"NO_NUMBER", "a note lacks shippingNoteNumber or serialNumber"};
      }
    }
    String message = null;
    for (ShippingNoteInfo info : infos) {
      String state = states.get(key(info));
      if (!Arrays.asList(from).contains(state)) {
        refused.add(info);
        if (message == null) {
          message = "cannot " + call + " note " + key(info) + ": it is "
              + (state == null ? "not started" : state);
        }
      }
    }
    if (message != null) {
      return new String[] {"WRONG_STATE", message};
    }
    for (ShippingNoteInfo info : infos) {
      states.put(key(info), to);
      notes.put(key(info), info);
    }
    return null;
  }

  private static String key(ShippingNoteInfo info) {
    return info.getShippingNoteNumber() + "/" + info.getSerialNumber();
  }

  private static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }
}
