package com.norviza.pushchat.utils;

/**
 * MQTT 客户端: MyDevicesManagerActivity 只声明了这个类型的字段, 程序中没有调用它的任何成员,
 * 所以这里没有成员。
 */
public class MyMqttClient {
}
