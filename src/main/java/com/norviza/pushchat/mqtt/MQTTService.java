/*
 * Declares an empty public class in the mqtt package, with no members.
 */
package com.norviza.pushchat.mqtt;

public class MQTTService {
}
