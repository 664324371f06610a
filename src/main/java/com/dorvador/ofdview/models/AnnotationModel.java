/*
 * Holds the editable state of one page annotation: geometry (boundary, rotation centre and angle,
 * note box points, operation anchors), drawing style, signature data, and text stored as a list of
 * TextFragment lines, each tagged with an owner. Most text and signature accessors come in two
 * forms. One takes no owner and passes curOwner. The other scans fragments: an empty owner means
 * the first fragment for reads and every fragment for writes, and otherwise owners are compared
 * with isTextMatch. openTemp copies the geometry into the temp fields and exitTemp copies them
 * back. Models sort by page and key point, and are equal by page and Id.
 */
package com.dorvador.ofdview.models;

import static com.dorvador.ofdview.tools.Utils.isTextMatch;
import static com.dorvador.ofdview.tools.Utils.recycleBitmap;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * compareTo and equals use different keys, so sorting and hash lookups can disagree about which
 * models are the same.
 */
public class AnnotationModel implements Comparable<AnnotationModel> {
    /**
     * The TEXT_* values and the first three DASH_RECT_* values share the numbers 0 to 2, so a bare
     * int does not show which group it belongs to.
     */
    public static final int TEXT_FREEDOM = 0;
    public static final int TEXT_AREA_AUTO = 1;
    public static final int TEXT_AREA_TEXT_AUTO = 2;
    /**
     * dashFlag starts as DASH_RECT_FIX and keeps that value until setDashFlag replaces it.
     */
    public static final int DASH_RECT_FIX = 0;
    public static final int DASH_RECT_ZOOM_ROTATE = 1; //虚线框随图元旋转，随缩放线宽不变
    public static final int DASH_RECT_LINE = 2; //线图元特殊处理
    public static final int DASH_RECT_RATIO_ZOOM = 3; //虚线框随图元旋转，随缩放线宽变
    public static final int DASH_RECT_ZOOM = 4; //虚线框随图元缩放
    public static final int DASH_RECT_SELECT_TEXT = 5; //选中文字
    public static final int DASH_RECT_NOTE_BOX = 6; //笔记框
    public static final int DASH_RECT_EQUAL_RATIO_ZOOM = 7; //虚线框随图元缩放线宽不变

    /**
     * Exposed by reference through getParameters and setParameters, so callers that edit the
     * returned map change this model directly.
     */
    private HashMap<String, String> parameters;

    private String Type;
    /**
     * Together with page, this is the only state that equals and hashCode look at.
     */
    private long Id;
    private long connectID;
    /*like icon type for note*/
    private int stampIndex;
    private String nameID;
    /**capital letter, such as A, B, C; filename etc**/
    private String stampType;

    private String remark;
    private boolean hide;
    /**
     * Starts at -1 and changes only through setIndex.
     */
    private int index=-1;

    private String oesName;
    private String sealId;

    private String password;


    // Arrow
    private int arrowType;
    /**
     * Held and returned as the same list object the caller passed to setAppearance.
     */
    private List<GraphicUnit> appearance;

    /**
     * Part of the equals, hashCode and compareTo keys. Changing it while the model sits in a
     * HashSet, or is used as a HashMap key, leaves it in the wrong bucket.
     */
    private int page;
    /**
     * modifySignName updates the sign name, image and time only when this is one of the OFDView
     * text or note-box modes.
     */
    private int mode;
    private float width;
    private int color;

    private float[] dashPath;

    private float zoom;
    private float radio;
    /**
     * openTemp copies this with the OFDRectF copy constructor and no null check, so it should
     * already be set before an edit session starts.
     */
    private OFDRectF boundary;
    /**
     * May be null. openTemp and exitTemp copy it only when the source is non-null.
     */
    private OFDRectF noteBoundary;
    private OFDAction ofdAction;

    /**
     * Saved into temPointX and temPointY by openTemp and written back by exitTemp.
     */
    private float pointX;
    private float pointY;


    private String creator;
    private String userId;
    private String dataTag;

    /**
     * Replaced only through setBitmap, which first passes the old bitmap to recycleBitmap. free
     * passes the current one there too.
     */
    private Bitmap bitmap;

    private boolean drawBox; //是否有阴影框
    private boolean isSignPicSingleLine;
    private float framewidth;
    private int frameColor;


    /**
     * Owner used by every overload that has no owner argument. When it is null or empty, those
     * overloads read the first fragment and write all fragments.
     */
    private String curOwner;

    /**
     * 线图元x、y点
     */
    private PointF keyPoint;

    /**
     * Text lines of the annotation, one TextFragment per line, each carrying its own owner, style
     * and signature fields. Null until set, and replaced as a whole by setTextContent.
     */
    private List<TextFragment> fragments;
    private List<OFDText> ofdTexts;
    /**
     * 行间距
     */
    private float linespacing;
    /**
     * 默认当前坐标是修改后的坐标
     */
    private boolean modify = true;


    /**
     * 上下方向（或称竖直方向）是否翻转
     */
    private boolean verticalRotate;
    /**
     * 左右方向（或称水平方向）是否翻转
     */
    private boolean horizontalRotate;
    /**
     * 虚线框模式
     */
    private int dashFlag = DASH_RECT_FIX;
    /**
     * 标注笔记弹出框中视图对象
     */
    private View mView;
    /**
     * Starts at 1 and is multiplied by the factor in setTextScale, so repeated scaling compounds.
     */
    private float textPadding = 1f;
    private int textMode;

