package com.dorvador.ofdview;

import android.view.MotionEvent;
import android.view.ViewParent;

import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.interfaces.OnEraserListener;
import com.dorvador.ofdview.interfaces.OnOFDViewTouchListener;
import com.dorvador.ofdview.interfaces.OnPenWriteListener;
import com.dorvador.ofdview.interfaces.OnWriteListener;
import com.dorvador.ofdview.interfaces.OneStrokeChangeListener;
import com.dorvador.ofdview.pen.OneStroke;
import com.tqltech.tqlpencomm.bean.Dot;

import java.util.List;

/**
 * Public contract for pen input. Strokes arrive either as Dot objects from the tqlpencomm library
 * through onReceiveDot, or as MotionEvent objects through penMotionEvent and eraserMotionEvent.
 * Many members repeat IOFDView signatures exactly, so a class implementing both can share one
 * method per pair. get/setWriteTouchMode use an int, while addRenderingPenTask takes
 * writeTouchMode as a long. An int passed there widens implicitly, so no cast is needed.
 * addRenderingPenTask receives a page index, document coordinates, the pen and page rectangles,
 * and a flag telling a physical pen from other input; all are final. Paint color and width are
 * keyed by penType, and getDefaultPen and setDefaultPen select which penType is current.
 * savePenAnnotation returns the stroke set as an OFDAnnotation list, and updatePathToCanvas takes
 * a list of path IDs. Each listener setter takes a single listener object.
 */
public interface IPenWrite {
    /**
     * 将实体笔点转化为所需要的坐标
     * @param dot
     */
    void onReceiveDot(Dot dot);
    /**
     * 设置手写笔是否能写
     * @param isSoftPen
     */
    void setSoftPen(boolean isSoftPen);
    /**
     * 启用手写擦除
     * @param getIsInkWash
     */
    void setEnableEraser(boolean getIsInkWash);
    /**
     * 获取画笔颜色
     * @return
     */
    int getPaintColor(int penType);
    /**
     * 获取画笔宽度
     * @return
     */
    float getPaintWidth(int penType);
    /**
     * 获取笔迹点集合
     * @return
     */
    List<OneStroke> getPenPaths();
    /**
     * 设置画笔颜色
     * @param penType类型
     * @param intColor颜色
     */
    void setPaintColor(int penType,int intColor);
    /**
     * 设置画笔宽度
     * @param penType类型
     * @param defaultPaintWidth宽度
     */
    void setPaintWidth(int penType, float defaultPaintWidth);
    /**
     * 获取父视图
     * @return
     */
    ViewParent getParentView();
    /**
     * 获取当前笔的类型
     * @return
     */
    int getDefaultPen();
    /**
     * 设置笔的类型
     * @param pentypeNew
     */
    void setDefaultPen(int pentypeNew);
    /**
     * 移除实体笔路径
     * @param paths
     */
    void removePenPaths(List<OneStroke> paths);
    /**
     * 文档加载完成
     * @param document
     */
    void loadComplete(Document document);
    /**
     * 绘制笔迹
     * @param pageIndex 当前页码
     * @param docX 实体笔X坐标
     * @param docY 实体笔Y坐标
     * @param penRectf 笔迹框
     * @param pageRectf 页区域
     * @param isEpen 是否实体笔
     * @param writeTouchMode
     */
    void addRenderingPenTask(final int pageIndex, final float docX, final float docY, final OFDRectF penRectf, final OFDRectF pageRectf, final boolean isEpen, final long writeTouchMode);
    /**
     * 绘制Path
     */
    void redraw();

    /***
     * 获取橡皮擦宽度
     */
    float getEraserWidth();

    /***
     * 设置橡皮擦宽度
     * @param eraserWidth
     */
    void setEraserWidth(float eraserWidth);
    /**
     * 移动到指定坐标
     * @param moveX
     * @param moveY
     */
    void moveTo(float moveX, float moveY);

    /**
     * 实体笔添加点集合
     * @param paths
     */
    void addPenPaths(List<OneStroke> paths);
    /**
     * 为防止空白页面曲线突兀画线
     * @param moveX
     * @param moveY
     */
    void moveToPre(float moveX, float moveY);
    /**
     * 获取笔迹书写方式状态
     */
    int getWriteTouchMode();

    /**
     * 设置笔迹书写方式
     * @param writeTouchMode
     */
    void setWriteTouchMode(int writeTouchMode);

    /**
     * 判断橡皮擦状态
     * @return
     */
    boolean isEnableEraser();

    /**
     * 设置视图缩放中
     * @param scale
     */
    void onScale(float scale);

    /**
     * 设置视图缩放开始
     */
    void onScaleBegin();

    /**
     * 设置视图缩放结束
     */
    void onScaleEnd();

    /**
     *获取实体笔一次书写所有点集合
     * @return
     */
    List<OFDAnnotation> savePenAnnotation(boolean isChange);

    /**
     * 保存实体笔迹
     */
    void releasePath();

    /**
     * 笔迹添加撤销操作
     * @param penPathID
     */
    void updatePathToCanvas(List<Integer> penPathID);

    /**
     * 实体笔是否提供手势支持
     */
    boolean isPenWriteTouch();

    /**
     * 实体笔是否开启其它功能
     */
    boolean isSoftPen();

    /**
     * 手指是否能实体笔书写开关
     * @return
     */
    boolean isFingerWriteTouch();

    /***
     * 返回只读模式
     * @return boolean
     */
    boolean isReadOnlyMode();

    /***
     * 设置只读模式
     */
    void setReadOnlyMode(boolean readOnlyMode);
    /****
     * 清除笔迹
     */
    void clearPath();

    /****
     * 删除记录在笔迹视图上临时生成的笔迹
     */
    void removeMultiFingerPenPath();

    /**
     * 橡皮擦触摸事件处理
     * @param pathID
     */
    void eraserMotionEvent(MotionEvent pathID);

    /**
     * 电子笔画笔绘制
     * @param event
     */
    void penMotionEvent(MotionEvent event);

    /**
     * 电子笔第一版橡皮擦绑定变量
     * @return
     */
    boolean isPenToFinger();

    /**
     * 设置电子笔类型接口
     * @param setPenToFinger
     */
    void setPenToFinger(boolean setPenToFinger);

    /**
     * 实体笔书写是否不保存笔迹
     * @return
     */
    boolean isPenNoSave();
    /**
     * 设置实体笔橡皮擦
     */
    void setEbenEraser(boolean isPorcEeEraser);
    /**
     * 设置笔侧键是否可用
     * @param setSideKeyEnable
     */
    void setSideKeyEnable(boolean setSideKeyEnable);
    /**
     * 是否在任务栏显示实体笔图标
     * @param showEbenPenIconOnTaskBar
     */
    void showEbenPenIconOnTaskBar(boolean showEbenPenIconOnTaskBar);
    /**
     * 设置触摸监听
     * @param onPageViewTouchListener
     */
    void setOnOFDViewTouchListener(OnOFDViewTouchListener onPageViewTouchListener);
    /**
     * 设置实体笔书写监听
     * @param onPenWriteListener
     */
    void setOnPenWriteListener(OnPenWriteListener onPenWriteListener);
    /**
     * 设置书写监听
     * @param onWriteListener
     */
    void setOnWriteListener(OnWriteListener onWriteListener);
    /**
     * 设置笔画变化监听
     * @param oneStrokeChangeListener
     */
    void setOneStrokeChangeListener(OneStrokeChangeListener oneStrokeChangeListener);
    /**
     * 设置橡皮擦监听
     * @param eraserListener
     */
    void setOnEraserListener(OnEraserListener eraserListener);
}
