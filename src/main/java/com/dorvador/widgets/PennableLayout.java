/*
 * A drop-in handwriting ink view that passes stroke style, erase and select modes, note data,
 * image and text-box insertion, transforms, bitmap export and selection through to the parent
 * InkView. It also manages a pen icon shown on the task bar. showPenIconOnTaskBar asks PenUtils to
 * show or hide the pen for this app's package, then registers or unregisters mPenChangedReceiver.
 * While that receiver is registered, every pen-select broadcast reloads stroke color and width
 * from PenUtils. mPenChangedReceiverRegistered records whether the receiver is currently
 * registered on the view's context.
 */
package com.dorvador.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ebensz.cache.Transform;
import com.ebensz.util.PenUtils;
import com.ebensz.widget.ExportData;
import com.ebensz.widget.InkView;

/**
 * 手写墨迹View，可直接嵌入布局中
 */
public class PennableLayout extends InkView {
    /**
     * 选择模式
     */
    public enum SelectMode {
        // 相交
        INTERSECT(0),
        // 大部分都在范围内
        MOSTLY_IN(1);

        /**
         * Integer code handed to the parent's select(RectF, int): INTERSECT passes 0 and MOSTLY_IN
         * passes 1.
         */
        public final int mode;

        SelectMode(int mode) {
            this.mode = mode;
        }
    }


    public PennableLayout(Context context) {
        super(context);
    }

    public PennableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PennableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getStrokeColor() {
        return super.getStrokeColor();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        super.setStrokeColor(strokeColor);
    }



    @Override
    public float getStrokeWidth() {
        return super.getStrokeWidth();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        super.setStrokeWidth(strokeWidth);
    }

    @Override
    public void clear() {
        super.clear();
    }

    public final boolean isSelectionMode() {
        return super.isSelectedMode();
    }

    public void setSelectionMode(boolean selectionMode) {
        super.setSelectedMode(selectionMode);
    }


    /**
     * 橡皮擦模式切换，非橡皮擦即书写模式
     * @return
     */
    public final boolean isEraserMode() {
        return super.isEarseMode();
    }

    public void setEraserMode(boolean eraseMode) {
        super.setEarseMode(eraseMode);
    }

    @Override
    public void setSideKeyEnable(boolean enable) {
        super.setSideKeyEnable(enable);
    }

    public final boolean isSideKeyEnabled() {
        return super.isSideKeyEnable();
    }

    /**
     * 笔记是否被修改
     * @return
     */
    public final boolean isDataModified() {
        return super.isDataModeifed();
    }

    /**
     * 获取笔记数据
     * @return
     */
    public Object[] getData() {
        return super.getCanvasGraphicsNodeData();
    }

    /**
     * 添加一个【Graphics】笔迹
     * @param data
     */
    public void add(Object data) {
        super.append(data);
    }

    /**
     * 插入一个图片数据
     * @param x
     * @param y
     * @param bitmap
     */
    public void insert(float x,float y,Bitmap bitmap){
        super.insertImage(x, y, bitmap);
    }

    /**
     * 插入一个文本框
     * @param rectf
     */
    public void insertTextBox(RectF rectf){
        super.insertTextBlock(rectf);
    }

    /**
     * 插入一个文本框
     * @param rectf
     * @param text
     */
    public void insertTextBox(RectF rectf,String text){
        super.insertTextBlock(rectf, text);
    }


    @Override
    public Transform getTransform() {
        return super.getTransform();
    }

    @Override
    public void setTransform(Matrix transform) {
        super.setTransform(transform);
    }

    @Override
    public Rect computeBounds(Rect bounds) {
        return super.computeBounds(bounds);
    }

    /**
     * 导出一个笔记图片
     * @param width 指定宽
     * @param height 指定高
     * @return
     */
    public Bitmap export(int width, int height) {
        return super.exportBitmap(width, height);
    }

    /**
     * 根据当前尺寸导出一个笔记图片
     * @return
     */
    public Bitmap export() {
        return super.exportBitmap();
    }

    /**
     * 按一个指定的矩形导出一个笔记图片
     * @param bounds 将要被导出的矩形
     * @param width 指定宽
     * @param height 指定高
     * @return
     */
    public Bitmap export(Rect bounds, int width, int height) {
        return super.exportBitmap(bounds, width, height);
    }

    /**
     * 导出一个矩形内的数据
     * @param bounds 将要被导出的矩形
     * @return
     */
    @Override
    public ExportData[] exportData(RectF bounds) {
        return super.exportData(bounds);
    }

    /**
     * 选中矩形内所有【mode】的笔记数据
     * @param bounds
     * @param mode
     * @return
     */
    public Object[] select(RectF bounds, SelectMode mode) {
        // Converts the enum to its int code and calls the parent's int overload, so select(bounds,
        // MOSTLY_IN) becomes select(bounds, 1).
        return select(bounds, mode.mode);
    }


    /**
     * The PenUtils request comes before the receiver change, so the broadcast listener is added
     * only when the icon is requested and removed when it is hidden.
     */
    public void showPenIconOnTaskBar(boolean draw) {
        PenUtils.requestPen(getContext(), getPackageName(), draw);

        if (draw) {
            registerPenChangedReceiver();
        } else {
            unregisterPenChangedReceiver();
        }
    }

    /**
     * Does the same request and receiver handling as the one-argument overload, then also pushes
     * the given icon color, style and width to PenUtils as the current pen.
     */
    public void showPenIconOnTaskBar(boolean draw, int iconColor, int iconStyle, float iconWidth) {
        PenUtils.requestPen(getContext(), getPackageName(), draw);

        if (draw) {
            registerPenChangedReceiver();
        } else {
            unregisterPenChangedReceiver();
        }

        PenUtils.setCurrentPen(iconColor, iconStyle, iconWidth);
    }


    /**
     * The package name is taken from the view's context and identifies this app to PenUtils, both
     * when requesting the pen and when reading back its color and width.
     */
    private String getPackageName() {
        return getContext().getPackageName();
    }


    /**
     * The receiver is registered on the view's context and the flag is then set, so a later
     * unregister knows there is a registration to remove.
     */
    private void registerPenChangedReceiver() {
        IntentFilter penChangedFilter = new IntentFilter(ACTION_PEN_SELECT);
        getContext().registerReceiver(mPenChangedReceiver, penChangedFilter);
        mPenChangedReceiverRegistered = true;
    }

    /**
     * True only between registerPenChangedReceiver and unregisterPenChangedReceiver; Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * and this flag prevents that call.
     */
    private boolean mPenChangedReceiverRegistered;

    /**
     * Returning early when nothing is registered makes hiding the icon first, or hiding it twice,
     * harmless; the flag is cleared before the context call.
     */
    private void unregisterPenChangedReceiver() {
        if (!mPenChangedReceiverRegistered) {
            return;
        }
        mPenChangedReceiverRegistered = false;
        getContext().unregisterReceiver(mPenChangedReceiver);
    }

    /**
     * On the pen-select action, reads this package's current pen color and width from PenUtils and
     * applies them through this class's own setters, so later strokes use the pen picked outside
     * the view.
     */
    private final BroadcastReceiver mPenChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_PEN_SELECT)) {
                setStrokeColor(PenUtils.getCurrentPenColor(getPackageName()));
                setStrokeWidth(PenUtils.getCurrentPenWidth(getPackageName()));
            }
        }
    };

    /**
     * The single action used both by the IntentFilter at registration and by the check in
     * onReceive.
     */
    private static final String ACTION_PEN_SELECT = "com.ebensz.SWITCHPENFINISH";

}
