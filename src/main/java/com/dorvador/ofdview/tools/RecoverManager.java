/*
 * Keeps two stacks of recorded edits so that annotation-layer annotations, pen strokes and e-paper
 * strokes on an OFDView can be undone and redone. Each recording addUndo overload wraps one change
 * in an OperationAnnotation tagged with a kind (0 annotation, 1 pen, 2 e-paper) and an operation
 * (add, delete, edit), pushes it on undoList and empties redoList. undo and redo read the last
 * record of one list, replay its inverse or the change itself through the view, and move it to the
 * other list once the view call goes through. The remaining methods keep stored ids and strokes in
 * step with the view after erasing, re-adding or hiding annotations, and most changes end by
 * firing the view's recovery-change listener so the buttons can refresh.
 */
package com.dorvador.ofdview.tools;

import com.dorvador.ofdview.IPenWrite;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.EbenStroke;
import com.dorvador.ofdview.models.OperationAnnotation;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.widgets.eben.EbenWriteView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 撤销重做管理器
 * 注释类型：0 注释图层的注释，1 画笔笔迹，2 电子纸笔迹
 */
public class RecoverManager {

    private static final String TAG = "RecoverManager";

    // 注释已保存
    public static final int ANNOT_ALREADY_SAVE = 0;
    // 注释未保存，未指定保存路径
    public static final int ANNOT_NO_SAVE_PATH = 1;
    // 电纸书笔迹未保存，未指定保存路径
    public static final int EBEN_NO_SAVE_PATH = 2;

    // 修改的注释
    private Vector<OperationAnnotation> undoList = new Vector<>();
    /**
     * Undone records not yet redone; the last element is the next one redo replays. Each of the
     * three recording addUndo overloads clears it, so redo can only follow a run of undo calls.
     */
    private Vector<OperationAnnotation> redoList = new Vector<>();

    /**
     * Operation codes stored as the record's modifyType; the pen and e-paper overloads only fill
     * in stroke data for add and delete.
     */
    public static final int OPERATE_ADD = 1;
    public static final int OPERATE_DELETE = 2;
    public static final int OPERATE_EDIT = 3;

    /**
     * The view that owns the annotations and strokes; every replay goes through it, and its
     * listener is looked up again on each notification.
     */
    private OFDView mOFDView;

    public RecoverManager(OFDView ofdView) {
        mOFDView = ofdView;
    }

