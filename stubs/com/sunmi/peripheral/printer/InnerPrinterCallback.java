/* Stand-in for the Sunmi printer SDK's binding callback (see SunmiPrinterService). */
package com.sunmi.peripheral.printer;

public abstract class InnerPrinterCallback {
    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
