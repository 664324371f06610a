/*
 * Declares an empty public class in the base activity package.
 */
package com.norviza.pushchat.activity.base;

public class AppConfig {
}
