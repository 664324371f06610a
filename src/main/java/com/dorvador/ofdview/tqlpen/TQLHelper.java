/*
 * Wraps one PenCommAgent per process and registers itself as its only signal listener, so every
 * pen callback arrives here and is relayed. Connection results go to an optional TQLEventListener,
 * live dots go to whichever OFDView is currently bound, and status reports are stored in public
 * static fields that any class can read. Scanning forwards results to the caller's
 * BluetoothScanListener. deviceConnect records the target address, and deviceDisConnect and later
 * deviceConnect calls rely on it. Connecting is asynchronous: the outcome arrives later through
 * onConnected or onConnectFailed.
 */
package com.dorvador.ofdview.tqlpen;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.interfaces.BluetoothScanListener;
import com.dorvador.ofdview.interfaces.TQLEventListener;
import com.tqltech.tqlpencomm.BLEException;
import com.tqltech.tqlpencomm.BLEScanner;
import com.tqltech.tqlpencomm.PenCommAgent;
import com.tqltech.tqlpencomm.bean.Dot;
import com.tqltech.tqlpencomm.bean.ElementCode;
import com.tqltech.tqlpencomm.bean.PenStatus;
import com.tqltech.tqlpencomm.listener.TQLPenSignal;

/**
 * 点阵笔的连接与数据回调处理
 */
public class TQLHelper implements TQLPenSignal {
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static TQLHelper instance;

    /**
     * Obtained once in the constructor, which registers this helper as its listener so that all
     * pen events are delivered to the methods below.
     */
    private PenCommAgent mPenAgent;
    /**
     * Receives live dots from onReceiveDot; while it is null, dots are dropped.
     */
    private OFDView ofdView;

    /**
     * Static pen status fields hold the values assigned here until the pen reports its own values
     * through the matching onReceive callbacks. Being static, they are shared across the process
     * and are not reset on disconnect.
     */
    public static String mCustomerID = "0000";
    public static String mBTMac = "00:00:00:00:00:00";
    public static String mFirmWare = "BT";
    public static String mMCUFirmWare = "MCU";
    public static int mBattery = 100;
    public static long mTimer;
    public static int mPowerOffTime = 20;
    public static int mUsedMem;
    public static boolean mPowerOnMode = true;
    public static String mPenName = "NAME";
    public static boolean mBeep = true;
    public static int mPenSens;
    public static int mTwentyPressure;
    public static int mThreeHundredPressure;
    public static int mPenType = -1;

    public static int tmp_mPenSens;
    public static String tmp_mPenName;
    public static long tmp_mTimer;
    public static int tmp_mPowerOffTime;
    public static boolean tmp_mEnableLED;
    public static boolean tmp_mPowerOnMode = true;
    public static boolean tmp_mBeep = true;

    /**
     * Set by deviceConnect and replaced by the name the pen reports in onReceivePenName.
     */
    public String mDeviceName;
    /**
     * Last address passed to deviceConnect; deviceDisConnect disconnects this address and
     * deviceConnect compares against it.
     */
    private String mDeviceAddress;
    /**
     * Formatted by onReceivePenBattery, e.g. 85 becomes "85%"; null until the first battery
     * report.
     */
    private String mDeviceBattery;
    private int mDeviceType;

    /**
     * Set true only by onConnected or when deviceConnect finds the same device already linked;
     * every disconnect and failure path clears it.
     */
    private boolean mDeviceConnected;
    private TQLEventListener tqlEventListener;

    /**
     * Private, so instances come only from getInstance.
     */
    private TQLHelper(Application application) {
        mPenAgent = PenCommAgent.GetInstance(application);
        mPenAgent.setTQLPenSignalListener(this);
    }


    /**
     * The application argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static TQLHelper getInstance(Application application) {
        // Locking on the class ensures that concurrent first calls still create exactly one
        // instance.
        synchronized (TQLHelper.class) {
            if (instance == null) {
                instance = new TQLHelper(application);
            }
            return instance;
        }
    }

    /**
     * 绑定 OFDView
     */
    public void bindOFDView(OFDView ofdView) {
        this.ofdView = ofdView;
    }

