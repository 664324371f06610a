package com.tqltech.tqlpencomm.bean;

/** Stand-in for the TQL dot-pen SDK (a device that can't be had here): the pen's status report. */
public class PenStatus {
}
