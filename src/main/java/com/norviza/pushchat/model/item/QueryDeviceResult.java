/*
 * Getter-only answer of the login-device query. resultdata holds one entry per bound device, and
 * the list is meant to be read only when resultcode is 200.
 */
package com.norviza.pushchat.model.item;

import java.util.List;

/**
 * 查询用户登录设备的返回: resultcode 200 时 resultdata 为设备列表
 */
public class QueryDeviceResult {
    private int resultcode;
    private String msg;
    private List<ResultdataDTO> resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    public static class ResultdataDTO {
        /**
         * deviceId and msgId match the two fields of DelBindingBean.DeviceListDTO, the unbinding
         * request body.
         */
        private String deviceId;
        private String deviceName;
        /**
         * bindingTime is kept as raw text and is not parsed here.
         */
        private String bindingTime;
        private String msgId;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getBindingTime() {
            return bindingTime;
        }

        public String getMsgId() {
            return msgId;
        }
    }
}
