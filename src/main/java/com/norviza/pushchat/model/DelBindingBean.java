/*
 * Request body for unbinding login devices: a list of entries, each pairing a deviceId with a
 * msgId. It has only setters, so it is filled in code and never read back here.
 */
package com.norviza.pushchat.model;

import java.util.List;

/**
 * 解绑登录设备的请求体: {"deviceList":[{"deviceId":..,"msgId":..}]}
 */
public class DelBindingBean {
    private List<DeviceListDTO> deviceList;

    public void setDeviceList(List<DeviceListDTO> deviceList) {
        this.deviceList = deviceList;
    }

    public static class DeviceListDTO {
        private String deviceId;
        private String msgId;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
