package com.tqltech.tqlpencomm.bean;

/** Stand-in for the TQL dot-pen SDK (a device that can't be had here): one dot the pen reports. */
public class Dot {
    public enum DotType {PEN_DOWN, PEN_MOVE, PEN_UP}

    public int PageID;
    public int x;
    public int y;
    public int fx;
    public int fy;
    public int force;
    public DotType type = DotType.PEN_DOWN;

    public String getTypeStr() {
        return type.name();
    }
}
