package com.pellevel.golf.model;

/**
 * Data Model/POJO class to "get" or "set" meta information for both <br />
 * {@link #mobile} <br />
 * {@link #wear}.
 *
 */
public class MetaData {
    /**
     * Package-private, so classes in this package can replace these without going through the
     * setters.
     */
    DeviceInfo mobile;
    DeviceInfo wear;

    public DeviceInfo getWear() {
        return wear;
    }

    public void setWear(DeviceInfo wear) {
        this.wear = wear;
    }

    public DeviceInfo getMobile() {
        return mobile;
    }

    public void setMobile(DeviceInfo mobile) {
        this.mobile = mobile;
    }

    /**
     * The only constructor, so both DeviceInfo values have to be supplied, although either may be
     * null.
     */
    public MetaData(DeviceInfo mobile, DeviceInfo wear) {
        this.mobile = mobile;
        this.wear = wear;
    }
}
