/*
 * An empty class: it has no fields, so it carries no data.
 */
package com.norviza.pushchat.finance.model;

public class AccessTokenBean {
}
