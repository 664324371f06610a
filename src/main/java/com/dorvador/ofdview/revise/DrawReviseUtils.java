/*
 * Draws the revision sidebar as a column of cards, one per annotation, on a canvas that is
 * translated further down after each row it paints. drawContentAnnotation runs three row painters
 * in order (title, type, remark); each draws at the canvas origin, then moves both the canvas and
 * the shared drawTop counter down by the height it used. A card starts at its annotation's key
 * point, or below the previous card if that card ends lower, so cards never overlap, and a
 * connector line joins the key point to the card's corner. Each card's tap areas are stored in a
 * ReviseBean that is added to the ReviseManager's list. drawTop has to match the canvas's vertical
 * position before the first card, which setDrawTop provides.
 */
package com.dorvador.ofdview.revise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.ReviseBean;
import com.dorvador.ofdview.tools.Utils;

/**
 * 修订栏的绘制工具，按顺序自上而下绘制每条修订
 */
public class DrawReviseUtils {
    /**
     * Sizes in dp, and text sizes in sp, which the constructor converts to pixels; drawing uses
     * only the converted fields below.
     */
    private int MARGIN = 10;
    private static final int PADDING = 5;
    private int MORE_WIDTH = 20;
    private static final int AUTHOR_TEXT_SIZE = 8;
    private int DIVIDER = 10;
    private static final int CONTENT_TEXT_SIZE = 16;

    /**
     * View-space y of the current canvas origin; every canvas.translate in this class is mirrored
     * here, so that canvas-local rectangles can be turned into stored positions.
     */
    private float drawTop;
    private OFDView mOfdView;
    private ReviseManager reviseManager;
    private float margin;
    private float moreWidth;
    private float padding;
    private int divider;
    private Bitmap moreBitmap;
    private Rect moreSrcRect;
    private float moreHeight;
    private Bitmap hightLightBitmap;
    private Rect hightSrcRect;
    private Paint authorPaint;
    private Paint.FontMetrics authorPaintFm;
    private Paint contentPaint;
    private Paint.FontMetrics contentPaintFm;
    //上一个修订绘制完成后的底部位置
    private float tempDrawTop;
    private Paint allRectPaint;
    private Paint rectPaint;
    /**
     * The annotation whose card is drawn as selected, with a red frame and a solid connector; it
     * is matched by equals.
     */
    private AnnotationModel connectAnnotationModel;
    private Paint selectRectPaint;
    private Paint linePaint;
    private Bitmap rectHighLightBitmap;
    private Bitmap deleteBitmap;
    private Bitmap insertBitmap;
    private Bitmap replaceBitmap;
    private Bitmap moveOutBitmap;
    private Bitmap moveInBitmap;
    //选中修订时使用的实线画笔
    private Paint reviseActiveLinePaint;
    private Paint boldPaint;
    private Paint.FontMetrics boldPaintFm;
    private Paint reviseTriaPaint;
    private Paint reviseActiveTriaPaint;