    /**
     *
     * 触发撤销操作的回调（注释信息通过其他参数存储，该函数只触发改变撤销重做按钮的状态）
     *
     */
    public synchronized void addUndo(){
        // This overload records nothing and leaves both lists as they are; with no listener set it
        // has no effect.
        if(mOFDView.getOnRecoveryChangeListener()!=null){
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     *
     * 注释
     * @param beforeAnnot 操作前的原注释（操作为添加时，原注释为空；操作为删除时，新注释为空）
     * @param afterAnnot 操作后的新注释（操作为添加时，原注释为空；操作为删除时，新注释为空）
     * @param operateStatus 操作类型(添加、删除、修改)
     *
     */
    public synchronized void addUndo(OFDAnnotation beforeAnnot, OFDAnnotation afterAnnot, int operateStatus){

        // Kind 0 steers undo and redo into the annotation-layer branch. Both annotations are kept
        // as passed, so a later setId in updateAnnotationId changes these same objects.
        OperationAnnotation modifyAnnotation = new OperationAnnotation(operateStatus, 0);

        modifyAnnotation.setPreOfdAnnotation(beforeAnnot);
        modifyAnnotation.setAfterOfdAnnotation(afterAnnot);
        undoList.add(modifyAnnotation);

        // A fresh edit ends the redo branch; without clearing it, redo could replay a record onto
        // a state it was not recorded against.
        redoList.clear();
        if(mOFDView.getOnRecoveryChangeListener()!=null){
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     *
     * 画笔
     * @param penStroke 笔迹
     * @param operateStatus 操作类型(添加、删除)
     *
     */
    public synchronized void addUndo(OneStroke penStroke, int operateStatus){
        OperationAnnotation modifyAnnotation = new OperationAnnotation(operateStatus, 1);
        // The single stroke goes into a new list because pen records hold lists of paths;
        // clearInvalidPenPaths later removes erased strokes from such lists and drops a record
        // once its list is empty.
        List<OneStroke> list = new ArrayList<>();
        list.add(penStroke);
        // For any other operateStatus neither list is set; undo and redo then fall through both
        // branches, move the record between lists and redraw an empty page list without changing
        // strokes.
        if (operateStatus == OPERATE_ADD) {
            modifyAnnotation.setAfterPaths(list);
        } else if (operateStatus == OPERATE_DELETE) {
            modifyAnnotation.setPrePaths(list);
        }
        undoList.add(modifyAnnotation);

        redoList.clear();
        if(mOFDView.getOnRecoveryChangeListener()!=null){
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     *
     * 电子纸笔迹
     * @param penStroke 笔迹
     * @param operateStatus 操作类型(添加、删除)
     *
     */
    public synchronized void addUndo(EbenStroke penStroke, int operateStatus){
        // Kind 2 stores the stroke directly rather than in a list, and clearInvalidPenPaths only
        // looks at kind 1, so erasing never prunes these records.
        OperationAnnotation modifyAnnotation = new OperationAnnotation(operateStatus, 2);
        if (operateStatus == OPERATE_ADD) {
            modifyAnnotation.setAfterEbenStroke(penStroke);
        } else if (operateStatus == OPERATE_DELETE) {
            modifyAnnotation.setPreEbenStroke(penStroke);
        }
        undoList.add(modifyAnnotation);

        redoList.clear();
        if(mOFDView.getOnRecoveryChangeListener()!=null){
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 往前撤销
     */
    public synchronized void undo(){

        // 删除未保存的注释并绘制
        if (mOFDView.getAnnotationModel() != null){
            // An annotation model still in progress counts as the newest step: clearing it uses up
            // this call and leaves both lists untouched.
            mOFDView.clearAnnotationModel();
        } else {

            // 清空橡皮检测缓存的注释
            if (mOFDView.getMapEraserPaths().size() > 0 || mOFDView.getMapPenAnnots().size() > 0) {
                // Cached eraser paths and pen annotations are dropped and the eraser cache
                // recycled before a record is replayed; this runs even when undoList is empty.
                mOFDView.getMapEraserPaths().clear();
                mOFDView.getMapPenAnnots().clear();
                mOFDView.getCacheManager().recycleEraserCache();
            }

            // 能撤销
            if(undoList.size() > 0){

                // 从新注释集合中获取数剧
                OperationAnnotation oa = undoList.get(undoList.size() - 1);
                // The record is only read here, not removed; it leaves undoList after the view
                // call succeeds, so a failed or early-returning undo leaves it in place and the
                // next undo tries it again.
                if (oa.getAnnotType() == 0) {

                    // 改前改后均为注释图层的注释
                    OFDAnnotation afterAnnotation = oa.getAfterOfdAnnotation();
                    OFDAnnotation preAnnotation = oa.getPreOfdAnnotation();

                    if(oa.getModifyType() == OPERATE_ADD){      // 添加操作撤销是删除注释

                        // These early returns also skip the listener call at the end of the
                        // method.
                        if(afterAnnotation == null){
                            return;
                        }

                        // When the view reports the delete failed, the record stays on undoList
                        // and nothing moves to redoList.
                        if (mOFDView.deleteAnnotationRecover(afterAnnotation.getPage(), afterAnnotation.getId())) {
                            undoList.remove(oa);
                            redoList.add(oa);

                            // The flag is true here and in redo's add branch; every other
                            // annotation branch passes false.
                            mOFDView.updateBoundary(afterAnnotation.getBoundary(), afterAnnotation.getPage(), true);
                        }
                    } else if(oa.getModifyType() == OPERATE_DELETE) {   // 删除操作撤销是添加注释

                        if(preAnnotation == null){
                            return;
                        }

                        // Re-adding may give the annotation a new id, with 0 meaning failure.
                        // updateAnnotationListId then rewrites the old id across both lists; for
                        // example, original id 7 re-added as 12 turns every stored annotation with
                        // id 7, including this record's preAnnotation, into id 12, so a later redo
                        // deletes id 12.
                        long originId = preAnnotation.getId();
                        long newId = mOFDView.addAnnotationRecover(preAnnotation.getPage(), originId, preAnnotation);
                        if (newId != 0) {
                            undoList.remove(oa);
                            redoList.add(oa);

                            mOFDView.updateBoundary(preAnnotation.getBoundary(), preAnnotation.getPage(), false);

                            // 更新集合中的id
                            updateAnnotationListId(originId, newId);
                        }

                    } else if(oa.getModifyType() == OPERATE_EDIT) { // 编辑操作撤销是用原注释代替新注释

                        if(afterAnnotation == null){
                            return;
                        }

                        if(preAnnotation == null){
                            return;
                        }

                        // Undoing an edit writes the stored pre-edit annotation back over the
                        // current one on its page.
                        if(mOFDView.modifyAnnotationRecover(preAnnotation.getPage(), preAnnotation)){
                            undoList.remove(oa);

                            // 修改前可见，修改后不可见，不能重做
                            if (afterAnnotation.isVisible() || !preAnnotation.isVisible()) {
                                redoList.add(oa);
                            }

                            // The repaint area covers both the old and the new boundary, so traces
                            // of either shape are refreshed.
                            OFDRectF boundary = new OFDRectF(afterAnnotation.getBoundary());
                            boundary.union(new OFDRectF(preAnnotation.getBoundary()));
                            mOFDView.updateBoundary(boundary, preAnnotation.getPage(), false);
                        }
                    }
                }else if (oa.getAnnotType() == 1) {
                    // Pages are gathered without repeats so redrawWrites repaints each affected
                    // page once; strokes on pages 3, 3 and 5 give [3, 5].
                    List<Integer> pages = new ArrayList<Integer>();

                    if (oa.getModifyType() == OPERATE_ADD) {    // 添加画笔撤销是删除画笔
                        List<OneStroke> penStrokes = oa.getAfterPaths();
                        if (penStrokes == null) {
                            return;
                        }
                        for (int i = 0; i < penStrokes.size(); i ++) {
                            if (!pages.contains(penStrokes.get(i).getPage())) {
                                pages.add(penStrokes.get(i).getPage());
                            }
                        }
                        mOFDView.removePenPaths(penStrokes);

                    } else if (oa.getModifyType() == OPERATE_DELETE) {    // 删除画笔撤销是添加画笔
                        List<OneStroke> penStrokes = oa.getPrePaths();
                        if (penStrokes == null) {
                            return;
                        }

                        for (int i = 0; i < penStrokes.size(); i ++) {
                            if (!pages.contains(penStrokes.get(i).getPage())) {
                                pages.add(penStrokes.get(i).getPage());
                            }
                        }
                        mOFDView.addPenPaths(penStrokes);
                    }

                    // Pen records move to redoList without checking the view calls, unlike the
                    // annotation branch.
                    undoList.remove(oa);
                    redoList.add(oa);
                    mOFDView.redrawWrites(pages);


                } else if (oa.getAnnotType() == 2) {

                    // E-paper records are replayed only when the pen view is an EbenWriteView;
                    // otherwise the record stays on undoList, though the listener still fires
                    // below.
                    IPenWrite penWriteView = mOFDView.getPenWriteView();
                    if (penWriteView != null && penWriteView instanceof EbenWriteView) {

                        if (oa.getModifyType() == OPERATE_ADD) {
                            EbenStroke ebenStroke = oa.getAfterEbenStroke();
                            if (ebenStroke == null) {
                                return;
                            }
                            ((EbenWriteView) penWriteView).removeStroke(ebenStroke);

                        } else if (oa.getModifyType() == OPERATE_DELETE) {
                            EbenStroke ebenStroke = oa.getPreEbenStroke();
                            if (ebenStroke == null) {
                                return;
                            }
                            ((EbenWriteView) penWriteView).addStroke(ebenStroke);

                        }

                        undoList.remove(oa);
                        redoList.add(oa);
                    }
                }
            }
        }

        // Reached after clearing a model, after a replay, or when nothing could be undone; the
        // early returns above never get here.
        if(mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 往后重做
     */
    public synchronized void redo(){

        // 能重做
        if(redoList.size() > 0){

            // 删除未保存的注释并绘制
            mOFDView.clearAnnotationModel();

            // By this point any unsaved annotation model has been discarded, and the record is
            // still replayed in the same call, whereas in undo clearing the model is the whole
            // step.
            OperationAnnotation oa = redoList.get(redoList.size() - 1);
            if (oa.getAnnotType() == 0) {

                OFDAnnotation afterAnnotation = oa.getAfterOfdAnnotation();
                OFDAnnotation preAnnotation = oa.getPreOfdAnnotation();

                if(oa.getModifyType() == OPERATE_ADD){  // 添加的重做

                    if(afterAnnotation == null){
                        return;
                    }

                    // 添加注释,id也换了
                    long originId = afterAnnotation.getId();   // 保存原id
                    // Redoing an add re-creates the annotation, which may come back under a new
                    // id; the id is rewritten in both lists as in undo's delete branch.
                    long newId = mOFDView.addAnnotationRecover(afterAnnotation.getPage(), originId, afterAnnotation);
                    if (newId != 0) { //添加成功
                        redoList.remove(oa);
                        undoList.add(oa);

                        mOFDView.updateBoundary(afterAnnotation.getBoundary(), afterAnnotation.getPage(), true);

                        // 更新集合中的id
                        updateAnnotationListId(originId, newId);
                    }

                } else if(oa.getModifyType() == OPERATE_DELETE) {   // 删除操作的重做
                    if(preAnnotation == null){
                        return;
                    }

                    // Redoing a delete removes the annotation by its stored id, which
                    // updateAnnotationListId may have rewritten since the record was made.
                    if(mOFDView.deleteAnnotationRecover(preAnnotation.getPage(), preAnnotation.getId())){
                        redoList.remove(oa);
                        undoList.add(oa);

                        mOFDView.updateBoundary(preAnnotation.getBoundary(), preAnnotation.getPage(), false);
                    }

                } else if(oa.getModifyType() == OPERATE_EDIT){  // 编辑操作的重做

                    if(afterAnnotation == null){
                        return;
                    }

                    if(preAnnotation == null){
                        return;
                    }

                    // The edited annotation is applied again; unlike undo there is no visibility
                    // rule, because hide edits dropped by undo never reach redoList.
                    if(mOFDView.modifyAnnotationRecover(afterAnnotation.getPage(), afterAnnotation)){
                        redoList.remove(oa);
                        undoList.add(oa);

                        OFDRectF boundary = new OFDRectF(afterAnnotation.getBoundary());
                        boundary.union(new OFDRectF(preAnnotation.getBoundary()));
                        mOFDView.updateBoundary(boundary, afterAnnotation.getPage(), false);
                    }
                }

            } else if (oa.getAnnotType() == 1) {

                // Same page gathering as in undo, so each touched page is redrawn once.
                List<Integer> pages = new ArrayList<Integer>();
                if (oa.getModifyType() == OPERATE_ADD) {
                    List<OneStroke> strokes = oa.getAfterPaths();
                    if (strokes == null) {
                        return;
                    }

                    for (int i = 0; i < strokes.size(); i ++) {
                        if (!pages.contains(strokes.get(i).getPage())) {
                            pages.add(strokes.get(i).getPage());
                        }
                    }
                    mOFDView.addPenPaths(strokes);

                } else if (oa.getModifyType() == OPERATE_DELETE) {
                    List<OneStroke> strokes = oa.getPrePaths();
                    if (strokes == null) {
                        return;
                    }

                    for (int i = 0; i < strokes.size(); i ++) {
                        if (!pages.contains(strokes.get(i).getPage())) {
                            pages.add(strokes.get(i).getPage());
                        }
                    }
                    mOFDView.removePenPaths(strokes);
                }
                // Moved unconditionally, matching undo's pen branch.
                redoList.remove(oa);
                undoList.add(oa);
                mOFDView.redrawWrites(pages);

            } else if (oa.getAnnotType() == 2) {

                IPenWrite penWriteView = mOFDView.getPenWriteView();
                // Without an EbenWriteView the record stays on redoList and nothing is replayed.
                if (penWriteView != null && penWriteView instanceof EbenWriteView) {

                    if (oa.getModifyType() == OPERATE_ADD) {
                        EbenStroke ebenStroke = oa.getAfterEbenStroke();
                        if (ebenStroke == null) {
                            return;
                        }
                        ((EbenWriteView) penWriteView).addStroke(ebenStroke);

                    } else if (oa.getModifyType() == OPERATE_DELETE) {
                        EbenStroke ebenStroke = oa.getPreEbenStroke();
                        if (ebenStroke == null) {
                            return;
                        }
                        ((EbenWriteView) penWriteView).removeStroke(ebenStroke);

                    }

                    redoList.remove(oa);
                    undoList.add(oa);
                }
            }

            // Only fires inside the non-empty branch; redo on an empty redoList does nothing at
            // all.
            if(mOFDView.getOnRecoveryChangeListener()!=null) {
                mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
            }
        }
    }

    /**
     * 能否撤销
     * @return true 不能撤销 false 能撤销
     */
    public synchronized boolean isUndoEmpty(){

        // Returns false (undo possible) while an annotation model reports unsaved work, even with
        // undoList empty; a model that reports saved falls through to the list size.
        AnnotationModel annotationModel = mOFDView.getAnnotationModel();
        //有未保存的注释，能撤销
        if (annotationModel != null && annotationModel.isNoSave()) {
            return false;
        }

        return undoList.size() == 0;
    }

    /**
     * 画笔能否撤销
     * @return true 不能撤销 false 能撤销
     */
    public synchronized boolean isUndoPenEmpty(){
        // Emptiness here means no pen or e-paper record; annotation records alone still give true.
        if (undoList.size() == 0) {
            return true;
        }

        // Stops at the first kind 1 or kind 2 record found, in either list position.
        for (int i = 0; i < undoList.size(); i++) {
            OperationAnnotation modifyAnnotation = undoList.get(i);

            if (modifyAnnotation.getAnnotType() == 1) {
                return false;
            } else if (modifyAnnotation.getAnnotType() == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清除撤销重做集合中的无效画笔，比如该笔迹已被擦除
     * @param oneStroke 被擦除的笔迹
     */
    public synchronized void clearInvalidPenPaths(OneStroke oneStroke) {

        // 在撤销集合中删除该笔迹
        clearInvalidPenPaths(undoList,oneStroke);

        // 在重做集合中删除该笔迹
        clearInvalidPenPaths(redoList,oneStroke);

        if(mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 在集合中删除笔迹，笔迹为空的操作一并移除
     * @param oneStroke 被擦除的笔迹
     */
    private void clearInvalidPenPaths(Vector<OperationAnnotation> vector,OneStroke oneStroke){
        // Emptied records are collected and removed after the loop, because removing from the
        // Vector inside the for-each would make its iterator throw
        // ConcurrentModificationException. Example: an add record holding strokes [a, b]; erasing
        // a leaves [b] and keeps the record, erasing b empties it and the record is removed. Edit
        // records of kind 1 are left alone.
        List<OperationAnnotation> newVector = new ArrayList<>();
        // 遍历集合
        for(OperationAnnotation oa : vector){
            if (oa.getAnnotType() == 1) {
                if (oa.getModifyType() == OPERATE_ADD) {
                    List<OneStroke> strokes = oa.getAfterPaths();
                    if (strokes != null) {
                        strokes.remove(oneStroke);
                        if (strokes.size() == 0) {
                            newVector.add(oa);
                        }
                    }
                } else if (oa.getModifyType() == OPERATE_DELETE) {
                    List<OneStroke> strokes = oa.getPrePaths();
                    if (strokes != null) {
                        strokes.remove(oneStroke);
                        if (strokes.size() == 0) {
                            newVector.add(oa);
                        }
                    }
                }
            }
        }
        vector.removeAll(newVector);
    }



    /**
     * 能否重做
     * @return true 不能重做 false 能重做
     */
    public synchronized boolean isRedoEmpty(){
        // Unlike isUndoEmpty, an unsaved annotation model is not considered here.
        return redoList.size() == 0;
    }

    /**
     * 画笔能否重做
     * @return true 不能重做 false 能重做
     */
    public synchronized boolean isRedoPenEmpty(){
        if (redoList.size() == 0) {
            return true;
        }

        for (int i = 0; i < redoList.size(); i++) {
            OperationAnnotation modifyAnnotation = redoList.get(i);

            if (modifyAnnotation.getAnnotType() == 1) {
                return false;
            } else if (modifyAnnotation.getAnnotType() == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清空画笔数据
     */
    public synchronized void cleanPath(){

        // 删除撤销集合
        Iterator<OperationAnnotation> undoIterator = undoList.iterator();
        // Iterator.remove deletes while walking the Vector; annotation records of kind 0 survive
        // in both lists.
        while(undoIterator.hasNext()){
            OperationAnnotation operationAnnotation = undoIterator.next();
            if (operationAnnotation.getAnnotType() == 1) {
                undoIterator.remove();
            } else if (operationAnnotation.getAnnotType() == 2) {
                undoIterator.remove();
            }
        }

        // 删除重做集合
        Iterator<OperationAnnotation> redoIterator = redoList.iterator();
        while(redoIterator.hasNext()){
            OperationAnnotation operationAnnotation = redoIterator.next();
            if (operationAnnotation.getAnnotType() == 1) {
                redoIterator.remove();
            } else if (operationAnnotation.getAnnotType() == 2) {
                redoIterator.remove();
            }
        }

        if(mOFDView.getOnRecoveryChangeListener()!=null){
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     *
     * 获取撤销队列
     */
    public synchronized List<OperationAnnotation> getModifyQueue(){
        // Returns a new list in undo order, oldest first, but the records in it are the same
        // objects the manager keeps using.
        List<OperationAnnotation> modifyQueue = new ArrayList<>();
        for(int i = 0; i < undoList.size(); i++){
            modifyQueue.add(undoList.get(i));
        }
        return modifyQueue;
    }

    /**
     *
     * 根据注释id删除最后一次修改
     * @param id 注释id
     * @param ofdAnnotation 替换用的注释
     *
     */
    public synchronized void removeLastModify(long id, OFDAnnotation ofdAnnotation){

        // 根据注释id找到新注释集合中最后一次修改，目标是高亮且不可见
        OperationAnnotation storeAnnotation = null;    // 定位到最近一次修改的注释
        // Walks from newest to oldest for the latest edit that hid annotation id (same id before
        // and after, visible before, hidden after); only that one record is removed.
        for(int i = undoList.size() - 1; i >= 0; i--){

            OperationAnnotation oa = undoList.get(i);
            if (oa.getAnnotType() == 0) {
                if (oa.getModifyType() == OPERATE_EDIT) {   // 修改操作

                    OFDAnnotation afterAnnotation = oa.getAfterOfdAnnotation();
                    OFDAnnotation preAnnotation = oa.getPreOfdAnnotation();

                    if (preAnnotation == null || afterAnnotation == null) {
                        continue;
                    }

                    // 改前改后是同一注释且改前是可见，改后是不可见，则为高亮且不可见
                    if (preAnnotation.getId() == id && afterAnnotation.getId() == id && preAnnotation.isVisible() && !afterAnnotation.isVisible()) {
                        storeAnnotation = oa;
                        break;
                    }
                }
            }
        }

        // 删除注释最近一次的修改
        if(storeAnnotation != null){
            undoList.remove(storeAnnotation);
        }

        // 将链表中所有指向该注释的全替换为传入的注释
        for(int i = 0; i < undoList.size(); i++){

            // Every undo record that refers to id, on either side, is pointed at the given
            // annotation; redoList is not touched.
            OperationAnnotation oa = undoList.get(i);
            if (oa.getAnnotType() == 0) {

                OFDAnnotation beforeAnnotation = oa.getPreOfdAnnotation();
                OFDAnnotation afterAnnotation = oa.getAfterOfdAnnotation();

                if(beforeAnnotation != null && beforeAnnotation.getId() == id){
                    oa.setPreOfdAnnotation(ofdAnnotation);
                }

                if(afterAnnotation != null && afterAnnotation.getId() == id){
                    oa.setAfterOfdAnnotation(ofdAnnotation);
                }
            }
        }

        if(mOFDView.getOnRecoveryChangeListener()!=null){
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 更新高亮相关的撤销集，替换新的高亮
     * @param oldId 注释id
     * @param newAnnotation 替换用的注释
     */
    public synchronized void updateLastModify(long oldId, OFDAnnotation newAnnotation) {

        // 根据注释id找到新注释集合中再上一次修改，目标是高亮且不可见
        OperationAnnotation storeAnnotation = null;
        // Finds the latest hide edit of oldId, swaps its after state for newAnnotation and moves
        // it to the end, so the next undo restores from it. Example: [A, H, B] becomes [A, B, H].
        // No listener is notified here.
        for(int i = undoList.size() - 1; i >= 0; i--){

            OperationAnnotation oa = undoList.get(i);
            if (oa.getAnnotType() == 0) {
                if (oa.getModifyType() == OPERATE_EDIT) {   // 修改操作

                    OFDAnnotation afterAnnotation = oa.getAfterOfdAnnotation();
                    OFDAnnotation preAnnotation = oa.getPreOfdAnnotation();

                    if (preAnnotation == null || afterAnnotation == null) {
                        continue;
                    }

                    // 改前改后是同一注释且改前是可见，改后是不可见，则为高亮且不可见
                    if (preAnnotation.getId() == oldId && afterAnnotation.getId() == oldId && preAnnotation.isVisible() && !afterAnnotation.isVisible()) {
                        oa.setAfterOfdAnnotation(newAnnotation);
                        storeAnnotation = oa;
                        break;
                    }
                }
            }
        }

        // 将该修改移到集合末尾
        if(storeAnnotation != null){
            undoList.remove(storeAnnotation);
            undoList.add(storeAnnotation);
        }
    }

    /**
     *
     * 根据id删除最近一次修改
     * @param id 注释id
     *
     */
    public synchronized void deleteLastModify(long id){

        // 如果新注释的集合中最后一次修改是根据id删除的高亮且不可见，改成preAnnotation为可见，afterAnnotation为删除。
        OperationAnnotation storeAnnotation = null;    // 定位到最近一次修改的历史注释
        // Turns the latest hide edit of id into a delete record and moves it to the end; undo then
        // takes the delete branch and re-adds the visible pre-edit annotation.
        for(int i = undoList.size() - 1; i >= 0; i--){

            OperationAnnotation oa = undoList.get(i);
            if (oa.getAnnotType() == 0) {
                if (oa.getModifyType() == OPERATE_EDIT) {

                    OFDAnnotation afterAnnotation = oa.getAfterOfdAnnotation();
                    OFDAnnotation beforeAnnotation = oa.getPreOfdAnnotation();

                    if (beforeAnnotation == null || afterAnnotation == null) {
                        continue;
                    }

                    // 根据id删除的高亮且不可见
                    if (beforeAnnotation.getId() == id && afterAnnotation.getId() == id && beforeAnnotation.isVisible() && !afterAnnotation.isVisible()) {
                        storeAnnotation = oa;
                        break;
                    }
                }
            }
        }

        // 将最近一次的修改改为删除操作
        if(storeAnnotation != null){
            // A null after state matches the shape addUndo documents for delete records.
            storeAnnotation.setAfterOfdAnnotation(null);
            storeAnnotation.setModifyType(OPERATE_DELETE);
        }

        if(storeAnnotation != null){
            undoList.remove(storeAnnotation);
            undoList.add(storeAnnotation);
        }
    }

    /**
     * 撤销和重做集合中，更新对应的注释id
     * @param oldId 原id
     * @param newId 新id
     */
    public synchronized void updateAnnotationListId(long oldId, long newId) {

        // Only annotation records of kind 0 are scanned, in both lists, so pen and e-paper records
        // keep their data.
        for (int i = 0; i < undoList.size(); i++) {

            OperationAnnotation oa = undoList.get(i);
            if (oa.getAnnotType() == 0) {

                updateAnnotationId(oa, oldId, newId);
            }
        }

        for (int i = 0; i < redoList.size(); i++) {

            OperationAnnotation oa = redoList.get(i);
            if (oa.getAnnotType() == 0) {

                updateAnnotationId(oa, oldId, newId);
            }
        }
    }

    /**
     * 替换旧注释id为新注释id
     * @param modifyAnnotation 操作记录
     * @param oldId 原id
     * @param newId 新id
     */
    private void updateAnnotationId(OperationAnnotation modifyAnnotation, long oldId, long newId) {

        // Ids are changed on the stored annotation objects themselves; oldId equal to newId leaves
        // everything as it was.
        if (modifyAnnotation.getAfterOfdAnnotation() != null) {
            OFDAnnotation afterAnnot = modifyAnnotation.getAfterOfdAnnotation();
            if (afterAnnot.getId() == oldId) {
                afterAnnot.setId(newId);
            }
        }

        if (modifyAnnotation.getPreOfdAnnotation() != null) {
            OFDAnnotation preAnnot = modifyAnnotation.getPreOfdAnnotation();
            if (preAnnot.getId() == oldId) {
                preAnnot.setId(newId);
            }
        }
    }

    /**
     * 删除撤销重做集合中的此注释
     * @param id 注释id
     */
    public synchronized void removeAnnotationById(long id) {

        // Any annotation record that mentions id on either side is dropped from both lists.
        Iterator<OperationAnnotation> undoIterator = undoList.iterator();
        while(undoIterator.hasNext()){
            OperationAnnotation oa = undoIterator.next();
            if (oa.getAnnotType() == 0) {
                if (queryAnnotationById(oa, id)) {
                    undoIterator.remove();
                }
            }
        }

        Iterator<OperationAnnotation> redoIterator = redoList.iterator();
        while (redoIterator.hasNext()) {
            OperationAnnotation oa = redoIterator.next();
            if (oa.getAnnotType() == 0) {
                if (queryAnnotationById(oa, id)) {
                    redoIterator.remove();
                }
            }
        }

        if(mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * True when either the before or the after annotation carries id; a record with both sides
     * null never matches.
     */
    private boolean queryAnnotationById(OperationAnnotation oa, long id) {
        OFDAnnotation afterOfdAnnotation = oa.getAfterOfdAnnotation();
        OFDAnnotation preOfdAnnotation = oa.getPreOfdAnnotation();

        if (afterOfdAnnotation != null && afterOfdAnnotation.getId() == id) {
            return true;
        }

        if (preOfdAnnotation != null && preOfdAnnotation.getId() == id) {
            return true;
        }
        return false;
    }

    /**
     * 清除所有历史记录
     */
    public synchronized void clear(){
        // Both lists are emptied together; an unsaved annotation model on the view is not
        // affected.
        undoList.clear();
        redoList.clear();


        if(mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * Leaves undoList intact and still notifies the listener, even when redoList was already
     * empty.
     */
    public synchronized void clearRedo(){
        redoList.clear();


        if(mOFDView.getOnRecoveryChangeListener() != null) {
            mOFDView.getOnRecoveryChangeListener().onRecoveryChange();
        }
    }

    /**
     * 撤销所有
     */
    public void undoAll() {
        // Each undo call takes the lock on its own, so other calls can run between steps. The loop
        // stops when a call made no progress: no model was cleared and undoList kept its size, as
        // after an early return, a failed view call or an e-paper record without an EbenWriteView.
        // Example: a model and three records take four calls, the first clearing the model and the
        // rest taking undoList from 3 to 0.
        while(mOFDView.getAnnotationModel() != null || undoList.size() > 0) {
            boolean hadModel = mOFDView.getAnnotationModel() != null;
            int size = undoList.size();
            undo();
            if (!hadModel && undoList.size() == size) {
                break;
            }
        }
    }
}
