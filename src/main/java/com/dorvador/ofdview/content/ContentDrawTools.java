/*
 * Renders cached page tiles, annotation bodies, editing handles, revision leader lines, search and
 * semantic highlights, a magnifier and a rotation dial onto an OFDView's Canvas, and turns edited
 * AnnotationModel objects into OFDAnnotation records written back to the document. Most drawing
 * builds geometry in page units, maps it with the view's per-page Matrix and draws it in one call,
 * reading zoom, scroll and layout from the view each time. The box routines also rebuild the
 * model's operation-point lists in fixed slots: 0–7 for a 3×3 handle grid without its centre, 8–9
 * for line ends or the note-box bend and tip, and 10 for the rotate handle, the same numbers
 * compared with getTempOperationPoint(). getPaintAndBoundary hands out one shared paint that it
 * resets on every call, so each result must be used before the next call. Saving goes through
 * getOFDAnnotation, which picks type, subtype and parameters per mode and gets the appearance from
 * PathUtils.
 */
package com.dorvador.ofdview.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.EraserPart;
import com.dorvador.ofdview.models.MagnifierModel;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.RotateDegreeModel;
import com.dorvador.ofdview.models.SearchText;
import com.dorvador.ofdview.models.TextFragment;
import com.dorvador.ofdview.models.Underline;
import com.dorvador.ofdview.pen.EraserPath;
import com.dorvador.ofdview.tools.CacheManager;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * One instance per OFDView: it keeps that view, the paints and the handle bitmaps, and reads all
 * layout, zoom and scroll state from the view at draw time rather than caching it.
 */
public class ContentDrawTools {
    private static final String TAG = "ContentDrawTools";

    /**
     * Opaque fill for semantic-region backgrounds on API 28 and above, where drawTextRect blends
     * it with DARKEN.
     */
    private final String SEMANTIC_COLOR = "#FF1414";
    /**
     * Same hue with an alpha prefix, used below API 28 so that the content underneath still shows
     * through the fill.
     */
    private final String SEMANTIC_COLOR_28 = "#6EFF1414";

    /**
     * Shared annotation paint returned by getPaintAndBoundary; it is reset on every call, so its
     * settings only last until the next call.
     */
    private Paint mPaint;
    /**
     * Reused for operation boxes and their handle dots; each box routine resets it before drawing.
     */
    private Paint mDashPaint;
    /**
     * Fill paint in the view's temp box color for the preview drawn while an annotation is being
     * changed; several methods alter its style and stroke width, so each sets them before drawing.
     */
    private Paint mTempPaint;
    private Paint mSemanticePaint;
    private OFDView mOFDView;
    private Paint mRotateCirclePaint;
    private Paint mRotateArcPaint;
    private Paint mRotateTextPaint;
    private Bitmap mRotateBitmap;
    /**
     * Drop-shaped handle images drawn at the start and end of a text selection.
     */
    private Bitmap mWaterDropup;
    private Bitmap mWaterDropdown;
    /**
     * Static, so all instances share one value and each constructor overwrites it with its own
     * density-based width.
     */
    public static float mLineWidth;
    /**
     * Radius of the inner handle dot; it is also the unit for handle touch areas, which reach 5 ×
     * mCircleR from the dot centre.
     */
    private float mCircleR;
    /**
     * Radius of the feedback circle drawn on the handle whose slot matches the temp operation
     * point.
     */
    private float mTempCircleR;
    /**
     * Radius of the white halo drawn under each handle dot.
     */
    private float mBigCircleR;
    /**
     * Outer radius in pixels of the rotation dial; its inner circle sits 40 px inside.
     */
    private  final static float ROTATE_CIRCLE_RADIUS = 200F;
    /**
     * Radius in pixels of the circular magnifier window; both the clip path and the frame circle
     * use it.
     */
    private final static float MAGNIFIER_RADIUS = 200F;
    /**
     * Zoom applied to the page bitmap inside the magnifier through mMagnifierMatrix.
     */
    private final static float MAGNIFIER_FACTOR = 1.5F;
    private Matrix mMagnifierMatrix = new Matrix();
    private Paint mMagnifierPaint;
    /**
     * Clip circle in the magnifier's local coordinates, centred at (MAGNIFIER_RADIUS,
     * MAGNIFIER_RADIUS); built once in the constructor and reused.
     */
    private Path mMagnifierPath = new Path();
    /**
     * Frame circle, reset and rebuilt at the touch position on every magnifier draw.
     */
    private Path mMagnifierFramePath = new Path();
    private String mMagnifierColor = "#838282";

    /**
     * Decodes the handle images and builds the paints once; all density-based sizes are fixed here
     * and not recomputed if the display metrics change.
     */
    public ContentDrawTools(OFDView ofdView) {
        mOFDView = ofdView;

        mDashPaint = new Paint();

        // The decoded bitmaps are kept for the object's lifetime and reused on every selection
        // draw.
        mWaterDropdown = BitmapFactory.decodeResource(mOFDView.getContext().getResources(), R.drawable.water_drop_up);
        mWaterDropup = BitmapFactory.decodeResource(mOFDView.getContext().getResources(), R.drawable.water_drop_down);

        mRotateBitmap  = Utils.getBitmap(mOFDView.getContext(), R.drawable.annotation_rotate);

        // Density-scaled sizes are rounded by adding 0.5 and truncating: at density 2.0 the line
        // width is (int)2.5 = 2 px, mCircleR is (int)8.5 = 8 px and mBigCircleR (int)12.5 = 12 px.
        mLineWidth = (int) (mOFDView.getResources().getDisplayMetrics().density * 1 + 0.5f);

        mCircleR = (int) (mOFDView .getResources().getDisplayMetrics().density * 4 + 0.5f);

        mTempCircleR = (int) (mOFDView .getResources().getDisplayMetrics().density * 40 + 0.5f);

        mBigCircleR = (int) (mOFDView .getResources().getDisplayMetrics().density * 6 + 0.5f);

        mRotateCirclePaint = new Paint();
        mRotateCirclePaint.setStyle(Paint.Style.STROKE);
        mRotateCirclePaint.setAntiAlias(true);
        mRotateCirclePaint.setStrokeWidth(1);
        mRotateCirclePaint.setColor(Color.parseColor("#4D9771BD"));

        mRotateArcPaint = new Paint();
        mRotateArcPaint.setStyle(Paint.Style.STROKE);
        mRotateArcPaint.setAntiAlias(true);
        // The 40 px arc stroke matches the 40 px gap between the dial's two circles, so the swept
        // arc exactly fills that ring.
        mRotateArcPaint.setStrokeWidth(40);
        mRotateArcPaint.setColor(Color.parseColor("#4D9771BD"));

        mPaint = new Paint();

        mRotateTextPaint = new Paint();
        mRotateTextPaint.setStyle(Paint.Style.FILL);
        mRotateTextPaint.setAntiAlias(true);
        mRotateTextPaint.setTextSize(40);
        mRotateTextPaint.setColor(Color.BLACK);

        mTempPaint = new Paint();
        mTempPaint.reset();
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The color int is copied here once; later changes to the view's temp box color do not
        // reach this paint.
        mTempPaint.setColor(mOFDView.getTempBoxColor());
        mTempPaint.setAntiAlias(true);
        mTempPaint.setDither(true);

        mMagnifierPaint = new Paint();
        mMagnifierPaint.setColor(Color.parseColor("#c4c4c4"));
        mMagnifierPaint.setAntiAlias(true);
        mMagnifierPaint.setStyle(Paint.Style.STROKE);
        mMagnifierPaint.setStrokeWidth(4);
        // Shadow offset 2,2 with blur 5 gives the magnifier frame a soft drop shadow in
        // mMagnifierColor.
        mMagnifierPaint.setShadowLayer(5, 2, 2, Color.parseColor(mMagnifierColor));

        mSemanticePaint = new Paint();

        // The clip circle spans 0..2R on both axes, so the magnifier's top-left corner becomes the
        // local origin used by drawMagnifierBitmap.
        mMagnifierPath.addCircle(MAGNIFIER_RADIUS, MAGNIFIER_RADIUS, MAGNIFIER_RADIUS, Path.Direction.CW);
        mMagnifierMatrix.setScale(MAGNIFIER_FACTOR, MAGNIFIER_FACTOR);
    }

    public void setRotateVectorColor(int color) {
    }

    /**
     * 绘制页面内容块
     *
     * @param canvas
     * @param part
     */
    public void drawPart(Canvas canvas, PagePart part, Paint paint) {
        // Draws one cached tile. Its bounds are fractions of the page, multiplied by the page's
        // optimal size and then zoomed: with left 0.5, optimal width 800 and zoom 2, the tile
        // starts 800 px right of the page's left edge.
        OFDRectF pageRelativeBounds = part.getPageRelativeBounds();

        Bitmap bitmap = part.getContentBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        float screenTranslateX;
        float screenTranslateY;
        // The page origin depends on scroll direction: vertical layout stacks pages by their top
        // with a horizontal gap; horizontal layout sets pages side by side and adds the gap to the
        // page's left.
        if (mOFDView.isSwipeVertical()) {
            screenTranslateX = mOFDView.calculateGabW(part.getPage(), true);
            screenTranslateY = mOFDView.getVerticalPageTop(part.getPage());
        } else {
            screenTranslateY = mOFDView.calculateGabW(part.getPage(), false);
            screenTranslateX = mOFDView.getHorizontalPageLeft(part.getPage()) + mOFDView.calculateGabW(part.getPage(), true);
        }

        // Every exit after this translate undoes it, so the caller's canvas is returned unchanged.
        canvas.translate(screenTranslateX, screenTranslateY);

        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Base optimal page size in pixels, which toCurrentScale zooms; a page without one is
        // skipped.
        float[] pageWH = mOFDView.getMapOptimalPagesWH().get(part.getPage());

        if (pageWH == null) {
            canvas.translate(-screenTranslateX, -screenTranslateY);
            return;
        }

        float left = pageRelativeBounds.left * pageWH[0];
        float top = pageRelativeBounds.top * pageWH[1];

        float width = pageRelativeBounds.width() * pageWH[0];
        float height = pageRelativeBounds.height() * pageWH[1];

        RectF dstRect = new RectF(mOFDView.toCurrentScale(left), mOFDView.toCurrentScale(top),
                mOFDView.toCurrentScale(width) + mOFDView.toCurrentScale(left),
                mOFDView.toCurrentScale(height) + mOFDView.toCurrentScale(top));

        // Culling: x and y are the page origin on screen after scrolling, and a tile lying wholly
        // beyond any edge of the content rect is not drawn. Example: x = −1200 and dstRect.right =
        // 1000 give −200 ≤ 0, so the tile is skipped.
        float x = screenTranslateX + mOFDView.getCurrentXOffset();
        float y = screenTranslateY + mOFDView.getCurrentYOffset();
        if (dstRect.left + x >= mOFDView.getContentRect().width() || x + dstRect.right <= 0) {
            canvas.translate(-screenTranslateX, -screenTranslateY);
            return;
        }
        if (dstRect.top + y >= mOFDView.getContentRect().height() || y + dstRect.bottom <= 0) {
            canvas.translate(-screenTranslateX, -screenTranslateY);
            return;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }

        canvas.translate(-screenTranslateX, -screenTranslateY);
    }

    /**
     * 把更新后的PagePart绘制出来
     *
     * @param canvas
     * @param part
     */
    public void drawUpdatePagePart(Canvas canvas,  PagePart part) {
        // Unlike drawPart, the bounds here are in page units: they are clamped to 0..page size and
        // multiplied by the zoomed optimal width over the page width.
        OFDRectF pageRelativeBounds = part.getPageRelativeBounds();

        Bitmap bitmap = part.getContentBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        float screenTranslateX;
        float screenTranslateY;
        if (mOFDView.isSwipeVertical()) {
            screenTranslateX = mOFDView.calculateGabW(part.getPage(), true);
            screenTranslateY = mOFDView.getVerticalPageTop(part.getPage());
        } else {
            screenTranslateY = mOFDView.calculateGabW(part.getPage(), false);
            screenTranslateX = mOFDView.getHorizontalPageLeft(part.getPage()) + mOFDView.calculateGabW(part.getPage(), true);
        }

        canvas.translate(screenTranslateX, screenTranslateY);

        float[] pageWH2 = mOFDView.getMapOptimalPagesWH().get(part.getPage());
        float[] pageWH = mOFDView.getMapPagesWH().get(part.getPage());
        if (pageWH2 == null || pageWH == null) {
            canvas.translate(-screenTranslateX, -screenTranslateY);
            return;
        }
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());


        // Example: page width 210, optimal width 1050 at zoom 1 give scale 5, so a bound with left
        // 21 maps to 105 px.
        float scale = mOFDView.toCurrentScale(pageWH2[0]) / pageWH[0];
        float left = pageRelativeBounds.left < 0 ? 0 : pageRelativeBounds.left;
        float top = pageRelativeBounds.top < 0 ? 0 : pageRelativeBounds.top;
        float right = pageRelativeBounds.right > pageWH[0] ? pageWH[0] : pageRelativeBounds.right;
        float bottom = pageRelativeBounds.bottom > pageWH[1] ? pageWH[1] : pageRelativeBounds.bottom;

        // Left and top are pulled back by 1 px, widening the tile slightly toward the top-left.
        RectF dstRect = new RectF(left * scale - 1, top * scale - 1, right * scale, bottom * scale);