    public DrawReviseUtils(OFDView ofdView, ReviseManager reviseManager) {
        this.mOfdView = ofdView;
        this.reviseManager = reviseManager;
        margin = Utils.dp2px(ofdView.getContext(), MARGIN);
        moreWidth = Utils.dp2px(ofdView.getContext(), MORE_WIDTH);
        padding = Utils.dp2px(ofdView.getContext(), PADDING);
        divider = Utils.dp2px(ofdView.getContext(), DIVIDER);
        moreBitmap = Utils.getBitmap(ofdView.getContext(), R.drawable.dorvador_revise_more);
        rectHighLightBitmap = Utils.getBitmap(ofdView.getContext(), R.drawable.dorvador_revise_rect_highlight);
        hightLightBitmap = Utils.getBitmap(ofdView.getContext(), R.drawable.dorvador_revise_highlight);
        deleteBitmap = Utils.getBitmap(ofdView.getContext(), R.drawable.dorvador_revise_delete);
        insertBitmap = Utils.getBitmap(ofdView.getContext(), R.drawable.dorvador_revise_insert);
        replaceBitmap = Utils.getBitmap(ofdView.getContext(), R.drawable.dorvador_revise_replace);
        moveOutBitmap = Utils.getBitmap(ofdView.getContext(), R.drawable.dorvador_revise_move_out);
        moveInBitmap = Utils.getBitmap(ofdView.getContext(), R.drawable.dorvador_revise_move_in);
        moreSrcRect = new Rect(0, 0, moreBitmap.getWidth(), moreBitmap.getHeight());
        // The icon keeps its aspect ratio at the fixed width: for a 60x30 bitmap, scale is 2 and
        // moreHeight is half of moreWidth.
        float scale = (float) moreBitmap.getWidth() / (float) moreBitmap.getHeight();
        moreHeight = moreWidth / scale;
        hightSrcRect = new Rect(0, 0, hightLightBitmap.getWidth(), hightLightBitmap.getHeight());
        authorPaint = new Paint();
        authorPaint.setAntiAlias(true);
        authorPaint.setColor(Color.GRAY);
        authorPaint.setTextSize(Utils.sp2px(mOfdView.getContext(), AUTHOR_TEXT_SIZE));
        authorPaint.setStyle(Paint.Style.FILL);
        // Font metrics are cached once; top is negative, so padding - top puts the tallest glyph
        // exactly padding below a row's top.
        authorPaintFm = authorPaint.getFontMetrics();

        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setColor(Color.GRAY);
        contentPaint.setTextSize(Utils.sp2px(mOfdView.getContext(), CONTENT_TEXT_SIZE));
        contentPaint.setStyle(Paint.Style.FILL);
        contentPaintFm = contentPaint.getFontMetrics();

        allRectPaint = new Paint();
        allRectPaint.setAntiAlias(true);
        allRectPaint.setStyle(Paint.Style.FILL);
        allRectPaint.setColor(Color.parseColor("#F4F4F4"));

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth(2.0F);
        rectPaint.setColor(Color.GRAY);
        rectPaint.setStyle(Paint.Style.STROKE);

        selectRectPaint = new Paint();
        selectRectPaint.setAntiAlias(true);
        selectRectPaint.setColor(Color.RED);
        selectRectPaint.setStrokeWidth(2.0F);
        selectRectPaint.setStyle(Paint.Style.STROKE);


        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2.0F);
        linePaint.setColor(Color.RED);

        // Dashes 3 px long with 4 px gaps, used for the connector of an unselected card.
        linePaint.setPathEffect(new DashPathEffect(new float[]{3, 4}, 0));

        reviseActiveLinePaint = new Paint();
        reviseActiveLinePaint.setStyle(Paint.Style.STROKE);
        reviseActiveLinePaint.setAntiAlias(true);
        reviseActiveLinePaint.setStrokeWidth(2.0F);
        reviseActiveLinePaint.setColor(Color.RED);

        boldPaint = new Paint();
        boldPaint.setAntiAlias(true);
        boldPaint.setColor(Color.BLACK);
        boldPaint.setTextSize(Utils.sp2px(mOfdView.getContext(), CONTENT_TEXT_SIZE));
        boldPaint.setTypeface(Typeface.DEFAULT_BOLD);
        boldPaint.setStyle(Paint.Style.FILL);
        boldPaintFm = boldPaint.getFontMetrics();

        reviseTriaPaint = new Paint();
        reviseTriaPaint.setStyle(Paint.Style.FILL);
        reviseTriaPaint.setAntiAlias(true);
        reviseTriaPaint.setStrokeWidth(2.0F);
        reviseTriaPaint.setColor(Color.parseColor("#90ed1c24"));


