package com.albetec.test.biz.print.sunmi.utils;

import android.content.Context;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

/**
 * The device's built-in printer: binds its service once at start and tells whether it can print.
 */
public class SunmiPrintHelper {
    private static final SunmiPrintHelper INSTANCE = new SunmiPrintHelper();

    /** The bound printer service, or null while none is bound. */
    public SunmiPrinterService sunmiPrinterService;

    private final InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            sunmiPrinterService = service;
        }

        @Override
        protected void onDisconnected() {
            sunmiPrinterService = null;
        }
    };

    public static SunmiPrintHelper getInstance() {
        return INSTANCE;
    }

    public void initSunmiPrinterService(Context context) {
        try {
            InnerPrinterManager.getInstance().bindService(context, innerPrinterCallback);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
    }

    /** True when a printer service is bound and the device has a printer. */
    public boolean enableSunmiPrinter() {
        return sunmiPrinterService != null && InnerPrinterManager.getInstance().hasPrinter(sunmiPrinterService);
    }

    /** The printer's state (1 means ready) with a title and a message for the user. */
    public PrintStatusBean showPrinterStatus(Context context) {
        int state = 505;
        try {
            if (sunmiPrinterService != null) {
                state = sunmiPrinterService.updatePrinterState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        switch (state) {
            case 1:
                return new PrintStatusBean(state, "打印机正常", "打印机已就绪");
            case 2:
                return new PrintStatusBean(state, "打印机准备中", "打印机正在启动，请稍后再试");
            case 3:
                return new PrintStatusBean(state, "打印机通讯异常", "请重启设备后再试");
            case 4:
                return new PrintStatusBean(state, "打印机缺纸", "请装入打印纸后继续打印");
            case 5:
                return new PrintStatusBean(state, "打印机过热", "请等待打印机冷却后继续打印");
            case 6:
                return new PrintStatusBean(state, "打印机开盖", "请合上打印机盖后继续打印");
            case 7:
                return new PrintStatusBean(state, "切刀异常", "请检查切刀后继续打印");
            case 505:
                return new PrintStatusBean(state, "未检测到打印机", "请确认设备带有打印机");
            default:
                return new PrintStatusBean(state, "打印机异常", "打印机状态异常（" + state + "），请检查后重试");
        }
    }
}
