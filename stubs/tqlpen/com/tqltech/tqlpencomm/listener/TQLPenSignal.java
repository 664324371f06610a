/*
 * Callbacks for a pen's connection, dots, status reports and replies to setup commands. Of these,
 * the PenCommAgent stub calls only onConnectFailed, once per connect, and onDisconnected, when
 * disconnect removes a stored address, so no dot, status or reply reaches an implementer.
 */
package com.tqltech.tqlpencomm.listener;

import com.tqltech.tqlpencomm.BLEException;
import com.tqltech.tqlpencomm.bean.Dot;
import com.tqltech.tqlpencomm.bean.ElementCode;
import com.tqltech.tqlpencomm.bean.PenStatus;

/** Stand-in for the TQL dot-pen SDK (a device that can't be had here): the pen's callbacks. */
public interface TQLPenSignal {
    void onConnected();
    void onDisconnected();
    void onConnectFailed();
    void onReceiveDot(Dot dot);
    void onReceivePenAllStatus(PenStatus status);
    void onReceiveElementCode(ElementCode code);
    void onReceiveOfflineStrokes(Dot dot);
    void onReceivePenName(String name);
    void onReceivePenMac(String mac);
    void onReceivePenBtFirmware(String btFw);
    void onReceivePenBattery(int battery, boolean b);
    void onReceivePenTime(long time);
    void onReceivePenAutoOffTime(int offTime);
    void onReceivePenMemory(int memory);
    void onOfflineDataList(int count);
    void onReceiveOfflineProgress(int progress);
    void onStartOfflineDownload(boolean readOk);
    void onStopOfflineDownload(boolean stopOk);
    void onFinishedOfflineDownload(boolean finished);
    void onReceivePenAutoPowerOnModel(boolean model);
    void onReceivePenBeepModel(boolean model);
    void onReceivePenSensitivity(int sensitivity);
    void onReceivePenDataType(byte type);
    void onReceivePenDotType(int type);
    void onReceivePenEnableLed(boolean enable);
    void onReceivePresssureValue(int twenty, int threeHundred);
    void onReceivePenMcuVersion(String mcuFw);
    void onReceivePenCustomer(String customerID);
    void onReceivePenHandwritingColor(int color);
    void onReceivePenLedConfig(int config);
    void onWriteCmdResult(int result);
    void onException(BLEException e);
    void onReceivePenType(String name);
    void onReceivePenTypeInt(int type);
    void onPenPauseOfflineDataTransferResponse(boolean isSuccess);
    void onPenContinueOfflineDataTransferResponse(boolean isSuccess);
    void onPenDeleteOfflineDataResponse(boolean isSuccess);
    void onPenFactoryResetSetUpResponse(boolean isSuccess);
    void onPenAutoShutdownSetUpResponse(boolean isSuccess);
    void onPenTimetickSetupResponse(boolean isSuccess);
    void onPenBeepSetUpResponse(boolean isSuccess);
    void onPenSensitivitySetUpResponse(boolean isSuccess);
    void onPenAutoPowerOnSetUpResponse(boolean isSuccess);
    void onPenDotTypeResponse(boolean isSuccess);
    void onPenLedConfigResponse(boolean isSuccess);
    void onPenChangeLedColorResponse(boolean isSuccess);
    void onPenWriteCustomerIDResponse(boolean isSuccess);
    void onPenNameSetupResponse(boolean isSuccess);
}
