// Replaces the location-reporting SDK's listener, as LocationReportPlugin calls it.
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import java.util.List;

public interface OnResultListener {
  void onSuccess(List<ShippingNoteInfo> notes);

  void onFailure(String code, String msg);
}
