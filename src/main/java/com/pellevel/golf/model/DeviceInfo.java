package com.pellevel.golf.model;

/**
 * A phone's or a watch's make, OS and app version, sent to the server inside {@link MetaData}.
 */
public class DeviceInfo {

    private final String manufacturer;
    private final String osVersion;
    private final String platform;
    private final String model;
    private final String appVersion;

    public DeviceInfo(String manufacturer, String osVersion, String platform, String model, String appVersion) {
        this.manufacturer = manufacturer;
        this.osVersion = osVersion;
        this.platform = platform;
        this.model = model;
        this.appVersion = appVersion;
    }
}