    /**
     * Set by modifySignName for image signatures. free does not touch it and only handles bitmap.
     */
    private Bitmap signPic;
    private boolean isLock;
    /**
     * 是否刷新界面显示
     */
    private boolean visible = true;

    private boolean isPathFill;
    private boolean isPathStrock;

    /**
     * 旋转中心点x、y
     */
    private float rotateCenterX;
    private float rotateCenterY;
    /**
     * 旋转角度
     */
    private double theta;
    private boolean changeBoundary;
    private List<Integer> pages;

    /**
     * Rotation centre saved by openTemp and written back into rotateCenterX and rotateCenterY by
     * exitTemp.
     */
    private float tempRotateCenterX;
    private float tempRotateCenterY;

    /**
     * openTemp copies noteBoxStart and noteBoxCenter into these only when those are non-null, and
     * exitTemp does not clear them.
     */
    private PointF tempNoteBoxStart;
    private PointF tempNoteBoxCenter;
    private float temPointX;
    private float temPointY;

    /**
     * True from openTemp until exitTemp. exitTemp returns at once when this is false, so a second
     * exitTemp changes nothing.
     */
    private boolean isTempChange = false;
    /**
     * Filled from listOperationPoints by openTemp and only cleared by exitTemp. Nothing in this
     * class copies it back.
     */
    private List<RectF> tempListOperationPoints = new ArrayList<>();
    /**
     * -1 when no edit session is open. openTemp stores the anchor index it is given.
     */
    private int tempOperationPoint = -1;
    /**
     * Snapshot of boundary during an edit session. exitTemp sets it to null but leaves
     * temNoteBoundary in place.
     */
    private OFDRectF temBoundary;
    private OFDRectF temNoteBoundary;
    /**
     * Angle saved by openTemp and restored into theta by exitTemp.
     */
    private double tempTheta;

    private String lastModDate;

    private PointF noteTriPointf1;
    private PointF noteTriPointf2;
    private PointF noteBoxStart;//笔记框起始点
    private PointF noteBoxCenter;//笔记框中心点

    private long resourceId;//笔的资源id

    /**
     * 半透明，默认不透明
     */

    private int opacity = 100;

    /**
     * Never reassigned. getListOperationPoints returns this list itself, so callers fill and edit
     * it in place, and openTemp snapshots whatever it holds at that moment.
     */
    private List<RectF> listOperationPoints = new ArrayList<>();

    /**
     * Sets only the style, page and author fields. Geometry, fragments and bitmaps start null or
     * zero. visible, modify and noSave start true, opacity at 100, index at -1 and textPadding at
     * 1.
     */
    public AnnotationModel(int page, int mode, int color,  float width, float radio, String creator, String userId, String dataTag) {
        this.page = page;
        this.mode = mode;
        this.color = color;
        this.width = width;
        this.radio = radio;

        this.creator = creator;
        this.userId = userId;
        this.dataTag = dataTag;
    }

    public OFDAction getOfdAction() {
        return ofdAction;
    }

    public void setOfdAction(OFDAction ofdAction) {
        this.ofdAction = ofdAction;
    }