    /**
     * 解绑 OFDView
     */
    public void unBindOFDView() {
        this.ofdView = null;
    }

    /**
     * 搜索设备
     */
    public void findAllDevices(final BluetoothScanListener bluetoothScanListener) {
        // The scan still runs when the listener is null, but its results and failures are
        // discarded.
        mPenAgent.FindAllDevices(new BLEScanner.OnBLEScanListener() {
            @Override
            public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (bluetoothScanListener != null) bluetoothScanListener.onScanResult(device, rssi, scanRecord);
            }

            @Override
            public void onScanFailed(com.tqltech.tqlpencomm.BLEException e) {
                // Only the message of the library exception is carried into the plain Exception;
                // its cause and stack trace are not passed on.
                if (bluetoothScanListener != null) bluetoothScanListener.onScanFailed(new Exception(e.getMessage()));
            }
        });
    }

    /**
     * 停止搜索设备
     */
    public void stopFindAllDevices() {
        mPenAgent.stopFindAllDevices();
    }

    /**
     * 设备断开连接
     */
    public final void deviceDisConnect() {
        // The flag is cleared right away rather than waiting for onDisconnected, so
        // isDeviceConnected reports false immediately.
        mDeviceConnected = false;
        mPenAgent.disconnect(mDeviceAddress);
    }

    /**
     * 设备连接
     */
    public final void deviceConnect(String mDeviceName, String mDeviceAddress) {
        // Cleared first so that isDeviceConnected reports false until a new connection is
        // confirmed.
        mDeviceConnected = false;
        // The address argument must be non-null because equals is called on it. When the same
        // device is already linked, no new connect is issued and the listener is told at once.
        if (mDeviceAddress.equals(this.mDeviceAddress) && mPenAgent.isConnect(mDeviceAddress)) {
            mDeviceConnected = true;
            if (tqlEventListener != null) {
                tqlEventListener.onConnected();
            }
        } else {
            // A different device is wanted, so any link to the previous address is dropped before
            // connecting.
            if (mPenAgent.isConnect(this.mDeviceAddress)) {
                mPenAgent.disconnect(this.mDeviceAddress);
            }
            // A null or empty name falls back to "SmartPen"; the pen may later replace it through
            // onReceivePenName.
            this.mDeviceName = TextUtils.isEmpty(mDeviceName) ? "SmartPen" : mDeviceName;
            this.mDeviceAddress = mDeviceAddress;
            // Returns before the link exists; the result arrives through onConnected or
            // onConnectFailed.
            mPenAgent.connect(mDeviceAddress);
        }
    }

    public final String getDeviceName() {
        return mDeviceName;
    }

    public final String getDeviceAddress() {
        return mDeviceAddress;
    }

    public final String getDeviceBattery() {
        return mDeviceBattery;
    }

    public boolean isDeviceConnected() {
        return mDeviceConnected;
    }

    @Override
    public void onConnected() {
        mDeviceConnected = true;
        if (tqlEventListener != null) {
            tqlEventListener.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        mDeviceConnected = false;
        if (tqlEventListener != null) {
            tqlEventListener.onDisconnected();
        }
    }

    @Override
    public void onConnectFailed() {
        mDeviceConnected = false;
        if (tqlEventListener != null) {
            tqlEventListener.onConnectFailed();
        }
    }

    @Override
    public void onReceiveDot(Dot dot) {
        // Live strokes reach the view only while one is bound with bindOFDView.
        if (ofdView != null) ofdView.onReceiveDot(dot);
    }

    @Override
    public void onReceivePenAllStatus(PenStatus status) {

    }

    @Override
    public void onReceiveElementCode(ElementCode code) {

    }

    @Override
    public void onReceiveOfflineStrokes(Dot dot) {

    }

    @Override
    public void onReceivePenName(String name) {
        // The reported name updates both the instance name returned by getDeviceName and the
        // shared static field.
        mDeviceName = name;
        mPenName = name;
    }

    @Override
    public void onReceivePenMac(String mac) {
        mBTMac = mac;
    }

    @Override
    public void onReceivePenBtFirmware(String btFw) {
        mFirmWare = btFw;
    }

    @Override
    public void onReceivePenBattery(int battery, boolean b) {
        // The boolean argument is not used; only the percentage is stored, in two forms.
        mDeviceBattery = battery + "%";
        mBattery = battery;
    }

    @Override
    public void onReceivePenTime(long time) {
        mTimer = time;
    }

    @Override
    public void onReceivePenAutoOffTime(int offTime) {
        mPowerOffTime = offTime;
    }

    @Override
    public void onReceivePenMemory(int memory) {
        mUsedMem = memory;
    }

    @Override
    public void onOfflineDataList(int count) {

    }

    @Override
    public void onReceiveOfflineProgress(int progress) {

    }

    @Override
    public void onStartOfflineDownload(boolean readOk) {

    }

    @Override
    public void onStopOfflineDownload(boolean stopOk) {

    }

    @Override
    public void onFinishedOfflineDownload(boolean finished) {

    }

    @Override
    public void onReceivePenAutoPowerOnModel(boolean model) {
        mPowerOnMode = model;
    }

    @Override
    public void onReceivePenBeepModel(boolean model) {
        mBeep = model;
    }

    @Override
    public void onReceivePenSensitivity(int sensitivity) {
        mPenSens = sensitivity;
    }

    @Override
    public void onReceivePenDataType(byte type) {

    }

    @Override
    public void onReceivePenDotType(int type) {

    }

    @Override
    public void onReceivePenEnableLed(boolean enable) {

    }

    @Override
    public void onReceivePresssureValue(int twenty, int threeHundred) {
        mTwentyPressure = twenty;
        mThreeHundredPressure = threeHundred;
    }

    @Override
    public void onReceivePenMcuVersion(String mcuFw) {
        mMCUFirmWare = mcuFw;
    }

    @Override
    public void onReceivePenCustomer(String customerID) {
        mCustomerID = customerID;
    }

    @Override
    public void onReceivePenHandwritingColor(int color) {

    }

    @Override
    public void onReceivePenLedConfig(int config) {

    }

    @Override
    public void onWriteCmdResult(int result) {

    }

    @Override
    public void onException(com.tqltech.tqlpencomm.BLEException e) {

    }

    @Override
    public void onReceivePenType(String name) {

    }

    @Override
    public void onReceivePenTypeInt(int type) {
        // The reported type is kept both per instance and in the shared static field.
        mDeviceType = type;
        mPenType = type;
    }

    @Override
    public void onPenPauseOfflineDataTransferResponse(boolean isSuccess) {

    }

    @Override
    public void onPenContinueOfflineDataTransferResponse(boolean isSuccess) {

    }

    @Override
    public void onPenDeleteOfflineDataResponse(boolean isSuccess) {

    }

    @Override
    public void onPenFactoryResetSetUpResponse(boolean isSuccess) {

    }

    @Override
    public void onPenAutoShutdownSetUpResponse(boolean isSuccess) {

    }

    @Override
    public void onPenTimetickSetupResponse(boolean isSuccess) {

    }

    @Override
    public void onPenBeepSetUpResponse(boolean isSuccess) {

    }

    @Override
    public void onPenSensitivitySetUpResponse(boolean isSuccess) {

    }

    @Override
    public void onPenAutoPowerOnSetUpResponse(boolean isSuccess) {

    }

    @Override
    public void onPenDotTypeResponse(boolean isSuccess) {

    }

    @Override
    public void onPenLedConfigResponse(boolean isSuccess) {

    }

    @Override
    public void onPenChangeLedColorResponse(boolean isSuccess) {

    }

    @Override
    public void onPenWriteCustomerIDResponse(boolean isSuccess) {

    }

    @Override
    public void onPenNameSetupResponse(boolean isSuccess) {

    }

    /**
     * Only one listener is held; a new call replaces the old one, and null stops connection events
     * from being forwarded.
     */
    public void setTQLEventListener(TQLEventListener tqlEventListener) {
        this.tqlEventListener = tqlEventListener;
    }
}