        reviseActiveTriaPaint = new Paint();
        reviseActiveTriaPaint.setStyle(Paint.Style.FILL);
        reviseActiveTriaPaint.setAntiAlias(true);
        reviseActiveTriaPaint.setStrokeWidth(2.0F);
        reviseActiveTriaPaint.setColor(Color.RED);

    }

    public void setDrawTop(float drawTop) {
        this.drawTop = drawTop;
    }

    /**
     * 修订主要由3部分构成
     * 标题:修订人和日期
     * 修订类型:图标和类型文字
     * 修订内容
     */
    public void drawContentAnnotation(Canvas canvas, AnnotationModel annotationModel) {
        // With no selection set, equals(null) is false, so no card is drawn selected.
        boolean isSelect = false;
        if (annotationModel.equals(connectAnnotationModel)) {
            isSelect = true;
        }
        ReviseBean reviseBean = new ReviseBean();
        reviseBean.setAnnotationModel(annotationModel);

        // A copy of the key point, so the content-box shift below leaves the model unchanged.
        PointF pointF = new PointF();

        // Without a key point nothing is drawn and no ReviseBean is recorded.
        if (annotationModel.getKeyPoint() == null) {
            return;
        }

        pointF.x = annotationModel.getKeyPoint().x;
        pointF.y = annotationModel.getKeyPoint().y;

        // In content-box mode the point is made relative to the page's content box; if the page
        // has no PageWH, the point stays as it is.
        if (mOfdView.isContentBox()) {
            PageWH pageWH = mOfdView.getPageInfoMap().get(annotationModel.getPage());
            if (pageWH != null) {
                pointF.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
            }
        }

        //1.标题部分
        float titleHeight = drawTitle(canvas, pointF, reviseBean, annotationModel, isSelect);
        if (titleHeight == 0) { //无法定位到页面时不绘制任何东西
            return;
        }
        //2.修订类型部分
        float type = drawTAndAnnotType(canvas, annotationModel);
        //3.内容部分
        float remarkHeight = drawRemark(canvas, annotationModel, type);
        //底部留白
        canvas.drawRect(margin, 0, mOfdView.getReviseMaxWidth() - margin, padding, allRectPaint);
        // After this move the canvas origin sits at the card's bottom edge.
        canvas.translate(0, padding);
        drawTop = drawTop + padding;
        // The frame reaches back up to the card's top: with padding 5, title 35 and remark 40, it
        // spans y -80 to 0.
        RectF allRect = new RectF(margin, -padding - remarkHeight - titleHeight, mOfdView.getReviseMaxWidth() - margin, 0);
        if (isSelect) {
            //选中画框
            canvas.drawRect(allRect, selectRectPaint);
        } else {
            canvas.drawRect(allRect, rectPaint);
        }
        //整条修订的实际位置
        RectF allRectf = new RectF(allRect);
        // Stored like the title and more rectangles: the view position plus
        // ReviseManager.totalOffsetY.
        allRectf.offset(0, drawTop + ReviseManager.totalOffsetY);
        reviseBean.setAllRectf(allRectf);
        // The divider gap is counted in drawTop and in tempDrawTop, so the next card starts no
        // higher than this card's bottom plus the gap.
        canvas.translate(0, divider);
        drawTop += divider;
        tempDrawTop = drawTop;
        // A bean is added only once its card has been drawn in full.
        reviseManager.getReviseBeans().add(reviseBean);

    }

    /**
     * Draws the header row (creator at left, the more icon at right, the modification date just
     * left of the icon), the connector line and a separator under the row; returns the row height,
     * or 0 when the page position cannot be computed.
     */
    private float drawTitle(Canvas canvas, PointF pointF, ReviseBean reviseBean, AnnotationModel annotationModel, boolean isSelect) {
        //计算关键点在视图中的位置
        int pageIndex = annotationModel.getPage();
        // Maps the page point to zoomed view coordinates, the same space as drawTop, so that keyY
        // and drawTop can be compared directly.
        float[] xyPage = mOfdView.getZoomXYPage(pageIndex, pointF.x, pointF.y);
        if (xyPage == null) {
            return 0;
        }
        float keyY = xyPage[1];
        //关键点在当前绘制位置之下时才下移
        if (keyY >= drawTop) {
            // The card moves down to the key point; if an earlier card already ends below it, the
            // card stays where drawTop is.
            canvas.translate(0, keyY - drawTop);
            drawTop += keyY - drawTop;
        }
        reviseBean.setTop(drawTop + ReviseManager.totalOffsetY);
        float authorBaseLine = padding - authorPaintFm.top;//baseLine减去top就是padding值
        // Example: padding 5, top -20 and bottom 5 give baseline 25, authorHeight 30 and a header
        // row of 35, with padding above and below the text.
        float authorHeight = authorBaseLine + authorPaintFm.bottom;
        //负数，因为是往上走，这里算出来是负数
        float lineHeight = keyY - drawTop - reviseManager.getOffsetY();//因为线是画到高亮区域，所以减去前方翻动的距离
        RectF rectF = new RectF(margin, 0, mOfdView.getReviseMaxWidth() - margin, padding + authorHeight);
        canvas.drawRect(rectF, allRectPaint);
        if (!TextUtils.isEmpty(annotationModel.getCreator())) {
            canvas.drawText(annotationModel.getCreator(), margin + padding, authorBaseLine, authorPaint);
        }
        float moreRight;
        // The chained assignment sets moreRight to the card's right edge and moreLeft one icon
        // width inside it.
        float moreLeft = (moreRight = mOfdView.getReviseMaxWidth() - margin) - moreWidth;
        // The icon is centred vertically in the header row.
        RectF moreRect = new RectF(moreLeft, (rectF.height() - moreHeight) / 2, moreRight, (rectF.height() + moreHeight) / 2);
        canvas.drawBitmap(moreBitmap, moreSrcRect, moreRect, authorPaint);

        if (!TextUtils.isEmpty(annotationModel.getLastModDate())) {
            float w = authorPaint.measureText(annotationModel.getLastModDate());
            // The date is right-aligned so that it ends padding before the icon.
            canvas.drawText(annotationModel.getLastModDate(), moreLeft - padding - w, authorBaseLine, authorPaint);
        }
        Path path = new Path();
        // The line runs from x 0 at the key point's height to (margin, 0), the card's top-left
        // corner.
        path.moveTo(0, lineHeight);
        path.lineTo(margin, 0);//相对坐标
        if (isSelect) {
            canvas.drawPath(path, reviseActiveLinePaint);

        } else {
            canvas.drawPath(path, linePaint);

        }
        // Moves below the header; the rectangles recorded next are converted back from the new
        // drawTop.
        canvas.translate(0, rectF.height());
        drawTop += rectF.height();
        RectF titleRectF = new RectF(margin, drawTop - rectF.height() + ReviseManager.totalOffsetY, mOfdView.getReviseMaxWidth() - margin, drawTop + ReviseManager.totalOffsetY);
        reviseBean.setTitleRectf(titleRectF);

        // The tap area of the more icon spans the full header height, not just the icon's height.
        RectF moreRectf = new RectF(moreRect.left, drawTop - rectF.height() + ReviseManager.totalOffsetY, mOfdView.getReviseMaxWidth() - margin, drawTop + ReviseManager.totalOffsetY);
        reviseBean.setMoreRectf(moreRectf);

        // Drawn at the new origin, so it underlines the header.
        canvas.drawLine(margin, 0, mOfdView.getReviseMaxWidth() - margin, 0, authorPaint);

        // This is equal to rectF.height(), the distance just moved.
        return authorHeight + padding;
    }

    /**
     * 根据是否选中返回连接线的画笔
     */
    public Paint getReviseLinePaint(boolean active){
        // Solid line when selected, dashed otherwise, the same choice drawTitle makes.
        if (active){
            return reviseActiveLinePaint;
        }
        return linePaint;
    }

    /**
     * Opaque red fill when active, otherwise the fill set up in the constructor.
     */
    public Paint getReviseTriaPaint(boolean active){
        if (active){
            return reviseActiveTriaPaint;
        }
        return reviseTriaPaint;
    }
    /**
     * 绘制修订类型的图标和文字，返回图标宽度与文字宽度之和
     */
    private float drawTAndAnnotType(Canvas canvas, AnnotationModel annotationModel) {
        // The row is sized with the bold metrics; drawRemark uses the same formula, so the
        // remark's first line fits this row.
        float baseLine = padding - boldPaintFm.top;
        float height = baseLine + boldPaintFm.bottom;
        canvas.drawRect(margin, 0, mOfdView.getReviseMaxWidth() - margin, height, allRectPaint);
        // The icon is square: it runs from y padding to height, and its width equals that span.
        float picWidth = height - padding;
        RectF dstPicRect = new RectF(
                margin + padding,
                padding,
                margin + padding + picWidth,
                height);
        // An unrecognised mode draws no icon and an empty label, yet still returns picWidth, so
        // the remark is shifted by one icon width.
        String annotType = "";
        if (annotationModel.getMode() == OFDView.MODE_REVISE_RECT_HIGH_LIGHT) { //区域高亮
            // Each icon is scaled from hightSrcRect, which holds the highlight bitmap's bounds.
            canvas.drawBitmap(rectHighLightBitmap, hightSrcRect, dstPicRect, null);
            annotType = "区域高亮:";
        } else if (annotationModel.getMode() == OFDView.MODE_REVISE_HIGH_LIGHT) { //行高亮
            canvas.drawBitmap(hightLightBitmap, hightSrcRect, dstPicRect, null);
            annotType="批注:";
        } else if (annotationModel.getMode() == OFDView.MODE_REVISE_INSERT) { //插入
            canvas.drawBitmap(insertBitmap, hightSrcRect, dstPicRect, null);
            annotType = "插入:" ;
        } else if (annotationModel.getMode() == OFDView.MODE_REVISE_REPLACE) { //替换
            canvas.drawBitmap(replaceBitmap, hightSrcRect, dstPicRect, null);
            annotType = "替换:";
        } else if (annotationModel.getMode() == OFDView.MODE_REVISE_MOVE_OUT) {//迁移出
            canvas.drawBitmap(moveOutBitmap, hightSrcRect, dstPicRect, null);
            int index = annotationModel.getIndex();
            String i = "";
            if (index == -1) {
                i = "？";
            } else {
                // The 0-based index is shown 1-based: index 2 gives "移出到第3页", and -1 shows "？".
                i = String.valueOf(index + 1);
            }
            annotType = "移出到第" + i + "页";
        } else if (annotationModel.getMode() == OFDView.MODE_REVISE_MOVE_IN) {//迁移入
            canvas.drawBitmap(moveInBitmap, hightSrcRect, dstPicRect, null);
            int index = annotationModel.getIndex();
            annotType = "从第" + (index == -1 ? "？" : String.valueOf(index + 1)) + "页移入";
        } else if (annotationModel.getMode() == OFDView.MODE_REVISE_DELETE_LINE) { //删除
            canvas.drawBitmap(deleteBitmap, hightSrcRect, dstPicRect, null);
            annotType = "删除";
        }
        float annotTypeWidth = boldPaint.measureText(annotType);
        // The label starts one padding to the right of the icon.
        canvas.drawText(annotType, margin + padding + picWidth + padding, baseLine, boldPaint);

        //图标宽度加上类型文字宽度
        return picWidth + annotTypeWidth;
    }


    /**
     * Writes the remark after the type label and, when it is too long, continues on one extra
     * full-width line truncated with "..."; moves the canvas and drawTop by the height used and
     * returns that height.
     */
    private float drawRemark(Canvas canvas, AnnotationModel annotationModel, float title23Width) {
        float baseLine = padding - boldPaintFm.top;
        float height = baseLine + boldPaintFm.bottom;
        String remark = annotationModel.getRemark();
        //计算剩余宽度
        float textWidth = mOfdView.getReviseMaxWidth() - margin * 2 - padding * 3 - title23Width;
        float x = margin + padding * 2 + title23Width;
        // A remark that fits takes one row, as tall as the type row.
        if (contentPaint.measureText(remark) <= textWidth) { //没超出
            canvas.drawText(remark, x, baseLine, contentPaint);
            canvas.translate(0, height);
            drawTop += height;
            return height;
        } else {//超出
            // count is the number of leading characters that fit in textWidth, measured forwards.
            int count = contentPaint.breakText(remark, 0, remark.length(), true, textWidth, null);
            canvas.drawText(remark.substring(0, count), x, baseLine, contentPaint);
            canvas.translate(0, height);
            drawTop += height;

            // The second line has no top padding: its baseline sits just below the glyph top.
            float contentBaseLine = 0 - contentPaintFm.top;
            float contentHeight = contentBaseLine + contentPaintFm.bottom;
            String subStr = remark.substring(count);
            // The second line uses the whole card width minus one padding on each side.
            float textMaxWidth = mOfdView.getReviseMaxWidth() - margin * 2 - padding * 2;
            if (contentPaint.measureText(subStr) > textMaxWidth) {
                String dot = "...";
                float dotWidth = contentPaint.measureText(dot);
                // Only as many characters as leave room for the dots are kept, so the line stays
                // within textMaxWidth.
                int dotcount = contentPaint.breakText(subStr, 0, subStr.length(), true, textMaxWidth - dotWidth, null);
                subStr = subStr.substring(0, dotcount) + dot;
            }

            // The background is painted again because the type row's fill covered only the first
            // line.
            canvas.drawRect(margin, 0, mOfdView.getReviseMaxWidth() - margin, contentHeight, allRectPaint);
            canvas.drawText(subStr, margin + padding, contentBaseLine, contentPaint);
            canvas.translate(0, contentHeight);
            drawTop += contentHeight;
            return height + contentHeight;
        }
    }

    public AnnotationModel getConnectAnnotationModel() {
        return connectAnnotationModel;
    }

    public void setConnectAnnotationModel(AnnotationModel connectAnnotationModel) {
        this.connectAnnotationModel = connectAnnotationModel;
    }

    /**
     * @return 上一个修订绘制完成后的底部位置
     */
    public float getTempDrawTop() {
        return tempDrawTop;
    }
}
