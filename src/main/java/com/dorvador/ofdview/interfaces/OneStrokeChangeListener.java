package com.dorvador.ofdview.interfaces;

/**
 * OFDView 笔数据变更事件
 */
public interface OneStrokeChangeListener {
    /**
     * 改变OFDView笔批注数据变更事件
     * @param isUndo true 撤销 false 重做
     */
    void onChange(boolean isUndo);
}
