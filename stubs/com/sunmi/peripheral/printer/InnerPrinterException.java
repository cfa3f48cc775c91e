/* Stand-in for the Sunmi printer SDK's binding exception (see SunmiPrinterService). */
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