        // There is no cull test and no paint here: the tile is drawn whenever both page sizes
        // exist.
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        canvas.translate(-screenTranslateX, -screenTranslateY);
    }

    /**
     * 把橡皮擦绘制出来
     *
     * @param canvas
     * @param eraserPart
     */
    public void drawEraserPart(Canvas canvas, EraserPart eraserPart) {
        // Eraser tiles keep bounds in page units, scaled by the page ratio for their page, then
        // culled against the content rect the same way drawPart does.
        RectF pageRelativeBounds = eraserPart.getPageRelativeBounds();

        Bitmap bitmap = eraserPart.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        float screenTranslateX;
        float screenTranslateY;
        if (mOFDView.isSwipeVertical()) {
            screenTranslateX = mOFDView.calculateGabW(eraserPart.getPage(), true);
            screenTranslateY = mOFDView.getVerticalPageTop(eraserPart.getPage());
        } else {
            screenTranslateY = mOFDView.calculateGabW(eraserPart.getPage(), false);
            screenTranslateX = mOFDView.getHorizontalPageLeft(eraserPart.getPage()) + mOFDView.calculateGabW(eraserPart.getPage(), true);
        }

        canvas.translate(screenTranslateX, screenTranslateY);

        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        float scale = mOFDView.getPageRadio(eraserPart.getPage());

        float left = pageRelativeBounds.left * scale;
        float top = pageRelativeBounds.top * scale;

        float width = pageRelativeBounds.width() * scale;
        float height = pageRelativeBounds.height() * scale;

        RectF dstRect = new RectF(left, top, left + width, top + height);

        //不在目标区域则不绘制
        float x = screenTranslateX + mOFDView.getCurrentXOffset();
        float y = screenTranslateY + mOFDView.getCurrentYOffset();
        if (dstRect.left + x >= mOFDView.getContentRect().width() || x + dstRect.right <= 0) {
            canvas.translate(-screenTranslateX, -screenTranslateY);
            return;
        }
        if (dstRect.top + y >= mOFDView.getContentRect().height() || y + dstRect.bottom <= 0) {
            canvas.translate(-screenTranslateX, -screenTranslateY);
            return;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }

        canvas.translate(-screenTranslateX, -screenTranslateY);
    }

    /**
     * 绘制Annotation及其操作框
     *
     * @param canvas
     * @param model
     */
    public void drawAnnotation(Canvas canvas, AnnotationModel model) {
        // Bodies are drawn only for models still marked unsaved; the operation box and the drag
        // preview depend only on isDrawBox and isTempChange, whatever the save state.
        if (model == null) {
            return;
        }

        OFDRectF boundary = model.getBoundary();
        if (boundary == null) {
            return;
        }

        int mode = model.getMode();
        if (model.isNoSave()) {
            // Modes absent from this switch draw no body here.
            switch (mode) {
                case OFDView.MODE_HIGH_LIGHT:
                case OFDView.MODE_REVISE_HIGH_LIGHT:
                    drawHighLight(canvas, model);
                    break;
                case OFDView.MODE_UNDER_LINE:
                    drawUnderline(canvas, model);
                    break;
                case OFDView.MODE_DELETE_LINE:
                case OFDView.MODE_REVISE_DELETE_LINE:
                case OFDView.MODE_REVISE_REPLACE:
                    drawDeleteline(canvas, model);
                    break;
                case OFDView.MODE_WAVE_LINE:
                case OFDView.MODE_REVISE_MOVE_OUT:
                    drawWaveLine(canvas, model);
                    break;
                case OFDView.MODE_SELECT_TEXT:
                    drawSelectText(canvas, model);
                    break;
                case OFDView.MODE_RECTANGLE:
                case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                    drawRectangle(canvas, model);
                    break;
                case OFDView.MODE_OVAL:
                    drawOval(canvas, model);
                    break;
                case OFDView.MODE_LINE:
                    drawLine(canvas, model);
                    break;
                case OFDView.MODE_ARROW:
                    drawArrow(canvas, model);
                    break;
                case OFDView.MODE_REVISE_INSERT:
                case OFDView.MODE_REVISE_MOVE_IN:
                    drawReviseInsert(canvas, model);
                    break;
                case OFDView.MODE_RECT_PEN:
                case OFDView.MODE_INSERT_PIC:
                case OFDView.MODE_STAMP:
                case OFDView.MODE_SIGN_NAME:
                case OFDView.MODE_SIGN_PIC:
                case OFDView.MODE_WATER_MARK:
                case OFDView.MODE_PURPOSE:
                case OFDView.MODE_IMMERSE_WRITE:
                    drawImageAnnotation(canvas, model);
                    break;
                case OFDView.MODE_NOTE_BOX: //框注
                    drawNoteBoxAnnotation(canvas, model);
                    break;
                case OFDView.MODE_EQUAL_SCALE_TEXT:
                    if (model.isNoSave()) {
                        drawImageAnnotation(canvas, model);
                    }
                    break;
            }
        }

        // The box is drawn after the body so the handles stay on top.
        if (model.isDrawBox()) {
            drawAnnotationOperationCase(canvas, model);
        }

        if (model.isTempChange()) {
            drawTempAnnotationOperationCase(canvas, model);
        }
    }

    private void drawHighLight(Canvas canvas, AnnotationModel model) {
        // Only slots 0 and 2 of the getPaintAndBoundary result are used: the shared paint and the
        // page index.
        Object[] objects = getPaintAndBoundary(model);

        Paint paint = (Paint) objects[0];
        int page = (int) objects[2];

        List<OFDText> ofdTexts = model.getOfdTexts();
        if (ofdTexts != null) {
            Path path = new Path();
            for (int i = 0; i < ofdTexts.size(); i++) {
                OFDText ofdText = ofdTexts.get(i);
                // Each text rect grows 0.5 page units per side; texts without a boundary are
                // skipped. All rects share one path of the same winding, so overlaps are filled
                // once instead of doubling the color.
                if (ofdText.getBoundary() != null) {
                    RectF rect = Utils.ofdRectToRectf(ofdText.getBoundary());
                    rect.left = rect.left - 0.5F;
                    rect.top = rect.top - 0.5F;
                    rect.right = rect.right + 0.5F;
                    rect.bottom = rect.bottom + 0.5F;

                    path.addRoundRect(rect, 0.5F, 0.5F, Path.Direction.CCW);
                }
            }
            // getMatrix(page) maps the whole path from page units into canvas space in one step.
            path.transform(mOFDView.getMatrix(page));
            canvas.drawPath(path, paint);
        }
    }

    private void drawUnderline(Canvas canvas, AnnotationModel model) {
        Object[] objects = getPaintAndBoundary(model);

        Paint paint = (Paint) objects[0];
        int page = (int) objects[2];

        List<OFDText> ofdTexts = model.getOfdTexts();
        if (ofdTexts != null) {
            Path path = new Path();
            for (int i = 0; i < ofdTexts.size(); i++) {
                OFDText ofdText = ofdTexts.get(i);
                // The line runs along each text box's bottom grown by 0.5, from left − 0.5 to
                // right + 0.5, so it sits half a unit below the glyph box.
                OFDRectF rect = new OFDRectF(ofdText.getBoundary());
                rect.left = rect.left - 0.5F;
                rect.top = rect.top - 0.5F;
                rect.right = rect.right + 0.5F;
                rect.bottom = rect.bottom + 0.5F;
                path.moveTo(rect.left, rect.bottom);
                path.lineTo(rect.right, rect.bottom);
            }
            path.transform(mOFDView.getMatrix(page));
            canvas.drawPath(path, paint);
        }
    }

    private void drawDeleteline(Canvas canvas, AnnotationModel model) {
        Object[] objects = getPaintAndBoundary(model);

        Paint paint = (Paint) objects[0];
        int page = (int) objects[2];

        List<OFDText> ofdTexts = model.getOfdTexts();
        if (ofdTexts != null) {
            Path path = new Path();
            for (int i = 0; i < ofdTexts.size(); i++) {
                OFDText ofdText = ofdTexts.get(i);
                OFDRectF rect = new OFDRectF(ofdText.getBoundary());
                // The strike runs through the vertical centre of each text box.
                path.moveTo(rect.left, rect.centerY());
                path.lineTo(rect.right, rect.centerY());
                // 绘制v
                if (i == ofdTexts.size() - 1 && model.getMode() == OFDView.MODE_REVISE_REPLACE) {
                    // For a replace, the last text also gets a caret at right − 1.75: a stem from
                    // the text top down to y − 1.75 (the text bottom) and a chevron whose arms end
                    // 1.25 below the bottom at ±1.5. getTextAnnotBoundary adds the same 1.75 to
                    // the saved bounds.
                    float x = rect.right - 1.75F;
                    float y = rect.bottom + 1.75F;
                    path.moveTo(x, rect.top);
                    path.lineTo(x, y - 1.75F);
                    path.moveTo(x - 1.5F, y - 0.5F);
                    path.lineTo(x, y - 1.75F);
                    path.lineTo(x + 1.5F, y - 0.5F);
                }
            }
            path.transform(mOFDView.getMatrix(page));
            canvas.drawPath(path, paint);
        }
    }

    private void drawWaveLine(Canvas canvas, AnnotationModel model) {
        Object[] objects = getPaintAndBoundary(model);

        Paint paint = (Paint) objects[0];
        int page = (int) objects[2];

        List<OFDText> ofdTexts = model.getOfdTexts();
        if (ofdTexts != null) {
            Path path = new Path();
            for (OFDText ofdText : ofdTexts) {
                OFDRectF rect = new OFDRectF(ofdText.getBoundary());

                // The wave starts 0.5 left of and below the text box. i grows by 2 per pass (the
                // inner i++ plus the loop's), adding one quad per 2 units with its control point
                // alternately 1 above and 1 below; width 5 gives passes at i = 0, 2, 4, 6.
                float y = rect.bottom + 0.5F;
                float x = rect.left - 0.5F;
                path.moveTo(x, y);
                int n = 0;
                for (int i = 0; i < rect.width() + 2; i++) {
                    n++;
                    if (n % 2 == 0) {
                        path.quadTo(x + i - 1, y + 1, x + i, y);
                    } else {
                        path.quadTo(x + i - 1, y - 1, x + i, y);
                    }
                    i++;
                }
            }
            path.transform(mOFDView.getMatrix(page));
            canvas.drawPath(path, paint);
        }
    }

    private void drawRectangle(Canvas canvas, AnnotationModel model) {
        Object[] objects = getPaintAndBoundary(model);

        Paint paint = (Paint) objects[0];
        int page = (int) objects[2];
        // objects[1] is the boundary already inset by half the stroke width, so the stroke stays
        // inside the saved box.
        RectF rect = Utils.ofdRectToRectf((OFDRectF) objects[1]);
        Path path = new Path();
        path.addRect(rect, Path.Direction.CW);
        Matrix matrix = mOFDView.getMatrix(page);
        Matrix mtx = new Matrix();
        // The rotation is post-concatenated after the page matrix, so theta (radians) turns the
        // shape about the rotate centre in canvas space rather than in page units.
        mtx.setRotate((float)Math.toDegrees(model.getTheta()), model.getRotateCenterX(), model.getRotateCenterY());
        matrix.postConcat(mtx);
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }

    private void drawOval(Canvas canvas, AnnotationModel model) {
        Object[] objects = getPaintAndBoundary(model);

        Paint paint = (Paint) objects[0];
        int page = (int) objects[2];
        RectF rect = Utils.ofdRectToRectf((OFDRectF) objects[1]);
        Path path = new Path();
        path.addOval(rect, Path.Direction.CW);
        Matrix matrix = mOFDView.getMatrix(page);
        Matrix mtx = new Matrix();
        // Same transform chain as drawRectangle: page matrix first, then rotation by theta about
        // the rotate centre.
        mtx.setRotate((float)Math.toDegrees(model.getTheta()), model.getRotateCenterX(), model.getRotateCenterY());
        matrix.postConcat(mtx);
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }

    private void drawLine(Canvas canvas, AnnotationModel model) {
        Object[] objects = getPaintAndBoundary(model);

        Paint paint = (Paint) objects[0];
        int page = (int) objects[2];
        RectF rect = Utils.ofdRectToRectf((OFDRectF) objects[1]);
        Path path = new Path();
        // The segment runs from the boundary's left/top corner to its right/bottom corner.
        path.moveTo(rect.left, rect.top);
        path.lineTo(rect.right, rect.bottom);
        path.transform(mOFDView.getMatrix(page));
        canvas.drawPath(path, paint);
    }

    private void drawArrow(Canvas canvas, AnnotationModel model) {
        int arrowType = model.getArrowType();
        // arrowType picks the head: 0 filled triangle, 1 outlined triangle, 2 open V, 3 single
        // barb, 4 filled double triangle, 5 outlined double triangle; any other value falls back
        // to 0.
        switch (arrowType) {
            case 0:
                arrow(canvas, true, model);
                break;
            case 1:
                arrow(canvas, false, model);
                break;
            case 2:
                arrow1(canvas, model);
                break;
            case 3:
                arrow2(canvas, model);
                break;
            case 4:
                arrow3(canvas, true, model);
                break;
            case 5:
                arrow3(canvas, false, model);
                break;
            default:
                arrow(canvas, true, model);
                break;
        }
    }

    /**
     * 绘制修订插入
     * @param canvas
     * @param model
     */
    public void drawReviseInsert(Canvas canvas, AnnotationModel model) {
        // Only the paint is taken from getPaintAndBoundary; the raw model boundary is used, and a
        // zero-size boundary draws nothing.
        Object[] objects = getPaintAndBoundary(model);
        Paint paint = (Paint) objects[0];
        RectF rect = Utils.ofdRectToRectf(model.getBoundary());
        if (rect.width() == 0 && rect.height() == 0) {
            return;
        }
        Path path = new Path();
        // A stem down the centre to bottom − 1.75, then a chevron from (cx − 1.5, bottom − 0.5) up
        // to the stem's end and back down to (cx + 1.5, bottom − 0.5).
        path.moveTo(rect.centerX(), rect.top);
        path.lineTo(rect.centerX(), rect.bottom - 1.75F);
        path.moveTo(rect.centerX() - 1.5F, rect.bottom - 0.5F);
        path.lineTo(rect.centerX(), rect.bottom - 1.75F);
        path.lineTo(rect.centerX() + 1.5F, rect.bottom - 0.5F);
        path.transform(mOFDView.getMatrix(model.getPage()));
        canvas.drawPath(path, paint);
    }

    /**
     * 画选择的文字及首尾的水滴
     *
     * @param canvas
     * @param model
     */
    private void drawSelectText(Canvas canvas, AnnotationModel model) {
        // The operation-point list below is rebuilt on every draw and ends up with the start-drop
        // touch rect and then the end-drop touch rect, both in canvas coordinates.
        Object[] objects = getPaintAndBoundary(model);
        Paint paint = (Paint) objects[0];

        int page = (int) objects[2];

        List<RectF> rectFList = model.getListOperationPoints();
        rectFList.clear();

        //选择文字分为两部分，一部分是框选文字，一部分是选择后操作的两个水滴，高度是80
        List<OFDText> ofdTexts = model.getOfdTexts();
        if (ofdTexts == null) {
            return;
        }

        for (int i = 0; i < ofdTexts.size(); i++) {
            OFDText ofdText = ofdTexts.get(i);

            OFDRectF rect = new OFDRectF(ofdText.getBoundary());

            Path path = new Path();
            RectF rectF = new RectF();
            rectF.left = rect.left - 0.5F;
            rectF.top = rect.top - 0.5F;
            rectF.right = rect.right + 0.5F;
            rectF.bottom = rect.bottom + 0.5F;
            path.addRoundRect(rectF, 0.5F, 0.5F, Path.Direction.CCW);
            // Each line is transformed and drawn on its own because its canvas bounds are needed
            // to place the drops.
            path.transform(mOFDView.getMatrix(page));
            canvas.drawPath(path, paint);

            RectF pathBounds = new RectF();
            path.computeBounds(pathBounds, true);

            //绘制选择的开始与结束水滴
            if (i == 0) {
                //top的水滴
                RectF dstRect = new RectF(pathBounds.left - 40, pathBounds.top - 80, pathBounds.left + 40, pathBounds.top);
                // The start drop is an 80 × 80 px image centred on the first line's left edge,
                // sitting just above its top.
                Rect srcRect = new Rect(0, 0, mWaterDropdown.getWidth(), mWaterDropdown.getHeight());
                canvas.drawBitmap(mWaterDropdown, srcRect, dstRect, null);

                //水滴的触摸区域
                RectF rectF1 = new RectF(pathBounds.left - 100, pathBounds.top - 90, pathBounds.left + 100, pathBounds.top + 20);
                // Touch area for the start drop: 200 px wide and 110 px tall, reaching 90 px above
                // and 20 px below the line top.
                rectFList.add(rectF1);
            }

            // With a single line both drops come from that line, so the list still gets two
            // entries.
            if (i == ofdTexts.size() - 1) {
                //bottom的水滴
                RectF dstRect = new RectF(pathBounds.right - 40, pathBounds.bottom, pathBounds.right + 40, pathBounds.bottom + 80);
                // The end drop hangs below the last line's bottom-right corner, 80 × 80 px; its
                // touch area reaches 20 px above and 90 px below that bottom.
                Rect srcRect = new Rect(0, 0, mWaterDropup.getWidth(), mWaterDropup.getHeight());
                canvas.drawBitmap(mWaterDropup, srcRect, dstRect, null);

                //水滴的触摸区域
                RectF rectF1 = new RectF(pathBounds.right - 100, pathBounds.bottom - 20, pathBounds.right + 100, pathBounds.bottom + 90);
                rectFList.add(rectF1);
            }
        }


    }

    /**
     * 画操作矩形框
     *
     */
    public void drawAnnotationOperationCase(Canvas canvas, AnnotationModel model) {
        if (model == null) {
            return;
        }

        // TAG from getOFDRectDashFlag picks the box style: 2 draws endpoint handles, 6 the
        // note-box handles, 5 (text selection) nothing, and every other value a box with handles.
        Object[] objects = getOFDRectDashFlag(model, false);
        if (objects == null) {
            return;
        }

        OFDRectF ofdRect = (OFDRectF) objects[0];
        if (ofdRect == null) {
            return;
        }
        int TAG = (int) objects[1];
        int page = model.getPage();

        Path path = new Path();
        // The padded boundary is built in page units and mapped by the page matrix before it is
        // measured or drawn.
        path.addRect(ofdRect.left, ofdRect.top, ofdRect.right, ofdRect.bottom, Path.Direction.CW);

        Matrix matrix = mOFDView.getMatrix(page);
        path.transform(matrix);

        if (TAG == 2) {
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);

            drawLineOperation(canvas, model, matrix);
        } else if (TAG == 6) {
            drawNoteBoxOperation(canvas, model, matrix, path);
        } else if (TAG != 5) {
            drawDashPathEffect(canvas, TAG, path);
        }
    }

    /**
     * 按操作框的位置添加Annotation的操作View，可旋转的Annotation按旋转角度取最小外接框
     */
    public void drawOperateView(AnnotationModel model) {
        // Works out the canvas rectangle that the floating operate view is placed against, padded
        // like the box drawing so the view clears the handles.
        if (model == null) {
            return;
        }

        Object[] objects = getOFDRectDashFlag(model, false);
        if (objects == null) {
            return;
        }

        OFDRectF ofdRect = (OFDRectF) objects[0];
        if (ofdRect == null) {
            return;
        }
        int TAG = (int) objects[1];
        int page = model.getPage();

        Path path = new Path();
        path.addRect(ofdRect.left, ofdRect.top, ofdRect.right, ofdRect.bottom, Path.Direction.CW);

        Matrix matrix = mOFDView.getMatrix(page);
        path.transform(matrix);

        OFDRectF rectF = null;
        if (TAG == 2) {
            RectF temRect = new RectF();
            path.computeBounds(temRect, true);
            // Line and arrow: the transformed bounds plus 5 dp per side, the same distance used
            // for the endpoint handles.
            int dis = (int) (mOFDView .getResources().getDisplayMetrics().density * 5 + 0.5f);
            rectF = new OFDRectF(temRect.left - dis, temRect.top - dis, temRect.right + dis, temRect.bottom + dis);
        } else if(TAG == 5) {
            RectF temRect = new RectF();
            path.computeBounds(temRect, true);
            // Text selection: 80 px added above and below for the drops; replaced below by
            // getSelectOperationOFDRect when the view is shown.
            rectF = new OFDRectF(temRect.left, temRect.top - 80, temRect.right, temRect.bottom + 80);
        } else {
            RectF temRect = new RectF();
            path.computeBounds(temRect, true);
            // Other shapes: the same 8 px padding less half the line width as drawDashPathEffect,
            // then mCircleR more so the handle dots fall inside.
            temRect.set(temRect.left + mLineWidth / 2 - 8.f, temRect.top + mLineWidth / 2 - 8.f, temRect.right - mLineWidth / 2 + 8.f, temRect.bottom - mLineWidth / 2 + 8.f);
            rectF = new OFDRectF(temRect.left - mCircleR, temRect.top - mCircleR, temRect.right + mCircleR, temRect.bottom + mCircleR);
        }

        if (mOFDView.isAnnotViewVisible(model.getMode())) {
            View operateView = model.getView();

            // Rotatable boxes use the smallest upright rect around the box turned by theta. The
            // last argument shifts the view 20 px up (1), not at all (0) or 20 px down (2).
            if (TAG == 1 || TAG == 3) {
                rectF = Utils.getMinOFDRectRotate(rectF, model.getTheta());
                addChangeOperationView(operateView, rectF, model, 1);
            } else if (TAG == 5) {
                rectF = getSelectOperationOFDRect(model.getOfdTexts(), model.getPage());
                addChangeOperationView(operateView, rectF, model, 0);
            } else {
                addChangeOperationView(operateView, rectF, model, 2);
            }
        }

    }

    /**
     * 选择文本的操作框的获取
     * @param ofdTexts
     * @param page
     * @return
     */
    private OFDRectF getSelectOperationOFDRect(List<OFDText> ofdTexts, int page) {
        //获取选择文本的boundary
        RectF rect = Utils.getHighlightBoundary(ofdTexts);
        // The union of the selected text rects is mapped to canvas space, then grown 60 px upward
        // and 80 px downward; the 80 matches the drop image height.
        Path path = new Path();
        path.addRect(rect, Path.Direction.CW);
        Matrix matrix = mOFDView.getMatrix(page);
        path.transform(matrix);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        //上下留出水滴的空间
        rectF.top = rectF.top - 60;
        rectF.bottom = rectF.bottom + 80;

        return new OFDRectF(rectF);
    }

    /**
     * 画矢量图的修改框矩形框
     *
     * @param canvas
     * @param annotationModel
     */
    private void drawTempAnnotationOperationCase(Canvas canvas, AnnotationModel annotationModel) {
        if (annotationModel == null) {
            return;
        }

        // Uses the temporary boundary while a temp change is in progress: line and arrow (2) get
        // endpoint previews, the note box (6) its own preview, text selection (5) nothing, and the
        // rest a filled preview box.
        Object[] objects = getOFDRectDashFlag(annotationModel, true);
        if (objects == null) {
            return;
        }

        OFDRectF ofdRect = (OFDRectF) objects[0];
        if (ofdRect == null) {
            return;
        }
        int TAG = (int) objects[1];
        int page = annotationModel.getPage();

        if (TAG == 2) {
            drawTempLineOperation(canvas, annotationModel, ofdRect);
        } else if (TAG != 5){
            if (TAG == 6) {
                drawtempNoteBoxOperation(canvas, annotationModel);
            } else{
                Path path = new Path();
                path.addRect(ofdRect.left, ofdRect.top, ofdRect.right, ofdRect.bottom, Path.Direction.CCW);

                Matrix matrix = mOFDView.getMatrix(page);
                path.transform(matrix);

                drawTempDashPathEffect(canvas, TAG, path);
            }
        }
    }

    /**
     * 获取shape的rect和tag
     * @param model
     * @return
     */
    public Object[] getOFDRectDashFlag(AnnotationModel model, boolean isTemp) {
        if (model == null) {
            return null;
        }

        // Returns {padded copy of the boundary, TAG} and stores TAG on the model through
        // setDashFlag. As read by the box routines: 0 plain box, 1 corners plus rotate handle, 2
        // line ends, 3 all eight handles, 4 and 7 corners only, 5 selection, 6 note box.
        OFDRectF ofdRectF = (isTemp && model.isTempChange()) ? model.getTemBoundary() : model.getBoundary();
        int mode = model.getMode();
        int TAG;
        switch (mode) {
            case OFDView.MODE_HIGH_LIGHT:
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
            case OFDView.MODE_PEN:
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
            case OFDView.MODE_REVISE_HIGH_LIGHT:
            case OFDView.MODE_REVISE_DELETE_LINE:
            case OFDView.MODE_REVISE_INSERT:
            case OFDView.MODE_REVISE_REPLACE:
            case OFDView.MODE_REVISE_MOVE_OUT:
            case OFDView.MODE_REVISE_MOVE_IN:
            case OFDView.MODE_OTHER:
                TAG = 0;
                // Text-based marks grow by 1 page unit per side so the box clears the glyphs.
                ofdRectF = new OFDRectF(ofdRectF.left - 1, ofdRectF.top - 1, ofdRectF.right + 1, ofdRectF.bottom + 1);
                break;
            case OFDView.MODE_SELECT_TEXT:
                TAG = 5;
                ofdRectF = new OFDRectF(ofdRectF.left - 1, ofdRectF.top - 1, ofdRectF.right + 1, ofdRectF.bottom + 1);
                break;
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                TAG = 1;
                // Rectangle and oval grow by half the stroke width, turned into page units by
                // dividing by the model's ratio: width 4 at ratio 2 adds 1 on each side.
                float w = model.getWidth();
                float radio = model.getRadio();
                float dis = w / radio / 2;
                ofdRectF = new OFDRectF(ofdRectF.left - dis, ofdRectF.top - dis, ofdRectF.right + dis, ofdRectF.bottom + dis);
                break;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                TAG = 2;
                ofdRectF = new OFDRectF(ofdRectF.left, ofdRectF.top, ofdRectF.right, ofdRectF.bottom);
                break;
            case OFDView.MODE_RECT_PEN:
            case OFDView.MODE_IMMERSE_WRITE:
                // Pen boxes and watermarks swap TAG with save state in opposite ways: an unsaved
                // pen box gets the plain box, while an unsaved watermark gets all eight handles.
                if (model.isNoSave()) {
                    TAG = 0;
                } else {
                    TAG = 3;
                }
                break;
            case OFDView.MODE_INSERT_PIC:
            case OFDView.MODE_STAMP:
            case OFDView.MODE_SIGN_NAME:
                TAG = 3;
                break;
            case OFDView.MODE_INSERT_TEXT:
                if (model.isNoSave()) {
                    TAG = 0;
                } else {
                    TAG = 4;
                }
                break;
            case OFDView.MODE_SIGN_PIC:
            case OFDView.MODE_PURPOSE:
                TAG = 0;
                break;
            case OFDView.MODE_WATER_MARK:
                if (model.isNoSave()) {
                    TAG = 3;
                } else {
                    TAG = 0;
                }
                break;
            case OFDView.MODE_AREA_TEXT:
                // Area text gets corner handles only when saved and the view is in admin mode;
                // otherwise a plain box.
                if (!model.isNoSave() && mOFDView.isAdminMode()) {
                    TAG = 4;
                } else {
                    TAG = 0;
                }
                break;
            case OFDView.MODE_PEN_SVG:
                TAG = 4;
                ofdRectF = new OFDRectF(ofdRectF.left - 1, ofdRectF.top - 1, ofdRectF.right + 1, ofdRectF.bottom + 1);
                break;
            case OFDView.MODE_NOTE_BOX:
                TAG = 6;
                // Note boxes use their note rectangle, or the temporary boundary during a temp
                // change, instead of the outer boundary.
                if (isTemp && model.isTempChange()) {
                    ofdRectF = model.getTemBoundary();
                } else {
                    ofdRectF = model.getNoteBoundary();
                }
                break;
            case OFDView.MODE_EQUAL_SCALE_TEXT:
                // Equal-scale text gets corner handles once it is saved or already has a bitmap.
                if (!model.isNoSave() || model.getBitmap() != null) {
                    TAG = 7;
                } else {
                    TAG = 0;
                }
                break;
            default:
                TAG = 0;
                ofdRectF = null;
        }

        model.setDashFlag(TAG);
        // The boundary is copied so that callers can change it without altering the model.
        return new Object[]{new OFDRectF(ofdRectF), TAG};
    }

    public RectF drawDashPathEffect(Canvas canvas, int TAG, Path path) {
        // Draws the box for the view's current annotation, turned by its theta, and rebuilds that
        // model's operation-point list; the model is taken from the view, not from the path. The
        // box is the path bounds grown by 8 px less half the stroke.
        mDashPaint.reset();
        mDashPaint.setStrokeWidth(mLineWidth);
        mDashPaint.setColor(mOFDView.getBoxColor());
        mDashPaint.setAntiAlias(true);
        mDashPaint.setDither(true);

        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        rectF.set(rectF.left + mLineWidth / 2 - 8.f, rectF.top + mLineWidth / 2 - 8.f, rectF.right - mLineWidth / 2 + 8.f, rectF.bottom - mLineWidth / 2 + 8.f);

        mDashPaint.setStyle(Paint.Style.STROKE);
        // A view-supplied path effect is applied only when present; otherwise the box outline is
        // solid.
        if (mOFDView.getBoxPathEffect() != null) {
            mDashPaint.setPathEffect(mOFDView.getBoxPathEffect());
        }

        // Everything until restore is drawn in a canvas rotated by theta about the rotate centre.
        canvas.save();
        canvas.rotate((float)Math.toDegrees(mOFDView.getAnnotationModel().getTheta()), mOFDView.getAnnotationModel().getRotateCenterX(), mOFDView.getAnnotationModel().getRotateCenterY());
        canvas.drawRect(rectF, mDashPaint);

        if (TAG == 1 || TAG == 3 || TAG == 4 || TAG == 7) { //绘制移动点
            float width = rectF.width();
            float height = rectF.height();

            List<RectF> rectFList = mOFDView.getAnnotationModel().getListOperationPoints();
            rectFList.clear();

            // Handles sit on a 3 × 3 grid of corners and edge midpoints; the centre is skipped,
            // leaving slots in row order: 0 top-left, 1 top, 2 top-right, 3 left, 4 right, 5
            // bottom-left, 6 bottom, 7 bottom-right.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    float y = rectF.top + i * height / 2;
                    float x = rectF.left + j * width / 2;

                    if (i == 1 && j == 1)
                        continue;
                    // For TAG 1, 4 and 7 the edge slots 1, 3, 4 and 6 are stored as null so the
                    // corner slots keep their indices.
                    if (TAG == 1 || TAG == 4 || TAG == 7){
                        //只保留四个角的点
                        if ( (i == 0 && j == 1) || (i == 1 && j== 0) || (i== 1 && j == 2) || (i == 2 && j == 1)) {
                            rectFList.add(null); //添加空，方便后面的过滤
                            continue;
                        }
                    }

                    // Each handle is a white halo of mBigCircleR under a box-colored dot of
                    // mCircleR.
                    mDashPaint.setStyle(Paint.Style.FILL);
                    mDashPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, mBigCircleR, mDashPaint);

                    mDashPaint.setXfermode(null);
                    mDashPaint.setColor(mOFDView.getBoxColor());
                    canvas.drawCircle(x, y, mCircleR, mDashPaint);


                    // Touch rect of 10 × mCircleR per side, built unrotated, then rotated about
                    // the same centre as the canvas; its bounds are stored, so the slot is an
                    // upright rect covering the rotated handle.
                    RectF rectF1 = new RectF(x - mCircleR * 5, y - mCircleR * 5, x + mCircleR * 5, y + mCircleR * 5);

                    Path path1 = new Path();
                    path1.addRect(rectF1, Path.Direction.CCW);
                    Matrix matrix1 = new Matrix();
                    matrix1.setRotate((float)Math.toDegrees(mOFDView.getAnnotationModel().getTheta()), mOFDView.getAnnotationModel().getRotateCenterX(), mOFDView.getAnnotationModel().getRotateCenterY());
                    path1.transform(matrix1);
                    rectF1 = new RectF();
                    path1.computeBounds(rectF1, true);

                    //移动操作
                    rectFList.add(rectF1);
                }
            }

            //TAG == 1，表示是方框，需要加旋转操作
            if (TAG == 1) {
                // Two null placeholders fill slots 8 and 9 so that the rotate handle lands in slot
                // 10.
                rectFList.add(null);
                rectFList.add(null);

                //以下x,y坐标表示的都是正常情况，没有旋转矫正的。
                //旋转操作的图片
                Rect srcRect = new Rect(0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
                float l = width / 2;
                // The rotate icon is centred over the box's top edge, its bottom 20 px above that
                // edge.
                RectF dstRect = new RectF(rectF.left + l - mRotateBitmap.getWidth() / 2, rectF.top - mRotateBitmap.getHeight() - 20, rectF.left + l + mRotateBitmap.getWidth() / 2, rectF.top - 20);
                canvas.drawBitmap(mRotateBitmap, srcRect, dstRect, mDashPaint);

                RectF rectF8 = new RectF(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
                Path path8 = new Path();
                path8.addRect(rectF8, Path.Direction.CCW);
                Matrix matrix8 = new Matrix();
                matrix8.setRotate((float)Math.toDegrees(mOFDView.getAnnotationModel().getTheta()), mOFDView.getAnnotationModel().getRotateCenterX(), mOFDView.getAnnotationModel().getRotateCenterY());
                path8.transform(matrix8);
                rectF8 = new RectF();
                path8.computeBounds(rectF8, true);
                rectFList.add(rectF8);
            }

        }

        canvas.restore();

        // The returned rect is the box grown by mCircleR so it includes the handle dots; it is in
        // the unrotated frame.
        return new RectF(rectF.left - mCircleR, rectF.top - mCircleR, rectF.right + mCircleR, rectF.bottom + mCircleR);
    }

    /**
     *
     * @param canvas
     * @param annotationModel
     */
    private void drawTempLineOperation(Canvas canvas, AnnotationModel annotationModel, OFDRectF ofdRect) {
        // dis is 5 dp in whole pixels: (int)(2 × 5 + 0.5) = 10 at density 2.
        int dis = (int) (mOFDView.getResources().getDisplayMetrics().density * 5 + 0.5f);
        int page = annotationModel.getPage();

        float w = annotationModel.getWidth();
        // Preview stroke width in pixels: model width times the page ratio.
        w *= mOFDView.getPageRadio(page);

        float[] sizeF = mOFDView.getMapPagesWH().get(page);
        float[] sizeF1 = mOFDView.getMapOptimalPagesWH().get(page);

        if (sizeF1 == null || sizeF == null) {
            return;
        }
        // scale is the zoomed optimal page width over the page width; dividing dis by it turns the
        // pixel radius into page units before the page matrix is applied.
        float scale = mOFDView.toCurrentScale(sizeF1[0]) / sizeF[0];

        Matrix matrix = mOFDView.getMatrix(page);

        // For a line, slots 0–7 are null and the start and end touch rects go into slots 8 and 9,
        // the values compared with getTempOperationPoint() below; the list belongs to the view's
        // current annotation.
        List<RectF> rectFList = mOFDView.getAnnotationModel().getListOperationPoints();
        rectFList.clear();
        for (int i = 0; i < 8; i++) {
            rectFList.add(null);
        }

        //左上的端点
        Path path0 = new Path();
        path0.addCircle(ofdRect.left, ofdRect.top, dis / scale, Path.Direction.CW);
        path0.transform(matrix);
        RectF rectF01 = new RectF();
        path0.computeBounds(rectF01, true);

        //扩大触摸区域
        RectF rectF0 = new RectF(rectF01.left - 3 * dis, rectF01.top - 3 * dis, rectF01.right + 3 * dis, rectF01.bottom + 3 * dis);
        // Touch rect: the endpoint circle's canvas bounds grown by 3 × dis per side, e.g. 30 px at
        // density 2.
        rectFList.add(rectF0);

        mTempPaint.setStrokeWidth(0);
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //右下的端点
        Path path1 = new Path();
        path1.addCircle(ofdRect.right, ofdRect.bottom, dis / scale, Path.Direction.CW);
        path1.transform(matrix);
        RectF rectF11 = new RectF();
        path1.computeBounds(rectF11, true);

        //扩大触摸区域
        RectF rectF1 = new RectF(rectF11.left - 3 * dis, rectF11.top- 3 * dis, rectF11.right + 3 * dis, rectF11.bottom + 3 * dis);
        rectFList.add(rectF1);

        Path path = new Path();
        path.moveTo(ofdRect.left, ofdRect.top);
        path.lineTo(ofdRect.right, ofdRect.bottom);
        path.transform(matrix);
        mTempPaint.setStrokeWidth(w);
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, mTempPaint);

        // The feedback circle marks whichever endpoint slot is being dragged.
        if (annotationModel.getTempOperationPoint() == 8) {
            canvas.drawCircle(rectF0.centerX(), rectF0.centerY(), mTempCircleR , mTempPaint);
        }
        if (annotationModel.getTempOperationPoint() == 9) {
            canvas.drawCircle(rectF1.centerX(), rectF1.centerY(), mTempCircleR , mTempPaint);
        }
    }

    /**
     * 对于框注
     * @param canvas
     * @param annotationModel
     */
    private void drawtempNoteBoxOperation(Canvas canvas, AnnotationModel annotationModel) {
        // Preview for a note box being changed: fills the temporary note rect, rebuilds the temp
        // operation-point list with corners in slots 0, 2, 5 and 7 and nulls in the edge slots,
        // then draws the leader.
        RectF rectF = new RectF();
        Path path = new Path();
        OFDRectF boundary = annotationModel.getTemNoteBoundary();
        path.addRect(boundary.left, boundary.top, boundary.right, boundary.bottom, Path.Direction.CCW);
        int page = annotationModel.getPage();
        Matrix matrix = mOFDView.getMatrix(page);

        path.transform(matrix);
        path.computeBounds(rectF, true);

        mTempPaint.setStrokeWidth(0);
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(rectF, mTempPaint);

        float width = rectF.width();
        float height = rectF.height();

        List<RectF> rectFList = annotationModel.getTempListOperationPoints();
        rectFList.clear();

        int index = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float y = rectF.top + i * height / 2;
                float x = rectF.left + j * width / 2;

                if (i == 1 && j == 1)
                    continue;

                if ( (i == 0 && j == 1) || (i == 1 && j== 0) || (i== 1 && j == 2) || (i == 2 && j == 1)) {
                    rectFList.add(null); //添加空，方便后面的过滤
                    index++;
                    continue;
                }

                // index counts every slot including the nulls, so the highlighted corner is the
                // one whose slot equals getTempOperationPoint().
                if (index == annotationModel.getTempOperationPoint()) {
                    mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    mTempPaint.setStrokeWidth(0);
                    canvas.drawCircle(x, y, mTempCircleR , mTempPaint);
                }

                // These touch rects stay upright; unlike drawTempDashPathEffect no rotation is
                // applied to them.
                RectF rectF1 = new RectF(x - mCircleR * 5, y - mCircleR * 5, x + mCircleR * 5, y + mCircleR * 5);
                Path path1 = new Path();
                path1.addRect(rectF1, Path.Direction.CCW);
                path1.computeBounds(rectF1, true);
                //移动操作
                rectFList.add(rectF1);
                index++;
            }
        }

        // Leader stroke width in pixels: model width times the page ratio.
        float w = annotationModel.getWidth();
        w *= mOFDView.getPageRadio(page);

        mTempPaint.setStrokeWidth(w);
        mTempPaint.setStyle(Paint.Style.STROKE);

        PointF center = annotationModel.getTempNoteBoxCenter();
        PointF start = annotationModel.getTempNoteBoxStart();

        Path path1 = new Path();
        // Leader path: temporary tip, then the bend (centre), then the start point, in page units
        // mapped by the page matrix.
        path1.moveTo(annotationModel.getTemPointX(),annotationModel.getTemPointY());
        path1.lineTo(center.x, center.y);
        path1.lineTo(start.x, start.y);
        path1.transform(matrix);
        canvas.drawPath(path1, mTempPaint);
    }

    public RectF drawTempDashPathEffect(Canvas canvas, int TAG, Path path) {
        // Preview box for a shape being dragged: the bounds grown 8 px, filled in the temp box
        // color inside a canvas rotated by the temporary theta. Returns null when the view has no
        // current annotation.
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        rectF.set(rectF.left - 8.f, rectF.top - 8.f, rectF.right + 8.f, rectF.bottom + 8.f);

        AnnotationModel annotationModel = mOFDView.getAnnotationModel();
        if (annotationModel == null)
            return null;

        canvas.save();
        canvas.rotate((float)Math.toDegrees(annotationModel.getTempTheta()), annotationModel.getTempRotateCenterX(), annotationModel.getTempRotateCenterY());
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTempPaint.setStrokeWidth(0F);
        canvas.drawRect(rectF, mTempPaint);

        // Handle slots follow the same 0–7 grid as drawDashPathEffect; pointIndex counts every
        // slot, including the null edges, so it can be compared with getTempOperationPoint().
        if (TAG == 1 || TAG == 3 || TAG == 4) { //绘制移动点
            float width = rectF.width();
            float height = rectF.height();

            List<RectF> rectFList = annotationModel.getTempListOperationPoints();
            rectFList.clear();

            int pointIndex = 0;
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    float y = rectF.top + i * height / 2;
                    float x = rectF.left + j * width / 2;

                    if (i == 1 && j == 1)
                        continue;
                    if (TAG == 1 || TAG == 4){
                        //只保留四个角的点
                        if ( (i == 0 && j == 1) || (i == 1 && j== 0) || (i== 1 && j == 2) || (i == 2 && j == 1)) {
                            rectFList.add(null); //添加空，方便后面的过滤
                            pointIndex++;
                            continue;
                        }
                    }

                    if (pointIndex == annotationModel.getTempOperationPoint()) {
                        mTempPaint.setStrokeWidth(0);
                        canvas.drawCircle(x, y, mTempCircleR , mTempPaint);
                    }

                    RectF rectF1 = new RectF(x - mCircleR * 5, y - mCircleR * 5, x + mCircleR * 5, y + mCircleR * 5);

                    Path path1 = new Path();
                    path1.addRect(rectF1, Path.Direction.CCW);
                    Matrix matrix1 = new Matrix();
                    // The handle rect is rotated by getTempTheta() around the temporary centre, as
                    // the canvas above is. Keep these in step if either changes.
                    matrix1.setRotate((float)Math.toDegrees(mOFDView.getAnnotationModel().getTempTheta()), mOFDView.getAnnotationModel().getTempRotateCenterX(), mOFDView.getAnnotationModel().getTempRotateCenterY());
                    path1.transform(matrix1);
                    path1.computeBounds(rectF1, true);

                    //移动操作
                    rectFList.add(rectF1);
                    pointIndex++;
                }
            }

            // Here both the rotatable box (1) and the eight-handle box (3) get a rotate slot at
            // index 10, after nulls in 8 and 9; a drag index of 10 draws the feedback circle on
            // it.
            if (TAG == 1 || TAG == 3) {
                //旋转操作的位置
                float l = width / 2;
                RectF dstRect = new RectF(rectF.left + l - mRotateBitmap.getWidth() / 2, rectF.top - mRotateBitmap.getHeight() - 20, rectF.left + l + mRotateBitmap.getWidth() / 2, rectF.top - 20);

                if (annotationModel.getTempOperationPoint() == 10) {
                    mTempPaint.setStrokeWidth(0);
                    canvas.drawCircle(dstRect.centerX(), dstRect.centerY(), mTempCircleR , mTempPaint);
                }

                rectFList.add(null);
                rectFList.add(null);

                Path path8 = new Path();
                path8.addRect(dstRect, Path.Direction.CCW);
                Matrix matrix8 = new Matrix();
                matrix8.setRotate((float)Math.toDegrees(annotationModel.getTempTheta()), annotationModel.getTempRotateCenterX(), annotationModel.getTempRotateCenterY());
                path8.transform(matrix8);
                // dstRect is overwritten with its rotated bounds before being stored, so the slot
                // holds upright canvas-space bounds.
                path8.computeBounds(dstRect, true);
                rectFList.add(dstRect);
            }

        }

        canvas.restore();

        return new RectF(rectF.left - mCircleR, rectF.top - mCircleR, rectF.right + mCircleR, rectF.bottom + mCircleR);
    }

    private void drawLineOperation(Canvas canvas, AnnotationModel annotationModel, Matrix matrix) {
        // Draws red 1 dp outline circles at the line's start (left/top) and end (right/bottom) and
        // stores their touch rects in slots 8 and 9 after eight nulls, the same layout as
        // drawTempLineOperation but from the saved boundary.
        float w = (int) (mOFDView.getResources().getDisplayMetrics().density * 1 + 0.5f);
        int dis = (int) (mOFDView.getResources().getDisplayMetrics().density * 5 + 0.5f);

        int page = annotationModel.getPage();
        float[] sizeF = mOFDView.getMapPagesWH().get(page);
        float[] sizeF1 = mOFDView.getMapOptimalPagesWH().get(page);

        if (sizeF1 == null || sizeF == null) {
            return;
        }

        float scale = mOFDView.toCurrentScale(sizeF1[0]) / sizeF[0];
        Paint paint = new Paint();
        paint.setStrokeWidth(w);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        List<RectF> rectFList = mOFDView.getAnnotationModel().getListOperationPoints();
        rectFList.clear();
        for (int i = 0; i < 8; i++) {
            rectFList.add(null);
        }

        //左上的端点
        OFDRectF rectF = annotationModel.getBoundary();
        Path path0 = new Path();
        path0.addCircle(rectF.left, rectF.top, dis / scale, Path.Direction.CW);
        path0.transform(matrix);
        canvas.drawPath(path0, paint);
        RectF rectF01 = new RectF();
        path0.computeBounds(rectF01, true);
        //扩大触摸区域
        RectF rectF0 = new RectF(rectF01.left - 3 * dis, rectF01.top - 3 * dis, rectF01.right + 3 * dis, rectF01.bottom + 3 * dis);
        rectFList.add(rectF0);


        //右下的端点
        Path path = new Path();
        path.addCircle(rectF.right, rectF.bottom, dis / scale, Path.Direction.CW);
        path.transform(matrix);
        canvas.drawPath(path, paint);
        RectF rectF11 = new RectF();
        path.computeBounds(rectF11, true);

        //扩大触摸区域
        RectF rectF1 = new RectF(rectF11.left - 3 * dis, rectF11.top- 3 * dis, rectF11.right + 3 * dis, rectF11.bottom + 3 * dis);
        rectFList.add(rectF1);
    }

    private void drawNoteBoxOperation(Canvas canvas, AnnotationModel annotationModel, Matrix matrix, Path path) {
        // Draws corner handles for a saved note box, then handles at the leader's bend and tip.
        // The box is the path bounds pulled in by half a line width; the rectangle outline itself
        // is not stroked here.
        mDashPaint.reset();
        mDashPaint.setStrokeWidth(mLineWidth);
        mDashPaint.setColor(mOFDView.getBoxColor());
        mDashPaint.setAntiAlias(true);
        mDashPaint.setDither(true);

        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        rectF.set(rectF.left + mLineWidth / 2, rectF.top + mLineWidth / 2, rectF.right - mLineWidth / 2, rectF.bottom - mLineWidth / 2);

        mDashPaint.setStyle(Paint.Style.STROKE);

        float width = rectF.width();
        float height = rectF.height();

        List<RectF> rectFList = mOFDView.getAnnotationModel().getListOperationPoints();
        rectFList.clear();

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float y = rectF.top + i * height / 2;
                float x = rectF.left + j * width / 2;

                if (i == 1 && j == 1)
                    continue;
                // Edge slots are null, so corners fill slots 0, 2, 5 and 7.
                if ( (i == 0 && j == 1) || (i == 1 && j== 0) || (i== 1 && j == 2) || (i == 2 && j == 1)) {
                    rectFList.add(null); //添加空，方便后面的过滤
                    continue;
                }

                mDashPaint.setStyle(Paint.Style.FILL);
                mDashPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, mBigCircleR, mDashPaint);

                mDashPaint.setXfermode(null);
                mDashPaint.setColor(mOFDView.getBoxColor());
                canvas.drawCircle(x, y, mCircleR, mDashPaint);

                RectF rectF1 = new RectF(x - mCircleR * 5, y - mCircleR * 5, x + mCircleR * 5, y + mCircleR * 5);

                Path path1 = new Path();
                path1.addRect(rectF1, Path.Direction.CCW);
                path1.computeBounds(rectF1, true);
                //移动操作
                rectFList.add(rectF1);
            }
        }

        //画框注的折点和端点
        float[] sizeF = mOFDView.getMapPagesWH().get(annotationModel.getPage());
        float[] sizeF1 = mOFDView.getMapOptimalPagesWH().get(annotationModel.getPage());

        // If either page size is absent, the grid slots are already stored but slots 8 and 9 are
        // not.
        if (sizeF1 == null || sizeF == null) {
            return;
        }

        float scale = mOFDView.toCurrentScale(sizeF1[0]) / sizeF[0];

        //中心点
        PointF centerPointF = annotationModel.getNoteBoxCenter();
        // Bend handle: radius mCircleR pixels divided by scale into page units, drawn with the
        // fill style left by the corner loop; its touch rect, grown 3 × mCircleR, goes to slot 8.
        Path centerPath = new Path();
        centerPath.addCircle(centerPointF.x, centerPointF.y, mCircleR / scale, Path.Direction.CW);
        centerPath.transform(matrix);
        canvas.drawPath(centerPath, mDashPaint);
        centerPath.computeBounds(rectF, true);
        rectFList.add(new RectF(rectF.left - mCircleR * 3, rectF.top- mCircleR * 3, rectF.right + mCircleR * 3, rectF.bottom + mCircleR * 3));


        //结尾处的点
        PointF startPointF = new PointF(annotationModel.getPointX(), annotationModel.getPointY());
        // Tip handle at the model's point; its touch rect is stored in slot 9.
        Path startPath = new Path();
        startPath.addCircle(startPointF.x, startPointF.y, mCircleR / scale, Path.Direction.CW);
        startPath.transform(matrix);
        canvas.drawPath(startPath, mDashPaint);
        startPath.computeBounds(rectF, true);
        rectFList.add(new RectF(rectF.left - mCircleR * 3, rectF.top- mCircleR * 3, rectF.right + mCircleR * 3, rectF.bottom + mCircleR * 3));
    }

    /**
     * 把可操作的相关Annotation View添加到布局里
     * @param operateView
     * @param rectF 操作的bounds的大小
     * @param annotationModel
     * @param offset
     */
    public void addChangeOperationView(View operateView, OFDRectF rectF, AnnotationModel annotationModel, int offset) {
        // View changes are made only on the main thread; calls from any other thread return
        // without effect.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }

        if (operateView == null) {
            return;
        }
        // Only one operate view is attached at a time: a different previous view is removed before
        // the new one is placed.
        View oldOne = mOFDView.getOperateView();
        if (operateView != oldOne) {
            mOFDView.removeView(oldOne);
            mOFDView.setOperateView(null);
        }

        //boundary变化的时候，操作View设置为不可见
        if (annotationModel.isChangeBoundary()) {
            operateView.setVisibility(View.INVISIBLE);
        } else {
            operateView.setVisibility(View.VISIBLE);
        }

        // Measured first because the placement below depends on the view's measured size.
        Utils.measureView(operateView);

        PointF operatePoint = getAnnotationOperationCasePoint(rectF, operateView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(operateView.getMeasuredWidth(), operateView.getMeasuredHeight());
        int top = 0;
        if (offset == 1) {
            top = -20;

        } else if(offset != 0) {
            top = 20;
        }
        // The vertical shift from offset is added on top of the computed position.
        layoutParams.topMargin = (int) operatePoint.y + top;
        layoutParams.leftMargin = (int) operatePoint.x;
        // An attached view is moved, or removed when its annotation has scrolled out of sight; a
        // detached one is added only while visible.
        if (operateView.getParent() != null) { //不为空
            if (isAnnotationOperationShow(rectF)) {
                operateView.setLayoutParams(layoutParams);
            } else {
                mOFDView.removeView(operateView);
                mOFDView.setOperateView(null);
            }
        } else {
            if (isAnnotationOperationShow(rectF)) {
                mOFDView.addView(operateView, layoutParams);
                mOFDView.setOperateView(operateView);
            }
        }
    }

    /**
     * 判断annotation操作view是否应该显示
     * @param rectF 页面位置的OFDRectF，是根据缩放后的匹配的位置
     * @return
     */
    private boolean isAnnotationOperationShow(OFDRectF rectF) {
        // rectF is in page-layout pixels and the offsets are the current scroll, so its edges are
        // compared with the viewport shifted by them.
        float x = mOFDView.getCurrentXOffset();
        float y = mOFDView.getCurrentYOffset();
        // If the last page ends above the content height the document cannot scroll vertically, so
        // only left and right are tested. Otherwise all four sides are, and the bottom test adds
        // the top cover height so a rect under that cover counts as out of view.
        if (mOFDView.getVerticalPageTop(mOFDView.getPageCount()) < mOFDView.getContentRect().height()) { //不可上下滑动，就只要判断左右滑动
            if (rectF.left > (mOFDView.getWidth() - x) || (rectF.right) < Math.abs(x)) {
                return false;
            }
        } else if (rectF.top > (mOFDView.getHeight() - y) || rectF.left > (mOFDView.getWidth() - x)
                || rectF.right < Math.abs(x) || (rectF.bottom + mOFDView.getTopCoverHeight()) < Math.abs(y)) {
            return false;
        }

        return true;
    }

    /**
     * 根据Annotation的位置，设置operationCase的view应该所在的位置
     * @param rectF
     * @param operationCaseView
     * @return
     */
    private PointF getAnnotationOperationCasePoint(OFDRectF rectF, View operationCaseView) {
        PointF pointF = new PointF();
        // The rect is moved into view coordinates by adding the content rect origin and the scroll
        // offsets; the view is first placed centred, 60 px above it.
        OFDRectF ofdRect = new OFDRectF(rectF);
        ofdRect.offset(mOFDView.getContentRect().left, mOFDView.getContentRect().top);
        float x = ofdRect.left + mOFDView.getCurrentXOffset();
        float y = ofdRect.top + mOFDView.getCurrentYOffset();

        pointF.y = y - operationCaseView.getMeasuredHeight() - 60;
        pointF.x = ofdRect.width() / 2 + x - operationCaseView.getMeasuredWidth() / 2;

        // Placing it above would fall under the top cover, so it goes 20 px below the rect
        // instead.
        if (pointF.y < mOFDView.getTopCoverHeight()) {
            pointF.y = y + ofdRect.height() + 20;
        }

        // Still past the bottom: try the left side (needs room for the view plus 10 px), then the
        // right side, else centre it over the annotation. Example: view 300 px wide and x = 400 →
        // left side, pointF.x = 400 − 300 − 10 = 90.
        if (pointF.y + operationCaseView.getMeasuredHeight() > mOFDView.getHeight()) {
            if (x > operationCaseView.getMeasuredWidth() + 10) { //左侧
                pointF.x = x - operationCaseView.getMeasuredWidth() - 10;
                pointF.y = y + ofdRect.height() / 2 - operationCaseView.getMeasuredHeight() / 2;
            } else if ((ofdRect.width() + x) < (mOFDView.getWidth() - operationCaseView.getMeasuredWidth() - 10)) { //右侧
                pointF.x = x + ofdRect.width() + 20;
                pointF.y = y + ofdRect.height() / 2 - operationCaseView.getMeasuredHeight() / 2;
            } else { //画在Annotation中间
                pointF.x = x + ofdRect.width() / 2 - operationCaseView.getMeasuredWidth() / 2;
                pointF.y = y + ofdRect.height() / 2 - operationCaseView.getMeasuredHeight() / 2;
            }
        }


        // Finally clamped horizontally so the whole view stays within the OFDView's width.
        if (pointF.x < 0) {
            pointF.x = 0;
        }

        if ((pointF.x + operationCaseView.getMeasuredWidth()) > mOFDView.getWidth()) {
            pointF.x = mOFDView.getWidth() - operationCaseView.getMeasuredWidth();
        }

        return pointF;
    }

    /**
     * 画带图片Annotation的Bitmap, 支持旋转，上下左右翻转
     *  @param canvas
     * @param model
     */
    private void drawImageAnnotation(Canvas canvas, AnnotationModel model) {
        if (model == null) {
            return;
        }

        OFDRectF ofdRectF = model.getBoundary();
        if (ofdRectF == null) {
            return;
        }

        RectF rectF;
        // The boundary is mapped to canvas space and its upright bounds become the destination;
        // rotation is applied to the canvas, not to the rect.
        OFDRectF op = new OFDRectF(ofdRectF);
        Path path = new Path();
        path.addRect(op.left, op.top, op.right, op.bottom, Path.Direction.CCW);
        Matrix matrix = mOFDView.getMatrix(model.getPage());
        path.transform(matrix);
        rectF = new RectF();
        path.computeBounds(rectF, true);

        Bitmap bitmap = null;
        if (model.getBitmap() != null && !model.getBitmap().isRecycled()) {
            bitmap = model.getBitmap();
        }

        if (bitmap == null) {
            return;
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.save();
        canvas.rotate((float)Math.toDegrees(model.getTheta()), model.getRotateCenterX(), model.getRotateCenterY());
        Paint paint = mOFDView.getImageAnnotPaint();
        // Only the alpha of the model color is used, as the bitmap's opacity; the paint is the
        // view's image paint, so this alpha stays set on it afterwards.
        paint.setAlpha(Color.alpha(model.getColor()));
        // The flip flags go through Utils.horverImage before drawing; src still spans the original
        // bitmap's size.
        canvas.drawBitmap(Utils.horverImage(bitmap, model.isHorizontalRotate(), model.isVerticalRotate()), src, rectF, paint);
        canvas.restore();
    }

    /**
     * 画框注
     *
     * @param canvas
     * @param model
     */
    private void drawNoteBoxAnnotation(Canvas canvas, AnnotationModel model) {
        // Saved note boxes draw nothing here.
        if (!model.isNoSave())
            return;

        Object[] objects = getPaintAndBoundary(model);

        Paint paint = (Paint) objects[0];
        int page = (int) objects[2];

        OFDRectF ofdRectF = model.getNoteBoundary();
        if (ofdRectF == null) {
            return;
        }

        //矩形框
        Path path = new Path();
        // The frame is inset by half the model width so its stroke stays inside the note rect.
        float l = model.getWidth() / 2;
        RectF rectF = new RectF(ofdRectF.left + l, ofdRectF.top + l, ofdRectF.right - l, ofdRectF.bottom - l);

        path.addRect(rectF, Path.Direction.CW);

        PointF pointF0 = model.getNoteBoxStart();
        PointF pointF1 = model.getNoteBoxCenter();
        PointF pointF2 = new PointF(model.getPointX(), model.getPointY());
        PointF pointF3 = model.getNoteTriPointf1();
        PointF pointF4 = model.getNoteTriPointf2();
        // Leader and arrowhead are drawn only when start, bend and both arrowhead points exist:
        // start → bend → tip, then a V from one arrowhead point through the tip to the other.
        if (pointF0 != null && pointF1 != null && pointF3 != null && pointF4 != null) {
            //引线和箭头
            path.moveTo(pointF0.x, pointF0.y);
            path.lineTo(pointF1.x, pointF1.y);
            path.lineTo(pointF2.x, pointF2.y);
            path.moveTo(pointF3.x, pointF3.y);
            path.lineTo(pointF2.x, pointF2.y);
            path.lineTo(pointF4.x, pointF4.y);
        }

        path.transform(mOFDView.getMatrix(page));

        canvas.drawPath(path, paint);
    }




    /**
     * 获取model里的paint与boundary
     *
     * @param model
     * @return
     */
    private Object[] getPaintAndBoundary(AnnotationModel model) {
        // Returns {paint, boundary, page}. The paint is the shared mPaint reset here, so a paint
        // obtained from an earlier call changes too.
        int mode = model.getMode();
        int page = model.getPage();
        int color = model.getColor();
        float w = model.getWidth();

        // Note boxes stroke with their frame color and frame width instead of the normal ones.
        if (mode == OFDView.MODE_NOTE_BOX) {
            color = model.getFrameColor();
            w = model.getFramewidth();
        }

        // Stroke width in pixels is width times the page ratio, e.g. width 2 at ratio 3 gives 6.
        float s = mOFDView.getPageRadio(page);
        float strokeWidth = s * w;

        OFDRectF ofdRectF = model.getBoundary();
        // Rectangles, ovals and rect highlights are inset by half the width so the stroke stays
        // inside the saved boundary: left 10 with width 2 becomes 11.
        if (mode == OFDView.MODE_RECTANGLE || mode == OFDView.MODE_OVAL || mode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT) {
            ofdRectF = new OFDRectF(ofdRectF.left + w / 2, ofdRectF.top + w / 2, ofdRectF.right - w / 2, ofdRectF.bottom - w / 2);
        }

        mPaint.reset();
        if (model.isPathFill()) {
            mPaint.setStyle(Paint.Style.FILL);
            // Filled text and revision marks use DARKEN blending on API 28 and above so the text
            // under them stays dark; below that their alpha is forced to 127.
            if (mode >= OFDView.MODE_HIGH_LIGHT && mode <= OFDView.MODE_WAVE_LINE
                    //修订
                    || mode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT
                    || mode == OFDView.MODE_REVISE_HIGH_LIGHT
                    || mode == OFDView.MODE_REVISE_DELETE_LINE
                    || mode == OFDView.MODE_REVISE_INSERT
                    || mode == OFDView.MODE_REVISE_REPLACE
                    || mode == OFDView.MODE_REVISE_MOVE_OUT
                    || mode == OFDView.MODE_REVISE_MOVE_IN) {
                //画笔透明度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    PorterDuffXfermode darkenMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
                    mPaint.setXfermode(darkenMode);
                } else {
                    color = Color.argb(127, Color.red(color), Color.green(color), Color.blue(color));
                }
            }
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }

        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(strokeWidth);

        // The dash pattern is scaled by the page ratio like the stroke width, with phase 0.
        if (model.getDashPath() != null) {
            float[] dashPath = new float[model.getDashPath().length];
            float radio = mOFDView.getPageRadio(model.getPage());
            for (int i = 0; i < model.getDashPath().length; i++) {
                dashPath[i] = model.getDashPath()[i] * radio;
            }
            mPaint.setPathEffect(new DashPathEffect(dashPath, 0));
        }

        Object[] objects = new Object[3];
        objects[0] = mPaint;
        objects[1] = ofdRectF;
        objects[2] = page;

        return objects;
    }

    private String getTmpCacheDir() {
        // Root for the temporary PNG files written before images are added as resources.
        return Utils.getCacheDir(mOFDView.getContext().getApplicationContext()).getAbsolutePath();
    }

    /**
     * 保存可操作相关的Annotation
     *
     * @return
     */
    protected boolean saveOprateAnnotation(AnnotationModel model) {
        // Persists an edited annotation. Seals and watermarks go through their own view calls;
        // other modes first store any image as a resource, then build an OFDAnnotation and add or
        // modify it. Returns false when a file or resource step fails or no annotation can be
        // built.
        if (model.getMode() == OFDView.MODE_SIGN_PIC) {
            //签章
            OFDRectF ofdRectF = model.getBoundary();
            // Seal placement uses only the boundary's top-left plus the model's page list and seal
            // settings.
            mOFDView.signatureSign(ofdRectF.left, ofdRectF.top, model.getPages(), model.getOesName(), model.getSealId(), model.getPassword());
        } else if (model.getMode() == OFDView.MODE_WATER_MARK) {
            //数字水印
            String inputFile = null;
            Bitmap temBitmap = model.getBitmap();
            if (temBitmap != null && !temBitmap.isRecycled()) {
                // The watermark bitmap is written to a uniquely named PNG, passed to addWaterMark
                // and deleted afterwards; a null path or an absent file ends the save with false.
                String desFilePath = getTmpCacheDir() + "/" + "watermarkTmp" + "/";
                String outLivePath = desFilePath + UUID.randomUUID().toString() + ".png";
                inputFile = Utils.saveBitmap(outLivePath, temBitmap);
            }

            if (inputFile == null)
                return false;

            File file = new File(inputFile);
            if (!file.exists()) {
                return false;
            }

            OFDRectF ofdRectF = model.getBoundary();
            // theta is in radians; the int cast truncates, so 0.5 rad (28.6°) is sent as 28.
            int theta = (int)Math.toDegrees(model.getTheta());
            mOFDView.addWaterMark(ofdRectF.left, ofdRectF.top, model.getOpacity(), theta, ofdRectF.width(), ofdRectF.height(), inputFile, model.getPages());
            file.delete();
        } else {
            //图片类Annotation先把图片添加到资源
            int mode = model.getMode();
            // Image modes need a resource id: a live bitmap is saved and added, otherwise the
            // model's existing id must already be non-zero; 0 from addResource counts as failure.
            if (mode == OFDView.MODE_INSERT_PIC
                    || mode == OFDView.MODE_STAMP
                    || mode == OFDView.MODE_SIGN_NAME
                    || mode == OFDView.MODE_PEN
                    || mode == OFDView.MODE_RECT_PEN
                    || mode == OFDView.MODE_IMMERSE_WRITE
            ) {
                long resourceId = 0L;
                Bitmap temBitmap = model.getBitmap();
                if (temBitmap != null && !temBitmap.isRecycled()) {
                    String desFilePath = getTmpCacheDir() + "/" + "pictureTmp" + "/";
                    String outLivePath = desFilePath + UUID.randomUUID().toString() + ".png";
                    String filePaht = Utils.saveBitmap(outLivePath, temBitmap);
                    if (filePaht == null)
                        return false;

                    File file = new File(filePaht);
                    if (!file.exists()) {
                        return false;
                    }
                    resourceId = mOFDView.addResource(filePaht);
                    if (resourceId == 0) {
                        return false;
                    }
                    model.setResourceId(resourceId);//设置图片资源id
                }

                if (model.getResourceId() == 0) {
                    return false;
                }
            }

            //签名图片添加到资源
            if (mode == OFDView.MODE_INSERT_TEXT
                    || mode == OFDView.MODE_AREA_TEXT
                    || mode == OFDView.MODE_NOTE_BOX
                    || mode == OFDView.MODE_EQUAL_SCALE_TEXT) {
                // Text modes with one of the two image signature types store the signature picture
                // as a resource; failures in this step are ignored and saving continues.
                if (("Image".equals(model.getSignType()) || "ImageWithoutTime".equals(model.getSignType()))) {
                    Bitmap temBitmap = model.getSignPic();
                    if (temBitmap != null && !temBitmap.isRecycled()) {
                        String desFilePath = getTmpCacheDir() + "/" + "signPic" + "/";
                        String outLivePath = desFilePath + UUID.randomUUID().toString() + ".png";
                        String filePath = Utils.saveBitmap(outLivePath, temBitmap);
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                model.setSignResId(mOFDView.addResource(filePath));
                            }
                        }
                    }
                }
            }

            OFDAnnotation annotation = getOFDAnnotation(model);
            if (annotation == null)
                return false;

            int page = model.getPage();
            // Id 0 marks an annotation not yet in the document.
            if (model.getId() == 0) { //添加Annotation

                // Move-out revisions are added at once, so the returned id is set on the model and
                // the model is registered with the view as its move-out revision.
                if (model.getMode() == OFDView.MODE_REVISE_MOVE_OUT) { //移出线直接添加，需要校正userInfo
                    Utils.setUserInfo(mOFDView, annotation);
                    long id = mOFDView.getDocument().addAnnotation(page, annotation);
                    mOFDView.updateBoundary(annotation.getBoundary(), page, true);
                    model.setId(id);
                    model.setModify(false);
                    model.setRemark(Utils.wrapperOFDTextLineDataToString(model));
                    mOFDView.setReviseMoveAnnot(model);

                } else {
                    // Other new annotations are queued on the async task with code 1; without a
                    // task nothing is added, yet the method still returns true.
                    if (mOFDView.getAnnotAsyncTask() != null) {
                        mOFDView.getAnnotAsyncTask().addAnnotTask(1, page, null,
                                annotation, model);
                    }
                }
            } else {
                mOFDView.modifyAnnotation(page, annotation);
                model.setModify(false);
            }
        }

        return true;
    }

    protected OFDAnnotation savePenEraserAnnotation(AnnotationModel model) {
        // Only pen annotations get eraser strokes burnt into their bitmap; every other mode goes
        // straight to building and modifying the annotation.
        if (model.getMode() == OFDView.MODE_PEN) {
            byte[] bitmapByte = mOFDView.getDocument().getResource(model.getResourceId());
            Bitmap temBitmap = null;
            if (bitmapByte != null) {
                // The first 30 bytes of the stored resource are skipped before decoding.
                temBitmap = BitmapFactory.decodeByteArray(bitmapByte, 30, bitmapByte.length - 30);
            }
            if (temBitmap == null || temBitmap.isRecycled()) {
                return null;
            }
            // A mutable ARGB_8888 copy is made so the eraser strokes can be drawn into it.
            Bitmap newBitmap = temBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (newBitmap != null && !newBitmap.isRecycled()) {

                int page = model.getPage();
                List<EraserPath> eraserPathList = mOFDView.getMapEraserPaths().get(page);

                if (eraserPathList != null) {
                    float[] sizeF1 = mOFDView.getMapOptimalPagesWH().get(page);
                    if (sizeF1 == null) {
                        return null;
                    }

                    OFDRectF boundary = model.getBoundary();
                    // Eraser paths are in page units; scaling by bitmap size over boundary size
                    // and shifting by the scaled origin maps them to bitmap pixels. Example:
                    // boundary left 10, width 50, bitmap 500 px wide → scaleX 10, so page x 15
                    // lands at 150 − 100 = 50.
                    float scaleX = newBitmap.getWidth() / boundary.width();
                    float scaleY = newBitmap.getHeight() / boundary.height();
                    Matrix matrix = new Matrix();
                    matrix.setScale(scaleX, scaleY);
                    Canvas offCanvas = new Canvas(newBitmap);
                    offCanvas.translate(-(boundary.left * scaleX), -(boundary.top * scaleY));

                    for (EraserPath eraserPath : eraserPathList) {
                        if (eraserPath == null || eraserPath.path == null)
                            continue;

                        Path path = new Path(eraserPath.path);
                        path.transform(matrix);

                        // Stroke width is scaled by the vertical factor only.
                        float w = scaleY * eraserPath.width;

                        Paint paint = mOFDView.getEraserPaint();
                        paint.setStrokeWidth(w);

                        offCanvas.drawPath(path, paint);
                    }
                }

                // Compared with a fresh fully transparent bitmap of the same size: when everything
                // was erased and the view is not syncing with a PC client, the resource id is
                // cleared and the annotation is deleted below.
                Bitmap blankBitmap = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), newBitmap.getConfig());
                if (!mOFDView.isSyncPcClient() && newBitmap.sameAs(blankBitmap)) { //擦除后为空白图片
                    model.setResourceId(0);
                } else {
                    String desFilePath = getTmpCacheDir() + "/" + "pictureTmp" + "/";
                    String outLivePath = desFilePath + UUID.randomUUID().toString() + ".png";

                    String filePaht = Utils.saveBitmap(outLivePath, newBitmap);
                    if (filePaht == null)
                        return null;

                    File file = new File(filePaht);
                    if (!file.exists()) {
                        return null;
                    }
                    long resourceId = mOFDView.addResource(filePaht);
                    if (resourceId == 0) {
                        return null;
                    }
                    model.setResourceId(resourceId);//设置图片资源id
                }
            }

            if (model.getResourceId() == 0) {
                // Deleting also drops the last recorded change for this id; the method returns
                // null either way.
                if (mOFDView.getDocument().deleteAnnotation(model.getPage(), model.getId())) {
                    mOFDView.mRecoverManager.deleteLastModify(model.getId());
                }
                return null;
            }
        }

        OFDAnnotation annotation = getOFDAnnotation(model);
        if (annotation == null)
            return null;

        int page = model.getPage();

        Utils.setUserInfo(mOFDView, annotation);

        // On success the recovery history for this id is updated, or the entry removed when
        // syncing with a PC client. The annotation is returned even if the modify call fails.
        if (mOFDView.getDocument().modifyAnnotation(page, annotation)){
            model.setModify(false);
            OFDAnnotation oldAnnotation = mOFDView.getOFDAnnotationByID(annotation.getPage(), annotation.getId());
            if (mOFDView.isSyncPcClient()) { //联机批注
                mOFDView.mRecoverManager.removeLastModify(annotation.getId(), oldAnnotation);
            } else {
                mOFDView.mRecoverManager.updateLastModify(annotation.getId(), oldAnnotation);
            }
        }

        return  annotation;
    }

    /**
     * 获取OFDAnnotation
     * @param model
     * @return
     */
    private OFDAnnotation getOFDAnnotation(AnnotationModel model) {
        int mode = model.getMode();
        int page = model.getPage();
        String type = "";
        String subtype = "";
        OFDRectF ofdRectF = null;
        List<GraphicUnit> graphicUnitList = null;

        HashMap<String, String> parameter = new HashMap<>();
        double theta;
        // During a temp change the temporary boundary and angle are the ones saved.
        if (model.isTempChange()) {
            ofdRectF = model.getTemBoundary();
            theta = model.getTempTheta();
        } else {
            ofdRectF = model.getBoundary();
            theta = model.getTheta();
        }

        switch (mode) {
            case OFDView.MODE_HIGH_LIGHT:
                // Text marks recompute their boundary from the text rects; getTextAnnotBoundary
                // also writes it back to the model.
                ofdRectF = getTextAnnotBoundary(model);
                type = "Highlight";
                subtype = "Highlight";
                break;
            case OFDView.MODE_UNDER_LINE:
                ofdRectF = getTextAnnotBoundary(model);
                type = "Underline";
                subtype = "Underline";
                break;
            case OFDView.MODE_DELETE_LINE:
                ofdRectF = getTextAnnotBoundary(model);
                type = "Strikeout";
                subtype = "Strikeout";
                break;
            case OFDView.MODE_WAVE_LINE:
                ofdRectF = getTextAnnotBoundary(model);
                type = "Squiggly";
                subtype = "Squiggly";
                break;
            case OFDView.MODE_PEN:
            case OFDView.MODE_IMMERSE_WRITE:
                // theta is written as its radian value in String form.
                parameter.put("theta", String.valueOf(theta));
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));
                type = "Stamp";
                subtype = "Pencil";
                break;
            case OFDView.MODE_RECTANGLE:
                parameter.put("theta", String.valueOf(theta));
                parameter.put("shape", "0"); //0为矩形
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));
                type = "Path";
                subtype = "Rectangle";
                break;
            case OFDView.MODE_OVAL:
                parameter.put("theta", String.valueOf(theta));
                parameter.put("shape", "1"); //1为椭圆
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));
                type = "Path";
                subtype = "Oval";
                break;
            case OFDView.MODE_LINE:
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));
                // Line and arrow build their appearance first, then take the temporary boundary as
                // the saved box.
                graphicUnitList = PathUtils.createPath(mOFDView, model);
                ofdRectF = model.getTemBoundary();

                type = "Path";
                subtype = "Line";
                break;
            case OFDView.MODE_ARROW:
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));
                parameter.put("arrowType", String.valueOf(model.getArrowType()));
                graphicUnitList = PathUtils.createPath(mOFDView, model);
                ofdRectF = model.getTemBoundary();
                type = "Path";
                subtype = "Arrow";
                break;
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                StringBuffer stringBuffer = new StringBuffer();
                // keyPoint is "x y" in page units, here the rect's bottom-right corner plus 0.5 on
                // each axis.
                stringBuffer.append(ofdRectF.right + 0.5F).append(" ").append(ofdRectF.bottom + 0.5F);
                parameter.put("keyPoint", stringBuffer.toString());
                parameter.put("hide", String.valueOf(model.isHide()));
                type = "Highlight";
                subtype = "RectHighlight";
                break;
            case OFDView.MODE_REVISE_HIGH_LIGHT:
                ofdRectF = getTextAnnotBoundary(model);
                List<OFDText> ofdTexts = model.getOfdTexts();
                if (ofdTexts != null && ofdTexts.size() > 0) {
                    StringBuffer stringBuffer1 = new StringBuffer();
                    // The key point comes from the last selected text: its bottom-right plus 0.5.
                    OFDRectF ofdRectF1 = ofdTexts.get(ofdTexts.size() - 1).getBoundary();
                    stringBuffer1.append(ofdRectF1.right + 0.5F).append(" ").append(ofdRectF1.bottom + 0.5F);
                    parameter.put("keyPoint", stringBuffer1.toString());
                }

                parameter.put("hide", String.valueOf(model.isHide()));
                type = "Highlight";
                subtype = "AddRevisions";
                break;
            case OFDView.MODE_REVISE_DELETE_LINE:
                ofdRectF = getTextAnnotBoundary(model);
                List<OFDText> ofdTexts1 = model.getOfdTexts();
                if (ofdTexts1 != null && ofdTexts1.size() > 0) {
                    StringBuffer stringBuffer2 = new StringBuffer();
                    OFDRectF ofdRectF2 = ofdTexts1.get(ofdTexts1.size() - 1).getBoundary();
                    stringBuffer2.append(ofdRectF2.right + 0.5F).append(" ").append(ofdRectF2.bottom + 0.5F);
                    parameter.put("keyPoint", stringBuffer2.toString());
                }

                parameter.put("hide", String.valueOf(model.isHide()));
                type = "Strikeout";
                subtype = "DelRevisions";
                break;
            case OFDView.MODE_REVISE_INSERT:
                ofdRectF = model.getBoundary();
                StringBuffer stringBuffer3 = new StringBuffer();
                // Insert marks use the boundary's bottom-right minus 0.25, appended as doubles.
                stringBuffer3.append(ofdRectF.right - 0.25D).append(" ").append(ofdRectF.bottom - 0.25D);
                parameter.put("keyPoint", stringBuffer3.toString());
                parameter.put("hide", String.valueOf(model.isHide()));
                type = "Path";
                subtype = "InsertLine";
                break;
            case OFDView.MODE_REVISE_REPLACE: {
                ofdRectF = getTextAnnotBoundary(model);
                List<OFDText> ofdTexts2 = model.getOfdTexts();
                if (ofdTexts2 != null && ofdTexts2.size() > 0) {
                    StringBuffer stringBuffer6 = new StringBuffer();
                    OFDRectF ofdRectF3 = ofdTexts2.get(ofdTexts2.size() - 1).getBoundary();
                    // Replace uses the last text's right edge and its bottom plus 1.5, without the
                    // 0.5 padding of the other revisions.
                    stringBuffer6.append(ofdRectF3.right).append(" ").append(ofdRectF3.bottom + 1.5F);
                    parameter.put("keyPoint", stringBuffer6.toString());
                }

                parameter.put("hide", String.valueOf(model.isHide()));
                type = "Strikeout";
                subtype = "Replace";
            }
            break;
            case OFDView.MODE_REVISE_MOVE_OUT: {
                ofdRectF = getTextAnnotBoundary(model);
                List<OFDText> ofdTexts2 = model.getOfdTexts();
                if (ofdTexts2 != null && ofdTexts2.size() > 0) {
                    StringBuffer stringBuffer4 = new StringBuffer();
                    OFDRectF ofdRectF3 = ofdTexts2.get(ofdTexts2.size() - 1).getBoundary();
                    stringBuffer4.append(ofdRectF3.right + 0.5F).append(" ").append(ofdRectF3.bottom + 0.5F);
                    parameter.put("keyPoint", stringBuffer4.toString());
                }

                parameter.put("hide", String.valueOf(model.isHide()));
                // Move-out saves its index; move-in below saves its index and ConnectID too.
                parameter.put("index", String.valueOf(model.getIndex()));
                type = "Path";
                subtype = "Movedout";
            }
                break;
            case OFDView.MODE_REVISE_MOVE_IN: {
                ofdRectF = model.getBoundary();

                StringBuffer stringBuffer5 = new StringBuffer();
                stringBuffer5.append(ofdRectF.right - 0.25D).append(" ").append(ofdRectF.bottom - 0.25D);
                parameter.put("keyPoint", stringBuffer5.toString());
                parameter.put("hide", String.valueOf(model.isHide()));
                parameter.put("index", String.valueOf(model.getIndex()));
                parameter.put("ConnectID", String.valueOf(model.getConnectID()));
                type = "Path";
                subtype = "MovedIn";
            }
                break;
            case OFDView.MODE_RECT_PEN:
            case OFDView.MODE_SIGN_NAME: {
                parameter.put("theta", String.valueOf(theta));
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));
                type = "Stamp";
                subtype = "SignName";
            }
            break;
            case OFDView.MODE_INSERT_PIC:
                parameter.put("theta", String.valueOf(theta));
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));
                parameter.put("flipHorizontal", String.valueOf(model.isHorizontalRotate()));
                parameter.put("flipVertical", String.valueOf(model.isVerticalRotate()));
                type = "Stamp";
                subtype = "Picture";
                break;
            case OFDView.MODE_INSERT_TEXT:
            case OFDView.MODE_EQUAL_SCALE_TEXT: {
                String fragmentlist = Utils.getTextFragmentlist(model);
                int bgColor = model.getBgColor();
                parameter.put("text", model.getTextContent());
                parameter.put("transparent", "0");
                parameter.put("stroke", String.valueOf(model.isStroke()));
                // Equal-scale text is tagged "scaleText"; inserted text is "freedom" when its text
                // mode is 0, otherwise empty.
                if (mode == OFDView.MODE_EQUAL_SCALE_TEXT) {
                    parameter.put("textmode", "scaleText");
                } else if (model.getTextMode() == 0) {
                    parameter.put("textmode", "freedom");
                } else {
                    parameter.put("textmode", "");
                }
                // Numbers are turned into strings by concatenation with an empty string.
                parameter.put("linespacing", "" + model.getLinespacing());
                parameter.put("signpicSingleline", String.valueOf(model.isSignPicSingleLine()));
                parameter.put("formattext", fragmentlist);
                parameter.put("framestyle", "0");
                parameter.put("name", model.getNameID());
                parameter.put("framewidth", "0");
                // framecolor is #AARRGGBB in lowercase hex: alpha 0x80 with pure red gives
                // "#80ff0000".
                parameter.put("framecolor", String.format("#%02x%02x%02x%02x", Color.alpha(bgColor), Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
                graphicUnitList = PathUtils.createPath(mOFDView, model);
                ofdRectF = model.getTemBoundary();
                // After the parameters are read the model's text mode is set to 1, so a later save
                // of the same model writes an empty textmode.
                model.setTextMode(1);
                type = "Stamp";
                subtype = "FreeText";
            }
            break;
            case OFDView.MODE_STAMP:
                parameter.put("theta", String.valueOf(theta));
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));
                parameter.put("stampType", model.getStampType());
                parameter.put("stampIndex", "" + model.getStampIndex());
                type = "Stamp";
                subtype = "Chapter";
                break;
            case OFDView.MODE_SIGN_PIC:
                type = "Stamp";
                break;
            case OFDView.MODE_AREA_TEXT: {
                String fragmentlist = Utils.getTextFragmentlist(model);

                // Area text takes its background color and stroke flag from the first fragment;
                // with no fragments it uses white and no stroke.
                String text = model.getTextContent(null);
                List<TextFragment> fragments2 = model.getFragments();
                boolean isStork = false;
                int framecolor = Color.WHITE;
                if (fragments2 != null && fragments2.size() > 0) {
                    TextFragment textFragment = fragments2.get(0);
                    framecolor = textFragment.getBackgroundColor();
                    isStork = textFragment.isStorke();
                }

                parameter.put("linespacing", "" + model.getLinespacing());
                parameter.put("signpicSingleline", String.valueOf(model.isSignPicSingleLine()));

                parameter.put("text", text);
                parameter.put("transparent", "0");
                parameter.put("stroke", String.valueOf(isStork));
                parameter.put("formattext", fragmentlist);
                parameter.put("framestyle", "0");
                parameter.put("name", model.getNameID());
                // Area text is saved with fixed size and fixed position both set to 1.
                parameter.put("fixsize", String.valueOf(1));
                parameter.put("fixposition", String.valueOf(1));
                parameter.put("framewidth", "0");
                parameter.put("framecolor", String.format("#%02x%02x%02x%02x", Color.alpha(framecolor), Color.red(framecolor), Color.green(framecolor), Color.blue(framecolor)));
                type = "Stamp";
                subtype = "FreeText";

            }
            break;
            case OFDView.MODE_PEN_SVG:
                parameter.put("theta", String.valueOf(theta));
                parameter.put("Vertices", Utils.getVertices(mode, ofdRectF));

                type = "Path";
                subtype = "Pencil";
                break;
            case OFDView.MODE_NOTE_BOX: //框注
            {
                String fragmentlist = Utils.getTextFragmentlist(model);
                int framecolor = model.getFrameColor();
                parameter.put("text", model.getTextContent());
                parameter.put("linespacing", "" + model.getLinespacing());
                parameter.put("signpicSingleline", String.valueOf(model.isSignPicSingleLine()));
                parameter.put("transparent", "0");
                parameter.put("stroke", String.valueOf(model.isStroke()));
                parameter.put("textmode", model.getTextMode() == 0 ? "freedom" : "");
                parameter.put("formattext", fragmentlist);
                parameter.put("framestyle", "0");
                parameter.put("name", model.getNameID());
                parameter.put("framewidth", String.valueOf(model.getFramewidth()));
                parameter.put("framecolor", String.format("#%02x%02x%02x%02x", Color.alpha(framecolor), Color.red(framecolor), Color.green(framecolor), Color.blue(framecolor)));
                graphicUnitList = PathUtils.createPath(mOFDView, model);
                // Note-box vertices come from its note geometry and are set after the appearance
                // is built.
                parameter.put("Vertices", Utils.getNoteVertices(model));
                ofdRectF = model.getTemBoundary();
                type = "Stamp";
                subtype = "NoteBox";
            }
            break;
            case OFDView.MODE_LINK:
                ofdRectF = getTextAnnotBoundary(model);
                subtype = "";
                type = "Link";
                break;
            default:
                // Modes not listed, such as text selection or watermark, produce no annotation.
                return null;
        }

        if (ofdRectF == null)
            return null;
        // Modes that built no appearance get the default one from PathUtils; if that is null the
        // build fails.
        if (graphicUnitList == null) {//默认是path
            graphicUnitList = PathUtils.createPath(mOFDView, model);
            if (graphicUnitList == null) {
                return null;
            }
        }

        // The saved boundary is the upright rect enclosing the box turned by theta, so a rotated
        // shape keeps its corners inside.
        ofdRectF = Utils.getMinOFDRectRotate(ofdRectF, theta);
        OFDAnnotation ofdAnnotation = new OFDAnnotation();
        ofdAnnotation.setId(model.getId());
        ofdAnnotation.setType(type);
        ofdAnnotation.setRemark(model.getRemark());

        ofdAnnotation.setSubtype(subtype);
        ofdAnnotation.setBoundary(ofdRectF);
        ofdAnnotation.setVisible(model.isVisible());
        ofdAnnotation.setPage(page);
        ofdAnnotation.setParameters(parameter);
        ofdAnnotation.setAppearance((ArrayList<GraphicUnit>) graphicUnitList);
        // User info is taken from the model here; the move-out and pen-eraser paths set it again
        // from the view afterwards.
        Utils.setUserInfo(model, ofdAnnotation);

        return ofdAnnotation;

    }

    /**
     * 文字类Annotation的获取位置
     * @param model
     * @return
     */
    private OFDRectF getTextAnnotBoundary(AnnotationModel model) {
        // For text marks, returns the union of the text rects padded 0.5 per side, deeper at the
        // bottom for what is drawn under the text, and stores it as the model's boundary. Other
        // modes get the stored boundary; an empty text list gives null.
        int mode = model.getMode();
        if ( (mode >= OFDView.MODE_HIGH_LIGHT && mode <= OFDView.MODE_WAVE_LINE) || mode == OFDView.MODE_REVISE_HIGH_LIGHT ||
                mode == OFDView.MODE_REVISE_DELETE_LINE || mode == OFDView.MODE_REVISE_REPLACE ||
                mode == OFDView.MODE_REVISE_MOVE_OUT || mode == OFDView.MODE_LINK) {
            List<OFDText> ofdTexts = model.getOfdTexts();
            if (ofdTexts == null || ofdTexts.size() <= 0) {
                return null;
            }

            RectF finalRectF = new RectF();
            Path path = null;
            for (int i = 0; i < ofdTexts.size(); i++) {
                OFDText ofdText = ofdTexts.get(i);
                RectF rectF = Utils.ofdRectToRectf(ofdText.getBoundary());
                if (rectF != null) {
                    // The last rect of a replace grows 1.75 downward to hold the caret drawn by
                    // drawDeleteline.
                    if (i == ofdTexts.size() - 1 && mode == OFDView.MODE_REVISE_REPLACE) { //多出一个“v”
                        rectF.bottom = rectF.bottom + 1.75f;
                    }
                    if (path == null) {
                        path = new Path();
                    }
                    path.addRect(rectF, Path.Direction.CCW);
                }
            }

            if (path != null) {
                path.computeBounds(finalRectF, true);
                finalRectF.left = finalRectF.left - 0.5f;
                finalRectF.top = finalRectF.top - 0.5f;

                finalRectF.right = finalRectF.right + 0.5f;
                // Wavy marks add 2 below for the wave; others add half the stroke width. Example:
                // bottom 100 and width 1 → 100 + 0.5 + 0.5 = 101.
                if (mode == OFDView.MODE_WAVE_LINE || mode == OFDView.MODE_REVISE_MOVE_OUT) {
                    finalRectF.bottom = finalRectF.bottom + 0.5f + 2;
                } else {
                    finalRectF.bottom = finalRectF.bottom + 0.5f + model.getWidth() / 2;
                }
                OFDRectF temOFDRect = new OFDRectF(finalRectF);
                model.setBoundary(temOFDRect);
                return temOFDRect;
            }
        }

        return model.getBoundary();
    }

    /**
     * 画引导线
     */
    public void drawReviseLine(Canvas canvas) {
        // Draws leader lines from the right edge of each page to every visible revision's key
        // point.
        List<AnnotationModel> list = mOFDView.getReviseAnnotationList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AnnotationModel revisionModel = list.get(i);
                if (revisionModel == null || revisionModel.getKeyPoint() == null)
                    continue;

                if (revisionModel.isHide()) { //不显示
                    continue;
                }

                int page = revisionModel.getPage();
                float[] sizeF2 = mOFDView.getMapOptimalPagesWH().get(page);
                // A page without an optimal size ends the whole pass, not just this revision.
                if (sizeF2 == null) {
                    return;
                }

                // w is the canvas x of the page's right edge: gap plus zoomed optimal width, plus
                // the page's left in horizontal layout.
                float w = 0;
                if (mOFDView.isSwipeVertical()) {
                    w = mOFDView.calculateGabW(page, true) + mOFDView.toCurrentScale(sizeF2[0]);
                } else {
                    w = mOFDView.getHorizontalPageLeft(page) + mOFDView.calculateGabW(page, true) + mOFDView.toCurrentScale(sizeF2[0]);
                }

                int mode = revisionModel.getMode();
                // isCurent picks the highlighted paints for the revision the view currently has
                // connected.
                boolean isCurent = revisionModel.equals(mOFDView.getConnectAnnotationModel());
                PointF pointF = new PointF();
                pointF.x = revisionModel.getKeyPoint().x;
                pointF.y = revisionModel.getKeyPoint().y;
                // Insert, replace and move-in get a plain leader through the page matrix; the
                // others convert the key point to screen coordinates, after removing the
                // content-box offset, and end in a triangle marker.
                if (mode == OFDView.MODE_REVISE_INSERT
                        || mode == OFDView.MODE_REVISE_REPLACE
                        || mode == OFDView.MODE_REVISE_MOVE_IN) {
                    drawDottedLine(canvas, page, sizeF2[0], pointF, isCurent);
                } else {
                    if (mOFDView.isContentBox() ) { //去除白边
                        PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                        if (pageWH != null) {
                            pointF.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                        }
                    }

                    // getZoomXYPage gives the point's screen x and y; a null result skips the
                    // marker.
                    float[] floats = mOFDView.getZoomXYPage(page, pointF.x, pointF.y);
                    if (floats != null) {
                        drawTria(canvas, w, floats, 15, 7, isCurent);
                    }
                }
            }
        }
    }

    protected void drawDottedLine(Canvas canvas, int page, float w, PointF pointF, boolean b) {
        // The line goes from x = w to the key point at the point's y, both in the same units, then
        // through the page matrix.
        Path path = new Path();
        path.moveTo(w, pointF.y);
        path.lineTo(pointF.x, pointF.y);

        path.transform(mOFDView.getMatrix(page));

        canvas.drawPath(path, mOFDView.getReviseLinePaint(b));
    }

    //w为引线起点的x坐标, xy为screen坐标系
    protected void drawTria(Canvas canvas, float w, float[] xy, int length, int angle, boolean annotationEdit) {
        // Horizontal leader from x = w to the point, then a 2 px tick upward; the triangle apex
        // sits 2 + 13 = 15 px above the point, with its base "angle" px to each side.
        Path path = new Path();
        path.moveTo(w, xy[1]);
        path.lineTo(xy[0], xy[1]);
        path.lineTo(xy[0], xy[1] - 2);
        canvas.drawPath(path, mOFDView.getReviseLinePaint(annotationEdit));

        float tria_depth1 = 13; //三角高度
        float x6 = xy[0];
        float y6 = xy[1] - 2 - tria_depth1;
        float dx = x6 - xy[0];
        float dy = y6 - xy[1];
        float l = (float) Math.sqrt(dx * dx + dy * dy);

        // With the fixed 13 px depth, l is always 15. For length 15 and angle 7: angleH = 1 and
        // angleW = 7/15, so the apex is (x, y − 15) and the base ends are (x − 7, y) and (x + 7,
        // y).
        float angleH = length / l;
        float angleW = angle / l;
        float x9 = x6 - angleH * dx;
        float y9 = y6 - angleH * dy;
        float x7 = x9 + angleW * dy;
        float y7 = y9 - angleW * dx;
        float x8 = x9 - angleW * dy;
        float y8 = y9 + angleW * dx;

        Path traiPath = new Path();
        traiPath.moveTo(x6, y6);
        traiPath.lineTo(x7, y7);
        traiPath.lineTo(x8, y8);
        traiPath.close();
        canvas.drawPath(traiPath, mOFDView.getReviseTriaPaint(annotationEdit));
    }

    /**
     * 绘制阅读下划线
     */
    public void drawReadLine(Canvas canvas, Underline underline) {
        if (underline == null) {
            return;
        }
        // All rows go into one path in page units, less the content-box origin when white margins
        // are trimmed, then are mapped by the page matrix and stroked 1 px blue.
        Path path = new Path();
        for (int i = 0; i < underline.getRows().size(); i++) {
            Underline.Row row = underline.getRows().get(i);
            float x = row.getX();
            float y = row.getY();
            float x1 = row.getX1();
            float y1 = row.getY1();
            if (mOFDView.isContentBox() ) { //去除白边
                PageWH pageWH = mOFDView.getPageInfoMap().get(underline.getPage());
                if (pageWH != null) {
                    x -= pageWH.getContentBox().left;
                    y -= pageWH.getContentBox().top;
                    x1 -= pageWH.getContentBox().left;
                    y1 -= pageWH.getContentBox().top;
                }
            }
            path.moveTo(x, y);
            path.lineTo(x1, y1);

        }
        path.transform(mOFDView.getMatrix(underline.getPage()));

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLUE);
        canvas.drawPath(path, paint);
    }

    protected void drawOfdTextBackground(Canvas canvas, SearchText searchText) {
        // A new fill paint is created per call and passed down, so blend modes set on it do not
        // leak to other draws.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        List<RectF> rectFList = searchText.getRects();
        int page = searchText.getPage();

        // One project name selects a separate plain-rect style; otherwise each hit is filled with
        // the selected or normal search color.
        if ("钉钉".equals(mOFDView.getProject())) {
            drawDingDingTextRoundRect(canvas, searchText.isSelected(), rectFList, page, paint);
        } else {
            if (searchText.isSelected()) {
                drawTextRoundRect(canvas, rectFList, page, paint, mOFDView.getSearchSelectColor());
            } else {
                drawTextRoundRect(canvas, rectFList, page, paint, mOFDView.getSearchNormalColor());
            }
        }


    }

    private void drawDingDingTextRoundRect(Canvas canvas, boolean isSelect, List<RectF> rectFList, int page, Paint paint) {
        // Plain rects without padding. The selected hit uses DARKEN on API 28 and above or alpha
        // 127 below; other hits use ADD blending. The same paint keeps its last blend mode between
        // rects.
        for (int i = 0; i < rectFList.size(); i++) {
            RectF rectF = rectFList.get(i);
            Path path = new Path();
            RectF rectF1 = new RectF(rectF);

            if (mOFDView.isContentBox() ) { //去除白边
                PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                if (pageWH != null) {
                    rectF1.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                }
            }
            path.addRect(rectF1, Path.Direction.CW);
            path.transform(mOFDView.getMatrix(page));
            if (isSelect) {
                int color = mOFDView.getSearchSelectColor();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Android 9.0及以上版本
                    paint.setColor(color);
                    PorterDuffXfermode darkenMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
                    paint.setXfermode(darkenMode);
                } else {
                    // Android 9.0以下版本
                    color = Color.argb(127, Color.red(color), Color.green(color), Color.blue(color));
                    paint.setColor(color);
                }
            } else {
                int color = mOFDView.getSearchNormalColor();
                paint.setColor(color);
                PorterDuffXfermode darkenMode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
                paint.setXfermode(darkenMode);
            }
            canvas.drawPath(path, paint);
        }
    }

    protected  void drawSemanticBackground(Canvas canvas, HashMap<Integer, ArrayList<GraphicUnit>> graphicUnitMap) {
        // Only visible pages are drawn; each graphic unit's boundary is filled as one rect, with
        // the paint reset per unit.
        List<Integer> visiblePages = mOFDView.getVisiblePages();
        for (Integer page : visiblePages) {
            List<GraphicUnit> list = graphicUnitMap.get(page);
            if (list == null)
                continue;

            for (GraphicUnit unit : list) {
                mSemanticePaint.reset();
                mSemanticePaint.setStyle(Paint.Style.FILL);
                List<RectF> rectFList =  new ArrayList<>();
                rectFList.add(Utils.ofdRectToRectf(unit.getBoundary()));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    drawTextRect(canvas, rectFList, page, mSemanticePaint, SEMANTIC_COLOR_28);
                } else {
                    drawTextRect(canvas, rectFList, page, mSemanticePaint, SEMANTIC_COLOR);
                }

            }

        }
    }

    private void drawTextRoundRect(Canvas canvas, List<RectF> rectFList, int page, Paint paint, int color) {
        // Each hit rect grows 1 page unit per side and is shifted by the content-box origin when
        // margins are trimmed. Below API 28 the reassigned color is identical on every pass, since
        // alpha is replaced with 127 rather than scaled.
        for (int i = 0; i < rectFList.size(); i++) {
            RectF rectF = rectFList.get(i);
            Path path = new Path();
            RectF rectF1 = new RectF(rectF.left - 1, rectF.top - 1, rectF.right + 1, rectF.bottom + 1);

            if (mOFDView.isContentBox() ) { //去除白边
                PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                if (pageWH != null) {
                    rectF1.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                }
            }
            path.addRoundRect(rectF1, 0.5f, 0.5f, Path.Direction.CW);
            path.transform(mOFDView.getMatrix(page));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0及以上版本
                paint.setColor(color);
                PorterDuffXfermode darkenMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
                paint.setXfermode(darkenMode);
            } else {
                // Android 9.0以下版本
                color = Color.argb(127, Color.red(color), Color.green(color), Color.blue(color));
                paint.setColor(color);
            }
            canvas.drawPath(path, paint);
        }
    }

    private void drawTextRect(Canvas canvas, List<RectF> rectFList, int page, Paint paint, String color) {
        // DARKEN is set on every API level here; below 28 the caller passes the translucent color
        // instead.
        for (int i = 0; i < rectFList.size(); i++) {
            RectF rectF = rectFList.get(i);
            Path path = new Path();

            path.addRect(rectF, Path.Direction.CW);
            path.transform(mOFDView.getMatrix(page));

            paint.setColor(Color.parseColor(color));

            PorterDuffXfermode darkenMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
            paint.setXfermode(darkenMode);

            canvas.drawPath(path, paint);
        }
    }

    /**
     * 画放大图片
     * @param canvas
     * @param magnifierModel
     */
    protected void drawMagnifierBitmap(Canvas canvas, MagnifierModel magnifierModel) {
        // Leaves the canvas translated and clipped, also on the early return below, so later draws
        // on this canvas see that state unless the caller saves and restores around the call.
        int page = magnifierModel.getPage();
        //画边框
        mMagnifierFramePath.reset();
        //因为add位置是当前偏移值,这里需要校正一下
        mMagnifierFramePath.addCircle(magnifierModel.getX() - mOFDView.getCurrentXOffset(), magnifierModel.getY() - 400 - mOFDView.getCurrentYOffset(), MAGNIFIER_RADIUS, Path.Direction.CW);
        // The frame circle is centred 400 px above the touch point, both coordinates corrected by
        // the current scroll offsets.
        canvas.drawPath(mMagnifierFramePath, mMagnifierPaint);

        //先偏移矩阵
        canvas.translate(magnifierModel.getX() - MAGNIFIER_RADIUS * 1 - mOFDView.getCurrentXOffset(), magnifierModel.getY() - MAGNIFIER_RADIUS * 3 - mOFDView.getCurrentYOffset());
        // The translate put the local origin at (x − 200, y − 600), so the clip circle's centre
        // (200, 200) lands at (x, y − 400), exactly under the frame.
        canvas.clipPath(mMagnifierPath);

        //绘制图片放大
        float[] sizeF1 = mOFDView.getMapOptimalPagesWH().get(page);
        if (sizeF1 == null) {
            return;
        }

        // Starting values only; both branches below overwrite all four.
        float topY = Float.MIN_VALUE;
        float bottomY = Float.MIN_VALUE;
        float leftX = Float.MIN_VALUE;
        float rightX = Float.MIN_VALUE;
        if (mOFDView.isSwipeVertical()) {
            topY = mOFDView.getVerticalPageTop(page);
            bottomY = mOFDView.toCurrentScale(sizeF1[1]) + topY;

            leftX = mOFDView.calculateGabW(page, true);
            rightX = mOFDView.toCurrentScale(sizeF1[0]) + leftX;
        } else {
            leftX = (mOFDView.getHorizontalPageLeft(page) + mOFDView.calculateGabW(page, true));
            topY = mOFDView.calculateGabW(page, false);

            bottomY = mOFDView.toCurrentScale(sizeF1[1]) + topY;
            rightX = mOFDView.toCurrentScale(sizeF1[0]) + leftX;
        }

        //按页面中的相对位置偏移放大后的图片
        float x = MAGNIFIER_RADIUS - (magnifierModel.getX() - mOFDView.getCurrentXOffset() - leftX) / (rightX - leftX) * (sizeF1[0] * MAGNIFIER_FACTOR);
        // The touch point's fraction across the page is applied to the zoomed bitmap size and
        // subtracted from the radius, so that spot lands at the circle's centre. Example: touched
        // halfway, optimal width 800 → 0.5 × 1200 = 600, so x = 200 − 600 = −400.
        float y = MAGNIFIER_RADIUS- (magnifierModel.getY() - mOFDView.getCurrentYOffset() - topY) / (bottomY - topY) * (sizeF1[1] * MAGNIFIER_FACTOR);
        canvas.translate(x, y);
        // mMagnifierMatrix scales the bitmap by 1.5 from the translated origin.
        canvas.drawBitmap(magnifierModel.getMagnifierBitmap(), mMagnifierMatrix, null);
    }

    public void drawRotateDegree(Canvas canvas, RotateDegreeModel rotateDegreeModel) {
        // Dial centred on (x, y): two thin circles of radius 200 and 160 and an arc sweeping theta
        // degrees clockwise from the top.
        float x = rotateDegreeModel.getX();
        float y = rotateDegreeModel.getY();

        float wp = mRotateCirclePaint.getStrokeWidth();
        float wap = mRotateArcPaint.getStrokeWidth();
        //画圆环
        Path path = new Path();
        path.addCircle(x, y, ROTATE_CIRCLE_RADIUS, Path.Direction.CW);
        path.addCircle(x, y, ROTATE_CIRCLE_RADIUS - 40, Path.Direction.CW);
        canvas.drawPath(path, mRotateCirclePaint);

        float rr = ROTATE_CIRCLE_RADIUS;
        // The arc rect is inset so the 40 px stroke fills the ring: with stroke widths 1 and 40
        // its radius is 180.5, so the stroke spans 160.5 to 200.5.
        RectF rectF = new RectF(x - rr - wp/2 + wap/2, y - rr - wp/2 + wap/2, x + rr + wp/2 - wap/2, y + rr + wp/2 - wap/2);
        float theta = (float)Math.toDegrees(rotateDegreeModel.getTheta());
        //drawArc从线宽中间开始画，弧线向内偏移半个线宽
        canvas.drawArc(rectF, -90, theta, false, mRotateArcPaint);

        String text = (int) theta + "°";
        Paint.FontMetrics fontMetrics = mRotateTextPaint.getFontMetrics();
        float textW = mRotateTextPaint.measureText(text);
        // The label is centred horizontally and its baseline moved down by half the font height.
        canvas.drawText(text, x - textW / 2, y + (fontMetrics.bottom-fontMetrics.top) / 2, mRotateTextPaint);
    }

    protected Bitmap drawMagnifierSelectBitmap(int page, CacheManager mCacheManager, AnnotationModel model) {
        if (model == null) {
            return null;
        }
        Bitmap bitmap = null;
        // Builds the magnifier source at the page's optimal pixel size by stretching the page
        // thumbnail's content and annotation bitmaps onto it, then draws the annotation. Each
        // matching thumbnail starts a new bitmap, so the last match wins; with no match the canvas
        // stays null and null is returned.
        try {
            float[] sizeF = mOFDView.getMapPagesWH().get(page);
            float[] sizeF1 = mOFDView.getMapOptimalPagesWH().get(page);
            if (sizeF == null || sizeF1 == null)
                return null;

            Canvas canvas = null;
            if (mCacheManager != null && mCacheManager.getThumbnails() != null) {
                for (int i = 0; i < mCacheManager.getThumbnails().size(); i++) {
                    PagePart pagePart = mCacheManager.getThumbnails().get(i);
                    if (pagePart.getPage() == page) {
                        // Both layers are stretched to the full optimal size, whatever their own
                        // sizes.
                        Rect srcRect = new Rect(0, 0, (int) sizeF1[0], (int) (sizeF1[1]));
                        bitmap = Bitmap.createBitmap((int)sizeF1[0], (int) sizeF1[1], Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(bitmap);
                        Bitmap bitmap1 = pagePart.getContentBitmap();
                        Bitmap bitmap2 = pagePart.getAnnotBitmap();
                        if (bitmap1 != null && !bitmap1.isRecycled()) {
                            Rect src = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
                            canvas.drawBitmap(bitmap1, src, srcRect, null);
                        }

                        if (bitmap2 != null && !bitmap2.isRecycled()) {
                            Rect src = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
                            canvas.drawBitmap(bitmap2, src, srcRect, null);
                        }
                    }
                }
            }

            //画Annotation
            drawMagnifierAnnotation(model, canvas, page);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    protected void drawMagnifierAnnotation(AnnotationModel model, Canvas canvas, int page) {
        // Draws straight into the magnifier bitmap: page units times the optimal-over-page width
        // ratio, not the view's page matrix, with a fixed stroke of 0.353 page units scaled the
        // same way.
        float[] sizeF = mOFDView.getMapPagesWH().get(page);
        float[] sizeF1 = mOFDView.getMapOptimalPagesWH().get(page);
        if (sizeF == null || sizeF1 == null)
            return;
        float scale = sizeF1[0] / sizeF[0]; //等比放大
        // Reuses the shared paint from getPaintAndBoundary and overwrites its stroke width and
        // style.
        Object[] objects = getPaintAndBoundary(model);
        Paint paint = (Paint) objects[0];
        paint.setStrokeWidth(0.353f * scale);
        Matrix matrix = new Matrix(); //放大缩小
        matrix.setScale(scale, scale);

        List<OFDText> ofdTexts = model.getOfdTexts();
        //ofd坐标都是左上角，向下为y轴正方向，向右位x轴正方向,单位为毫米。
        int mode = model.getMode();
        if (canvas != null)
            switch (mode) {
                case OFDView.MODE_HIGH_LIGHT:
                case OFDView.MODE_REVISE_HIGH_LIGHT:
                    if (ofdTexts == null)
                        return;
                    for (int i = 0; i < ofdTexts.size(); i++) {
                        paint.setStyle(Paint.Style.FILL);
                        OFDText ofdText = ofdTexts.get(i);
                        RectF rect = Utils.ofdRectToRectf(ofdText.getBoundary());
                        // With trimmed margins each rect is shifted by the content-box origin
                        // before scaling.
                        if (mOFDView.isContentBox() ) { //去除白边
                            PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                            if (pageWH != null) {
                                rect.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                            }
                        }
                        Path path = new Path();
                        path.addRoundRect(rect, 0.5f, 0.5f, Path.Direction.CW);
                        path.transform(matrix);
                        canvas.drawPath(path, paint);
                    }
                    break;
                case OFDView.MODE_SELECT_TEXT:
                    if (ofdTexts == null)
                        return;
                    for (int i = 0; i < ofdTexts.size(); i++) {
                        paint.setStyle(Paint.Style.FILL);
                        OFDText ofdText = ofdTexts.get(i);
                        RectF rect = Utils.ofdRectToRectf(ofdText.getBoundary());
                        if (mOFDView.isContentBox() ) { //去除白边
                            PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                            if (pageWH != null) {
                                rect.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                            }
                        }
                        rect.left = rect.left - 0.5f;
                        rect.top = rect.top - 0.5f;
                        rect.right = rect.right + 0.5f;
                        rect.bottom = rect.bottom + 0.5f;
                        Path path = new Path();
                        path.addRoundRect(rect, 0.5f, 0.5f, Path.Direction.CW);
                        path.transform(matrix);
                        canvas.drawPath(path, paint);

                    }

                    break;
                case OFDView.MODE_DELETE_LINE:
                case OFDView.MODE_REVISE_DELETE_LINE:
                case OFDView.MODE_REVISE_REPLACE:
                    if (ofdTexts == null)
                        return;
                    paint.setStyle(Paint.Style.STROKE);
                    for (int i = 0; i < ofdTexts.size(); i++) {
                        OFDText ofdText = ofdTexts.get(i);
                        RectF rect = Utils.ofdRectToRectf(ofdText.getBoundary());
                        if (mOFDView.isContentBox() ) { //去除白边
                            PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                            if (pageWH != null) {
                                rect.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                            }
                        }
                        Path path = new Path();
                        path.moveTo(rect.left, rect.centerY());
                        path.lineTo(rect.right, rect.centerY());
                        // 绘制v
                        if (i == ofdTexts.size() - 1 && model.getMode() == OFDView.MODE_REVISE_REPLACE) {
                            float x = rect.right - 1.75f;
                            float y = rect.bottom + 1.75f;
                            path.moveTo(x, rect.top);
                            path.lineTo(x, y - 1.75f);
                            path.moveTo(x - 1.5f, y - 0.5f);
                            path.lineTo(x, y - 1.75f);
                            path.lineTo(x + 1.5f, y - 0.5f);
                        }

                        path.transform(matrix);
                        canvas.drawPath(path, paint);

                    }
                    break;
                case OFDView.MODE_UNDER_LINE:
                    if (ofdTexts == null)
                        return;
                    for (OFDText ofdText : ofdTexts) {
                        paint.setStyle(Paint.Style.STROKE);
                        RectF rect = Utils.ofdRectToRectf(ofdText.getBoundary());
                        if (mOFDView.isContentBox() ) { //去除白边
                            PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                            if (pageWH != null) {
                                rect.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                            }
                        }
                        Path path = new Path();
                        // Here the underline sits 1 unit below the text, deeper than the 0.5 used
                        // on screen.
                        path.moveTo(rect.left, rect.bottom + 1);
                        path.lineTo(rect.right, rect.bottom + 1);
                        path.transform(matrix);
                        canvas.drawPath(path, paint);
                    }
                    break;
                case OFDView.MODE_WAVE_LINE:
                case OFDView.MODE_REVISE_MOVE_OUT:
                    if (ofdTexts == null)
                        return;
                    paint.setStyle(Paint.Style.STROKE);
                    for (OFDText ofdText : ofdTexts) {
                        RectF rect = Utils.ofdRectToRectf(ofdText.getBoundary());
                        if (mOFDView.isContentBox() ) { //去除白边
                            PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                            if (pageWH != null) {
                                rect.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                            }
                        }
                        Path path = new Path();

                        float y = rect.bottom + 1;
                        float x = rect.left;
                        path.moveTo(x, y);
                        int n = 0;
                        // Same two-unit stepping as drawWaveLine, but starting at the text's left
                        // edge, 1 unit below it.
                        for (int i = 0; i < rect.width() + 2; i++) {
                            n++;
                            if (n % 2 == 0) {
                                path.quadTo(x + i - 1, y + 1, x + i, y);
                            } else {
                                path.quadTo(x + i - 1, y - 1, x + i, y);
                            }
                            i++;
                        }
                        path.transform(matrix);
                        canvas.drawPath(path, paint);
                    }
                    break;
                case OFDView.MODE_REVISE_INSERT:
                case OFDView.MODE_REVISE_MOVE_IN: //修订插入
                    OFDRectF ofdRect = new OFDRectF(model.getBoundary());
                    // A zero-size boundary draws no caret.
                    if (ofdRect.width() == 0 && ofdRect.height() == 0) {
                        return;
                    }
                    if (mOFDView.isContentBox() ) { //去除白边
                        PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                        if (pageWH != null) {
                            ofdRect.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                        }
                    }

                    Path path = new Path();
                    path.moveTo(ofdRect.centerX(), ofdRect.top);
                    path.lineTo(ofdRect.centerX(), ofdRect.bottom - 1.75f);
                    path.moveTo(ofdRect.centerX() - 1.5f, ofdRect.bottom - 0.5f);
                    path.lineTo(ofdRect.centerX(), ofdRect.bottom - 1.75f);
                    path.lineTo(ofdRect.centerX() + 1.5f, ofdRect.bottom - 0.5f);
                    path.transform(matrix);
                    canvas.drawPath(path, paint);
                    break;
            }
    }

    /**
     * 画箭头，线段末端为三角形
     */
    public void arrow(Canvas canvas, boolean fill, AnnotationModel model) {
        // Filled or outlined triangle head. The shaft stops 7 units short and the head runs from
        // there to the end point with half-width 3. Example, line (0,0) → (20,0): shaft to 13,
        // head (13,3), (20,0), (13,−3).
        Object[] objects = getPaintAndBoundary(model);
        Paint paint = (Paint) objects[0];
        RectF rect = Utils.ofdRectToRectf((OFDRectF) objects[1]);
        if (rect.width() == 0 && rect.height() == 0) {
            return;
        }
        int page = (int) objects[2];
        RectF lineRect = new RectF(rect);
        Path path = new Path();
        path.moveTo(lineRect.left, lineRect.top);
        path.lineTo(lineRect.right, lineRect.bottom);
        PathMeasure measure = new PathMeasure(path, false);
        Path linePath = new Path();
        measure.getSegment(0, measure.getLength() - 7, linePath, true);
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(measure.getLength(), pos, tan);
        // angle is the line's direction; (sin, cos) × 3 is the offset across the line used for the
        // head's base corners.
        double angle = Math.atan2(tan[1], tan[0]);
        double dx = Math.sin(angle) * 3;
        double dy = Math.cos(angle) * 3;
        measure.getPosTan(measure.getLength() - 7, pos, tan);
        Path arrowPath = new Path();
        arrowPath.moveTo((float) (pos[0] - dx), (float) (pos[1] + dy));
        arrowPath.lineTo(lineRect.right, lineRect.bottom);
        arrowPath.lineTo((float) (pos[0] + dx), (float) (pos[1] - dy));
        arrowPath.close();
        linePath.transform(mOFDView.getMatrix(page));
        arrowPath.transform(mOFDView.getMatrix(page));
        canvas.drawPath(linePath, paint);
        // The head paint comes from Utils.getTriPaint with the shaft's color and width.
        canvas.drawPath(arrowPath, Utils.getTriPaint(paint.getColor(), fill, paint.getStrokeWidth()));
    }

    /**
     * 画箭头，线段末端为开口的折线
     */
    public void arrow1(Canvas canvas, AnnotationModel model) {
        // Full-length shaft plus an open V through the end point, drawn with a non-filled head
        // paint; same depth 7 and half-width 3 as arrow.
        Object[] objects = getPaintAndBoundary(model);
        Paint paint = (Paint) objects[0];
        RectF rect = Utils.ofdRectToRectf((OFDRectF) objects[1]);
        if (rect.width() == 0 && rect.height() == 0) {
            return;
        }
        int page = (int) objects[2];
        RectF lineRect = new RectF(rect);
        Path path = new Path();
        path.moveTo(lineRect.left, lineRect.top);
        path.lineTo(lineRect.right, lineRect.bottom);
        PathMeasure measure = new PathMeasure(path, false);
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(measure.getLength(), pos, tan);
        double angle = Math.atan2(tan[1], tan[0]);
        double dx = Math.sin(angle) * 3;
        double dy = Math.cos(angle) * 3;
        float[] arrowPos = new float[2];
        measure.getPosTan(measure.getLength() - 7, arrowPos, tan);
        Path arrowPath = new Path();
        arrowPath.moveTo((float) (arrowPos[0] - dx), (float) (arrowPos[1] + dy));
        arrowPath.lineTo(lineRect.right, lineRect.bottom);
        arrowPath.lineTo((float) (arrowPos[0] + dx), (float) (arrowPos[1] - dy));
        path.transform(mOFDView.getMatrix(page));
        arrowPath.transform(mOFDView.getMatrix(page));
        canvas.drawPath(path, paint);
        canvas.drawPath(arrowPath, Utils.getTriPaint(paint.getColor(), false, paint.getStrokeWidth()));
    }

    /**
     * 画箭头，线段末端为单边折线
     */
    public void arrow2(Canvas canvas, AnnotationModel model) {
        // One barb only: the path continues from the end point back to one side 7 units short,
        // e.g. (20,0) → (13,−3) for a horizontal line.
        Object[] objects = getPaintAndBoundary(model);
        Paint paint = (Paint) objects[0];
        RectF rect = Utils.ofdRectToRectf((OFDRectF) objects[1]);
        if (rect.width() == 0 && rect.height() == 0) {
            return;
        }
        int page = (int) objects[2];
        RectF lineRect = new RectF(rect);
        Path path = new Path();
        path.moveTo(lineRect.left, lineRect.top);
        path.lineTo(lineRect.right, lineRect.bottom);
        PathMeasure measure = new PathMeasure(path, false);
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(measure.getLength(), pos, tan);
        double angle = Math.atan2(tan[1], tan[0]);
        double dx = Math.sin(angle) * 3;
        double dy = Math.cos(angle) * 3;
        float[] arrowPos = new float[2];
        measure.getPosTan(measure.getLength() - 7, arrowPos, tan);
        path.lineTo((float) (arrowPos[0] + dx), (float) (arrowPos[1] - dy));
        path.transform(mOFDView.getMatrix(page));
        canvas.drawPath(path, paint);
    }

    /**
     * 画箭头，线段末端为两个相连的三角形
     */
    public void arrow3(Canvas canvas, boolean fill, AnnotationModel model) {
        // Two heads in a row: the shaft stops 14 short, the front triangle spans 7 to the end and
        // a second one 14 to 7. For a line to (20,0): (13,3), (20,0), (13,−3), (13,0), (6,−3),
        // (6,3), (13,0).
        Object[] objects = getPaintAndBoundary(model);
        Paint paint = (Paint) objects[0];
        RectF rect = Utils.ofdRectToRectf((OFDRectF) objects[1]);
        if (rect.width() == 0 && rect.height() == 0) {
            return;
        }
        int page = (int) objects[2];
        RectF lineRect = new RectF(rect);
        Path path = new Path();
        path.moveTo(lineRect.left, lineRect.top);
        path.lineTo(lineRect.right, lineRect.bottom);
        PathMeasure measure = new PathMeasure(path, false);
        Path linePath = new Path();
        measure.getSegment(0, measure.getLength() - 14, linePath, true);
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(measure.getLength(), pos, tan);
        double angle = Math.atan2(tan[1], tan[0]);
        double dx = Math.sin(angle) * 3;
        double dy = Math.cos(angle) * 3;
        float[] arrowPos = new float[2];
        measure.getPosTan(measure.getLength() - 7, arrowPos, tan);
        float[] arrowPos2 = new float[2];
        measure.getPosTan(measure.getLength() - 14, arrowPos2, tan);
        Path arrowPath = new Path();
        arrowPath.moveTo((float) (arrowPos[0] - dx), (float) (arrowPos[1] + dy));
        arrowPath.lineTo(lineRect.right, lineRect.bottom);
        arrowPath.lineTo((float) (arrowPos[0] + dx), (float) (arrowPos[1] - dy));
        arrowPath.lineTo(arrowPos[0], arrowPos[1]);
        arrowPath.lineTo((float) (arrowPos2[0] + dx), (float) (arrowPos2[1] - dy));
        arrowPath.lineTo((float) (arrowPos2[0] - dx), (float) (arrowPos2[1] + dy));
        arrowPath.lineTo(arrowPos[0], arrowPos[1]);
        arrowPath.close();
        linePath.transform(mOFDView.getMatrix(page));
        arrowPath.transform(mOFDView.getMatrix(page));
        canvas.drawPath(linePath, paint);
        canvas.drawPath(arrowPath, Utils.getTriPaint(paint.getColor(), fill, paint.getStrokeWidth()));
    }

}
