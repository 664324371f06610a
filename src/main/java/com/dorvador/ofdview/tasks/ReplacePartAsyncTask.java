/*
 * Re-renders in the background the content bitmap of each given PagePart with the document's
 * renderUpdatePageBitmap, using the part's stored relative bounds and scale, and writes it back
 * with setContentBitmap. After the last part it publishes once, so clearUpdatePagePart runs on the
 * UI thread with the stored pages and type. An empty list publishes nothing.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.PagePart;

import java.util.List;

public class ReplacePartAsyncTask extends AsyncTask<Object, Void, Void> {

    private OFDView ofdView;

    private List<PagePart> list;
    private List<Integer> pages;
    private int type;

    public ReplacePartAsyncTask(OFDView docView, List<PagePart> list, List<Integer> pages, int type) {
        this.ofdView = docView;
        this.list = list;
        this.pages = pages;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Object... params) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PagePart part = list.get(i);
            process(part);
            // Progress is published once, after the final part, not once per part.
            if (i == size - 1) {
                publishProgress();
            }
        }
        return null;
    }

    public void process(PagePart part) {
        // 页面实际宽高
        float docWidth;
        float docHeight;
        // 页面矩形位置
        OFDRectF bounds;
        // 当前页码
        int page = part.getPage();
        // Parts whose page has no size info are left unchanged.
        PageWH pageWH = ofdView.getPageInfoMap().get(page);
        if (pageWH == null) {
            return;
        }
        //原始页面宽高，无缩放系数
        docWidth = pageWH.getWidth();
        docHeight = pageWH.getHeight();
        // 相对页面边界 即0~1之间
        OFDRectF pageRelativeBounds = part.getPageRelativeBounds();
        // The mapping is the same as in the first render: fractions times the page size, or times
        // the content box size plus its corner.
        bounds = new OFDRectF(pageRelativeBounds.left * docWidth, pageRelativeBounds.top
                * docHeight, pageRelativeBounds.right * docWidth, pageRelativeBounds.bottom * docHeight);
        // 是否去白边
        if (ofdView.isContentBox()) {
            // 白边矩形
            RectF contenBox = pageWH.getContentBox();
            docWidth = contenBox.width();
            docHeight = contenBox.height();
            bounds = new OFDRectF(pageRelativeBounds.left * docWidth, pageRelativeBounds.top
                    * docHeight, pageRelativeBounds.right * docWidth, pageRelativeBounds.bottom * docHeight);
            bounds.offset(contenBox.left, contenBox.top);
        }

        try {
            // 计算真实缩放系数
            float scale = part.getScale();
            float scaler = scale;
            if (part.isThumbnail()) {
                // Thumbnails get the normal-quality factor again, since the part stores the scale
                // without it.
                scaler = scale * ofdView.getNormalQuality();
            }
            // The trailing flag is false when annotations are hidden and true otherwise. On a
            // failure setContentBitmap is not called and the part is left as it was.
            part.setContentBitmap(ofdView.isHideAnnotation() ?
                    ofdView.getDocument().renderUpdatePageBitmap(page, bounds, ofdView.getDpi(), scaler,
                            null, "#FFFFFF", false)
                    : ofdView.getDocument().renderUpdatePageBitmap(page, bounds, ofdView.getDpi(), scaler,
                    null, "#FFFFFF", true));
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        ofdView.clearUpdatePagePart(pages, type);
    }
}
