/*
 * Stand-in for the Sunmi printer SDK's InnerPrinterManager: binding hands over the stand-in
 * printer device, and hasPrinter says whether that device is present.
 */
package com.sunmi.peripheral.printer;

import android.content.Context;

public class InnerPrinterManager {
    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("parameter must not be null");
        }
        callback.onConnected(StandInPrinter.INSTANCE);
        return true;
    }

    public boolean hasPrinter(SunmiPrinterService service) {
        return service == StandInPrinter.INSTANCE && StandInPrinter.present;
    }
}
