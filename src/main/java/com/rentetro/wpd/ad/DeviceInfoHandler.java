/*
 * Serves device and permission values to whoever sends it a Message. handleMessage picks a
 * QDeviceControler getter by message.what, stores the answer in message.obj, and returns true only
 * when that object is non-null. The safeMode flag given to the constructor is answered without
 * asking the controller, but only when a controller is set.
 */
package com.rentetro.wpd.ad;

import android.os.Handler;
import android.os.Message;

import com.rentetro.wpd.sdk.QDeviceControler;

public class DeviceInfoHandler implements Handler.Callback {
    /**
     * Returned for code 4014 instead of a controller value.
     */
    public boolean safeMode = false;

    public DeviceInfoHandler(QDeviceControler controler, boolean safeMode) {
        this.deviceControler = controler;
        this.safeMode = safeMode;
    }
    public QDeviceControler deviceControler;

    // Answers a device info request by its message code; the result is put into message.obj
    @Override
    public boolean handleMessage(Message message) {
        // Primitive results are boxed when stored in obj, so they are never null. Only getters
        // that return null and unknown codes lead to false.
        boolean ok = false;
        try {
            // Without a controller, obj is left as the sender set it and false is returned.
            if (deviceControler == null)
                return false;

            switch (message.what) {
                case 4001:
                    message.obj = deviceControler.isCanUsePhoneState();
                    break;
                case 4002:
                    message.obj = deviceControler.getDevOaid();
                    break;
                case 4003:
                    message.obj = deviceControler.getDevImei();
                    break;
                case 4004:
                    message.obj = deviceControler.getDevAndroidId();
                    break;
                case 4005:
                    message.obj = deviceControler.getMacAddress();
                    break;
                case 4006:
                    message.obj = deviceControler.isCanUseWifiState();
                    break;
                case 4007:
                    message.obj = deviceControler.isCanReadAppList();
                    break;
                case 4008:
                    message.obj = deviceControler.isCanReadRunningApps();
                    break;
                case 4009:
                    message.obj = deviceControler.isCanUseLocation();
                    break;
                case 4010:
                    message.obj = deviceControler.getLatitude();
                    break;
                case 4011:
                    message.obj = deviceControler.getLongitude();
                    break;
                case 4012:
                    message.obj = deviceControler.isCanUseWriteExternalStorage();
                    break;
                case 4013:
                    message.obj = deviceControler.isSupportHttps();
                    break;
                case 4014:
                    message.obj = safeMode;
                    break;
                case 4015:
                    message.obj = deviceControler.getDevImsi();
                    break;
                case 4016:
                    message.obj = deviceControler.isCanInstallApk();
                    break;
                case 4017:
                    message.obj = deviceControler.getInstalledPackages();
                    break;
                // Unknown codes clear obj, so a value left by the sender is not taken for an
                // answer.
                default:
                    message.obj = null;
                    break;
            }
        } catch (Throwable e) {
            // A throwing getter is logged through MixLogLevels, and the return then depends on
            // what obj held at that point.
            MixLogLevels.logErrorTagged("DeviceInfoGetterProxy", "handleMessage() catch " + e.getMessage());
            e.printStackTrace();
        }
        if (message.obj != null) {
            ok = true;
        }
        return ok;
    }
}
