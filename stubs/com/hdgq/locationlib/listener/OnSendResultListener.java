// Replaces the location-reporting SDK's listener, as LocationReportPlugin calls it.
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import java.util.List;

public interface OnSendResultListener {
  void onSuccess(List<ShippingNoteInfo> notes);

  /** Also gets the notes that were refused. */
  void onFailure(String code, String msg, List<ShippingNoteInfo> refused);
}
