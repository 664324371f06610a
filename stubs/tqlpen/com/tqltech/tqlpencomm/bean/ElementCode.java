package com.tqltech.tqlpencomm.bean;

/** Stand-in for the TQL dot-pen SDK (a device that can't be had here): a printed element code. */
public class ElementCode {
}
