/*
 * Reads the manifest's CHANNEL meta-data in init and keeps it both in the instance field and in
 * the one shared ChannelInfo. ChannelInfo's other fields stay "" unless code in this package sets
 * them. The class also returns Build's brand and serial.
 */
package com.common.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Device and channel facts read once at start. The channel comes from the manifest's CHANNEL
 * meta-data.
 */
public class DeviceInfoHelper {
    private static final DeviceInfoHelper instance = new DeviceInfoHelper();
    /**
     * Static, so the whole process shares one ChannelInfo.
     */
    private static final ChannelInfo channelInfo = new ChannelInfo();
    /**
     * Stays "" until init finds the meta-data.
     */
    private String channel = "";

    public static DeviceInfoHelper getInstance() {
        return instance;
    }

    public static ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void init(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf turns a numeric value such as 100 into "100"; without the key, the
            // earlier value stays.
            if (metaData != null && metaData.get("CHANNEL") != null) {
                channel = String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("COM-DeviceInfoHelper", e.getMessage());
        }
        // Copied even after a failed lookup, so getChnl matches getChannel once init returns.
        channelInfo.chnl = channel;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getDeviceSerial() {
        return Build.SERIAL;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The channel the app was published under, with the flags that describe it.
     */
    public static class ChannelInfo {
        /**
         * Package-private, so only code in this package can set these fields; init sets only chnl.
         */
        String chnl = "";
        String chnlFlag = "";
        String chnlCountry = "";
        String chnlAb = "";
        String chnlAzb = "";
        String chnl2Flag = "";

        public String getChnl() {
            return chnl;
        }

        public String getChnlFlag() {
            return chnlFlag;
        }

        public String getChnlCountry() {
            return chnlCountry;
        }

        public String getChnlAb() {
            return chnlAb;
        }

        public String getChnlAzb() {
            return chnlAzb;
        }

        public String getChnl2Flag() {
            return chnl2Flag;
        }
    }
}
