/*
 * Describes one page annotation, such as a highlight, ink stroke, seal or watermark, as
 * Gson-mapped fields plus string constants for its type, subtype and shape codes. The
 * SerializedName annotations bind each field to its capitalized JSON key, while Boundary is
 * matched by its own field name. The page index is transient, so both Gson and Java serialization
 * skip it. copy makes an independent deep clone by writing the object through Java serialization
 * and reading it back, then restores the page by hand. Gson can run the implicit no-arg
 * constructor, so the field initializers act as defaults for keys absent from the JSON.
 */
package com.dorvador.ofdview.document.models;

import com.google.gson.annotations.SerializedName;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * OFD注解定义
 * 注解是电子文档尤其是电子文档版式技术中独具特色之处，注解不同于批注、水印、印章。固定版式文档中主要围绕页面、指定页面区域或页面
 * 中指定的对象添加注解。添加注解不会改变文档原有的内容，可以打开或关闭。
 * 为了保持对现有版式文档格式及应用的兼容，在定义固定版式文档注解数据的基础上，使用定义的注解数据来描述批注:一个新的Type类型，该类
 * 型的所有取值均表示为批注，且在AnnotParameters对象中约定批注相关参数。
 *
 */
public class OFDAnnotation implements Serializable {

    /**
     * Values for the type field; matching is by exact string, so code should compare against these
     * constants rather than retyping the literals.
     */
    public final static String TYPE_LINK = "Link";
    //Type = Highlight 高亮标注
    public final static String TYPE_HIGHLIGHT = "Highlight";
    //Type = Squiggly 波浪线标注
    public final static String TYPE_SQUIGGLY = "Squiggly";
    //Type = Strikeout 删除线标注
    public final static String TYPE_STRIKEOUT = "Strikeout";
    //Type = Pencil 铅笔手绘标注
    public final static String TYPE_PENCIL = "Pencil";
    //Type = Underline 下划线标注
    public final static String TYPE_UNDERLINE = "Underline";
    //Type = Path 画笔手绘标注
    public final static String TYPE_PATH = "Path";
    //Type = Seal 电子签章
    public final static String TYPE_SEAL = "Seal";
    //Type = Presal 电子预签章
    public final static String TYPE_PRESEAL = "Presal";
    //Type = Stamp 非电子印章图标
    public final static String TYPE_STAMP = "Stamp";
    //Type = Watermark 内容类水印
    public final static String TYPE_WATERMARK = "Watermark";
    //Type = SignaturePen 电子手写签名对象
    public final static String TYPE_SIGNATRUEPEN = "SignaturePen";
    /**
     * Catch-all type value, distinct from every named annotation type above.
     */
    public final static String TYPE_UNKNOWN = "Unknown";

    /**
     * Values for the subtype field; several, such as Highlight and Pencil, use the same string as
     * a type constant, so type and subtype must be read separately.
     */
    public final static String SUBTYPE_NONE = "None";
    //椭圆
    public final static String SUBTYPE_OVAL = "Oval";
    //直线
    public final static String SUBTYPE_LINE = "Line";
    //箭头
    public final static String SUBTYPE_ARROW = "Arrow";
    //矩形
    public final static String SUBTYPE_RECTANGLE = "Rectangle";
    //高亮
    public final static String SUBTYPE_HIGHLIGHT = "Highlight";
    //波浪线
    public final static String SUBTYPE_SQUIGGLY = "Squiggly";
    //删除线
    public final static String SUBTYPE_STRIKEOUT = "Strikeout";
    //铅笔绘制
    public final static String SUBTYPE_PENCIL = "Pencil";
    //下划线绘制
    public final static String SUBTYPE_UNDERLINE = "Underline";
    /**
     * Subtype values from here to SUBTYPE_PICTURE are matched as exact strings like the rest.
     */
    public final static String SUBTYPE_CHAPTER = "Chapter";
    //以画笔绘制
    public final static String SUBTYPE_PEN_PATH = "Tablet";
    //文字框注释
    public final static String SUBTYPE_FREETEXT = "FreeText";
    public final static String SUBTYPE_SIGN_NAME = "SignName";
    public final static String SUBTYPE_PICTURE = "Picture";
    //便签
    public final static String SUBTYPE_NOTE_BOX = "NoteBox";
    //区分 修订 类型
    public final static String SUBTYPE_REVISETION_ADD = "AddRevisions";//添加
    public final static String SUBTYPE_REVISETION_DEL = "DelRevisions";//删除
    public final static String SUBTYPE_REVISETION_INSERT = "InsertLine";//插入
    public final static String SUBTYPE_REVISETION_REPLACE = "Replace";//替换
    //批注
    public final static String SUBTYPE_PURPOSE = "Purpose";
    /**
     * Further revision subtypes; MovedIn and Movedout differ in capitalization, so an equals check
     * on either must use the exact constant.
     */
    public final static String SUBTYPE_REVISETION_MOVE_IN = "MovedIn";//移入
    public final static String SUBTYPE_REVISETION_MOVE_OUT = "Movedout";//移出
    public final static String SUBTYPE_REVISETION_RECT_HIGHLIGHT = "RectHighlight";//整块高亮

