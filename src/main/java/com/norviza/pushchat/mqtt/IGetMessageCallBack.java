/*
 * Contract for handing a single string message to whoever receives it.
 */
package com.norviza.pushchat.mqtt;

public interface IGetMessageCallBack {
    public void setMessage(String message);
}