    public PointF getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(PointF keyPoint) {
        this.keyPoint = keyPoint;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getTemPointX() {
        return temPointX;
    }

    public void setTemPointX(float temPointX) {
        this.temPointX = temPointX;
    }

    public float getTemPointY() {
        return temPointY;
    }

    public void setTemPointY(float temPointY) {
        this.temPointY = temPointY;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDataTag() {
        return dataTag;
    }

    public void setDataTag(String dataTag) {
        this.dataTag = dataTag;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLastModDate() {
        return lastModDate;
    }

    public void setLastModDate(String lastModDate) {
        this.lastModDate = lastModDate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDashFlag() {
        return dashFlag;
    }

    public void setDashFlag(int dashFlag) {
        this.dashFlag = dashFlag;
    }

    public View getView() {
        return mView;
    }

    public String getNameID() {
        return nameID;
    }

    public void setNameID(String nameID) {
        this.nameID = nameID;
    }

    /**
     * Returns the live list, which setOwnerTextContent and the style setters change in place.
     */
    public List<TextFragment> getFragments() {
        return fragments;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getConnectID() {
        return connectID;
    }

    public void setConnectID(long connectID) {
        this.connectID = connectID;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public PointF getNoteBoxStart() {
        return noteBoxStart;
    }

    public void setNoteBoxStart(PointF noteBoxStart) {
        this.noteBoxStart = noteBoxStart;
    }

    public PointF getNoteBoxCenter() {
        return noteBoxCenter;
    }

    public void setNoteBoxCenter(PointF noteBoxCenter) {
        this.noteBoxCenter = noteBoxCenter;
    }

    public float getTextPadding() {
        return textPadding;
    }

    public void setTextPadding(float textPadding) {
        this.textPadding = textPadding;
    }

    public PointF getNoteTriPointf1() {
        return noteTriPointf1;
    }

    public void setNoteTriPointf1(PointF noteTriPointf1) {
        this.noteTriPointf1 = noteTriPointf1;
    }

    public PointF getNoteTriPointf2() {
        return noteTriPointf2;
    }

    public void setNoteTriPointf2(PointF noteTriPointf2) {
        this.noteTriPointf2 = noteTriPointf2;
    }

    public int getFrameColor() {
        return frameColor;
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
    }

    public float getFramewidth() {
        return framewidth;
    }

    public void setFramewidth(float framewidth) {
        this.framewidth = framewidth;
    }

    /**
     * Groups fragments by owner into a LinkedHashMap, so owners keep the order of their first line
     * and each owner's lines keep list order. Returns null, not an empty map, when there are no
     * fragments.
     */
    public LinkedHashMap<String, List<TextFragment>> getSortFragments() {
        if (fragments == null || fragments.size() <= 0) {
            return null;
        }
        LinkedHashMap<String, List<TextFragment>> map = new LinkedHashMap<String, List<TextFragment>>();
        for (TextFragment fragment : fragments) {
            // Keys are compared by the map's equals on the owner string, not by isTextMatch as
            // elsewhere in this class. A null owner forms its own key.
            List<TextFragment> list = map.get(fragment.getOwner());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(fragment);
            // Putting the list back is what stores a newly created list; for an existing list it
            // just rewrites the same entry. Example: owners A, B, A give A mapped to the 1st and
            // 3rd fragments and B to the 2nd.
            map.put(fragment.getOwner(), list);
        }
        return map;
    }

    /**
     * Unlike getSortFragments, this never returns null. With no fragments or no match it returns a
     * new empty list, and any fragments inside are the live objects.
     */
    public List<TextFragment> getOwnerFragements(String owner) {
        List<TextFragment> list = new ArrayList<>();
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (isTextMatch(fragment.getOwner(), owner)) {
                    list.add(fragment);
                }
            }
        }
        return list;
    }

    public float getLinespacing() {
        return linespacing;
    }

    public void setLinespacing(float linespacing) {
        this.linespacing = linespacing;
    }

    public boolean isSignPicSingleLine() {
        return isSignPicSingleLine;
    }

    public void setSignPicSingleLine(boolean signPicSingleLine) {
        isSignPicSingleLine = signPicSingleLine;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setFragments(List<TextFragment> fragments) {
        this.fragments = fragments;
    }

    public void setView(View view) {
        mView = view;
    }

    public void setCurOwner(String owner) {
        curOwner = owner;
    }

    public String getCurOwner() {
        return curOwner;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public long getId() {
        return Id;
    }

    public int getArrowType() {
        return arrowType;
    }

    public List<GraphicUnit> getAppearance() {
        return appearance;
    }

    public boolean isHorizontalRotate() {
        return horizontalRotate;
    }

    public void setHorizontalRotate(boolean horizontalRotate) {
        this.horizontalRotate = horizontalRotate;
    }

    public PointF getTempNoteBoxStart() {
        return tempNoteBoxStart;
    }

    public void setTempNoteBoxStart(PointF tempNoteBoxStart) {
        this.tempNoteBoxStart = tempNoteBoxStart;
    }

    public PointF getTempNoteBoxCenter() {
        return tempNoteBoxCenter;
    }

    public void setTempNoteBoxCenter(PointF tempNoteBoxCenter) {
        this.tempNoteBoxCenter = tempNoteBoxCenter;
    }

    public String getStampType() {
        return stampType;
    }

    public void setStampType(String stampType) {
        this.stampType = stampType;
    }

    public int getStampIndex() {
        return stampIndex;
    }

    public void setStampIndex(int stampIndex) {
        this.stampIndex = stampIndex;
    }

    /**
     * Reads through curOwner and returns 0 when no fragment qualifies.
     */
    public long getSignResId() {
        return getSignResId(curOwner);
    }

    public long getSignResId(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                // The empty-owner test sits inside the loop, so with no owner the first fragment
                // answers at once. Otherwise the first fragment whose owner passes isTextMatch
                // answers. Every owner-taking getter below follows this shape.
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getSignResourceId();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getSignResourceId();
                }
            }
        }
        // Also the result when fragments is null or empty.
        return 0;
    }

    public void setSignResId(long signResId) {
        setSignResId(signResId, curOwner);
    }

    /**
     * All the owner-taking style and signature setters below share this shape. An empty owner
     * writes every fragment, otherwise each fragment that matches by isTextMatch is written. With
     * no fragments nothing happens.
     */
    public void setSignResId(long signResId, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setSignResourceId(signResId);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setSignResourceId(signResId);
                }
            }
        }
    }

