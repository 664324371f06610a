/*
 * Models an interactive OFD action as four parts: an event string, a region string, a type string
 * and a payload object. The payload's concrete subclass depends on the type. GoTo, OFDSound,
 * OFDMovie and OFDURI all extend the empty Action base, so the single Action field can hold any of
 * them. A caller reads getActionType, compares it with the ActionType constants, then casts
 * getAction to the matching subclass. The Event value is likewise compared with the EventType
 * constants.
 */
package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * 行为
 */
public class OFDAction implements Serializable {
    /**
     * Holds the subclass instance that matches Type; nothing in this class checks that the two
     * agree, so a cast must follow the Type check.
     */
    private Action Action;
    private String Event;
    private String Region;
    private String Type;

    public void setType(String type) {
        Type = type;
    }

    public void setEvent(String event) {
        Event = event;
    }

    /**
     * 获取具体行为
     * 当Type为GOTO时有效,模型为GoTo
     * 当Type为URI时有效，模型为OFDURI
     * @return 具体实体模型
     */
    public Action getAction() {
        return Action;
    }

    public void setAction(Action action) {
        Action = action;
    }

    /**
     * Empty base type whose only role is to let the Action field hold any of the payload
     * subclasses below.
     */
    public static class Action{

    }

    /**
     * 跳转行为
     * 当Type为GOTO时有效
     */
    public static class GoTo extends Action implements Serializable {
        private float Bottom;
        /**
         * A numeric area type inside the target, separate from the outer string Type of OFDAction.
         */
        private int Type;
        private float Left;
        private float Zoom;
        private float Top;
        private float Right;
        //目标位置的页索引
        private int PageIndex;
        //目标页的标识
        private int PageID;

        /**
         * Builds the target rectangle from the four stored edges in left, top, right, bottom
         * order; Left 10, Top 20, Right 110, Bottom 70 gives a 100 by 50 RectF. Each call returns
         * a new RectF, so a caller may change it without affecting this object.
         */
        public RectF getRectF() {
            return new RectF(Left, Top, Right, Bottom);
        }

        public int getType() {
            return Type;
        }

        public int getPageID() {
            return PageID;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public float getZoom() {
            return Zoom;
        }
    }

    /**
     * 放映声音行为
     * 当Type为Sound时有效
     */
    public static class OFDSound extends Action implements Serializable {
        //	声音音量
        private int Volume;
        //	资源的标识
        private int ResourceID;

        public int getVolume() {
            return Volume;
        }

        public int getResourceID() {
            return ResourceID;
        }
    }

    /**
     * 放映视频行为
     * 当Type为Movie时有效
     */
    public static class OFDMovie extends Action implements Serializable {
        //	多媒体资源的标识
        private int ResourceID;

        public int getResourceID() {
            return ResourceID;
        }
    }

    /**
     * 跳转地址行为
     * 当Type为URI时有效
     */
    public static class OFDURI extends Action implements Serializable {
        /**
         * Read only when the outer Type is URI; setURI and setBase let code build such an action
         * by hand.
         */
        private String URI;//跳转地址
        private String Base;//统一资源标识族

        public void setURI(String URI) {
            this.URI = URI;
        }

        public void setBase(String base) {
            Base = base;
        }

        public String getURI() {
            return URI;
        }

        public String getBase() {
            return Base;
        }
    }

    public String getEvent() {
        return Event;
    }

    /**
     * Returns the Type string; callers match it against ActionType to decide which subclass
     * getAction holds before casting.
     */
    public String getActionType() {
        return Type;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    /**
     * Values for the Event field; NULL is the literal string "NULL", not a Java null.
     */
    public static class EventType {
        public final static String NULL = "NULL";
        //当鼠标点击区域时由鼠标发起
        public final static String CLICK = "CLICK";
        //当打开某页时由系统发起
        public final static String DO = "DO";
        //当关闭某页时由系统发起
        public final static String PO = "PO";
    }

    /**
     * Values for the Type field; each one names the kind of payload that getAction returns, and
     * NULL is again the string "NULL".
     */
    public static class ActionType {
        public final static String NULL = "NULL";
        //跳转
        public final static String GOTO = "GOTO";
        //放映声音
        public final static String SOUND = "SOUND";
        //跳转地址
        public final static String URI = "URI";
        //放映视频
        public final static String MOVIE = "MOVIE";
        //跳转外部文件
        public final static String GOTOA = "GOTOA";
    }
}
