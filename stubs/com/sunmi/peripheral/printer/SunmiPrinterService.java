/*
 * Stand-in for the Sunmi printer SDK's service interface (com.sunmi.peripheral.printer), which no
 * reachable registry serves: the members this app calls. StandInPrinter implements it.
 */
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

/**
 * Unlike the SDK's AIDL interface, this one does not extend IInterface.
 */
public interface SunmiPrinterService {
    int updatePrinterState() throws RemoteException;

    int getPrinterPaper() throws RemoteException;

    void printerInit(InnerResultCallback callback) throws RemoteException;

    void setAlignment(int alignment, InnerResultCallback callback) throws RemoteException;

    void setPrinterStyle(int key, int value) throws RemoteException;

    void setFontSize(float fontSize, InnerResultCallback callback) throws RemoteException;

    void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException;

    void printText(String text, InnerResultCallback callback) throws RemoteException;

    void printTextWithFont(String text, String typeface, float fontSize, InnerResultCallback callback) throws RemoteException;

    void printColumnsString(String[] texts, int[] widths, int[] aligns, InnerResultCallback callback) throws RemoteException;

    void autoOutPaper(InnerResultCallback callback) throws RemoteException;
}