    public void setSignType(String signType, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setSignType(signType);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setSignType(signType);
                }
            }
        }
    }

    public String getSignType() {
        return getOwnerSignType(curOwner);
    }

    /**
     * getSignInfo calls this once for each type it tests, and each call scans fragments again.
     */
    public String getOwnerSignType(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getSignType();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getSignType();
                }
            }
        }
        return null;
    }

    public float getSignFontSize() {
        return getSignFontSize(curOwner);
    }

    public float getSignFontSize(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getSignFontSize();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getSignFontSize();
                }
            }
        }
        // Fallback size when no fragment qualifies, the same 5.56f that getFontSize uses.
        return 5.56f;
    }

    public void setSignFontSize(float signFontSize, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setSignFontSize(signFontSize);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setSignFontSize(signFontSize);
                }
            }
        }
    }

    public RectF getSignRectF() {
        return getSignRectF(curOwner);
    }

    public RectF getSignRectF(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getSignImageBoundary();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getSignImageBoundary();
                }
            }
        }
        return null;
    }

    public void setSignRectF(RectF signRect, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setSignImageBoundary(signRect);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setSignImageBoundary(signRect);
                }
            }
        }
    }

    public String getSignName(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getSignName();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getSignName();
                }
            }
        }
        return null;
    }

    public void setSignName(String signName, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setSignName(signName);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setSignName(signName);
                }
            }
        }
    }

    public String getSignTime(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getSignTime();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getSignTime();
                }
            }
        }
        return null;
    }

    public void setSignTime(String signTime, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setSignTime(signTime);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setSignTime(signTime);
                }
            }
        }
    }

    public String getSignInfo() {
        return getSignInfo(curOwner);
    }

    /**
     * Builds display text from the owner's sign type. Text gives the name, a space and the time.
     * Image and Time give the time. TextWithoutTime gives the name. ImageWithoutTime, any other
     * type, or no type gives null.
     */
    public String getSignInfo(String owner) {
        if (TextUtils.isEmpty(getOwnerSignType(owner))) {
            return null;
        }
        if (getOwnerSignType(owner).equals("Text")) {
            // String concatenation turns a null name or time into the word null inside the result.
            return getSignName(owner) + " " + getSignTime(owner);
        }
        if (getOwnerSignType(owner).equals("Image")) {
            return getSignTime(owner);
        }
        if (getOwnerSignType(owner).equals("TextWithoutTime")) {
            return getSignName(owner);
        }
        if (getOwnerSignType(owner).equals("ImageWithoutTime")) {
            return null;
        }
        if (getOwnerSignType(owner).equals("Time")) {
            return getSignTime(owner);
        }
        return null;
    }

    public boolean isVerticalRotate() {
        return verticalRotate;
    }

    public void setVerticalRotate(boolean verticalRotate) {
        this.verticalRotate = verticalRotate;
    }

    public void setAppearance(List<GraphicUnit> appearance) {
        this.appearance = appearance;
    }

    public void setArrowType(int arrowType) {
        this.arrowType = arrowType;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getMode() {
        return mode;
    }

    public String getTextContent() {
        return getTextContent(curOwner);
    }

    /**
     * An empty owner joins every fragment's content with newlines; otherwise only matching
     * fragments are joined. Example: lines a (owner A), b (B), c (A) give a and c joined by a
     * newline for A, all three joined for no owner, and null for an owner with no lines.
     */
    public String getTextContent(String owner) {
        if (fragments == null || fragments.size() <= 0) {
            return null;
        }
        if (TextUtils.isEmpty(owner)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < fragments.size(); i++) {
                sb.append(fragments.get(i).getContent());
                if (i < fragments.size() - 1) {
                    sb.append("\n");
                }
            }
            return sb.toString();
        }

        // Left null until the first match, so an owner with no lines gets null rather than an
        // empty string.
        StringBuffer sb = null;
        for (int i = 0; i < fragments.size(); i++) {
            if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                if (sb == null) {
                    sb = new StringBuffer();
                    sb.append(fragments.get(i).getContent());
                } else {
                    sb.append("\n");
                    sb.append(fragments.get(i).getContent());
                }
            }
        }
        if (sb != null) {
            return sb.toString();
        }

        return null;
    }

    /**
     * Keeps the first fragment's style and signature fields, rebuilds the lines from textContent,
     * then writes the saved signature fields back through curOwner.
     */
    public void setTextContent(String textContent) {
        if (fragments != null && fragments.size() > 0) {
            // All values are read before the rebuild, because the overload replaces fragments with
            // new objects that carry only font and colour settings and no owner.
            TextFragment firstTextFragment = fragments.get(0);
            String signName = firstTextFragment.getSignName();
            String signTime = firstTextFragment.getSignTime();
            long res = firstTextFragment.getSignResourceId();
            RectF signRectF = firstTextFragment.getSignImageBoundary();
            float signFontSize = firstTextFragment.getSignFontSize();

            int signFontColor = firstTextFragment.getSignFontColor();
            String signType = firstTextFragment.getSignType();
            setTextContent(textContent, firstTextFragment.getFontName(), firstTextFragment.getFontSize()
                    , firstTextFragment.getFontColor(), firstTextFragment.getBackgroundColor(), firstTextFragment.isStorke()
                    , firstTextFragment.isFontItalic(), firstTextFragment.isFontBold(), firstTextFragment.isFontUnderline());
            // Runs after the rebuild. With an empty curOwner every new line receives the saved
            // fields. If textContent was empty, the old fragments stay and receive them instead.
            setSignName(signName, curOwner);
            setSignTime(signTime, curOwner);
            setSignType(signType, curOwner);
            setSignFontSize(signFontSize, curOwner);
            setSignFontColor(signFontColor, curOwner);
            // Goes through the curOwner overload, reaching the same fragments as the calls above
            // that pass curOwner explicitly.
            setSignResId(res);
            setSignRectF(signRectF, curOwner);
        }
    }

    /**
     * Null or empty text leaves the current fragments untouched. Otherwise the whole list is
     * replaced, one fragment per line, with blockIndex set to the line's position.
     */
    public void setTextContent(String textContent, String fontName, float fontSize, int fontColor
            , int bgColor, boolean stroke, boolean italic, boolean bold, boolean underline) {
        if (TextUtils.isEmpty(textContent)) {
            return;
        }
        // String.split drops trailing empty pieces. So ab and cd followed by a final newline give
        // two fragments with blockIndex 0 and 1, while a blank line between them would give an
        // empty middle fragment.
        String[] texts = textContent.split("\n");
        List<TextFragment> list = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            TextFragment textFragment = new TextFragment();
            textFragment.setContent(texts[i]);
            textFragment.setFontSize(fontSize);
            textFragment.setFontBold(bold);
            textFragment.setBlockIndex(i);
            textFragment.setFontUnderline(underline);

            textFragment.setFontItalic(italic);

            textFragment.setFontColor(fontColor);
            textFragment.setStorke(stroke);
            textFragment.setBackgroundColor(bgColor);
            textFragment.setFontName(fontName);
            list.add(textFragment);
        }
        // New fragments get no owner here, unlike in setOwnerTextContent.
        fragments = list;

    }

    /**
     * Replaces only the given owner's lines and keeps other owners' lines in their order. Empty
     * text removes that owner's lines.
     */
    public void setOwnerTextContent(String owner, String textContent, String fontName, float fontSize, int fontColor
            , int bgColor, boolean stroke, boolean italic, boolean bold, boolean underline) {
        List<TextFragment> list = new ArrayList<>();
        if (!TextUtils.isEmpty(textContent)) {
            String[] texts = textContent.split("\n");
            for (int i = 0; i < texts.length; i++) {
                TextFragment textFragment = new TextFragment();
                textFragment.setOwner(owner);
                textFragment.setContent(texts[i]);
                textFragment.setFontSize(fontSize);
                textFragment.setFontBold(bold);
                textFragment.setBlockIndex(i);
                textFragment.setFontUnderline(underline);
                textFragment.setFontItalic(italic);
                textFragment.setFontColor(fontColor);
                textFragment.setStorke(stroke);
                textFragment.setBackgroundColor(bgColor);
                textFragment.setFontName(fontName);
                list.add(textFragment);
            }
        }
        // With no existing fragments, the owner's list becomes the whole list, even when it is
        // empty.
        if (fragments == null || fragments.size() == 0) {
            fragments = list;
            return;
        }

        // index remembers the first matching position. Every element before it is kept, so the
        // position is still valid after removal. Example: B0, A0, B1, A1 with owner A and two new
        // lines becomes B0, new0, new1, B1.
        int index = 0;
        boolean flag = true;
        List<TextFragment> removes = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                removes.add(fragments.get(i));
                if (flag) {
                    index = i;
                    flag = false;
                }
            }
        }
        // removeAll matches through TextFragment.equals. This call and addAll need fragments to be
        // a modifiable list, which a list handed to setFragments may not be.
        fragments.removeAll(removes);
        // When the owner had no lines, index stays 0 and the new lines go to the front of the
        // list.
        if (list.size() > 0) {
            fragments.addAll(index, list);
        }
    }

    public void setItalic(boolean italic) {
        setItalic(italic, curOwner);
    }

    public void setItalic(boolean italic, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setFontItalic(italic);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setFontItalic(italic);
                }
            }
        }
    }

    public boolean isItalic() {
        return isItalic(curOwner);
    }

    public boolean isItalic(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.isFontItalic();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.isFontItalic();
                }
            }
        }
        // Returns false when nothing qualifies, so a missing owner reads as not italic.
        return false;
    }

    public boolean isStroke() {
        return isStroke(curOwner);
    }

    public boolean isStroke(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.isStorke();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.isStorke();
                }
            }
        }
        return false;
    }

    public void setTextStroke(boolean stroke) {
        setTextStroke(stroke, curOwner);
    }

    public void setTextStroke(boolean stroke, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setStorke(stroke);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setStorke(stroke);
                }
            }
        }
    }

    public boolean isBold() {
        return isBold(curOwner);
    }

    public boolean isBold(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.isFontBold();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.isFontBold();
                }
            }
        }
        return false;
    }

    public void setBold(boolean bold) {
        setBold(bold, curOwner);
    }

    public void setBold(boolean bold, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setFontBold(bold);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setFontBold(bold);
                }
            }
        }
    }

    public float getFontSize() {
        return getFontSize(curOwner);
    }

    public float getFontSize(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getFontSize();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getFontSize();
                }
            }
        }
        // Same 5.56f fallback as getSignFontSize.
        return 5.56f;
    }

    public void setFontSize(float fontSize) {
        setFontSize(fontSize, curOwner);
    }

    public void setFontSize(float fontSize, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setFontSize(fontSize);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setFontSize(fontSize);
                }
            }
        }
    }

    public boolean isUnderline() {
        return isUnderline(curOwner);
    }

    public boolean isUnderline(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.isFontUnderline();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.isFontUnderline();
                }
            }
        }
        return false;
    }

    public void setUnderline(boolean underline) {
        setUnderline(underline, curOwner);
    }

    public void setUnderline(boolean underline, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setFontUnderline(underline);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setFontUnderline(underline);
                }
            }
        }
    }

    public String getFontName() {
        return getFontName(curOwner);
    }

    public String getFontName(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getFontName();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getFontName();
                }
            }
        }
        return null;
    }

    public void setFontName(String fontName) {
        setFontName(fontName, curOwner);
    }

    public void setFontName(String fontName, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setFontName(fontName);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setFontName(fontName);
                }
            }
        }
    }

    public int getFontColor() {
        return getFontColor(curOwner);
    }

    public int getSignFontColor() {
        return getSignFontColor(curOwner);
    }

    public int getFontColor(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getFontColor();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getFontColor();
                }
            }
        }
        // Color.BLACK is the fallback when no fragment qualifies; getSignFontColor below uses the
        // same.
        return Color.BLACK;
    }

    public int getSignFontColor(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getSignFontColor();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getSignFontColor();
                }
            }
        }
        return Color.BLACK;
    }


    public void setFontColor(int fontColor) {
        setFontColor(fontColor, curOwner);
    }

    public void setFontColor(int fontColor, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setFontColor(fontColor);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setFontColor(fontColor);
                }
            }
        }
    }

    public void setSignFontColor(int signFontColor) {
        setSignFontColor(signFontColor, curOwner);
    }

    public void setSignFontColor(int signFontColor, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setSignFontColor(signFontColor);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setSignFontColor(signFontColor);
                }
            }
        }
    }

    public int getBgColor() {
        return getBgColor(curOwner);
    }

    public int getBgColor(String owner) {
        if (fragments != null) {
            for (TextFragment fragment : fragments) {
                if (TextUtils.isEmpty(owner)) {
                    return fragment.getBackgroundColor();
                }
                if (isTextMatch(fragment.getOwner(), owner)) {
                    return fragment.getBackgroundColor();
                }
            }
        }
        // Color.TRANSPARENT is the fallback, so having no fragments reads as having no background.
        return Color.TRANSPARENT;
    }

    public void setBgColor(int bgColor) {
        setBgColor(bgColor, curOwner);
    }

    public void setBgColor(int bgColor, String owner) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (TextUtils.isEmpty(owner)) {
                    fragments.get(i).setBackgroundColor(bgColor);
                } else if (isTextMatch(fragments.get(i).getOwner(), owner)) {
                    fragments.get(i).setBackgroundColor(bgColor);
                }
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isPathFill() {
        return isPathFill;
    }

    public void setPathFill(boolean pathFill) {
        isPathFill = pathFill;
    }

    public boolean isPathStrock() {
        return isPathStrock;
    }

    public void setPathStrock(boolean pathStrock) {
        isPathStrock = pathStrock;
    }

    public Bitmap getSignPic() {
        return signPic;
    }

    public void setSignPic(Bitmap signPic) {
        this.signPic = signPic;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getOesName() {
        return oesName;
    }

    public void setOesName(String oesName) {
        this.oesName = oesName;
    }

    public String getSealId() {
        return sealId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public float[] getDashPath() {
        return dashPath;
    }

    public void setDashPath(float[] dashPath) {
        this.dashPath = dashPath;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getRadio() {
        return radio;
    }

    public void setRadio(float radio) {
        this.radio = radio;
    }

    public OFDRectF getBoundary() {
        return boundary;
    }

    public void setBoundary(OFDRectF boundary) {
        this.boundary = boundary;
    }

    public OFDRectF getNoteBoundary() {
        return noteBoundary;
    }

    public void setNoteBoundary(OFDRectF noteBoundary) {
        this.noteBoundary = noteBoundary;
    }

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public int getTextMode() {
        return textMode;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is passed to recycleBitmap before the new one is stored, so this
        // model treats the old bitmap as its own to release.
        recycleBitmap(this.bitmap);
        this.bitmap = bitmap;
    }

    public boolean isDrawBox() {
        return drawBox;
    }

    public void setDrawBox(boolean drawBox) {
        this.drawBox = drawBox;
    }

    public boolean isNoSave() {
        return noSave;
    }

    public void setNoSave(boolean noSave) {
        this.noSave = noSave;
    }

    public boolean isChangeBoundary() {
        return changeBoundary;
    }

    public void setChangeBoundary(boolean changeBoundary) {
        this.changeBoundary = changeBoundary;
    }

    public float getRotateCenterX() {
        return rotateCenterX;
    }

    public void setRotateCenterX(float rotateCenterX) {
        this.rotateCenterX = rotateCenterX;
    }

    public float getRotateCenterY() {
        return rotateCenterY;
    }

    public void setRotateCenterY(float rotateCenterY) {
        this.rotateCenterY = rotateCenterY;
    }

    public float getTempRotateCenterX() {
        return tempRotateCenterX;
    }

    public void setTempRotateCenterX(float tempRotateCenterX) {
        this.tempRotateCenterX = tempRotateCenterX;
    }

    public float getTempRotateCenterY() {
        return tempRotateCenterY;
    }

    public void setTempRotateCenterY(float tempRotateCenterY) {
        this.tempRotateCenterY = tempRotateCenterY;
    }

    public double getTheta() {
        return theta;
    }

    public void setTheta(double theta) {
        this.theta = theta;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * Stored as given, with no range check. The field defaults to 100.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public List<Integer> getPages() {
        return pages;
    }

    public void setPages(List<Integer> pages) {
        this.pages = pages;
    }

    /**
     * Returns the live list. openTemp copies whatever it holds at the moment it is called.
     */
    public List<RectF> getListOperationPoints() {
        return listOperationPoints;
    }

    public List<OFDText> getOfdTexts() {
        return ofdTexts;
    }

    public void setOfdTexts(List<OFDText> ofdTexts) {
        this.ofdTexts = ofdTexts;
    }

    public boolean isTempChange() {
        return isTempChange;
    }

    public List<RectF> getTempListOperationPoints() {
        return tempListOperationPoints;
    }

    public OFDRectF getTemBoundary() {
        return temBoundary;
    }

    public void setTemBoundary(OFDRectF temBoundary) {
        this.temBoundary = temBoundary;
    }

    public OFDRectF getTemNoteBoundary() {
        return temNoteBoundary;
    }

    public void setTemNoteBoundary(OFDRectF temNoteBoundary) {
        this.temNoteBoundary = temNoteBoundary;
    }

    /**
     * Scales every size-like text value by the same factor. Example: scale 2 turns font size 5.56
     * into 11.12, a sign rect (0,0,10,5) into (0,0,20,10), textPadding 1 into 2 and linespacing 3
     * into 6.
     */
    public void setTextScale(float scale) {
        // Both sizes are read before any write. They come from curOwner's lines or, with no owner,
        // from the first fragment.
        float fontSize = getFontSize() * scale;
        float signFontSize = getSignFontSize() * scale;
        if (getSignRectF() != null) {
            // The sign rect and sign font size are written with a null owner, so every fragment
            // gets them, while setFontSize below writes only curOwner's lines.
            setSignRectF(new RectF(getSignRectF().left * scale, getSignRectF().top * scale
                    , getSignRectF().right * scale, getSignRectF().bottom * scale), null);
        }
        setFontSize(fontSize);
        setSignFontSize(signFontSize, null);
        textPadding = (float) (textPadding * scale);
        setLinespacing(linespacing * scale);
    }

    public int getTempOperationPoint() {
        return tempOperationPoint;
    }

    public double getTempTheta() {
        return tempTheta;
    }

    public void setTempTheta(double tempTheta) {
        this.tempTheta = tempTheta;
    }

    /**
     * Declared here, after its accessors, and starts true.
     */
    private boolean noSave = true;

    public int getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(int signatureId) {
        this.signatureId = signatureId;
    }

    private int signatureId;

    /**
     * Starts an edit session. Stores the anchor index and copies boundary, operation points,
     * angle, rotation centre, note boundary, point and note box points into the temp fields.
     * Calling it again overwrites the snapshot with the current values.
     */
    public void openTemp(int index) {
        isTempChange = true; //开启临时
        tempOperationPoint = index; //操作锚点
        //以下为临时保存数据
        temBoundary = new OFDRectF(boundary); //临时保存boundary
        // Cleared first so the snapshot holds only the current anchors, not any left from an
        // earlier session.
        tempListOperationPoints.clear();
        tempListOperationPoints.addAll(listOperationPoints); //现存的操作锚点数据
        tempTheta = theta; //现存的旋转角度
        tempRotateCenterX = rotateCenterX;
        tempRotateCenterY = rotateCenterY;
        // Null-checked, unlike boundary. When noteBoundary is null, the previous temNoteBoundary
        // is kept.
        if (noteBoundary != null) {
            temNoteBoundary = new OFDRectF(noteBoundary);
        }
        temPointX = pointX;
        temPointY = pointY;
        if (noteBoxStart != null) {
            tempNoteBoxStart = new PointF(noteBoxStart.x, noteBoxStart.y);
        }
        if (noteBoxCenter != null) {
            tempNoteBoxCenter = new PointF(noteBoxCenter.x, noteBoxCenter.y);
        }
    }

    /**
     * Ends an edit session by copying the temp fields back into the live ones. The live geometry
     * becomes whatever the temp fields hold: the openTemp snapshot, unless setters such as
     * setTemBoundary or setTempTheta changed them.
     */
    public void exitTemp() {
        if (!isTempChange) return;
        // If temBoundary was set to null between openTemp and here, boundary is left as it is.
        if (temBoundary != null) boundary = new OFDRectF(temBoundary);

        theta = tempTheta; //现存的旋转角度

        isTempChange = false;
        tempOperationPoint = -1;
        temBoundary = null;
        // listOperationPoints is not restored from the temp list; the temp list is only emptied.
        tempListOperationPoints.clear();

        rotateCenterX = tempRotateCenterX;
        rotateCenterY = tempRotateCenterY;

        // temNoteBoundary and the temp note box points are not cleared. Values saved in an earlier
        // session are written back again if openTemp later found the live ones null.
        if (temNoteBoundary != null) noteBoundary = new OFDRectF(temNoteBoundary);

        pointX = temPointX;
        pointY = temPointY;
        if (tempNoteBoxStart != null) {
            noteBoxStart = new PointF(tempNoteBoxStart.x, tempNoteBoxStart.y);
        }
        if (tempNoteBoxCenter != null) {
            noteBoxCenter = new PointF(tempNoteBoxCenter.x, tempNoteBoxCenter.y);
        }
    }

    /**
     * 修改落款名
     */
    public void modifySignName(String isImageSign, int signatureColor, String signatureName, Bitmap bitmap, RectF bitmapSize, String iniFormat, String owner) {

        // Sign type and colour are written for every mode before the mode check, so non-text
        // annotations keep them too.
        setSignType(isImageSign, owner);
        setSignFontColor(signatureColor, owner);
        // Other modes stop here, with only type, colour and the modify flag changed.
        if (mode != OFDView.MODE_INSERT_TEXT && mode != OFDView.MODE_AREA_TEXT && mode != OFDView.MODE_NOTE_BOX && mode != OFDView.MODE_EQUAL_SCALE_TEXT) {
            setModify(true);
            return;
        }
        // With no sign type there is no name, image or time to set.
        if (TextUtils.isEmpty(isImageSign)) {
            setModify(true);
            return;
        }
        // Text-like types need only the name. Their time, if any, is set further down.
        if ("Text".equals(isImageSign) || "TextWithoutTime".equals(isImageSign) || "Time".equals(isImageSign)) {
            setSignName(signatureName, owner);
        } else if ("Image".equals(isImageSign) || "ImageWithoutTime".equals(isImageSign)) {
            setSignName(signatureName, owner);
            // The image is fitted only when the bitmap is usable and a target size is given;
            // otherwise only the name changes.
            if (bitmap != null && !bitmap.isRecycled() && bitmapSize != null) {
                float sign_width;
                float sign_height;
                float bitmap_w_h_ratio = 1f * bitmap.getWidth() / bitmap.getHeight();
                float bitmapSize_w_h_ratio = 1f * bitmapSize.width() / bitmapSize.height();
                // Fits the bitmap inside bitmapSize while keeping its aspect ratio. Example: a
                // 200x100 bitmap (ratio 2) in a 100x100 box (ratio 1) takes the first branch and
                // gets 100x50. A 100x200 bitmap (ratio 0.5) takes the third branch and gets
                // 50x100.
                if (bitmap_w_h_ratio > bitmapSize_w_h_ratio) {
                    // 填满矩形，sign_width=bitmapSize_w，sign_height=bitmapSize_w/bitmap_w_h_ratio
                    sign_width = bitmapSize.width();
                    sign_height = bitmapSize.width() / bitmap_w_h_ratio;
                } else if (bitmap_w_h_ratio == bitmapSize_w_h_ratio) {
                    // 填满
                    sign_width = bitmapSize.width();
                    sign_height = bitmapSize.height();
                } else if (bitmap_w_h_ratio < bitmapSize_w_h_ratio) {
                    // 填满矩形，sign_width=bitmapSize_h*bitmap_w_h_ratio，sign_height=bitmapSize_h
                    sign_width = bitmapSize.height() * bitmap_w_h_ratio;
                    sign_height = bitmapSize.height();
                } else {
                    // Reached only when a ratio is NaN, for example with a 0x0 bitmapSize, since
                    // every comparison with NaN is false.
                    sign_width = 0;
                    sign_height = 0;
                }
                // Only the fitted size is kept. bitmapSize's left and top are dropped and the rect
                // starts at 0,0.
                RectF signImageBoundary = new RectF(0, 0, sign_width, sign_height);
                setSignPic(bitmap);
                setSignRectF(signImageBoundary, owner);
            }
        }
        // Text, Image and Time get the current time formatted with iniFormat. The WithoutTime
        // types keep their old time. A null or malformed iniFormat makes the SimpleDateFormat
        // constructor throw.
        if (!"TextWithoutTime".equals(isImageSign) && !"ImageWithoutTime".equals(isImageSign)) {
            String signTime = new SimpleDateFormat(iniFormat).format(new Date(System.currentTimeMillis()));
            setSignTime(signTime, owner);
        }

        // Every path through this method ends with modify set to true.
        setModify(true);
    }

    @Override
    public int compareTo(AnnotationModel other) {
        // A missing key point on either side, or a null other, compares as 0 rather than throwing.
        if (this.getKeyPoint() == null || other == null || other.getKeyPoint() == null) return 0;
        // Ascending order: page first, then smaller y, then smaller x. Example: on the same page,
        // a key point at (10,50) compared with one at (30,20) returns 1 because 50 > 20, so it
        // sorts after.
        if (this.page > other.getPage()) {
            return 1;
        } else if (this.page == other.getPage()) {
            PointF point = other.getKeyPoint();
            if (this.keyPoint.y > point.y) {
                return 1;
            } else if (this.keyPoint.y == point.y) {
                if (this.keyPoint.x > point.x) {
                    return 1;
                } else if (this.keyPoint.x == point.x) {
                    return 0;
                } else if (this.keyPoint.x < point.x) {
                    return -1;
                }
            } else if (this.keyPoint.y < point.y) {
                return -1;
            }
        } else {
            return -1;
        }
        // Reached only when a coordinate is NaN, since then none of the comparisons above hold.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AnnotationModel that = (AnnotationModel) o;
        // Only page and Id count, so two models with different content but the same page and Id
        // are equal.
        return page == that.page && Id == that.Id;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps hashCode consistent with it.
        return Objects.hash(page, Id);
    }

    public void free() {
        // Passes only bitmap to recycleBitmap. signPic is left alone, and the field still refers
        // to the same bitmap afterwards.
        recycleBitmap(bitmap);
    }
}