    /**
     * Shape codes are digit strings, not ints, so they are compared with String.equals, and they
     * form a separate set from the subtype names of the same shapes.
     */
    public final static String SHAPE_RECTANGLE = "0";
    public final static String SHAPE_OVAL = "1";
    public final static String SHAPE_LINE = "2";
    public final static String SHAPE_ARROW = "3";
    public final static String SHAPE_INSERT = "4";

    //页面索引
    private transient int page;

    /**
     * One of the TYPE_ constants when produced by this code; Gson fills it from the JSON "Type"
     * key.
     */
    @SerializedName("Type")
    private String type;//注释类型
    /**
     * Defaults to SUBTYPE_NONE, so an annotation built in code, or read from JSON with no Subtype
     * key, still has a non-null subtype.
     */
    @SerializedName("Subtype")
    private String subtype = SUBTYPE_NONE;//注释子类型
    @SerializedName("Id")
    private long id;//注释标识
    @SerializedName("Creator")
    private String creator;//创建者名称
    @SerializedName("ModDate")
    private String lastModDate;//最后修改时间
    /**
     * visible, print and zoom start as true, while rotate, readOnly and runTime start as false;
     * absent JSON keys leave these defaults in place.
     */
    @SerializedName("Visible")
    private boolean visible=true;//是否可见 (true表示可见)
    @SerializedName("Remark")
    private String remark;//注释描述
    @SerializedName("Print")
    private boolean print=true;//是否可打印
    @SerializedName("Rotate")
    private boolean rotate;//是否可旋转
    @SerializedName("Zoom")
    private boolean zoom=true;//缩放设置
    @SerializedName("ReadOnly")
    private boolean readOnly;//是否只读
    @SerializedName("RunTime")
    private boolean runTime;//是否与运行时相关
    /**
     * This field has no SerializedName, so Gson maps it by the field name Boundary itself.
     */
    private OFDRectF Boundary;//注释所在矩形区域
    /**
     * Parameters for the annotation type, kept as string keys and string values with no parsing.
     */
    @SerializedName("AnnotParameters")
    private HashMap<String,String> parameters;//注释类型的参数(AnnotParameters)

    /**
     * The drawing units that make up the annotation's visible content; copy serializes this list,
     * so its elements must be serializable too.
     */
    @SerializedName("Appearance")
    private List<GraphicUnit> appearance;//注解对象数据(Appearance)

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isZoom() {
        return zoom;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public boolean isRotate() {
        return rotate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isRunTime() {
        return runTime;
    }

    public void setRunTime(boolean runTime) {
        this.runTime = runTime;
    }

    public OFDRectF getBoundary() {
        return Boundary;
    }

    public void setBoundary(OFDRectF boundary) {
        this.Boundary = boundary;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public List<GraphicUnit> getAppearance() {
        return appearance;
    }

    public void setAppearance(List<GraphicUnit> appearance) {
        this.appearance = appearance;
    }

    /**
     * Includes the transient page, so logged output shows it even though serialization does not.
     */
    @Override
    public String toString() {
        return "OFDAnnotation{" +
                "page=" + page +
                ", type='" + type + '\'' +
                ", subtype='" + subtype + '\'' +
                ", id=" + id +
                ", creator='" + creator + '\'' +
                ", lastModDate='" + lastModDate + '\'' +
                ", visible=" + visible +
                ", print=" + print +
                ", zoom=" + zoom +
                ", rotate=" + rotate +
                ", readOnly=" + readOnly +
                ", runTime=" + runTime +
                ", Boundary=" + Boundary +
                ", parameters=" + parameters +
                ", appearance=" + appearance +
                '}';
    }

    //通过序列化深拷贝，页码不参与序列化需单独赋值
    public OFDAnnotation copy(){
        // Stays null if serialization fails, so callers of copy get null rather than an exception.
        OFDAnnotation ofdAnnotation = null;
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Writes the whole reachable graph: Boundary, the parameters map and every appearance
            // unit. Any non-serializable object among them throws NotSerializableException, an
            // IOException caught below.
            oos.writeObject(this);

            // Reading the bytes back creates new instances of every reachable object, so changes
            // to the copy's map or list do not reach the source.
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            ofdAnnotation = (OFDAnnotation) ois.readObject();
            // page is transient and comes back as 0, so it is copied from the source here.
            ofdAnnotation.setPage(page);
        }catch (IOException | ClassNotFoundException e){
            // Failure is only logged; the method then returns null.
            e.printStackTrace();
        }
        return ofdAnnotation;
    }

}
