package com.dorvador.ofdview.interfaces;

import android.graphics.RectF;
import android.view.View;

import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.models.AnnotationModel;

/**
 * OFDView自定义操作监听
 */
public class OnCustomOperationViewListener {

    /**
     * 创建自定义标注类的创建
     * @param modelWriteAnnot 标注操作类
     * @return 返回标注操作View
     */
    public View createAnnotOperationView(AnnotationModel modelWriteAnnot) {
        // The default supplies no view. Subclasses override only the callbacks they need.
        return null;
    }

    /**
     * 拦截点击印章事件
     * @param pageIndex 当前页
     * @param mOFDSignature 印章信息
     * @return 返回true表示拦截，SDK不处理该操作，否则反之
     */
    public boolean onClickSeal(int pageIndex, OFDSignature mOFDSignature) {
        // By default seal clicks are not intercepted.
        return false;
    }

    /**
     * 监听模式事件
     */
    public boolean onInterceptModeEvent(int screenWidth, int lastAction, RectF rect, float lastXInDoc, float lastYInDoc) {
        // By default mode events are not intercepted.
        return false;
    }

    /**
     * 拦截所有可编辑的标注, 同时在创建该类型标注操作View时自定义标注操作View
      * @param modelWriteAnnot 标注操作类
     * @return 返回true表示拦截，SDK不处理该操作，否则反之
     */
    public boolean onInterceptRevise(AnnotationModel modelWriteAnnot) {
        // By default editable annotations are not intercepted.
        return false;
    }

    /**
     * 拦截所有私有标注
     * @param modelWriteAnnot 标注操作类
     * @return 返回true表示拦截，SDK不处理该操作，否则反之
     */
    public boolean onInterceptTextEvent(AnnotationModel modelWriteAnnot) {
       // Unlike the other hooks, this one intercepts private annotations by default. Override it
       // and return false to let them through.
       return true;
    }

    /**
     * 拦截点击动作事件
     * @return 返回true表示拦截，SDK不处理该操作，否则反之
     */
    public boolean onClickAction(OFDAction action){
        // By default action clicks are not intercepted.
        return false;
    }
 }
