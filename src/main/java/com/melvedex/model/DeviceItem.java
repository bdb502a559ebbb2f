/*
 * Holds twelve string values that describe the device, all set by the constructor and read through
 * getters. Nothing in the class changes them after construction.
 */
package com.melvedex.model;

// What the logout request tells the server about this device
public class DeviceItem {

    /**
     * Every value is text, the SDK level and version code included, and each keeps whatever empty
     * or null value the caller passed.
     */
    private String deviceId, deviceIMEI, deviceIMSI, deviceSoftwareVersion, deviceSimSerialNumber,
            deviceOperator, deviceOperatorName, deviceBrand, deviceModel, deviceRelease, deviceSdkVersion,
            deviceVersionCode;

    /**
     * All twelve parameters are strings, so swapping two still compiles. The order is: id, IMEI,
     * IMSI, software version, SIM serial, operator, operator name, brand, model, release, SDK,
     * version code.
     */
    public DeviceItem(String deviceId, String deviceIMEI, String deviceIMSI, String deviceSoftwareVersion,
                      String deviceSimSerialNumber, String deviceOperator, String deviceOperatorName,
                      String deviceBrand, String deviceModel, String deviceRelease, String deviceSdkVersion,
                      String deviceVersionCode) {
        this.deviceId = deviceId;
        this.deviceIMEI = deviceIMEI;
        this.deviceIMSI = deviceIMSI;
        this.deviceSoftwareVersion = deviceSoftwareVersion;
        this.deviceSimSerialNumber = deviceSimSerialNumber;
        this.deviceOperator = deviceOperator;
        this.deviceOperatorName = deviceOperatorName;
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
        this.deviceRelease = deviceRelease;
        this.deviceSdkVersion = deviceSdkVersion;
        this.deviceVersionCode = deviceVersionCode;
    }

    public String getDeviceId() { return deviceId; }

    public String getDeviceIMEI() { return deviceIMEI; }

    public String getDeviceIMSI() { return deviceIMSI; }

    public String getDeviceSoftwareVersion() { return deviceSoftwareVersion; }

    public String getDeviceSimSerialNumber() { return deviceSimSerialNumber; }

    public String getDeviceOperator() { return deviceOperator; }

    public String getDeviceOperatorName() { return deviceOperatorName; }

    public String getDeviceBrand() { return deviceBrand; }

    public String getDeviceModel() { return deviceModel; }

    public String getDeviceRelease() { return deviceRelease; }

    public String getDeviceSdkVersion() { return deviceSdkVersion; }

    public String getDeviceVersionCode() { return deviceVersionCode; }
}
