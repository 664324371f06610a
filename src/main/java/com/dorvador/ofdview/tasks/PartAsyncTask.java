/*
 * Re-renders one page slice off the UI thread and passes the result to OFDView.setUpdatePagePart,
 * together with the values given to the constructor. execute must get three params: the page
 * index, the slice bounds as an OFDRectF, and a Float scale that is multiplied by the view's
 * definition. When a content box is in use, the slice bounds are shifted by it before being packed
 * into a PagePart with the anim bitmap.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.PagePart;

import java.util.List;

public class PartAsyncTask extends AsyncTask<Object, Void, PagePart> {
    private Document document;
    private Bitmap bitmap;
    private Bitmap anim;
    private OFDRectF boundary;
    private boolean addAnnotaion;
    private List<Integer> pages;
    private int type;
    private OFDView mOFDView;
    public PartAsyncTask(OFDView ofdView, Bitmap bitmap, Bitmap anim, OFDRectF boundary,boolean addAnnotaion,List<Integer> pages, int type){
        this.mOFDView = ofdView;
        this.bitmap = bitmap;
        this.anim = anim;
        this.boundary = boundary;
        this.addAnnotaion = addAnnotaion;
        this.pages = pages;
        this.document = mOFDView.getDocument();
        this.type = type;
    }

    @Override
    protected PagePart doInBackground(Object... params) {

        // params[2] must be a Float; e.g. 2.0 with a definition of 1.5 renders at 3.0.
        int pageIndex = (Integer) params[0];
        OFDRectF pageSliceBounds = (OFDRectF) params[1];
        float definition = ((float) params[2])*mOFDView.getDefinition();

        /* 渲染的时候渲染隐藏了批注,防止将隐藏的批注添加到图片中 */
        try {
            if(mOFDView.isHideAnnotation()){
                bitmap = document.renderUpdatePageBitmap(pageIndex, pageSliceBounds, mOFDView.getDpi(), definition, null, "#FFFFFF",false);
            }else{
                bitmap = document.renderUpdatePageBitmap(pageIndex, pageSliceBounds, mOFDView.getDpi(), definition, null, "#FFFFFF",true);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Builds the part's bounds from pageSliceBounds. E.g. with a content box left of 20 and
        // top of 30, a slice at left 100, top 100 becomes left 80, top 70.
        OFDRectF pageSliceBounds1 = new OFDRectF(pageSliceBounds);
        //计算是否有版心，如果有的话就对切割图片进行偏移
        if(mOFDView.isContentBox()){
            PageWH pageWH = mOFDView.getPageInfoMap().get(pageIndex);
            if(pageWH != null) {
                pageSliceBounds1.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
            }
        }
        return new PagePart(pageIndex, bitmap, anim, pageSliceBounds1, false, -1, definition);
    }

    @Override
    protected void onPostExecute(PagePart part) {
        if(isCancelled())return;
        mOFDView.setUpdatePagePart(part,addAnnotaion,boundary,pages,type);
    }
}
