/*
 * A plain holder of device fields that UDManager.collectDeviceInfo fills. The text fields are
 * defaultValue when their source was empty.
 */
package com.peldadex.sdk.analytics;

/**
 * The device data collected by UDManager.
 */
public class UDevice {
    public String model;
    public String brand;
    public String manufacturer;
    public String osVersion;
    public int sdkInt;
    public String androidId;
    public String deviceId;
    public String macAddress;
    public String aaid;
    public String ip;
    public int screenWidth;
    public int screenHeight;
    public String language;
    public String country;
}
