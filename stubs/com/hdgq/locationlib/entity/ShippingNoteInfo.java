// Replaces the location-reporting SDK's shipping note, with the values LocationReportPlugin sets.
package com.hdgq.locationlib.entity;

public class ShippingNoteInfo {
  private String serialNumber;
  private String shippingNoteNumber;
  private String startCountrySubdivisionCode;
  private String endCountrySubdivisionCode;
  private Double startLatitude;
  private Double startLongitude;
  private Double endLatitude;
  private Double endLongitude;
  private String startLocationText;
  private String endLocationText;

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getShippingNoteNumber() {
    return shippingNoteNumber;
  }

  public void setShippingNoteNumber(String shippingNoteNumber) {
    this.shippingNoteNumber = shippingNoteNumber;
  }

  public String getStartCountrySubdivisionCode() {
    return startCountrySubdivisionCode;
  }

  public void setStartCountrySubdivisionCode(String startCountrySubdivisionCode) {
    this.startCountrySubdivisionCode = startCountrySubdivisionCode;
  }

  public String getEndCountrySubdivisionCode() {
    return endCountrySubdivisionCode;
  }

  public void setEndCountrySubdivisionCode(String endCountrySubdivisionCode) {
    this.endCountrySubdivisionCode = endCountrySubdivisionCode;
  }

  public Double getStartLatitude() {
    return startLatitude;
  }

  public void setStartLatitude(Double startLatitude) {
    this.startLatitude = startLatitude;
  }

  public Double getStartLongitude() {
    return startLongitude;
  }

  public void setStartLongitude(Double startLongitude) {
    this.startLongitude = startLongitude;
  }

  public Double getEndLatitude() {
    return endLatitude;
  }

  public void setEndLatitude(Double endLatitude) {
    this.endLatitude = endLatitude;
  }

  public Double getEndLongitude() {
    return endLongitude;
  }

  public void setEndLongitude(Double endLongitude) {
    this.endLongitude = endLongitude;
  }

  public String getStartLocationText() {
    return startLocationText;
  }

  public void setStartLocationText(String startLocationText) {
    this.startLocationText = startLocationText;
  }

  public String getEndLocationText() {
    return endLocationText;
  }

  public void setEndLocationText(String endLocationText) {
    this.endLocationText = endLocationText;
  }
}
