/*
 * Stand-in for a Sunmi device's built-in printer: a plain device that keeps what it printed (text
 * lines, columns joined by " | ", and "--- cut ---" for each paper cut). Its presence and state
 * (1 ready, other values as the Sunmi SDK numbers them) can be set; while not ready it prints
 * nothing and reports the state through onRaiseException.
 */
package com.sunmi.peripheral.printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInPrinter implements SunmiPrinterService {
    public static final StandInPrinter INSTANCE = new StandInPrinter();

    public static volatile boolean present = true;
    public static volatile int state = 1;
    public static final List<String> printed = new CopyOnWriteArrayList<>();

    @Override
    public int updatePrinterState() {
        return state;
    }

    @Override
    public int getPrinterPaper() {
        return 1;
    }

    @Override
    public void printerInit(InnerResultCallback callback) {
        report(callback);
    }

    @Override
    public void setAlignment(int alignment, InnerResultCallback callback) {
        report(callback);
    }

    @Override
    public void setPrinterStyle(int key, int value) {
    }

    @Override
    public void setFontSize(float fontSize, InnerResultCallback callback) {
        report(callback);
    }

    @Override
    public void sendRAWData(byte[] data, InnerResultCallback callback) {
        report(callback);
    }

    @Override
    public void printText(String text, InnerResultCallback callback) {
        print(text, callback);
    }

    @Override
    public void printTextWithFont(String text, String typeface, float fontSize, InnerResultCallback callback) {
        print(text, callback);
    }

    @Override
    public void printColumnsString(String[] texts, int[] widths, int[] aligns, InnerResultCallback callback) {
        print(String.join(" | ", texts), callback);
    }

    @Override
    public void autoOutPaper(InnerResultCallback callback) {
        print("--- cut ---", callback);
    }

    private void print(String line, InnerResultCallback callback) {
        if (report(callback)) {
            printed.add(line);
        }
    }

    private boolean report(InnerResultCallback callback) {
        boolean ready = state == 1;
        if (callback != null) {
            if (ready) {
                callback.onRunResult(true);
            } else {
                callback.onRaiseException(state, "打印机异常（状态 " + state + "）");
            }
        }
        return ready;
    }
}
