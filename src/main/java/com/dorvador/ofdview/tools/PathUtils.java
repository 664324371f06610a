/*
 * Static helpers that turn freehand strokes and annotation models into OFD graphic units (OFDPath,
 * OFDImage, OFDTextbox). Each unit's path data is a space-separated command string in coordinates
 * local to that unit's boundary. createPath is the entry point for annotations: it picks a builder
 * from the model's mode. Many builders read either the temporary or the committed boundary
 * depending on isTempChange, and several write a new boundary back into the model, so calling them
 * changes the annotation as well as returning units. Text builders measure with Paints sized EXACT
 * times larger and divide positions back by EXACT; createAreaTextObject can also record each piece
 * as a TextSurface, which createEqualScaleTextBitmap replays onto a bitmap. In the other
 * direction, analyseAppearance, parseXMLWithPull and analyzePenPathDate read colors, widths, dash
 * patterns, text fragments and points back out of saved units and strings.
 */
package com.dorvador.ofdview.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.cmd.Dom;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDColor;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDImage;
import com.dorvador.ofdview.document.models.graphic.OFDPath;
import com.dorvador.ofdview.document.models.graphic.OFDTextbox;
import com.dorvador.ofdview.interfaces.AreaAutoTextCompareCallback;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.TextFragment;
import com.dorvador.ofdview.models.TextSurface;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;

import java.io.File;
import java.io.StringReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no instance state: every field is a static constant and every method is static. Results
 * therefore depend only on the arguments and on the objects passed in, several of which the
 * methods change.
 */
public class PathUtils {

    /**
     * Log tag passed to Logger.e when sorting the auto-text groups fails and when the equal-scale
     * bitmap runs out of memory.
     */
    private static final String TAG = "PathUtils";

    /**
     * Factor between layout units and document units. Text Paints are sized EXACT times the
     * document font size, and every measured length, baseline and padding is divided by EXACT
     * before it is stored. For example, a 3.5 font size is measured at 35 and a 120-wide
     * measurement is stored as 12.
     */
    private static final float EXACT = 10.0f;

    /**
     * Separator written after every command letter and number in path data, and between the values
     * of dash patterns and deltaX lists. analyseAppearance splits dash patterns on this same
     * single space.
     */
    private static final String SPLIT = " ";

    /**
     * Converts strokes to OFDPath units in two passes. The first pass unions each stroke's
     * recorded circles into its own box and unions those boxes into rect, which the caller
     * supplies and reads back as the overall bounds. The second pass writes each stroke's path
     * relative to its own box and gives the unit a boundary offset from rect. Strokes in any mode
     * other than MODE_PEN_SVG or MODE_WATER_PEN_SVG produce no unit, nor do SVG pen strokes that
     * have no parts.
     */
    public static ArrayList<GraphicUnit> pensToString(List<OneStroke> pens,OFDRectF rect) {
        ArrayList<GraphicUnit>list=new ArrayList<GraphicUnit>();
        List<RectF>rectFList=new ArrayList<RectF>();
        for (int i = 0; i < pens.size(); i++) {
            OneStroke pen = pens.get(i);
            // A fresh box per stroke. The first circle sets it and later circles are unioned in,
            // so a stroke with no circles keeps an empty box at the origin.
            RectF rectF=new RectF();
            List<Circle> circles =pen.getOldCircles();
            for (int j = 0; j < circles.size(); j++) {
                Circle circle=circles.get(j);
                if (j==0){
                    rectF.set(circle.getRectF());
                }else{
                    rectF.union(circle.getRectF());
                }
            }
            // rect's previous contents are discarded on the first stroke rather than unioned with,
            // so it always ends as the union of these strokes' boxes only.
            if(i==0){
                rect.set(rectF);
            }else {
                rect.union(rectF);
            }
            // Boxes are kept in stroke order so the second pass can pair each stroke with the box
            // computed for it.
            rectFList.add(rectF);
        }
        for (int p = 0; p < pens.size(); p++) {
            OneStroke pen = pens.get(p);
            RectF rectF=rectFList.get(p);
            // Boundary of this stroke relative to the overall box. For example, overall left 100
            // with a stroke box from 120 to 150 gives left 20 and right 50; height is handled the
            // same way from the tops.
            float left= rectF.left-rect.left;
            float top=rectF.top-rect.top;
            float right=rectF.width()+left;
            float bottom=rectF.height()+top;
            OFDRectF rectF2 =new OFDRectF(left,top,right,bottom);
            int mode = pen.getPenMode();
            if (mode == OFDView.MODE_PEN_SVG) {
                List<OneStroke.Part> parts = pen.getParts();
                if (parts.size() == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < parts.size(); i++) {
                    // Each part adds a closed outline. Its coordinates are offset by this stroke's
                    // own box, so the path data is local to rectF2 and not to the overall rect.
                    String path = pathToString(parts.get(i).getStartPoints(), parts.get(i).getEndPoints(), rectF.left, rectF.top);
                    sb.append(path);
                }
                OFDPath ofdPath = new OFDPath();
                ofdPath.setBoundary(rectF2);
                ofdPath.setPathData(sb.toString());
                // The SVG pen stroke is a filled shape with no outline. The same color object is
                // set for both fill and stroke, and alpha is copied separately from the color's
                // alpha byte.
                int flColor = pen.getPenColor();
                int alpha = Color.alpha(flColor);
                OFDColor color = new OFDColor();
                color.setColor(flColor);
                ofdPath.setFill(true);
                ofdPath.setFillColor(color);
                ofdPath.setStroke(false);
                ofdPath.setStrokeColor(color);
                ofdPath.setAlpha(alpha);
                list.add(ofdPath);
            } else if (mode == OFDView.MODE_WATER_PEN_SVG) {
                // Water pen strokes become either a filled circle or a stroked centre line with
                // round caps and joins, depending on how many points were recorded.
                OFDPath ofdPath = new OFDPath();
                ofdPath.setBoundary(rectF2);
                int flColor = pen.getPenColor();
                int alpha = Color.alpha(flColor);
                OFDColor color = new OFDColor();
                color.setColor(flColor);
                ofdPath.setAlpha(alpha);
                ofdPath.setStrokeColor(color);
                ofdPath.setFillColor(color);
                ofdPath.setCap("Round");
                ofdPath.setJoin("Round");
                List<Circle> points = pen.getOldCircles();
                // A single recorded point becomes a filled circle drawn over that point's box,
                // because waterPenToString would emit only a move command for one point and the
                // path would have no length.
                if (points.size() == 1) {
                    String pathStr2 = getCircleSVG(points.get(0).getRectF(), rectF.left, rectF.top);
                    ofdPath.setPathData(pathStr2);
                    ofdPath.setFill(true);
                    ofdPath.setStroke(false);
                } else {
                    // Line width is the diameter of the first circle. Later circles' radii are not
                    // used, so the width is constant along the whole stroke.
                    float lineWidth = points.get(0).r * 2;
                    String pathStr = waterPenToString(points, rectF.left, rectF.top);
                    ofdPath.setPathData(pathStr);
                    ofdPath.setFill(false);
                    ofdPath.setStroke(true);
                    ofdPath.setLineWidth(lineWidth);
                }
                list.add(ofdPath);
            }
        }
        return list;
    }


    /**
     * Rasterizes strokes into a PNG in the app cache directory, registers the file with
     * ofdView.addResource, and wraps the returned id in one image unit. Returns null for null or
     * empty pens, when the bitmap cannot be created, when saving returns no path or the file is
     * missing, or when addResource returns 0. rect receives the union of all circle boxes in page
     * units, taken before any pixel scaling.
     */
    public static ArrayList<GraphicUnit> pensToBitmap(int page,List<OneStroke> pens,OFDView ofdView, Bitmap sealBitmap,Bitmap sealPicBitmap,Rect sealRect,OFDRectF rect) {
        if(pens==null|| pens.size()==0){
            return null;
        }
        RectF rectF = null;
        // Bounds start from the first circle found in any stroke, so strokes with no circles
        // simply add nothing.
        for (int i = 0; i < pens.size(); i++) {
            OneStroke pen = pens.get(i);
            List<Circle> circles = pen.getCircles();
            for (int j = 0; j < circles.size(); j++) {
                Circle circle = circles.get(j);
                if (rectF == null) {
                    rectF = circle.getRectF();
                } else {
                    rectF.union(circle.getRectF());
                }
            }
        }
        // rect gets the page-unit bounds before the scaling below. The image unit is then sized in
        // page units while the bitmap itself holds pixels.
        rect.set(rectF);
        // Pixels per page unit is the page ratio divided by the current zoom. For example, ratio 4
        // at zoom 2 gives 2, so a box 30 units wide becomes 60 pixels, plus the extra one added
        // when the bitmap is created.
        float mR = ofdView.getPageRadio(page);
        float radio = mR / ofdView.getZoom();
        rectF.left *= radio;
        rectF.top *= radio;
        rectF.right *= radio;
        rectF.bottom *= radio;
        Bitmap tmp=null;
        try{
            // Truncating to int and adding 1 keeps the partial pixel at the right and bottom
            // edges. Failures thrown as an Exception return null.
            tmp = Bitmap.createBitmap(((int) rectF.width()) + 1, ((int) rectF.height()) + 1, Bitmap.Config.ARGB_8888);
        }catch(Exception e){
            return null;
        }

        if(tmp==null){
            return null;
        }
        Canvas canvas = new Canvas(tmp);
        // Enables anti-aliasing and bitmap filtering for every draw on this canvas, including the
        // stamped brush bitmaps.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Shifts the origin so the scaled box's top-left corner lands at pixel (0,0) of the
        // bitmap.
        canvas.translate(-rectF.left, -rectF.top);
        // A single Paint is shared by all strokes and circles, so any state set on it, such as the
        // xfermode, carries over until reset.
        Paint paint = new Paint();
        for (int i = 0; i < pens.size(); i++) {
            OneStroke pen = pens.get(i);
            int mode = pen.getPenMode();
            int color = pen.getPenColor();
            Bitmap customBitmap = null;
            // Pen modes draw solid circles in the stroke color. Pencil and water pen modes instead
            // stamp a copy of the respective brush bitmap tinted to the stroke color at each
            // circle.
            if (mode == OFDView.MODE_PEN || mode == OFDView.MODE_PEN_SVG) {
                paint.setColor(color);
            } else if (mode == OFDView.MODE_PENCIL) {
                customBitmap = PenUtils.makeTintBitmap(sealBitmap, color);
            } else if (mode == OFDView.MODE_WATER_PEN) {
                customBitmap = PenUtils.makeTintBitmap(sealPicBitmap, color);
            }
            List<Circle> circles = pen.getCircles();
            for (int j = 0; j < circles.size(); j++) {
                Circle circle = circles.get(j);
                if (mode == OFDView.MODE_PEN || mode == OFDView.MODE_PEN_SVG) {
                    // For a translucent color, the circle's area is first cleared to transparent
                    // and then painted once. Overlapping circles therefore show the color's own
                    // alpha instead of building up darker where they overlap.
                    if (Color.alpha(color) != 255) {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawCircle(circle.x * radio, circle.y * radio, circle.r * radio, paint);
                    }
                    // The xfermode is reset before every normal draw because the same Paint is
                    // reused after a clearing draw.
                    paint.setXfermode(null);
                    canvas.drawCircle(circle.x * radio, circle.y * radio, circle.r * radio, paint);
                } else if (mode == OFDView.MODE_PENCIL) {
                    // The pencil stamp is rotated about the brush bitmap's centre by the circle's
                    // degree. It is then scaled so its width equals the circle's diameter in
                    // pixels, rounded down, and moved to the scaled centre minus moveXY. For
                    // example, r 5 at radio 2 gives size 10, realSize 20 and moveXY 10 - 5 = 5.
                    float size = circle.r * 2;
                    float realSize = (float) Math.floor(size * radio);
                    float moveXY = realSize / 2 - circle.r;
                    float rest = realSize / customBitmap.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(circle.degree,customBitmap.getWidth()/2f,customBitmap.getHeight()/2f);
                    matrix.postScale(rest,rest);
                    matrix.postTranslate(circle.x * radio - moveXY, circle.y * radio - moveXY);
                    canvas.drawBitmap(customBitmap,matrix,null);
                } else if (mode == OFDView.MODE_WATER_PEN) {
                    // The water pen draws the sealRect part of the tinted brush stretched into the
                    // circle's box scaled by radio.
                    canvas.drawBitmap(customBitmap, sealRect, circle.getRectF(radio), null);
                }
            }
        }

        // The bitmap is saved under a random UUID name in the cache subfolder. It is recycled
        // right after saving, whether or not the save succeeded, so it must not be used after this
        // point.
        if (tmp != null && !tmp.isRecycled()) {
            String filePath = ofdView.getContext().getApplicationContext().getCacheDir().getAbsolutePath()+"/pictureTmp/";
            filePath = filePath + UUID.randomUUID().toString() + ".png";
            String path = Utils.saveBitmap(filePath, tmp);
            if (tmp != null && !tmp.isRecycled()) {
                tmp.recycle();
            }
            if (path == null) {
                return null;
            }
            File imageFile = new File(path);
            if (!imageFile.exists()) {
                return null;
            }
            // addResource returning 0 is treated as failure, and no image unit is made.
            int resource = ofdView.addResource(path);
            if(resource==0) {
                return null;
            }
            // The image unit uses rect, the unscaled page-unit bounds, as its size, so the pixel
            // density of the bitmap does not affect placement.
            return createImageObject(rect, resource);
        }
        return null;
    }

    /**
     * Emits one arc command from the current point to endPoint. Both radii equal half the distance
     * between the two points, so the arc is a semicircle joining them; for example, points 6 apart
     * give radius 3. The large-arc flag is 1 and the sweep flag is 0. startPoint is used only for
     * the radius and is not emitted, so it must already be the path's current point. rotate is
     * appended with Java's default double text, so 180 appears as 180.0 rather than going through
     * dt.
     */
    private static String getArcSVG(DecimalFormat dt, PointF startPoint, PointF endPoint, double rotate, float left, float top) {
        StringBuilder sb = new StringBuilder();
        double r = Math.hypot(endPoint.x - startPoint.x, endPoint.y - startPoint.y) / 2;
        sb.append("A").append(SPLIT);
        sb.append(dt.format(r)).append(SPLIT);
        sb.append(dt.format(r)).append(SPLIT);
        sb.append(rotate).append(SPLIT);
        sb.append(1).append(SPLIT);
        sb.append(0).append(SPLIT);
        sb.append(dt.format(endPoint.x - left)).append(SPLIT);
        sb.append(dt.format(endPoint.y - top)).append(SPLIT);
        return sb.toString();
    }


    /**
     * Builds a closed ellipse from two 180-degree arcs: it moves to the box's left-middle, arcs to
     * the right-middle, then arcs back. Points are shifted by left and top so they are local to
     * the unit's boundary. For example, a box 10..20 by 0..6 with left 10 and top 0 gives M 0 3 A
     * 5 3 180 1 0 10 3 A 5 3 180 1 0 0 3.
     */
    private static String getCircleSVG(RectF rect, float left, float top) {
        StringBuilder sb = new StringBuilder();
        // Number format used for all path data in this class: at most four decimals, no grouping
        // separators, half-up rounding. For example, 1.23456 prints as 1.2346 and 2.0 prints as 2.
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        sb.append("M").append(SPLIT);
        sb.append(dt.format(rect.left - left)).append(SPLIT);
        sb.append(dt.format(rect.centerY() - top)).append(SPLIT);
        sb.append("A").append(SPLIT);
        sb.append(dt.format(rect.width() / 2)).append(SPLIT);
        sb.append(dt.format(rect.height() / 2)).append(SPLIT);
        sb.append(180).append(SPLIT);
        sb.append(1).append(SPLIT);
        sb.append(0).append(SPLIT);
        sb.append(dt.format(rect.right - left)).append(SPLIT);
        sb.append(dt.format(rect.centerY() - top)).append(SPLIT);
        sb.append("A").append(SPLIT);
        sb.append(dt.format(rect.width() / 2)).append(SPLIT);
        sb.append(dt.format(rect.height() / 2)).append(SPLIT);
        sb.append(180).append(SPLIT);
        sb.append(1).append(SPLIT);
        sb.append(0).append(SPLIT);
        sb.append(dt.format(rect.left - left)).append(SPLIT);
        sb.append(dt.format(rect.centerY() - top)).append(SPLIT);
        return sb.toString();
    }

    /**
     * Builds a closed outline for a variable-width stroke. The start-edge points run forward as
     * quadratic segments beginning with a move, and a semicircular cap joins the last start point
     * to the first end point. The end-edge points then follow without a new move, a second cap
     * returns to the first start point, and C ends the string. Both lists must be non-empty
     * because their first and last elements are read directly.
     */
    public static String pathToString(List<PointF> startPoints, List<PointF> endPoints, float left, float top) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        pointToOFDVector(dt, sb, startPoints, left, top, true);
        sb=sb.append(getArcSVG(dt, startPoints.get(startPoints.size() - 1), endPoints.get(0), 180, left, top));
        pointToOFDVector(dt, sb, endPoints, left, top, false);
        // The second cap indexes endPoints with startPoints.size() - 1, so endPoints must hold at
        // least as many points as startPoints.
        sb=sb.append(getArcSVG(dt, endPoints.get(startPoints.size() - 1), startPoints.get(0), 180, left, top));
        // A trailing C is appended, as with the other closed shapes in this class such as
        // rectangles and arrow heads.
        sb = sb.append("C");
        return sb.toString();
    }

    /**
     * Turns circle centres into a smoothed line. It moves to the first centre, then adds one
     * quadratic segment per later centre, with the previous centre as control point and the
     * midpoint between previous and current as end. The first control point is pulled halfway
     * toward the first midpoint. For example, centres (0,0), (4,0), (8,4) give M 0 0 Q 1 0 2 0 Q 4
     * 0 6 2. The path ends at the last midpoint, not the last centre, and an empty list gives an
     * empty string.
     */
    public static String waterPenToString(List<Circle> points, float left, float top) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        for (int i = 0; i < points.size(); i++) {
            Circle point = points.get(i);
            if (i == 0) {
                sb.append("M").append(SPLIT);
                sb.append(dt.format(point.x - left)).append(SPLIT);
                sb.append(dt.format(point.y - top)).append(SPLIT);
            } else {
                Circle lastPoint = points.get(i - 1);
                float npX = (lastPoint.x + point.x) / 2;
                float npY = (lastPoint.y + point.y) / 2;
                float startX;
                float startY;
                // For the first segment, the previous centre is also the move point, so the
                // control point is set halfway to the midpoint. That first segment is therefore a
                // straight piece.
                if (i == 1) {
                    startX = (npX + lastPoint.x) / 2;
                    startY = (npY + lastPoint.y) / 2;
                } else {
                    startX = lastPoint.x;
                    startY = lastPoint.y;
                }
                sb.append("Q").append(SPLIT);
                sb.append(dt.format(startX - left)).append(SPLIT);
                sb.append(dt.format(startY - top)).append(SPLIT);
                sb.append(dt.format(npX - left)).append(SPLIT);
                sb.append(dt.format(npY - top)).append(SPLIT);
            }
        }
        return sb.toString();
    }

    /**
     * 点序列转为二次贝塞尔路径，isDraw 为 true 时以 M 开头
     */
    private static void pointToOFDVector(DecimalFormat dt, StringBuilder sb, List<PointF> points, float left, float top, boolean isDraw) {
        // Each later point emits a quadratic segment with the previous point as control point and
        // the midpoint between them as end. The last point is the exception: it becomes the end
        // itself, so the path reaches it exactly. For example, (0,0), (2,0), (4,2) with isDraw
        // give M 0 0 Q 0 0 1 0 Q 2 0 4 2. With isDraw false, the first point emits nothing and the
        // segments continue from the string's current point.
        PointF startPoint = null;
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            float ofdX = point.x;
            float ofdY = point.y;
            if (i == 0) {
                if (isDraw) {
                    sb.append("M").append(SPLIT);
                    sb.append(dt.format(ofdX - left)).append(SPLIT);
                    sb.append(dt.format(ofdY - top)).append(SPLIT);
                }
            } else {
                // startPoint is set at the end of every pass, so from index 1 on it is never null
                // and this check always holds.
                if (startPoint != null) {
                    if (i == points.size() - 1) {
                        sb.append("Q").append(SPLIT);
                        float startX = startPoint.x;
                        float startY = startPoint.y;
                        sb.append(dt.format(startX - left)).append(SPLIT);
                        sb.append(dt.format(startY - top)).append(SPLIT);
                        sb.append(dt.format(ofdX - left)).append(SPLIT);
                        sb.append(dt.format(ofdY - top)).append(SPLIT);
                    } else {
                        sb.append("Q").append(SPLIT);
                        float startX = startPoint.x;
                        float startY = startPoint.y;
                        sb.append(dt.format(startX - left)).append(SPLIT);
                        sb.append(dt.format(startY - top)).append(SPLIT);
                        float npX = (ofdX + startX) / 2;
                        float npY = (ofdY + startY) / 2;
                        sb.append(dt.format(npX - left)).append(SPLIT);
                        sb.append(dt.format(npY - top)).append(SPLIT);
                    }
                }
            }
            // A new PointF is stored rather than the list element, so later arithmetic reads a
            // separate snapshot of the previous point.
            startPoint = new PointF(point.x, point.y);
        }
    }


    /**
     * Wraps a resource in one fully opaque image unit. Its boundary is rectF's size placed at
     * origin 0,0, and its CTM is a plain scale by that width and height. For example, a 40 by 20
     * rect gives boundary 0,0,40,20 and scale factors 40 and 20.
     */
    public static ArrayList<GraphicUnit> createImageObject(OFDRectF rectF, int resourceId) {
        OFDRectF rectF2 = new OFDRectF(0, 0, rectF.width(), rectF.height());
        ArrayList<GraphicUnit> list = new ArrayList<GraphicUnit>();
        OFDImage ofdImage = new OFDImage();
        ofdImage.setAlpha(255);
        Matrix matrix = new Matrix();
        matrix.setScale(rectF.width(), rectF.height());
        matrix.postTranslate(0, 0);
        ofdImage.setBoundary(rectF2);
        ofdImage.setCTM(MatrixUitls.matrixToCTM(matrix));
        ofdImage.setResourceID(resourceId);
        list.add(ofdImage);
        return list;
    }


    /**
     * 手写笔触在当前视图坐标转页面坐标
     */
    public static float[] getPenXYPage(OFDView ofdView, float x, float y, int page, float zoom) {
        // The result holds page x, page y and the page index. It is null only when either size map
        // has no entry for the page.
        float[] xyp = new float[3];
        try {
            float[] pageWH = ofdView.getMapPagesWH().get(page);
            float[] optimalPageWH = ofdView.getMapOptimalPagesWH().get(page);
            if (pageWH == null || optimalPageWH == null) {
                return null;
            }
            // Pixels per page unit at this zoom: the optimal page width times zoom, over the page
            // width. For example, 1000 px optimal width, a page 200 units wide and zoom 1.5 give
            // 7.5.
            float PDFtoPixel = optimalPageWH[0] * zoom / pageWH[0];
            // Current brush width converted to page units. Half of it is used as the margin that
            // keeps the brush inside the page.
            float currentWidth=ofdView.getPaintWidth(ofdView.getMode()) / PDFtoPixel;
            float px = 0,py = 0;
            if (ofdView.isSwipeVertical()) {

                // In vertical scrolling, the horizontal gap and the page's top offset are
                // subtracted before converting to page units. In horizontal scrolling, the page's
                // left offset plus the horizontal gap and the vertical gap are subtracted instead.
                px = (x - ofdView.calculateGabW(page, zoom, true)) / PDFtoPixel;
                py = (y - ofdView.getVerticalPageTop(page, zoom)) / PDFtoPixel;
                // Clamps so a circle of the current brush width stays on the page. For example,
                // width 2 on a page 200 wide keeps x within 1..199, and y is held the same way
                // against the page height.
                if (px < (currentWidth / 2)) {
                    px = currentWidth / 2;
                }
                if (py < (currentWidth / 2)) {
                    py = currentWidth / 2;
                }
                if (px > pageWH[0] - (currentWidth / 2)) {
                    px = pageWH[0] - (currentWidth / 2);
                }
                if (py > pageWH[1] - (currentWidth / 2)) {
                    py = pageWH[1] - (currentWidth / 2);
                }
            } else {
                px = (x - ofdView.getHorizontalPageLeft(page, zoom) - ofdView.calculateGabW(page, zoom, true)) / PDFtoPixel;
                py = (y - ofdView.calculateGabW(page, zoom, false)) / PDFtoPixel;

                if (px < (currentWidth / 2)) {
                    px = currentWidth / 2;
                }
                if (py < (currentWidth / 2)) {
                    py = currentWidth / 2;
                }
                if (px > pageWH[0] - (currentWidth / 2)) {
                    px = pageWH[0] - (currentWidth / 2);
                }
                if (py > pageWH[1] - (currentWidth / 2)) {
                    py = (pageWH[1] - (currentWidth / 2));
                }
            }
            xyp[0] = px;
            xyp[1] = py;
            // When a content box is in use, the point is shifted by the content box's left and top
            // before it is stored.
            if(ofdView.isContentBox()) {
                Map<Integer, PageWH> maps = ofdView.getPageInfoMap();
                PageWH pageWH1 = maps.get(page);
                xyp[0] = px + pageWH1.getContentBox().left;
                xyp[1] = py + pageWH1.getContentBox().top;
            }
            // The page index is stored as its absolute value.
            xyp[2]=Math.abs(page);
        } catch (Exception e) {
        }
        return xyp;
    }

    /**
     * 创建标注的path
     */
    public static List<GraphicUnit> createPath(OFDView context, AnnotationModel annotation) {
        // Dispatches on the annotation's mode. Several modes share one builder, and a mode with no
        // branch returns null. The line, arrow, image and text builders can also write boundaries
        // back into the annotation.
        int mode = annotation.getMode();
        if (mode == OFDView.MODE_RECTANGLE || mode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT) {
            return createRectanglePath(annotation);
        } else if (mode == OFDView.MODE_HIGH_LIGHT || mode == OFDView.MODE_REVISE_HIGH_LIGHT) {
            return createHighlightPath(annotation);
        } else if (mode == OFDView.MODE_UNDER_LINE) {
            return createUnderlinePath(annotation);
        } else if (mode == OFDView.MODE_LINK) {
            return createLinkPath(annotation);
        } else if (mode == OFDView.MODE_LINE) {
            return createLinePath(annotation);
        } else if (mode == OFDView.MODE_ARROW) {
            return createArrowPath(annotation);
        } else if (mode == OFDView.MODE_OVAL) {
            return createOvalPath(annotation);
        } else if (mode == OFDView.MODE_PEN_SVG) {
            return changePenPath(annotation);
        } else if (mode == OFDView.MODE_DELETE_LINE || mode == OFDView.MODE_REVISE_REPLACE || mode == OFDView.MODE_REVISE_DELETE_LINE) {
            return createDeletelinePath(annotation);
        } else if (mode == OFDView.MODE_WAVE_LINE || mode == OFDView.MODE_REVISE_MOVE_OUT) {
            return createWavelinePath(annotation);
        } else if (mode == OFDView.MODE_REVISE_INSERT || mode == OFDView.MODE_REVISE_MOVE_IN) {
            return createReviseInsert(annotation);
        } else if (mode == OFDView.MODE_INSERT_PIC || mode == OFDView.MODE_STAMP || mode == OFDView.MODE_SIGN_NAME || mode == OFDView.MODE_PEN || mode == OFDView.MODE_RECT_PEN || mode == OFDView.MODE_IMMERSE_WRITE) {
            return createImageObject(annotation);
        } else if (mode == OFDView.MODE_INSERT_TEXT || mode == OFDView.MODE_AREA_TEXT || mode == OFDView.MODE_EQUAL_SCALE_TEXT) {
            return createTextObject(context, annotation);
        } else if (mode == OFDView.MODE_NOTE_BOX) {
            return createNoteBoxPath(context, annotation);
        }
        return null;
    }


    /**
     * Builds an image unit for a signature picture at (deltaX, deltaY) inside its parent. The size
     * is signRect's width and height times radio, and the CTM scales to that same size; for
     * example, a 20 by 8 rect at radio 0.5 gives a 10 by 4 boundary. Alpha comes from
     * signFontColor's alpha byte, so a translucent font color also fades the picture.
     */
    public static OFDImage  createSignImage(RectF signRect,long signResourceId,float deltaX,float deltaY,int signFontColor,float radio) {
        OFDImage image = new OFDImage();
        image.setAlpha(Color.alpha(signFontColor));
        Matrix matrix = new Matrix();
        matrix.setScale(signRect.width()*radio,signRect.height()*radio);
        OFDRectF boundary=new OFDRectF(deltaX, deltaY, signRect.width()*radio+deltaX, signRect.height()*radio+deltaY);
        image.setBoundary(boundary);
        image.setCTM(MatrixUitls.matrixToCTM(matrix));
        image.setResourceID(signResourceId);
        return image;
    }

    /**
     * Lays out one line of signature text in a text box with the given boundary. The font size is
     * the fragment's sign font size times 0.35 times radio, and it is measured at EXACT times that
     * size. A single TextCode is produced: it starts at x 0, with its baseline one ascent below
     * the boundary's top.
     */
    public  static  OFDTextbox createSignText(TextFragment fragment,String signText,OFDRectF boundary,float radio){
        Paint paint = new Paint();
        float signFontSize =fragment.getSignFontSize()  * 0.35f * radio;
        paint.setTextSize(signFontSize * 10);
        Utils.setPaintTypeface(paint, fragment.isFontBold(), fragment.isFontItalic(),Dom.getFontPath(fragment.getFontName()));
        Paint.FontMetrics tm = paint.getFontMetrics();
        // tm.top is the negative distance from the baseline to the top of the glyph box, so sy is
        // the ascent at the enlarged size. It is divided by 10, the same factor as EXACT, to store
        // it in document units.
        float sy = 0 - tm.top;
        OFDTextbox.TextCode tc = new OFDTextbox.TextCode();
        tc.setText(signText);
        tc.setX(0 );
        tc.setY(sy /10);
        // deltaX lists the advance of every character except the last, one value per gap. Two
        // characters give one value, n characters give n - 1 values separated by spaces, and a
        // single character gets no deltaX. For example, a text of width-12 and width-8 glyphs
        // followed by a third gives 1.2 0.8.
        if (signText.length() == 2) {
            tc.setDeltaX(String.valueOf(paint.measureText(signText, 0, 1) / EXACT));
        } else if (signText.length() > 2) {
            StringBuffer deltaX = new StringBuffer();
            for (int i = 0; i < signText.length(); i++) {
                if (i < signText.length() - 1) {
                    deltaX.append(paint.measureText(signText, i, i + 1) / EXACT);
                    if (i < signText.length() - 2) {
                        deltaX.append(SPLIT);
                    }
                }
                // setDeltaX runs on every pass of the loop, so only the string after the last pass
                // matters.
                tc.setDeltaX(deltaX.toString());
            }
        }
        OFDTextbox ofdTextbox = new OFDTextbox();
        List<OFDTextbox.TextCode> tcl = new ArrayList<OFDTextbox.TextCode>();
        tcl.add(tc);
        ofdTextbox.setTextCode(tcl);
        OFDColor color = new OFDColor();
        color.setColor(fragment.getSignFontColor());
        // The text's alpha and fill color both come from the fragment's sign font color, not from
        // its body font color.
        ofdTextbox.setAlpha(Color.alpha(fragment.getSignFontColor()));
        ofdTextbox.setFill(true);
        ofdTextbox.setFillColor(color);
        ofdTextbox.setItalic(fragment.isFontItalic());
        ofdTextbox.setBold(fragment.isFontBold());
        ofdTextbox.setFontSize(signFontSize);
        ofdTextbox.setBoundary(boundary);
        return ofdTextbox;
    }
    /**
     * change_pen 画图
     */
    private static List<GraphicUnit> changePenPath(AnnotationModel annotation) {
        // Reuses the saved appearance instead of redrawing it. Path units get their fill, stroke,
        // colors and alpha refreshed from the annotation, then every unit gets a new CTM and a
        // boundary recomputed from it. Returns an empty list when the annotation is marked noSave
        // or has no appearance. The returned units are the objects getAppearance supplied, after
        // the setters below.
        List<GraphicUnit> list = new ArrayList<GraphicUnit>();
        if (!annotation.isNoSave()) {
            if (annotation.getAppearance() == null) {
                return list;
            }
            for (int j = 0; j < annotation.getAppearance().size(); j++) {
                GraphicUnit unit = annotation.getAppearance().get(j);
                OFDRectF oldBoundary = unit.getBoundary();
                if (unit instanceof OFDPath) {
                    int color = annotation.getColor();
                    int alpha = Color.alpha(color);
                    OFDColor ofdColor = new OFDColor();
                    ofdColor.setColor(color);
                    ((OFDPath) unit).setFill(annotation.isPathFill());
                    ((OFDPath) unit).setFillColor(ofdColor);
                    ((OFDPath) unit).setStroke(annotation.isPathStrock());
                    ((OFDPath) unit).setStrokeColor(ofdColor);
                    ((OFDPath) unit).setAlpha(alpha);
                }
                // Applying the inverse of the current CTM to the old boundary recovers the box the
                // unit had before its current transform. The new matrix is then applied to that
                // box, not to the already transformed one.
                float[] CTM = unit.getCTM();
                Matrix m1 = MatrixUitls.CTMToMatrix(CTM);
                m1.invert(m1);
                Path path2 = new Path();
                path2.addRect(Utils.ofdRectToRectf(oldBoundary), Path.Direction.CCW);
                path2.transform(m1);
                RectF oldRectF = new RectF();
                path2.computeBounds(oldRectF, true);
                // The new matrix is built from the mode, the current CTM, both boundaries and both
                // angles. A null CTM from matrixToCTM leaves the unit's CTM unchanged.
                Matrix m2 = MatrixUitls.getMatrix(annotation.getMode(), CTM, annotation.getBoundary(), annotation.getTemBoundary(), annotation.getTheta(), annotation.getTempTheta());
                float[] changeCTM = MatrixUitls.matrixToCTM(m2);
                if (changeCTM != null) {
                    unit.setCTM(changeCTM);
                }
                // The new boundary is the upright bounds of the recovered box under the new
                // matrix, so a rotated unit gets a box large enough to hold it.
                Path path3 = new Path();
                path3.addRect(oldRectF, Path.Direction.CCW);
                path3.transform(m2);
                RectF rectF3 = new RectF();
                path3.computeBounds(rectF3, true);
                unit.setBoundary(new OFDRectF(rectF3));
                list.add(unit);
            }
        }
        return list;
    }

    /**
     * rectangle 画图
     */
    private static List<GraphicUnit> createRectanglePath(AnnotationModel annotation) {
        // The temporary boundary and angle are used while a change is in progress; otherwise the
        // committed ones are.
        OFDRectF tempOFDRectF;
        double tempTheta;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
            tempTheta = annotation.getTempTheta();
        } else {
            tempOFDRectF = annotation.getBoundary();
            tempTheta = annotation.getTheta();
        }
        // The path is laid out in a box of the same size anchored at 0,0, because the CTM places
        // it on the page.
        OFDRectF rectF2 = new OFDRectF(0, 0, tempOFDRectF.width(), tempOFDRectF.height());
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        float width = annotation.getWidth();
        OFDPath path;
        // A saved single-unit appearance is reused, and only its CTM is updated; that unit is cast
        // without a check, so it must be an OFDPath. Otherwise a new stroked path is made, filled
        // only when isPathFill is true. Its CTM is built from the committed boundary and angle,
        // with no previous CTM.
        if (!annotation.isNoSave() && annotation.getAppearance() != null && annotation.getAppearance().size() == 1) {
            path = (OFDPath) annotation.getAppearance().get(0);
            float[] m1 = path.getCTM();
            Matrix m2 = MatrixUitls.getMatrix(annotation.getMode(), m1, annotation.getBoundary(), annotation.getTemBoundary(), annotation.getTheta(), annotation.getTempTheta());
            float[] ctm = MatrixUitls.matrixToCTM(m2);
            if (ctm != null) {
                path.setCTM(ctm);
            }
        } else {
            path = new OFDPath();
            path.setStroke(true);
            OFDColor ofdColor = new OFDColor();
            ofdColor.setColor(color);
            path.setStrokeColor(ofdColor);
            if (annotation.isPathFill()) {
                path.setFill(annotation.isPathFill());
                path.setFillColor(ofdColor);
            }
            path.setLineWidth(width);
            path.setAlpha(alpha);
            Matrix m2 = MatrixUitls.getMatrix(annotation.getMode(), null, annotation.getBoundary(), annotation.getBoundary(), 0, annotation.getTheta());
            float[] ctm = MatrixUitls.matrixToCTM(m2);
            if (ctm != null) {
                path.setCTM(ctm);
            }
        }
        // The outline is inset by half the line width so the stroke stays inside the boundary. For
        // example, a 20 by 10 box with width 2 runs from (1,1) to (19,9).
        float left = width / 2;
        float right = tempOFDRectF.width() - width / 2;
        float bottom = tempOFDRectF.height() - width / 2;
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        StringBuilder data = new StringBuilder();
        data.append("M").append(SPLIT);
        data.append(dt.format(left)).append(SPLIT);
        // The top edge reuses left as its y value because both insets equal half the width.
        data.append(dt.format(left)).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(dt.format(right)).append(SPLIT);
        data.append(dt.format(left)).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(dt.format(right)).append(SPLIT);
        data.append(dt.format(bottom)).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(dt.format(left)).append(SPLIT);
        data.append(dt.format(bottom)).append(SPLIT);
        data.append("C");
        path.setPathData(data.toString());
        // When rotated, the boundary's width and height come from Utils.getMinOFDRectRotate for
        // the box and angle. The path data itself stays in the unrotated frame.
        if (tempTheta == 0) {
            path.setBoundary(rectF2);
        } else {
            OFDRectF ofdRectF = Utils.getMinOFDRectRotate(tempOFDRectF, tempTheta);
            rectF2 = new OFDRectF(0, 0, ofdRectF.width(), ofdRectF.height());
            path.setBoundary(rectF2);
        }
        units.add(path);
        return units;
    }

    /**
     * 圆画图，旋转
     */
    private static List<GraphicUnit> createOvalPath(AnnotationModel annotation) {
        // Follows the same boundary, reuse and CTM rules as the rectangle builder; only the path
        // data differs.
        OFDRectF tempOFDRectF;
        double tempTheta;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
            tempTheta = annotation.getTempTheta();
        } else {
            tempOFDRectF = annotation.getBoundary();
            tempTheta = annotation.getTheta();
        }
        OFDRectF rectF2 = new OFDRectF(0, 0, tempOFDRectF.width(), tempOFDRectF.height());
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        float width = annotation.getWidth();
        OFDPath path;
        if (!annotation.isNoSave() && annotation.getAppearance() != null && annotation.getAppearance().size() == 1) {
            path = (OFDPath) annotation.getAppearance().get(0);
            float[] m1 = path.getCTM();
            Matrix m2 = MatrixUitls.getMatrix(annotation.getMode(), m1, annotation.getBoundary(), annotation.getTemBoundary(), annotation.getTheta(), annotation.getTempTheta());
            float[] ctm = MatrixUitls.matrixToCTM(m2);
            if (ctm != null) {
                path.setCTM(ctm);
            }
        } else {
            path = new OFDPath();
            path.setStroke(true);
            OFDColor ofdColor = new OFDColor();
            ofdColor.setColor(color);
            path.setStrokeColor(ofdColor);
            if (annotation.isPathFill()) {
                path.setFill(annotation.isPathFill());
                path.setFillColor(ofdColor);
            }
            path.setLineWidth(width);
            path.setAlpha(alpha);
            Matrix m2 = MatrixUitls.getMatrix(annotation.getMode(), null, annotation.getBoundary(), annotation.getBoundary(), 0, annotation.getTheta());
            float[] ctm = MatrixUitls.matrixToCTM(m2);
            if (ctm != null) {
                path.setCTM(ctm);
            }
        }
        // Ellipse inset by half the line width, drawn as two 180-degree arcs from left-middle to
        // right-middle and back, both with large-arc and sweep flags 1. For example, 20 by 10 with
        // width 2 gives left 1, right 19 and bottom 9, so M 1 5 A 9 4 180 1 1 19 5 A 9 4 180 1 1 1
        // 5. No closing C is written.
        float left = width / 2;
        float right = tempOFDRectF.width() - width / 2;
        float bottom = tempOFDRectF.height() - width / 2;
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        StringBuilder data = new StringBuilder();
        data.append("M").append(SPLIT);
        data.append(dt.format(left)).append(SPLIT);
        data.append(dt.format((bottom + left) / 2)).append(SPLIT);
        data.append("A").append(SPLIT);
        data.append(dt.format((right - left) / 2)).append(SPLIT);
        data.append(dt.format((bottom - left) / 2)).append(SPLIT);
        data.append(180).append(SPLIT);
        data.append(1).append(SPLIT);
        data.append(1).append(SPLIT);
        data.append(dt.format(right)).append(SPLIT);
        data.append(dt.format((bottom + left) / 2)).append(SPLIT);
        data.append("A").append(SPLIT);
        data.append(dt.format((right - left) / 2)).append(SPLIT);
        data.append(dt.format((bottom - left) / 2)).append(SPLIT);
        data.append(180).append(SPLIT);
        data.append(1).append(SPLIT);
        data.append(1).append(SPLIT);
        data.append(dt.format(left)).append(SPLIT);
        data.append(dt.format((bottom + left) / 2)).append(SPLIT);
        path.setPathData(data.toString());
        if (tempTheta == 0) {
            path.setBoundary(rectF2);
        } else {
            OFDRectF ofdRectF = Utils.getMinOFDRectRotate(tempOFDRectF, tempTheta);
            rectF2 = new OFDRectF(0, 0, ofdRectF.width(), ofdRectF.height());
            path.setBoundary(rectF2);
        }
        units.add(path);
        return units;
    }

    /**
     * line 直线画图
     */
    private static List<GraphicUnit> createLinePath(AnnotationModel annotation) {
        // The box's top-left and bottom-right corners are the line's two endpoints. Its width or
        // height may be negative, and each sign decides which end of the line lies on which side
        // of the unit box.
        OFDRectF tempOFDRectF;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
        } else {
            tempOFDRectF = annotation.getBoundary();
        }
        float width = annotation.getWidth();
        // The unit box spans the absolute extent plus one line width, leaving half a width of room
        // past each end for the stroke.
        OFDRectF rectF2 = new OFDRectF(0, 0, Math.abs(tempOFDRectF.width()) + width, Math.abs(tempOFDRectF.height()) + width);
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        OFDPath path = new OFDPath();
        path.setStroke(true);
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        path.setStrokeColor(ofdColor);
        path.setFill(annotation.isPathFill());
        path.setFillColor(ofdColor);
        path.setLineWidth(width);
        path.setAlpha(alpha);
        // The dash pattern is written as the values joined by single spaces in Java float text.
        // For example, {3, 2} becomes 3.0 2.0.
        float[] ds = annotation.getDashPath();
        if (ds != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ds.length; i++) {
                if (i == ds.length - 1) {
                    sb.append(ds[i]);
                } else {
                    sb.append(ds[i] + SPLIT);
                }
            }
            path.setDashPattern(sb.toString());
        }
        float left;
        float right;
        // A negative width puts the start of the line at the right. For example, width -30 with
        // line width 2 gives a box 0..32, a start x of 31 and an end x of 1. Height is handled the
        // same way.
        if (tempOFDRectF.width() < 0) {
            left = rectF2.right - width / 2;
            right = rectF2.left + width / 2;
        } else {
            left = rectF2.left + width / 2;
            right = rectF2.right - width / 2;
        }
        float top;
        float bottom;
        if (tempOFDRectF.height() < 0) {
            top = rectF2.bottom - width / 2;
            bottom = rectF2.top + width / 2;
        } else {
            top = rectF2.top + width / 2;
            bottom = rectF2.bottom - width / 2;
        }
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        StringBuilder data = new StringBuilder();
        data.append("M").append(SPLIT);
        data.append(dt.format(left)).append(SPLIT);
        data.append(dt.format(top)).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(dt.format(right)).append(SPLIT);
        data.append(dt.format(bottom)).append(SPLIT);
        path.setPathData(data.toString());
        path.setBoundary(rectF2);
        // The temporary boundary is replaced by Utils.getOFDRect of the box, grown by half the
        // line width on every side. This happens even when the committed boundary was the input.
        OFDRectF ofdRectF = Utils.getOFDRect(tempOFDRectF);
        annotation.setTemBoundary(new OFDRectF(ofdRectF.left - width / 2, ofdRectF.top - width / 2, ofdRectF.right + width / 2, ofdRectF.bottom + width / 2));
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        units.add(path);
        return units;
    }

    /**
     * arrowType 0 and 1 give a line with a triangular head that is filled or outlined. Type 2
     * gives a full-length line with an open V head, 3 a single barb, and 4 and 5 a double head
     * that is filled or outlined. Any other type returns null.
     */
    private static List<GraphicUnit> createArrowPath(AnnotationModel annotation) {
        int arrowType = annotation.getArrowType();
        switch (arrowType) {
            case 0:
                return arrow(true, annotation);
            case 1:
                return arrow(false, annotation);
            case 2:
                return arrow1(annotation);
            case 3:
                return arrow2(annotation);
            case 4:
                return arrow3(true, annotation);
            case 5:
                return arrow3(false, annotation);
        }
        return null;
    }

    /**
     * 修订标记插入
     */
    private static List<GraphicUnit> createReviseInsert(AnnotationModel annotation) {
        // Draws a vertical line down the boundary's centre, stopping 1.75 above the bottom. Below
        // it sits a caret whose arms reach 1.5 to each side and 0.5 above the bottom. For example,
        // a box 10 wide by 8 tall gives a line from (5,0) to (5,6.25) and a caret
        // (3.5,7.5)-(5,6.25)-(6.5,7.5).
        OFDRectF boundary = annotation.getBoundary();
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        float width = annotation.getWidth();
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        OFDRectF rectF2 = new OFDRectF(0, 0, boundary.width(), boundary.height());
        StringBuilder data = new StringBuilder();
        data.append("M").append(SPLIT);
        data.append(dt.format(rectF2.centerX())).append(SPLIT);
        data.append(dt.format(rectF2.top)).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(dt.format(rectF2.centerX())).append(SPLIT);
        data.append(dt.format(rectF2.bottom - 1.75f)).append(SPLIT);
        data.append("M").append(SPLIT);
        data.append(dt.format(rectF2.centerX() - 1.5f)).append(SPLIT);
        data.append(dt.format(rectF2.bottom - 0.5f)).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(dt.format(rectF2.centerX())).append(SPLIT);
        data.append(dt.format(rectF2.bottom - 1.75f)).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(dt.format(rectF2.centerX() + 1.5f)).append(SPLIT);
        data.append(dt.format(rectF2.bottom - 0.5f)).append(SPLIT);
        OFDPath path = new OFDPath();
        path.setStroke(true);
        path.setStrokeColor(ofdColor);
        path.setFill(false);
        path.setFillColor(ofdColor);
        path.setLineWidth(width);
        path.setPathData(data.toString());
        path.setBoundary(rectF2);
        path.setAlpha(alpha);
        units.add(path);
        return units;
    }

    /**
     * underline 标注画图
     */
    private static List<GraphicUnit> createUnderlinePath(AnnotationModel annotation) {
        // One stroked path per text item, running along the bottom edge of the item's box. That
        // box is grown by 0.5 on every side and moved into the annotation's local frame. Returns
        // null when the annotation has no text list, and skips null items and items without a
        // boundary.
        OFDRectF boundary = annotation.getBoundary();
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        float width = annotation.getWidth();
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        List<OFDText> textInfos = annotation.getOfdTexts();
        if (textInfos == null) {
            return null;
        }
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        for (int i = 0; i < textInfos.size(); i++) {
            StringBuilder data = new StringBuilder();
            OFDText textInfo = textInfos.get(i);
            if (textInfo == null) {
                continue;
            }
            OFDRectF rectF3 = textInfo.getBoundary();
            if (rectF3 == null) {
                continue;
            }
            // For example, an item 10..30 by 50..60 in an annotation at (8,48) grows to 9.5..30.5
            // by 49.5..60.5. It then shifts to 1.5..22.5 by 1.5..12.5, and the line runs from
            // (0,11) to (21,11).
            rectF3.left = rectF3.left - 0.5f;
            rectF3.top = rectF3.top - 0.5f;
            rectF3.right = rectF3.right + 0.5f;
            rectF3.bottom = rectF3.bottom + 0.5f;
            rectF3.offset(-boundary.left, -boundary.top);
            RectF rectF2 = new RectF(0, 0, rectF3.width(), rectF3.height());
            float left = rectF2.left;
            float right = rectF2.right;
            float bottom = rectF2.bottom;
            data.append("M").append(SPLIT);
            data.append(dt.format(left)).append(SPLIT);
            data.append(dt.format(bottom)).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(dt.format(right)).append(SPLIT);
            data.append(dt.format(bottom)).append(SPLIT);
            OFDPath path = new OFDPath();
            path.setStroke(true);
            path.setStrokeColor(ofdColor);
            path.setFill(false);
            path.setFillColor(ofdColor);
            path.setLineWidth(width);
            path.setPathData(data.toString());
            path.setBoundary(rectF3);
            path.setAlpha(alpha);
            units.add(path);
        }
        return units;
    }

    /**
     * link 标注画图
     */
    private static List<GraphicUnit> createLinkPath(AnnotationModel annotation) {
        // Two paths per text item. The first is a filled and stroked rectangle inset by half the
        // line width, with blend mode SRCIN. The second is an underline along the bottom of the
        // item's grown box. Both use the same grown, shifted box as their boundary. Returns null
        // without a text list.
        OFDRectF boundary = annotation.getBoundary();
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        float width = annotation.getWidth();
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        List<OFDText> textInfos = annotation.getOfdTexts();
        if (textInfos == null) {
            return null;
        }
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        for (int i = 0; i < textInfos.size(); i++) {
            StringBuilder data = new StringBuilder();
            OFDText textInfo = textInfos.get(i);
            if (textInfo == null) {
                continue;
            }
            OFDRectF rectF3 = textInfo.getBoundary();
            if (rectF3 == null) {
                continue;
            }
            rectF3.left = rectF3.left - 0.5f;
            rectF3.top = rectF3.top - 0.5f;
            rectF3.right = rectF3.right + 0.5f;
            rectF3.bottom = rectF3.bottom + 0.5f;
            rectF3.offset(-boundary.left, -boundary.top);
            RectF rectF2 = new RectF(0, 0, rectF3.width(), rectF3.height());
            float left = rectF2.left + width / 2;
            float top = rectF2.top + width / 2;
            float right = rectF2.right - width / 2;
            float bottom = rectF2.bottom - width / 2;

            data.append("M").append(SPLIT);
            data.append(dt.format(left)).append(SPLIT);
            data.append(dt.format(top)).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(dt.format(right)).append(SPLIT);
            data.append(dt.format(top)).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(dt.format(right)).append(SPLIT);
            data.append(dt.format(bottom)).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(dt.format(left)).append(SPLIT);
            data.append(dt.format(bottom)).append(SPLIT);
            data.append("C");
            OFDPath path1 = new OFDPath();
            path1.setStroke(true);
            path1.setStrokeColor(ofdColor);
            path1.setFill(true);
            path1.setFillColor(ofdColor);
            path1.setLineWidth(width);
            path1.setPathData(data.toString());
            path1.setBoundary(rectF3);
            path1.setAlpha(alpha);
            path1.setBlendMode("SRCIN");
            // Only the rectangle path receives the annotation's action, and only when one is set;
            // the underline path gets none.
            if (annotation.getOfdAction() != null) {
                path1.addAction(annotation.getOfdAction());
            }
            units.add(path1);
            float left2 = rectF2.left;
            float right2 = rectF2.right;
            float bottom2 = rectF2.bottom;
            OFDPath path = new OFDPath();
            path.setStroke(true);
            path.setStrokeColor(ofdColor);
            path.setFill(false);
            path.setFillColor(ofdColor);
            path.setLineWidth(width);
            StringBuilder data2 = new StringBuilder();
            data2.append("M").append(SPLIT);
            data2.append(dt.format(left2)).append(SPLIT);
            data2.append(dt.format(bottom2)).append(SPLIT);
            data2.append("L").append(SPLIT);
            data2.append(dt.format(right2)).append(SPLIT);
            data2.append(dt.format(bottom2)).append(SPLIT);
            path.setPathData(data2.toString());
            path.setBoundary(rectF3);
            path.setAlpha(alpha);
            units.add(path);
        }
        return units;
    }

    /**
     * deleteline 画图
     */
    private static List<GraphicUnit> createDeletelinePath(AnnotationModel annotation) {
        // Returns null for a missing or empty text list. Each item gets a stroked line across its
        // vertical middle, inset by half the line width at each end. The line sits in a new box
        // built from the item's boundary, grown by 0.5 and moved into the annotation's frame.
        OFDRectF boundary = annotation.getBoundary();
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        float width = annotation.getWidth();
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        List<OFDText> textInfos = annotation.getOfdTexts();
        if (textInfos == null) {
            return null;
        }
        if (textInfos.size() == 0) {
            return null;
        }
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        for (int j = 0; j < textInfos.size(); j++) {
            StringBuilder data = new StringBuilder();
            OFDText textInfo = textInfos.get(j);
            if (textInfo == null) {
                continue;
            }
            OFDRectF boundary_ = new OFDRectF(textInfo.getBoundary());
            boundary_.left = boundary_.left - 0.5f;
            boundary_.top = boundary_.top - 0.5f;
            boundary_.right = boundary_.right + 0.5f;
            boundary_.bottom = boundary_.bottom + 0.5f;
            boundary_.offset(-boundary.left, -boundary.top);
            RectF rectF2 = new RectF(0, 0, boundary_.width(), boundary_.height());
            float left = rectF2.left + width / 2;
            float right = rectF2.right - width / 2;
            float centerY = rectF2.centerY();
            data.append("M").append(SPLIT);
            data.append(dt.format(left)).append(SPLIT);
            data.append(dt.format(centerY)).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(dt.format(right)).append(SPLIT);
            data.append(dt.format(centerY)).append(SPLIT);
            // For MODE_REVISE_REPLACE, the last item also gets an insert mark near its right edge:
            // a vertical stroke down from the top and a caret 1.5 wide each way. The box's bottom
            // grows by 1.75 to hold the caret. For example, a 20 by 10 box gives x2 17.75, a
            // stroke from y 0.5 to 9.5 and caret arms at y 10.75.
            if (j == textInfos.size() - 1 && annotation.getMode() == OFDView.MODE_REVISE_REPLACE) {
                float x2 = rectF2.right - 0.5f - 1.75f;
                float y1 = rectF2.bottom - 0.5f + 1.75f;
                float y2 = rectF2.top + 0.5f;
                boundary_.bottom += 1.75f;
                data.append("M").append(SPLIT);
                data.append(dt.format(x2)).append(SPLIT);
                data.append(dt.format(y2)).append(SPLIT);
                data.append("L").append(SPLIT);
                data.append(dt.format(x2)).append(SPLIT);
                data.append(dt.format(y1 - 1.75f)).append(SPLIT);
                data.append("M").append(SPLIT);
                data.append(dt.format(x2 - 1.5f)).append(SPLIT);
                data.append(dt.format(y1 - 0.5f)).append(SPLIT);
                data.append("L").append(SPLIT);
                data.append(dt.format(x2)).append(SPLIT);
                data.append(dt.format(y1 - 1.75f)).append(SPLIT);
                data.append("L").append(SPLIT);
                data.append(dt.format(x2 + 1.5f)).append(SPLIT);
                data.append(dt.format(y1 - 0.5f)).append(SPLIT);
            }
            OFDPath path = new OFDPath();
            path.setStroke(true);
            path.setStrokeColor(ofdColor);
            path.setFill(false);
            path.setFillColor(ofdColor);
            path.setLineWidth(width);
            path.setPathData(data.toString());
            path.setBoundary(boundary_);
            path.setAlpha(alpha);
            units.add(path);
        }
        return units;
    }

    /**
     * waveline 画图
     */
    private static List<GraphicUnit> createWavelinePath(AnnotationModel annotation) {
        // Each item gets a wavy line along the bottom of its grown, shifted box. It is built from
        // quadratic segments every 2 units whose control points alternate between bottom - 1 and
        // bottom + 1. Returns null without a text list, and skips null items and items without a
        // boundary.
        OFDRectF boundary = annotation.getBoundary();
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        float width = annotation.getWidth();
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        List<OFDText> textInfos = annotation.getOfdTexts();
        if (textInfos == null) {
            return null;
        }
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        for (OFDText textInfo : textInfos) {
            StringBuilder data = new StringBuilder();
            if (textInfo == null) {
                continue;
            }
            OFDRectF boundary_ = textInfo.getBoundary();
            if (boundary_ == null) {
                continue;
            }
            boundary_.left = boundary_.left - 0.5f;
            boundary_.top = boundary_.top - 0.5f;
            boundary_.right = boundary_.right + 0.5f;
            boundary_.bottom = boundary_.bottom + 0.5f;
            boundary_.offset(-boundary.left, -boundary.top);
            RectF rectF2 = new RectF(0, 0, boundary_.width(), boundary_.height());
            float bottom = rectF2.bottom;
            float left = rectF2.left;
            data.append("M").append(SPLIT);
            data.append(dt.format(left)).append(SPLIT);
            data.append(dt.format(bottom)).append(SPLIT);
            int x = 0;
            int i = 0;
            // The loop runs while x < width + 2, so the last segment can end past the right edge.
            // For example, width 3 gives segment ends at x 0, 2 and 4. The first segment ends at
            // the move point itself.
            while (x < boundary_.width() + 2) {
                i++;
                data.append("Q").append(SPLIT);
                data.append(dt.format(left + x - 1)).append(SPLIT);
                if (i % 2 == 0) {
                    data.append(dt.format(bottom + 1)).append(SPLIT);
                } else {
                    data.append(dt.format(bottom - 1)).append(SPLIT);
                }
                data.append(dt.format(left + x)).append(SPLIT);
                data.append(dt.format(bottom)).append(SPLIT);
                x = x + 2;
            }
            OFDPath path = new OFDPath();
            path.setStroke(true);
            path.setStrokeColor(ofdColor);
            path.setFill(false);
            path.setFillColor(ofdColor);
            path.setLineWidth(width);
            path.setPathData(data.toString());
            // The box grows by one unit at the bottom to take the wave's lower swing.
            boundary_.bottom += 1;
            path.setBoundary(boundary_);
            path.setAlpha(alpha);
            units.add(path);
        }
        return units;
    }

    /**
     * highlight 标注画图
     */
    private static List<GraphicUnit> createHighlightPath(AnnotationModel annotation) {
        // Each item gets one filled and stroked rectangle, inset by half the line width inside its
        // grown, shifted box. Returns null without a text list.
        OFDRectF boundary = annotation.getBoundary();
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        float width = annotation.getWidth();
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        List<OFDText> textInfos = annotation.getOfdTexts();
        if (textInfos == null) {
            return null;
        }
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        for (int i = 0; i < textInfos.size(); i++) {
            StringBuilder data = new StringBuilder();
            OFDText textInfo = textInfos.get(i);
            if (textInfo == null) {
                continue;
            }
            OFDRectF rectF3 = textInfo.getBoundary();
            if (rectF3 == null) {
                continue;
            }
            rectF3.left = rectF3.left - 0.5f;
            rectF3.top = rectF3.top - 0.5f;
            rectF3.right = rectF3.right + 0.5f;
            rectF3.bottom = rectF3.bottom + 0.5f;
            rectF3.offset(-boundary.left, -boundary.top);
            RectF rectF2 = new RectF(0, 0, rectF3.width(), rectF3.height());
            float left = rectF2.left + width / 2;
            float top = rectF2.top + width / 2;
            float right = rectF2.right - width / 2;
            float bottom = rectF2.bottom - width / 2;

            data.append("M").append(SPLIT);
            data.append(dt.format(left)).append(SPLIT);
            data.append(dt.format(top)).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(dt.format(right)).append(SPLIT);
            data.append(dt.format(top)).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(dt.format(right)).append(SPLIT);
            data.append(dt.format(bottom)).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(dt.format(left)).append(SPLIT);
            data.append(dt.format(bottom)).append(SPLIT);
            data.append("C");

            OFDPath path1 = new OFDPath();
            path1.setStroke(true);
            path1.setStrokeColor(ofdColor);
            path1.setFill(true);
            path1.setFillColor(ofdColor);
            path1.setLineWidth(width);
            path1.setPathData(data.toString());
            path1.setBoundary(rectF3);
            path1.setAlpha(alpha);
            units.add(path1);

        }
        return units;
    }


    /**
     * Builds a straight arrow from the box's left-top corner to its right-bottom corner as two
     * paths. The shaft stops lineL short of the tip; the triangular head is closed with C and is
     * filled with no outline when startSign is true, outlined with no fill otherwise. Returns null
     * when width and height are both 0. The temporary boundary becomes the bounds of shaft and
     * head grown by half the line width, and both paths are placed relative to it.
     */
    private static List<GraphicUnit> arrow(boolean startSign, AnnotationModel annotation) {
        OFDRectF tempOFDRectF;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
        } else {
            tempOFDRectF = annotation.getBoundary();
        }
        if (tempOFDRectF.width() == 0 && tempOFDRectF.height() == 0) {
            return null;
        }
        // angle is the head's half-width at its base and lineL its length along the shaft, both in
        // document units.
        float angle = 3;
        float lineL = 7;
        float width = annotation.getWidth();
        Path path = new Path();
        path.moveTo(tempOFDRectF.left, tempOFDRectF.top);
        path.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        PathMeasure measure = new PathMeasure(path, false);
        Path pathCopy = new Path();
        measure.getSegment(0, measure.getLength() - lineL, pathCopy, true);
        float[] pos = new float[2];
        float[] tan = new float[2];
        // The direction at the tip gives the offsets to the head's base corners: (-sin, cos) and
        // (sin, -cos) times angle. For example, a horizontal line to the right has at 0, so the
        // corners sit 3 either side of the base point.
        measure.getPosTan(measure.getLength(), pos, tan);
        double at = Math.atan2(tan[1], tan[0]);
        double sat = Math.sin(at) * angle;
        double cat = Math.cos(at) * angle;

        // pos is reused for the point lineL before the tip, which is both the head's base and the
        // shaft's end. PathMeasure pins the distance to 0 for a line shorter than 7, so the base
        // then sits at the start.
        measure.getPosTan(measure.getLength() - lineL, pos, tan);

        // path6 gathers every drawn point only so that computeBounds can measure the extent; it is
        // never emitted.
        Path path6 = new Path();
        path6.moveTo(tempOFDRectF.left, tempOFDRectF.top);
        path6.lineTo(pos[0], pos[1]);
        path6.moveTo((float) (pos[0] - sat), (float) (pos[1] + cat));
        path6.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        path6.lineTo((float) (pos[0] + sat), (float) (pos[1] - cat));
        path6.close();

        RectF rectF = new RectF();
        path6.computeBounds(rectF, false);
        OFDRectF ofdRectF3 = new OFDRectF(rectF.left - width / 2, rectF.top - width / 2, rectF.right + width / 2, rectF.bottom + width / 2);

        StringBuilder paths = new StringBuilder();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        paths.append("M").append(SPLIT);
        // Coordinates are made local by subtracting the grown box's top-left, which lies half a
        // line width outside the drawn points.
        paths.append(dt.format(tempOFDRectF.left - ofdRectF3.left)).append(SPLIT);
        paths.append(dt.format(tempOFDRectF.top - ofdRectF3.top)).append(SPLIT);
        paths.append("L").append(SPLIT);
        paths.append(dt.format(pos[0] - ofdRectF3.left)).append(SPLIT);
        paths.append(dt.format(pos[1] - ofdRectF3.top)).append(SPLIT);


        StringBuilder path7 = new StringBuilder();
        path7.append("M").append(SPLIT);
        path7.append(dt.format((float) (pos[0] - sat - ofdRectF3.left))).append(SPLIT);
        path7.append(dt.format((float) (pos[1] + cat - ofdRectF3.top))).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format(tempOFDRectF.right - ofdRectF3.left)).append(SPLIT);
        path7.append(dt.format(tempOFDRectF.bottom - ofdRectF3.top)).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format((float) (pos[0] + sat - ofdRectF3.left))).append(SPLIT);
        path7.append(dt.format((float) (pos[1] - cat - ofdRectF3.top))).append(SPLIT);
        path7.append("C");

        // Both paths share a boundary anchored at 0,0 with the grown box's size, while the grown
        // box itself becomes the annotation's temporary boundary.
        OFDRectF ofdRectF = new OFDRectF(0, 0, ofdRectF3.width(), ofdRectF3.height());
        annotation.setTemBoundary(ofdRectF3);

        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        OFDPath p1 = new OFDPath();
        OFDPath p2 = new OFDPath();
        p1.setStroke(true);
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        p1.setStrokeColor(ofdColor);
        p1.setAlpha(alpha);
        // The head is filled when startSign is true and stroked otherwise, never both.
        p2.setFill(startSign);
        if(startSign){
            p2.setStroke(false);
        }else{
            p2.setStroke(true);
        }
        p2.setStrokeColor(ofdColor);
        p2.setFillColor(ofdColor);
        p1.setLineWidth(width);
        p2.setLineWidth(width);
        p2.setAlpha(alpha);
        p1.setPathData(paths.toString());
        p1.setBoundary(ofdRectF);
        // The dash pattern applies to both shaft and head, so a dashed outlined head is dashed
        // too.
        float[] ds = annotation.getDashPath();
        if (ds != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ds.length; i++) {
                if (i == ds.length - 1) {
                    sb.append(ds[i]);
                } else {
                    sb.append(ds[i] + SPLIT);
                }
            }
            p1.setDashPattern(sb.toString());
            p2.setDashPattern(sb.toString());
        }
        p2.setPathData(path7.toString());
        p2.setBoundary(ofdRectF);
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        units.add(p1);
        units.add(p2);
        return units;
    }

    /**
     * Like the arrow builder, but the shaft runs the full length to the tip. The head is an open V
     * of two strokes, with no closing C and no fill.
     */
    private static List<GraphicUnit> arrow1(AnnotationModel annotation) {
        OFDRectF tempOFDRectF;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
        } else {
            tempOFDRectF = annotation.getBoundary();
        }
        if (tempOFDRectF.width() == 0 && tempOFDRectF.height() == 0) {
            return null;
        }
        float angle = 3;
        float lineL = 7;
        float width = annotation.getWidth();
        Path path = new Path();
        path.moveTo(tempOFDRectF.left, tempOFDRectF.top);
        path.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        PathMeasure measure = new PathMeasure(path, false);
        Path pathCopy = new Path();
        measure.getSegment(0, measure.getLength() - lineL, pathCopy, true);
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(measure.getLength(), pos, tan);
        double at = Math.atan2(tan[1], tan[0]);
        double sat = Math.sin(at) * angle;
        double cat = Math.cos(at) * angle;

        measure.getPosTan(measure.getLength() - lineL, pos, tan);

        Path path6 = new Path();
        path6.moveTo(tempOFDRectF.left, tempOFDRectF.top);
        path6.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        path6.moveTo((float) (pos[0] - sat), (float) (pos[1] + cat));
        path6.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        path6.lineTo((float) (pos[0] + sat), (float) (pos[1] - cat));
        path6.close();

        RectF rectF = new RectF();
        path6.computeBounds(rectF, false);
        OFDRectF ofdRectF3 = new OFDRectF(rectF.left - width / 2, rectF.top - width / 2, rectF.right + width / 2, rectF.bottom + width / 2);

        StringBuilder path7 = new StringBuilder();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);

        // The shaft's endpoints are formatted ahead of time and joined into p1's data below.
        String paths1_ = dt.format(tempOFDRectF.left - ofdRectF3.left);
        String paths1_2 = dt.format(tempOFDRectF.top - ofdRectF3.top);
        String paths1_3 = dt.format(tempOFDRectF.right - ofdRectF3.left);
        String paths1_4 = dt.format(tempOFDRectF.bottom - ofdRectF3.top);

        path7.append("M").append(SPLIT);
        path7.append(dt.format((float) (pos[0] - sat - ofdRectF3.left))).append(SPLIT);
        path7.append(dt.format((float) (pos[1] + cat - ofdRectF3.top))).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format(tempOFDRectF.right - ofdRectF3.left)).append(SPLIT);
        path7.append(dt.format(tempOFDRectF.bottom - ofdRectF3.top)).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format((float) (pos[0] + sat - ofdRectF3.left))).append(SPLIT);
        path7.append(dt.format((float) (pos[1] - cat - ofdRectF3.top))).append(SPLIT);


        OFDRectF ofdRectF = new OFDRectF(0, 0, ofdRectF3.width(), ofdRectF3.height());
        annotation.setTemBoundary(ofdRectF3);

        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        OFDPath p1 = new OFDPath();
        OFDPath p2 = new OFDPath();
        p1.setStroke(true);
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        p1.setStrokeColor(ofdColor);
        p1.setAlpha(alpha);
        p2.setFill(false);
        p2.setStroke(true);
        p2.setStrokeColor(ofdColor);
        p2.setFillColor(ofdColor);
        p1.setLineWidth(width);
        p2.setLineWidth(width);
        p2.setAlpha(alpha);
        p1.setPathData("M" + SPLIT + paths1_ + SPLIT + paths1_2 + SPLIT + "L" + SPLIT + paths1_3 + SPLIT + paths1_4 + SPLIT);
        p1.setBoundary(ofdRectF);
        float[] ds = annotation.getDashPath();
        if (ds != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ds.length; i++) {
                if (i == ds.length - 1) {
                    sb.append(ds[i]);
                } else {
                    sb.append(ds[i] + SPLIT);
                }
            }
            p1.setDashPattern(sb.toString());
            p2.setDashPattern(sb.toString());
        }
        p2.setPathData(path7.toString());
        p2.setBoundary(ofdRectF);
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        units.add(p1);
        units.add(p2);
        return units;
    }

    /**
     * Returns one path only: the full shaft, then a single stroke back from the tip to the base
     * corner on the (sin, -cos) side. Bounds come from the shaft and that one corner.
     */
    private static List<GraphicUnit> arrow2(AnnotationModel annotation) {
        OFDRectF tempOFDRectF;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
        } else {
            tempOFDRectF = annotation.getBoundary();
        }
        if (tempOFDRectF.width() == 0 && tempOFDRectF.height() == 0) {
            return null;
        }
        float angle = 3;
        float lineL = 7;
        float width = annotation.getWidth();
        Path path = new Path();
        path.moveTo(tempOFDRectF.left, tempOFDRectF.top);
        path.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        PathMeasure measure = new PathMeasure(path, false);
        Path pathCopy = new Path();
        measure.getSegment(0, measure.getLength() - lineL, pathCopy, true);
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(measure.getLength(), pos, tan);
        double at = Math.atan2(tan[1], tan[0]);
        double sat = Math.sin(at) * angle;
        double cat = Math.cos(at) * angle;
        measure.getPosTan(measure.getLength() - lineL, pos, tan);
        Path path6 = new Path();
        path6.moveTo(tempOFDRectF.left, tempOFDRectF.top);
        path6.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        path6.lineTo((float) (pos[0] + sat), (float) (pos[1] - cat));
        RectF rectF = new RectF();
        path6.computeBounds(rectF, false);
        OFDRectF ofdRectF3 = new OFDRectF(rectF.left - width / 2, rectF.top - width / 2, rectF.right + width / 2, rectF.bottom + width / 2);
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        String paths1_ = dt.format(tempOFDRectF.left - ofdRectF3.left);
        String paths1_2 = dt.format(tempOFDRectF.top - ofdRectF3.top);
        String paths1_3 = dt.format(tempOFDRectF.right - ofdRectF3.left);
        String paths1_4 = dt.format(tempOFDRectF.bottom - ofdRectF3.top);
        String paths1_5 = dt.format((float) (pos[0] + sat - ofdRectF3.left));
        String paths1_6 = dt.format((float) (pos[1] - cat - ofdRectF3.top));
        OFDRectF ofdRectF = new OFDRectF(0, 0, ofdRectF3.width(), ofdRectF3.height());
        annotation.setTemBoundary(ofdRectF3);
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        OFDPath p1 = new OFDPath();
        p1.setStroke(true);
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        p1.setStrokeColor(ofdColor);
        p1.setAlpha(alpha);
        p1.setLineWidth(width);
        p1.setPathData("M" + SPLIT + paths1_ + SPLIT + paths1_2 + SPLIT + "L" + SPLIT + paths1_3 + SPLIT + paths1_4 + SPLIT + "L" + SPLIT + paths1_5 + SPLIT + paths1_6 + SPLIT);
        p1.setBoundary(ofdRectF);
        float[] ds = annotation.getDashPath();
        if (ds != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ds.length; i++) {
                if (i == ds.length - 1) {
                    sb.append(ds[i]);
                } else {
                    sb.append(ds[i] + SPLIT);
                }
            }
            p1.setDashPattern(sb.toString());
        }
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        units.add(p1);
        return units;
    }

    /**
     * Double head. The shaft stops 14 before the tip. The head path runs from one corner 7 back,
     * through the tip, to the other corner, in to the centre point 7 back, out to the two corners
     * 14 back, and returns to that centre before closing with C. This makes a triangle at the tip
     * and a second triangle whose point touches it.
     */
    private static List<GraphicUnit> arrow3(boolean startSign, AnnotationModel annotation) {
        OFDRectF tempOFDRectF;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
        } else {
            tempOFDRectF = annotation.getBoundary();
        }
        if (tempOFDRectF.width() == 0 && tempOFDRectF.height() == 0) {
            return null;
        }
        float angle = 3;
        float lineL1 = 14;
        float width = annotation.getWidth();
        Path path = new Path();
        path.moveTo(tempOFDRectF.left, tempOFDRectF.top);
        path.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        PathMeasure measure = new PathMeasure(path, false);
        Path pathCopy = new Path();
        measure.getSegment(0, measure.getLength() - lineL1, pathCopy, true);
        float[] pos = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(measure.getLength(), pos, tan);
        double at = Math.atan2(tan[1], tan[0]);
        double sat = Math.sin(at) * angle;
        double cat = Math.cos(at) * angle;

        float[] locf5_ = new float[2];
        float[] locf6_ = new float[2];
        // locf5_ is the point 7 before the tip and the inner join of the two triangles. locf5__ is
        // the point 14 before the tip and also the end of the shaft. Both use PathMeasure's
        // pinning for short lines.
        measure.getPosTan(measure.getLength() - 7, locf5_, locf6_);

        float[] locf5__ = new float[2];
        float[] locf6__ = new float[2];
        measure.getPosTan(measure.getLength() - lineL1, locf5__, locf6__);

        // The head points are appended to path only so that computeBounds covers them; path itself
        // is not emitted.
        path.moveTo((float) (locf5_[0] - sat), (float) (locf5_[1] + cat));
        path.lineTo(tempOFDRectF.right, tempOFDRectF.bottom);
        path.lineTo((float) (locf5_[0] + sat), (float) (locf5_[1] - cat));
        path.lineTo(locf5_[0], locf5_[1]);
        path.lineTo((float) (locf5__[0] + sat), (float) (locf5__[1] - cat));
        path.lineTo((float) (locf5__[0] - sat), (float) (locf5__[1] + cat));
        path.lineTo(locf5_[0], locf5_[1]);
        path.close();

        RectF rectF = new RectF();
        path.computeBounds(rectF, false);
        OFDRectF ofdRectF3 = new OFDRectF(rectF.left - width / 2, rectF.top - width / 2, rectF.right + width / 2, rectF.bottom + width / 2);
        StringBuilder paths = new StringBuilder();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        paths.append("M").append(SPLIT);
        paths.append(dt.format(tempOFDRectF.left - ofdRectF3.left)).append(SPLIT);
        paths.append(dt.format(tempOFDRectF.top - ofdRectF3.top)).append(SPLIT);
        paths.append("L").append(SPLIT);
        paths.append(dt.format(locf5__[0] - ofdRectF3.left)).append(SPLIT);
        paths.append(dt.format(locf5__[1] - ofdRectF3.top)).append(SPLIT);
        StringBuilder path7 = new StringBuilder();
        path7.append("M").append(SPLIT);
        path7.append(dt.format((float) (locf5_[0] - sat - ofdRectF3.left))).append(SPLIT);
        path7.append(dt.format((float) (locf5_[1] + cat - ofdRectF3.top))).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format(tempOFDRectF.right - ofdRectF3.left)).append(SPLIT);
        path7.append(dt.format(tempOFDRectF.bottom - ofdRectF3.top)).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format((float) (locf5_[0] + sat - ofdRectF3.left))).append(SPLIT);
        path7.append(dt.format((float) (locf5_[1] - cat - ofdRectF3.top))).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format(locf5_[0] - ofdRectF3.left)).append(SPLIT);
        path7.append(dt.format(locf5_[1] - ofdRectF3.top)).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format(locf5__[0] + sat - ofdRectF3.left)).append(SPLIT);
        path7.append(dt.format(locf5__[1] - cat - ofdRectF3.top)).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format((float) (locf5__[0] - sat - ofdRectF3.left))).append(SPLIT);
        path7.append(dt.format((float) (locf5__[1] + cat - ofdRectF3.top))).append(SPLIT);
        path7.append("L").append(SPLIT);
        path7.append(dt.format(locf5_[0] - ofdRectF3.left)).append(SPLIT);
        path7.append(dt.format(locf5_[1] - ofdRectF3.top)).append(SPLIT);
        path7.append("C");
        OFDRectF ofdRectF = new OFDRectF(0, 0, ofdRectF3.width(), ofdRectF3.height());
        annotation.setTemBoundary(ofdRectF3);
        int color = annotation.getColor();
        int alpha = Color.alpha(color);
        OFDPath p1 = new OFDPath();
        OFDPath p2 = new OFDPath();
        p1.setStroke(true);
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(color);
        p1.setStrokeColor(ofdColor);
        p1.setAlpha(alpha);
        p2.setFill(startSign);
        if(startSign){
            p2.setStroke(false);
        }else{
            p2.setStroke(true);
        }
        p2.setStrokeColor(ofdColor);
        p2.setFillColor(ofdColor);
        p1.setLineWidth(width);
        p2.setLineWidth(width);
        p2.setAlpha(alpha);
        p1.setPathData(paths.toString());
        p1.setBoundary(ofdRectF);
        float[] ds = annotation.getDashPath();
        if (ds != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ds.length; i++) {
                if (i == ds.length - 1) {
                    sb.append(ds[i]);
                } else {
                    sb.append(ds[i] + SPLIT);
                }
            }
            p1.setDashPattern(sb.toString());
            p2.setDashPattern(sb.toString());
        }
        p2.setPathData(path7.toString());
        p2.setBoundary(ofdRectF);
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        units.add(p1);
        units.add(p2);
        return units;
    }

    /**
     * Returns one image unit. A saved single image appearance is reused, with its CTM updated and
     * its boundary resized to the box, or to getMinOFDRectRotate's size when rotated. Otherwise a
     * new image is made whose CTM scales the picture to the box, mirrored when a flip flag is set,
     * then rotated about the box centre. This second branch also writes the box, or the rotated
     * bounds, into the annotation's committed boundary.
     */
    private static List<GraphicUnit> createImageObject(AnnotationModel annotation) {
        OFDRectF tempOFDRectF;// 获取标注区域
        double tempTheta;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
            tempTheta = annotation.getTempTheta();
        } else {
            tempOFDRectF = annotation.getBoundary();
            tempTheta = annotation.getTheta();
        }
        OFDRectF rectF2 = new OFDRectF(0, 0, tempOFDRectF.width(), tempOFDRectF.height());
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        OFDImage image;
        // The saved unit is reused only when it is really an image; any other single unit falls
        // through to building a new image.
        if (!annotation.isNoSave() && annotation.getAppearance() != null && annotation.getAppearance().size() == 1 && annotation.getAppearance().get(0) instanceof OFDImage) {
            image = (OFDImage) annotation.getAppearance().get(0);
            float[] m1 = image.getCTM();
            Matrix m2 = MatrixUitls.getMatrix(annotation.getMode(), m1, annotation.getBoundary(), annotation.getTemBoundary(), annotation.getTheta(), annotation.getTempTheta());
            float[] ctm = MatrixUitls.matrixToCTM(m2);
            if (ctm != null) {
                image.setCTM(ctm);
            }
            if (tempTheta == 0) {
                image.setBoundary(rectF2);
            } else {
                OFDRectF ofdRectF = Utils.getMinOFDRectRotate(tempOFDRectF, tempTheta);
                rectF2 = new OFDRectF(0, 0, ofdRectF.width(), ofdRectF.height());
                image.setBoundary(rectF2);
            }
        } else {
            image = new OFDImage();
            image.setAlpha(Color.alpha(annotation.getColor()));
            Matrix matrix = new Matrix();
            // 获取矩阵
            float scaleX;
            // A flip uses a negative scale plus a shift by the full size so the picture stays
            // inside the box. For example, width 40 gives scale -40 and then a move of 40, mapping
            // x 0..1 to 40..0.
            float movePx;
            if (annotation.isHorizontalRotate()) {
                scaleX = -tempOFDRectF.width();
                movePx = tempOFDRectF.width();
            } else {
                scaleX = tempOFDRectF.width();
                movePx = 0;
            }
            float scaleY;
            float movePy;
            if (annotation.isVerticalRotate()) {
                scaleY = -tempOFDRectF.height();
                movePy = tempOFDRectF.height();
            } else {
                scaleY = tempOFDRectF.height();
                movePy = 0;
            }
            // 设置缩放
            matrix.setScale(scaleX, scaleY);
            // 设置平移
            matrix.postTranslate(movePx, movePy);
            // Without rotation, the committed boundary becomes the box being drawn, so a temporary
            // change is committed here.
            if (tempTheta == 0) {
                annotation.setBoundary(tempOFDRectF);
                image.setBoundary(rectF2);
            } else {
                OFDRectF ofdRectF = Utils.getMinOFDRectRotate(tempOFDRectF, tempTheta);
                annotation.setBoundary(ofdRectF);
                rectF2 = new OFDRectF(0, 0, ofdRectF.width(), ofdRectF.height());
                image.setBoundary(rectF2);
                // Rotation is about the unrotated box's centre. The following translate moves that
                // centre to the centre of the rotated bounds; for example, a box 40 by 20 with
                // rotated bounds 44 by 30 shifts by (2, 5).
                matrix.postRotate((float) Math.toDegrees(tempTheta), tempOFDRectF.width() / 2, tempOFDRectF.height() / 2);
                matrix.postTranslate(ofdRectF.width() / 2 - tempOFDRectF.width() / 2, ofdRectF.height() / 2 - tempOFDRectF.height() / 2);
            }
            image.setCTM(MatrixUitls.matrixToCTM(matrix));
            // The new image points at the annotation's resource id, which must already be
            // registered.
            image.setResourceID(annotation.getResourceId());
        }
        units.add(image);
        return units;
    }


    private static List<GraphicUnit> createTextObject(OFDView context, AnnotationModel annotation) {
        // MODE_EQUAL_SCALE_TEXT always uses the area layout. Other text modes choose by text mode:
        // 0 free layout, 1 area layout, 2 the auto-scaling area layout. Any other text mode
        // returns null.
        if (annotation.getMode() == OFDView.MODE_EQUAL_SCALE_TEXT) {
            return createAreaTextObject(context, annotation, null);
        } else {
            if (annotation.getTextMode() == 0) {
                return createFreedomTextObject(context, annotation);
            } else if (annotation.getTextMode() == 1) {
                return createAreaTextObject(context, annotation, null);
            } else if (annotation.getTextMode() == 2) {
                return createAreaAutoTextObject(context, annotation);
            }
        }
        return null;
    }

    //自由文本
    private static List<GraphicUnit> createFreedomTextObject(OFDView context, AnnotationModel annotation) {
        // Lays out the annotation's fragments, one per paragraph. Lines wrap at the box width, and
        // the box grows left or up to fit. A signature picture and signature text can follow the
        // last line, and a frame is drawn when isStroke is set. Returns null without fragments or
        // page info. Writes the final box into both the committed and the temporary boundary.
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        OFDRectF tempOFDRectF;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
        } else {
            tempOFDRectF = annotation.getBoundary();
        }
        float pad = annotation.getTextPadding() * EXACT;//间距
        float ls = annotation.getLinespacing() * 0.35f * EXACT;//行间距
        // pa2 measures the signature line, and lh2 is its line height from the glyph top to the
        // descent bottom, at the enlarged size.
        Paint pa2 = new Paint();
        Utils.setPaintTypeface(pa2, annotation.isBold(), annotation.isItalic(),Dom.getFontPath(annotation.getFontName()));
        float signFontSize =annotation.getSignFontSize()  * 0.35f;
        pa2.setTextSize(signFontSize * EXACT);
        Paint.FontMetrics tm2 = pa2.getFontMetrics();
        float lh2 = 0 - tm2.top + tm2.bottom - 0;
        float annotMargin = context.getOperationAnnotMargin();
        // A negative margin counts as 0.
        if (annotMargin < 0) {
            annotMargin = 0;
        }
        Paint pa = new Paint();
        float fontSize = annotation.getFontSize() * 0.35f;//行字高
        pa.setTextSize(fontSize * EXACT);
        Utils.setPaintTypeface(pa, annotation.isBold(), annotation.isItalic(),Dom.getFontPath(annotation.getFontName()));
        Paint.FontMetrics tm = pa.getFontMetrics();
        List<TextFragment> fragments = annotation.getFragments();
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        int mPage = annotation.getPage();
        Map<Integer, PageWH> maps = context.getPageInfoMap();
        PageWH pageWH = maps.get(mPage);
        if (pageWH == null) {
            return null;
        }
        RectF contentBox = pageWH.getContentBox();
        // The starting box takes left and top from the annotation, and reaches right to the
        // content box's right edge less the margin and down to the content box's bottom.
        OFDRectF position = new OFDRectF(tempOFDRectF.left, tempOFDRectF.top, contentBox.right - annotMargin, contentBox.bottom);

        float lineHeight = 0 - tm.top  + tm.bottom -0;
        float py = pad;
        float fy = 0;
        float td = ls;
        int totalSize=fragments.size();
        // Estimated height before wrapping: one line per fragment plus spacing between them. For
        // example, 3 fragments with line height 40 and spacing 5 give 130.
        float height=totalSize * lineHeight +(totalSize-1)*td;
        String signName=annotation.getSignInfo();
        String mSign="   "+signName;
        // With picture and signature on one line, the taller of the two is added once; otherwise
        // each part present adds its own height plus one spacing.
        if(annotation.isSignPicSingleLine()){
            float signHeight=TextUtils.isEmpty(signName)?0f:lh2;
            float picHeight= "Image".equals(annotation.getSignType())||"ImageWithoutTime".equals(annotation.getSignType())?annotation.getSignRectF()==null?0f: annotation.getSignRectF().height()*EXACT:0f;
            height=height+td+Math.max(signHeight,picHeight);
        }else{
            if(!TextUtils.isEmpty(signName)){
                height=height+td+lh2;
            }
            if("Image".equals(annotation.getSignType())||"ImageWithoutTime".equals(annotation.getSignType())){
                if(annotation.getSignRectF()!=null){
                    height=height+td+annotation.getSignRectF().height()*EXACT;
                }
            }
        }
        // If the estimate does not fit below the top, the box moves up by the shortfall, stopping
        // at 0.
        if (position.height() * EXACT < height) {//位置
            float en_off=height/EXACT-position.height();
            if(position.top-en_off<0){
                position.top=0;
            }else{
                position.top=position.top-en_off;
            }
        }

        // The required width starts at the box's width. It is raised to the widest of the
        // signature picture (plus the signature text when on one line), the signature text, and
        // each unwrapped fragment with padding on both sides.
        float width = tempOFDRectF.width() * EXACT;
        float width1 = pa2.measureText(mSign)+pad*2;
        if(("Image".equals(annotation.getSignType())||"ImageWithoutTime".equals(annotation.getSignType()))&& annotation.getSignRectF()!=null){
            if(annotation.isSignPicSingleLine()){
                if(annotation.getSignRectF().width()*EXACT+width1>width){
                    width=annotation.getSignRectF().width()*EXACT+width1;
                }
            }else {
                if (annotation.getSignRectF().width() * EXACT > width) {
                    width = annotation.getSignRectF().width() * EXACT;
                }
            }
        }
        if (!TextUtils.isEmpty(signName) && width1 > width) {
            width = width1;
        }
        for (int i = 0; i < fragments.size(); i++) {
            TextFragment fragment = fragments.get(i);
            float width2 = pa.measureText(fragment.getContent())+ pad * 2;
            if (width2 > width) {
                width = width2;
            }
        }
        // If the box is too narrow, left moves out by the shortfall but not past annotMargin;
        // otherwise right is pulled in to the required width. For example, a needed width of 60
        // units with a 50-unit box at left 30 moves left to 20.
        if (position.width() * EXACT < width) {
            float en_off = width / EXACT - position.width();
            if (position.left - en_off < annotMargin) {
                position.left = annotMargin;
            } else {
                position.left = position.left - en_off;
            }
        } else {
            position.right = position.left + width / EXACT;
        }
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        // py walks down in enlarged units, starting at the padding. An empty fragment advances one
        // line height, plus spacing unless it is the first fragment.
        for (int i = 0; i < fragments.size(); i++) {
            TextFragment fragment = fragments.get(i);
            String content = fragment.getContent();
            if (content.length() == 0) {
                if (i > 0) {
                    py += td;
                }
                py += lineHeight;
            } else {
                int start = 0;
                while (start < content.length()) {
                    // Spacing is added before every line except the first line of the first
                    // fragment, including before wrapped continuation lines.
                    if (i > 0 || start > 0) {
                        py += td;
                    }
                    // The baseline is the line top minus tm.top, which is negative. The line's
                    // descent bottom is the baseline plus tm.bottom.
                    fy = py - tm.top;
                    float lineBottom = tm.bottom + fy;
                    // breakText returns how many characters fit within the box width minus both
                    // paddings at the enlarged size; that many become this line.
                    int num = pa.breakText(content, start, content.length(), true, position.width() * EXACT - pad * 2, null);
                    OFDTextbox.TextCode tc = new OFDTextbox.TextCode();
                    String item = content.substring(start, start + num);
                    tc.setText(item);

                    tc.setX(pad / EXACT);
                    tc.setY(fy / EXACT);
                    if (item.length() == 2) {
                        tc.setDeltaX(String.valueOf(pa.measureText(item, 0, 1) / EXACT));
                    } else if (item.length() > 2) {
                        StringBuffer deltaX = new StringBuffer();
                        for (int j = 0; j < item.length(); j++) {
                            if (j < item.length() - 1) {
                                deltaX.append(pa.measureText(item, j, j + 1) / EXACT);
                                if (j < item.length() - 2) {
                                    deltaX.append(SPLIT);
                                }
                            }
                            tc.setDeltaX(deltaX.toString());
                        }
                    }
                    OFDTextbox ofdTextbox = new OFDTextbox();
                    List<OFDTextbox.TextCode> tcl = new ArrayList<OFDTextbox.TextCode>();
                    tcl.add(tc);
                    ofdTextbox.setTextCode(tcl);
                    OFDColor color = new OFDColor();
                    color.setColor(annotation.getFontColor());
                    int alpha = Color.alpha(annotation.getFontColor());
                    ofdTextbox.setAlpha(alpha);
                    ofdTextbox.setFill(true);
                    ofdTextbox.setFillColor(color);
                    ofdTextbox.setItalic(annotation.isItalic());
                    ofdTextbox.setBold(annotation.isBold());
                    ofdTextbox.setFontSize(fontSize);
                    ofdTextbox.setFontName(annotation.getFontName());
                    ofdTextbox.setFamilyName(annotation.getFontName());
                    // Each line is its own text box, with a boundary from the top of the
                    // annotation to this line's descent. Later lines therefore have taller boxes,
                    // all starting at 0.
                    ofdTextbox.setBoundary(new OFDRectF(0, 0, position.width(), lineBottom / EXACT));
                    units.add(ofdTextbox);
                    // The underline runs from the left padding to the end of the measured text,
                    // along the descent line, with fixed width 0.5.
                    if (annotation.isUnderline()) {
                        float off = pa.measureText(item)+ pad;
                        String ufx1 = dt.format(pad / EXACT);
                        String ufy1 = dt.format(lineBottom / EXACT);
                        String ufx2 = dt.format(off / EXACT);
                        String ufy2 = dt.format(lineBottom / EXACT);

                        OFDPath ofdPath = new OFDPath();
                        ofdPath.setStroke(true);
                        ofdPath.setStrokeColor(color);
                        ofdPath.setFill(false);
                        ofdPath.setFillColor(color);
                        ofdPath.setLineWidth(0.5f);
                        StringBuilder data = new StringBuilder();
                        data.append("M").append(SPLIT);
                        data.append(ufx1).append(SPLIT);
                        data.append(ufy1).append(SPLIT);
                        data.append("L").append(SPLIT);
                        data.append(ufx2).append(SPLIT);
                        data.append(ufy2).append(SPLIT);
                        ofdPath.setPathData(data.toString());
                        ofdPath.setBoundary(new OFDRectF(0, 0, position.width(), lineBottom / EXACT));
                        ofdPath.setAlpha(alpha);
                        units.add(ofdPath);
                    }
                    start = start + num;
                    py += lineHeight;
                }
            }
            // One extra layout unit is added after the last fragment, before any signature parts.
            if (i == fragments.size() - 1) {
                py += 1;
            }
        }
        boolean picSingleLine = false;
        // A signature picture is placed only for the Image and ImageWithoutTime types, with a
        // picture box and a non-zero resource id.
        if(("Image".equals(annotation.getSignType())||"ImageWithoutTime".equals(annotation.getSignType()))&&annotation.getSignRectF()!=null&&annotation.getSignResId()!=0){
            // On one line with the signature text, the picture is right-aligned just before the
            // text and vertically centred on the taller of the two. This branch advances py past
            // the picture only when the text height is 0; otherwise the signature text block below
            // advances by the taller height.
            if(annotation.isSignPicSingleLine()){
                py+=td;
                float picHeight= annotation.getSignRectF().height()*EXACT;
                float text_height=0;
                float text_width1=0;
                if(!"ImageWithoutTime".equals(annotation.getSignType())){
                    text_height=lh2;
                    text_width1=width1;
                }
                float maxHeight=Math.max(picHeight,text_height);
                float picStartY=py;
                if (picHeight<maxHeight){
                    picStartY=picStartY+(maxHeight-picHeight)/2;
                }
                // The picture's x is the right edge minus its width minus the text's measured
                // width without padding. For example, a box 60 wide, a picture 20 wide, and a text
                // width of 250 enlarged with 10 padding each side give 60 - 20 - 23 = 17.
                float startX=position.width() - annotation.getSignRectF().width() - (text_width1 - pad * 2) / EXACT;
                OFDImage ofdImage=createSignImage(annotation.getSignRectF(),annotation.getSignResId(),startX,picStartY/EXACT,annotation.getSignFontColor(),1);
                units.add(ofdImage);
                if(text_height==0){
                    py +=  annotation.getSignRectF().height()*EXACT;
                }
                picSingleLine = true;
            }else{
                // Otherwise the picture goes on its own line, one line spacing down and
                // right-aligned, and py moves past it.
                float picStartY=py+ls;
                float startX=position.width() - annotation.getSignRectF().width();
                OFDImage ofdImage=createSignImage(annotation.getSignRectF(),annotation.getSignResId() ,startX,picStartY/EXACT,annotation.getSignFontColor(),1);
                units.add(ofdImage);
                py=picStartY+annotation.getSignRectF().height()*EXACT;
            }
        }
        // The signature text is three spaces plus the sign info. It is right-aligned, since its
        // boundary starts width1 before the right edge, and drawn without bold or italic.
        if(!TextUtils.isEmpty(signName)){
            if(!picSingleLine) {
                py += ls;
            }
            float startY=py;
            if(picSingleLine){
                // 签名文字与同行图片垂直居中
                float picHeight=annotation.getSignRectF().height()*EXACT;
                float signText2Height=lh2;
                // lh2 is replaced by the taller of picture and text, so the py advance below also
                // covers the picture on the shared line.
                lh2=Math.max(picHeight,signText2Height);
                if(signText2Height<lh2) {
                    startY = startY + (lh2 - signText2Height) / 2;
                }
            }
            float py1 = startY - tm2.top;
            float py2 = py1 + tm2.bottom - 0;
            OFDTextbox.TextCode tc = new OFDTextbox.TextCode();
            tc.setText(mSign);
            tc.setX(pad / EXACT);
            tc.setY(py1 / EXACT);
            if (mSign.length() == 2) {
                tc.setDeltaX(String.valueOf(pa2.measureText(mSign, 0, 1) / EXACT));
            } else if (mSign.length() > 2) {
                StringBuffer deltaX = new StringBuffer();
                for (int j = 0; j < mSign.length(); j++) {
                    if (j < mSign.length() - 1) {
                        deltaX.append(pa2.measureText(mSign, j, j + 1) / EXACT);
                        if (j < mSign.length() - 2) {
                            deltaX.append(SPLIT);
                        }
                    }
                    tc.setDeltaX(deltaX.toString());
                }
            }
            OFDTextbox ofdTextbox = new OFDTextbox();
            List<OFDTextbox.TextCode> tcl = new ArrayList<OFDTextbox.TextCode>();
            tcl.add(tc);
            ofdTextbox.setTextCode(tcl);
            OFDColor color = new OFDColor();
            color.setColor(annotation.getSignFontColor());
            int alpha = Color.alpha(annotation.getSignFontColor());
            ofdTextbox.setAlpha(alpha);
            ofdTextbox.setFill(true);
            ofdTextbox.setFillColor(color);
            ofdTextbox.setItalic(false);
            ofdTextbox.setBold(false);
            ofdTextbox.setFontSize(signFontSize);
            ofdTextbox.setFontName(annotation.getFontName());
            ofdTextbox.setFamilyName(annotation.getFontName());
            ofdTextbox.setBoundary(new OFDRectF(position.width() - width1 / EXACT, 0, position.width(), py2 / EXACT));
            units.add(ofdTextbox);
            py+= lh2;
            py+=1;
        }
        // The final height is the accumulated py converted back to document units and added to the
        // top.
        position.bottom = position.top + py / EXACT;
        // The frame uses the sign font color and width 0.3 around the whole box.
        if (annotation.isStroke()) {
            OFDRectF rectF4 = new OFDRectF(0f, 0f, position.width(), position.height());
            float width_ = rectF4.width();
            float height_ = rectF4.height();
            String startX = dt.format(0);
            String startY = dt.format(0);
            String lineX1 = dt.format(width_);
            String lineY1 = dt.format(0);
            String lineX2 = dt.format(width_);
            String lineY2 = dt.format(height_);
            String lineX3 = dt.format(0);
            String lineY3 = dt.format(height_);
            OFDPath path = new OFDPath();
            OFDColor ofdColor11 = new OFDColor();
            ofdColor11.setColor(annotation.getSignFontColor());
            int alpha = Color.alpha(annotation.getSignFontColor());
            path.setStroke(true);
            path.setStrokeColor(ofdColor11);
            path.setFill(false);
            path.setFillColor(ofdColor11);
            path.setLineWidth(0.3f);
            StringBuilder pathData = new StringBuilder();
            pathData.append("M").append(SPLIT);
            pathData.append(startX).append(SPLIT);
            pathData.append(startY).append(SPLIT);
            pathData.append("L").append(SPLIT);
            pathData.append(lineX1).append(SPLIT);
            pathData.append(lineY1).append(SPLIT);
            pathData.append("L").append(SPLIT);
            pathData.append(lineX2).append(SPLIT);
            pathData.append(lineY2).append(SPLIT);
            pathData.append("L").append(SPLIT);
            pathData.append(lineX3).append(SPLIT);
            pathData.append(lineY3).append(SPLIT);
            pathData.append("C");
            path.setPathData(pathData.toString());
            path.setBoundary(rectF4);
            path.setAlpha(alpha);
            units.add(path);
        }
        annotation.setBoundary(position);
        annotation.setTemBoundary(position);
        return units;
    }

    //区域文本
    private static List<GraphicUnit> createAreaTextObject(OFDView context, AnnotationModel annotation, List<TextSurface> allSurface) {
        // Lays out the annotation's text content, split on line breaks, in a box whose left and
        // right come from the annotation and whose bottom is set from the laid-out height. For
        // MODE_NOTE_BOX, the note boundary inset by half the line width is used, and the units are
        // moved into the annotation's boundary frame afterwards. When allSurface is not null, each
        // text line, underline, picture and frame is also recorded as a TextSurface. Returns null
        // for empty text or an unknown page size.
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        OFDRectF tempOFDRectF;
        if(annotation.getMode()==OFDView.MODE_NOTE_BOX){
            if (annotation.isTempChange()) {
                tempOFDRectF = annotation.getTemNoteBoundary();
            } else {
                tempOFDRectF = annotation.getNoteBoundary();
            }
        }else {
            if (annotation.isTempChange()) {
                tempOFDRectF = annotation.getTemBoundary();
            } else {
                tempOFDRectF = annotation.getBoundary();
            }
        }
        // Padding and line spacing are in enlarged layout units, and line spacing is scaled by
        // 0.35 like the font sizes.
        float pad = annotation.getTextPadding() * EXACT;//间距
        float annotMargin = context.getOperationAnnotMargin();
        if (annotMargin < 0) {
            annotMargin = 0;
        }
        Paint pa2 = new Paint();
        float signFontSize = annotation.getSignFontSize()  * 0.35f;
        pa2.setTextSize(signFontSize * EXACT);
        Utils.setPaintTypeface(pa2, annotation.isBold(), annotation.isItalic(),Dom.getFontPath(annotation.getFontName()));
        Paint.FontMetrics tm2 = pa2.getFontMetrics();
        float lh2 = 0 - tm2.top  + tm2.bottom - 0;
        float td = annotation.getLinespacing() * 0.35f * EXACT;
        Paint pa = new Paint();
        float fontSize = annotation.getFontSize() * 0.35f;
        pa.setTextSize(fontSize * EXACT);
        Utils.setPaintTypeface(pa, annotation.isBold(), annotation.isItalic(),Dom.getFontPath(annotation.getFontName()));
        Paint.FontMetrics tm = pa.getFontMetrics();

        String signName=annotation.getSignInfo();
        String mSign="   "+signName;
        String[] texts;
        String textContext = annotation.getTextContent();
        if (TextUtils.isEmpty(textContext)) {//内容
            return null;
        } else {
            texts = textContext.split("\n");
        }
        float[] size = context.getMapPagesWH().get(annotation.getPage());

        if (size == null) {
            return null;
        }
        float lineHeight = 0 - tm.top  + tm.bottom - 0;
        OFDRectF position = null;
        float fy = 0;
        float py = pad;
        float width = 0;
        // The note box works inside its frame, so the frame's half-width is removed on each side.
        if (annotation.getMode() == OFDView.MODE_NOTE_BOX) {
            float strockWidth = annotation.getWidth();
            float left = tempOFDRectF.left + strockWidth / 2;
            float top = tempOFDRectF.top + strockWidth / 2;
            float right = tempOFDRectF.right -strockWidth / 2;
            float bottom = tempOFDRectF.bottom - strockWidth / 2;

            position = new OFDRectF(left, top, right,bottom);

            String str="数";
            // The minimum width is one sample glyph plus both paddings; the note box also adds the
            // line width at the enlarged scale.
            width=pa.measureText(str)+ pad * 2+strockWidth*10;
        } else {//位置
            float left = tempOFDRectF.left;
            float right = tempOFDRectF.right;
            // Left and right are clamped inside the page width less the margin.
            if (tempOFDRectF.left < annotMargin) {
                left = annotMargin;
            }
            if (tempOFDRectF.right > size[0] - annotMargin) {
                right = size[0] - annotMargin;
            }
            position = new OFDRectF(left, tempOFDRectF.top, right, tempOFDRectF.bottom);
            String str="数";
            width =pa.measureText(str)+ pad * 2;
        }
        float width1 = pa2.measureText(mSign)+ pad * 2;
        if(("Image".equals(annotation.getSignType())||"ImageWithoutTime".equals(annotation.getSignType()))&& annotation.getSignRectF()!=null){
            if(annotation.isSignPicSingleLine()){
                float text_width1=0;
                if("ImageWithoutTime".equals(annotation.getSignType())){
                    text_width1=0f;
                }else {
                    text_width1=width1;
                }
                if(annotation.getSignRectF().width()*EXACT+ text_width1>width){
                    width=annotation.getSignRectF().width()*EXACT+text_width1;
                }
            }else {
                if (annotation.getSignRectF().width() * EXACT > width) {
                    width = annotation.getSignRectF().width() * EXACT;
                }
            }
        }
        if (!TextUtils.isEmpty(signName) && width1 > width) {
            width = width1;
        }
        // If the box is too narrow for the minimum, it widens to the right by the width rounded up
        // to a whole unit; when that would cross the margin, the right edge is pinned there and
        // the box widens left instead. For example, page 200, margin 10, left 180 and a need of
        // 25.3 give right 190 and left 164.
        if (position.width() < width / EXACT) {
            if (position.left + width / EXACT < size[0] - annotMargin) {
                position.right = (float) (position.left + Math.ceil(width / EXACT));
            } else {
                position.right = size[0] - annotMargin;
                position.left = (float) (position.right - Math.ceil(width / EXACT));
            }
        }
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].length() == 0) {
                if (i > 0) {
                    py = py + td;
                }
                py += lineHeight;
            } else {
                int start = 0;
                while (start < texts[i].length()) {
                    if (i > 0 || start > 0) {
                        py = py + td;
                    }
                    fy = py - tm.top;
                    float lineBottom = fy + tm.bottom;
                    int num = 0;
                    if (annotation.getMode() == OFDView.MODE_NOTE_BOX) {
                        num = pa.breakText(texts[i], start, texts[i].length(), true, position.width() * EXACT - pad * 2, null);
                    } else {
                        num = pa.breakText(texts[i], start, texts[i].length(), true, position.width() * EXACT - pad * 2, null);
                    }
                    OFDTextbox.TextCode tc = new OFDTextbox.TextCode();
                    String item = texts[i].substring(start, start + num);
                    tc.setText(item);
                    tc.setX(pad / EXACT);
                    tc.setY(fy / EXACT);
                    if (item.length() == 2) {
                        tc.setDeltaX(String.valueOf(pa.measureText(item, 0, 1) / EXACT));
                    } else if (item.length() > 2) {
                        StringBuffer deltaX = new StringBuffer();
                        for (int j = 0; j < item.length(); j++) {
                            if (j < item.length() - 1) {
                                deltaX.append(pa.measureText(item, j, j + 1) / EXACT);
                                if (j < item.length() - 2) {
                                    deltaX.append(SPLIT);
                                }
                            }
                            tc.setDeltaX(deltaX.toString());
                        }
                    }
                    OFDTextbox ofdTextbox = new OFDTextbox();
                    List<OFDTextbox.TextCode> tcl = new ArrayList<OFDTextbox.TextCode>();
                    tcl.add(tc);
                    ofdTextbox.setTextCode(tcl);
                    OFDColor color = new OFDColor();
                    color.setColor(annotation.getFontColor());
                    int alpha = Color.alpha(annotation.getFontColor());
                    ofdTextbox.setAlpha(alpha);
                    ofdTextbox.setFill(true);
                    ofdTextbox.setFillColor(color);
                    ofdTextbox.setItalic(annotation.isItalic());
                    ofdTextbox.setBold(annotation.isBold());
                    ofdTextbox.setFontSize(fontSize);
                    ofdTextbox.setFontName(annotation.getFontName());
                    ofdTextbox.setFamilyName(annotation.getFontName());
                    ofdTextbox.setBoundary(new OFDRectF(0, 0, position.width(), lineBottom / EXACT));
                    units.add(ofdTextbox);
                    // The surface gets the same text codes, boundary and styling, so the bitmap
                    // renderer can draw this line as the unit describes it.
                    if(allSurface!=null){
                        allSurface.add(createTextSurface(1,tcl,ofdTextbox.getFontName(),ofdTextbox.getBoundary(),fontSize,ofdTextbox.getFillColor().getColor(),ofdTextbox.isItalic(),ofdTextbox.isBold()));
                    }
                    if (annotation.isUnderline()) {
                        float off = pa.measureText(item)+ pad;
                        String ufx1 = dt.format(pad / EXACT);
                        String ufy1 = dt.format(lineBottom / EXACT);
                        String ufx2 = dt.format(off / EXACT);
                        String ufy2 = dt.format(lineBottom / EXACT);
                        OFDPath ofdPath = new OFDPath();
                        ofdPath.setStroke(true);
                        ofdPath.setStrokeColor(color);
                        ofdPath.setFill(false);
                        ofdPath.setFillColor(color);
                        ofdPath.setLineWidth(0.5f);
                        StringBuilder data = new StringBuilder();
                        data.append("M").append(SPLIT);
                        data.append(ufx1).append(SPLIT);
                        data.append(ufy1).append(SPLIT);
                        data.append("L").append(SPLIT);
                        data.append(ufx2).append(SPLIT);
                        data.append(ufy2).append(SPLIT);
                        ofdPath.setPathData(data.toString());
                        ofdPath.setBoundary(new OFDRectF(0, 0, position.width(), lineBottom / EXACT));
                        ofdPath.setAlpha(alpha);
                        units.add(ofdPath);
                        // The underline surface path is already in document units, relative to the
                        // line's boundary.
                        if(allSurface!=null){
                            Path path=new Path();
                            path.moveTo(pad / EXACT, lineBottom / EXACT);
                            path.lineTo(off / EXACT, lineBottom / EXACT);
                            allSurface.add(createTextSurface(2,ofdPath.getBoundary(),ofdPath.getFillColor().getColor(),path,ofdPath.getLineWidth(),ofdPath.isStroke(),ofdPath.isFill()));
                        }
                    }
                    start = start + num;
                    py += lineHeight;
                }
            }
            // Padding is added after the last paragraph, matching the top padding that py started
            // with.
            if (i == texts.length - 1) {
                py += pad;
            }
        }
        boolean picSingleLine = false;
        // When surfaces are being collected, the resource id may be 0, because the surface draws
        // the picture from getSignPic instead.
        if(("Image".equals(annotation.getSignType())||"ImageWithoutTime".equals(annotation.getSignType()))&& annotation.getSignRectF()!=null&&(annotation.getSignResId()!=0||allSurface!=null)){
            if(annotation.isSignPicSingleLine()) {
                py += td;
                float picHeight = annotation.getSignRectF().height() * EXACT;
                float text_height = lh2;
                float text_width1 = width1;
                if("ImageWithoutTime".equals(annotation.getSignType())){
                    text_height = 0;
                    text_width1 = 0;
                }
                float startY = py;
                float maxHeight = Math.max(picHeight, text_height);
                if (picHeight < maxHeight) {
                    startY = py + (maxHeight - picHeight) / 2;
                }
                // The x position follows the same right alignment as the free layout.
                // ImageWithoutTime sets the text width to 0, so the picture then sits against the
                // right edge.
                float startX = position.width() - annotation.getSignRectF().width() - (text_width1 - pad * 2) / EXACT;
                OFDImage ofdImage = createSignImage(annotation.getSignRectF(), annotation.getSignResId(), startX, startY / EXACT, annotation.getSignFontColor(), 1);
                units.add(ofdImage);
                if(allSurface!=null){
                    allSurface.add(createTextSurface(3,ofdImage.getBoundary(),annotation.getSignPic()));
                }
                if (text_height == 0) {
                    py += annotation.getSignRectF().height() * EXACT;
                }
                picSingleLine = true;
            }else{
                float picStartY = py + td;
                float startX = position.width() - annotation.getSignRectF().width();
                OFDImage ofdImage=createSignImage(annotation.getSignRectF(),annotation.getSignResId(),startX, picStartY/EXACT, annotation.getSignFontColor(),1);
                units.add(ofdImage);
                if(allSurface!=null){
                    allSurface.add(createTextSurface(3,ofdImage.getBoundary(),annotation.getSignPic()));
                }
                py=picStartY+annotation.getSignRectF().height()*EXACT;
            }
        }
        if(!TextUtils.isEmpty(signName)){
            if(!picSingleLine) {
                py += td;
            }
            float startY=py;
            if(picSingleLine){
                // 签名文字与同行图片垂直居中
                float picHeight=annotation.getSignRectF().height()*EXACT;
                float signText2Height=lh2;
                lh2=Math.max(picHeight,signText2Height);
                if(signText2Height<lh2) {
                    startY = startY + (lh2 - signText2Height) / 2;
                }
            }

            float py1 = startY - tm2.top ;
            float py2 = py1 + tm2.bottom - 0;
            OFDTextbox.TextCode tc = new OFDTextbox.TextCode();
            tc.setText(mSign);
            tc.setX(pad / EXACT);
            tc.setY(py1 / EXACT);
            if (mSign.length() == 2) {
                tc.setDeltaX(String.valueOf(pa2.measureText(mSign, 0, 1) / EXACT));
            } else if (mSign.length() > 2) {
                StringBuffer deltaX = new StringBuffer();
                for (int j = 0; j < mSign.length(); j++) {
                    if (j < mSign.length() - 1) {
                        deltaX.append(pa2.measureText(mSign, j, j + 1) / EXACT);
                        if (j < mSign.length() - 2) {
                            deltaX.append(SPLIT);
                        }
                    }
                    tc.setDeltaX(deltaX.toString());
                }
            }
            OFDTextbox ofdTextbox = new OFDTextbox();
            List<OFDTextbox.TextCode> tcl = new ArrayList<OFDTextbox.TextCode>();
            tcl.add(tc);
            ofdTextbox.setTextCode(tcl);
            OFDColor color = new OFDColor();
            color.setColor(annotation.getSignFontColor());
            int alpha = Color.alpha(annotation.getSignFontColor());
            ofdTextbox.setAlpha(alpha);
            ofdTextbox.setFill(true);
            ofdTextbox.setFillColor(color);
            ofdTextbox.setItalic(false);
            ofdTextbox.setBold(false);
            ofdTextbox.setFontSize(signFontSize);
            ofdTextbox.setFontName(annotation.getFontName());
            ofdTextbox.setFamilyName(annotation.getFontName());
            ofdTextbox.setBoundary(new OFDRectF(position.width() - width1 / EXACT, 0, position.width(), py2 / EXACT));
            units.add(ofdTextbox);
            if(allSurface!=null){
                allSurface.add(createTextSurface(1,tcl,ofdTextbox.getFontName(),ofdTextbox.getBoundary(),ofdTextbox.getFontSize(),ofdTextbox.getFillColor().getColor(),ofdTextbox.isItalic(),ofdTextbox.isBold()));
            }
            py+= lh2;
            py+=1;
        }
        // Keeps the box vertically on the page. If it ends below the page height, it moves up so
        // its bottom sits on the page edge, or starts at 0 when the content is taller than the
        // page. For example, page height 300, top 280 and content 50 give bottom 330, so the box
        // becomes 250..300.
        position.bottom = position.top + py / EXACT;
        if (position.bottom > size[1]) {
            if (position.top + py / EXACT < size[1]) {
                position.bottom = position.top + py / EXACT;
            } else if (py / EXACT > size[1]) {
                position.top = 0;
                position.bottom = position.top + py / EXACT;
            } else {
                position.bottom = size[1];
                position.top = size[1] - py / EXACT;
            }
        }


        // The frame here uses the font color, at width 0.3, and is also recorded as a closed
        // surface path when surfaces are collected.
        if (annotation.isStroke()) {
            OFDRectF rectF4 = new OFDRectF(0f, 0f, position.width(), position.height());
            OFDPath path = new OFDPath();
            int flColor = annotation.getFontColor();
            int alpha = Color.alpha(annotation.getFontColor());
            path.setStroke(true);
            OFDColor ofdColor11 = new OFDColor();
            ofdColor11.setColor(flColor);
            path.setStrokeColor(ofdColor11);
            float width_ = rectF4.width();
            float height_ = rectF4.height();
            String startX = dt.format(0);
            String startY = dt.format(0);
            String lineX1 = dt.format(width_);
            String lineY1 = dt.format(0);
            String lineX2 = dt.format(width_);
            String lineY2 = dt.format(height_);
            String lineX3 = dt.format(0);
            String lineY3 = dt.format(height_);
            StringBuilder pathData = new StringBuilder();
            pathData.append("M").append(SPLIT);
            pathData.append(startX).append(SPLIT);
            pathData.append(startY).append(SPLIT);
            pathData.append("L").append(SPLIT);
            pathData.append(lineX1).append(SPLIT);
            pathData.append(lineY1).append(SPLIT);

            pathData.append("L").append(SPLIT);
            pathData.append(lineX2).append(SPLIT);
            pathData.append(lineY2).append(SPLIT);

            pathData.append("L").append(SPLIT);
            pathData.append(lineX3).append(SPLIT);
            pathData.append(lineY3).append(SPLIT);
            pathData.append("C");
            path.setPathData(pathData.toString());
            path.setFill(false);

            path.setAlpha(alpha);
            path.setFillColor(ofdColor11);
            path.setLineWidth(0.3f);
            path.setBoundary(rectF4);
            units.add(path);
            if(allSurface!=null){
                Path path2=new Path();
                path2.moveTo(0, 0);
                path2.lineTo(width_, 0);
                path2.lineTo(width_, height_);
                path2.lineTo(0, height_);
                path2.close();
                allSurface.add(createTextSurface(2,path.getBoundary(),path.getFillColor().getColor(),path2,path.getLineWidth(),path.isStroke(),path.isFill()));
            }
        }
        // The note boundary is the laid-out box grown back by half the line width. After exitTemp
        // and Utils.calcuNoteBoxAnnotation recompute the annotation's boundary, every unit is
        // shifted by the note box's offset from that boundary, because units were laid out
        // relative to the note box.
        if (annotation.getMode() == OFDView.MODE_NOTE_BOX) {
            float strockWidth = annotation.getWidth();
            OFDRectF ofdRectF=new OFDRectF(position.left - strockWidth / 2, position.top - strockWidth / 2, position.right + strockWidth / 2, position.bottom + strockWidth / 2);
            annotation.setNoteBoundary(ofdRectF);
            annotation.setTemNoteBoundary(ofdRectF);
            annotation.exitTemp();
            Utils.calcuNoteBoxAnnotation(annotation);
            annotation.setTemBoundary(annotation.getBoundary());
            float offx=ofdRectF.left-annotation.getBoundary().left;
            float offy=ofdRectF.top-annotation.getBoundary().top;
            for (int i=0;i<units.size();i++){
                units.get(i).getBoundary().offset(offx,offy);
            }
        } else {
            // Outside note boxes, the committed and temporary boundaries both become the laid-out
            // box.
            annotation.setBoundary(position);
            annotation.setTemBoundary(position);
        }
        return units;
    }

    /**
     * Lays out grouped fragments inside the fixed box, each group followed by its signature. When
     * auto-scaling is on, the whole layout repeats with every size reduced by 0.02 of the original
     * each pass, until it fits or the next step would reach 0. The box is normalized first so it
     * has positive width and height even when dragged up or left. With no fragments it returns a
     * transparent frame the size of the box. Returns null when one sample glyph plus padding is
     * wider than the box.
     */
    private static List<GraphicUnit> createAreaAutoTextObject(OFDView context, AnnotationModel annotation) {
        List<GraphicUnit> units = new ArrayList<GraphicUnit>();
        OFDRectF tempOFDRectF;
        if (annotation.isTempChange()) {
            tempOFDRectF = annotation.getTemBoundary();
        } else {
            tempOFDRectF = annotation.getBoundary();
        }
        OFDRectF tempOFDRectF1 = new OFDRectF(tempOFDRectF);
        if (tempOFDRectF.height() < 0) {
            tempOFDRectF1.top = tempOFDRectF.bottom;
            tempOFDRectF1.bottom = tempOFDRectF.top;
        }
        if (tempOFDRectF.width() < 0) {
            tempOFDRectF1.left = tempOFDRectF.right;
            tempOFDRectF1.right = tempOFDRectF.left;
        }
        float pad = annotation.getTextPadding() * EXACT;//间距
        float td = annotation.getLinespacing() * 0.35f * EXACT;//行间距
        LinkedHashMap<String, List<TextFragment>> allFragment = annotation.getSortFragments();
        if (allFragment != null && allFragment.size() > 0) {
            // An optional callback reorders the groups; if sorting throws, the original order is
            // kept and the error is logged.
            AreaAutoTextCompareCallback callback=context.getAreaAutoTextCompareCallback();
            if(callback!=null) {
                try {
                    List<Map.Entry<String, List<TextFragment>>> list = new ArrayList<Map.Entry<String, List<TextFragment>>>(allFragment.entrySet());
                    final AreaAutoTextCompareCallback callBack = callback;
                    Collections.sort(list, new Comparator<Map.Entry<String, List<TextFragment>>>() {
                        @Override
                        public int compare(Map.Entry<String, List<TextFragment>> o1, Map.Entry<String, List<TextFragment>> o2) {
                            return callBack.compare(o1, o2);
                        }
                    });
                    LinkedHashMap<String, List<TextFragment>> allFragment_ = new LinkedHashMap<String, List<TextFragment>>();
                    for (Map.Entry<String, List<TextFragment>> item : list) {
                        allFragment_.put(item.getKey(), item.getValue());
                    }
                    allFragment = allFragment_;
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
            }

            Paint pa = new Paint();
            Utils.setPaintTypeface(pa, annotation.isBold(), annotation.isItalic(),Dom.getFontPath(annotation.getFontName()));
            Paint pa2 = new Paint();
            Utils.setPaintTypeface(pa2, annotation.isBold(), annotation.isItalic(),Dom.getFontPath(annotation.getFontName()));
            float py = pad;
            float radio = 1f;
            float w = 0;
            do {
                // 超出区域时缩小字号重新排版
                if (py > tempOFDRectF1.height() * EXACT || w > tempOFDRectF1.width() * EXACT) {
                    // A retry pass drops every unit built so far and restarts layout at the top
                    // with a smaller factor.
                    units.clear();
                    radio -= 0.02f;
                    py = pad;
                    w = 0;
                }
                for (Map.Entry<String, List<TextFragment>> item : allFragment.entrySet()) {
                    List<TextFragment> tfs = item.getValue();
                    if (tfs == null) {
                        continue;
                    }
                    // lineHeight and lastw are per group. lastw is the width of the group's last
                    // laid-out line and decides whether the signature fits beside it.
                    float lineHeight = 0;
                    float lastw = 0;
                    for (int i = 0; i < tfs.size(); i++) {
                        TextFragment fragment = tfs.get(i);
                        float fontSize = fragment.getFontSize() * 0.35f * radio;
                        pa.setTextSize(fontSize * EXACT);
                        String str="数";
                        float width = pa.measureText(str);
                        // This check runs on every pass, so shrinking can end in null if the box
                        // becomes too narrow for the padding.
                        if (tempOFDRectF1.width() * EXACT < width + pad * 2) {
                            return null;
                        }
                        Paint.FontMetrics tm = pa.getFontMetrics();
                        String content = fragment.getContent();
                        // An empty fragment advances by this group's previous line height, which
                        // is 0 for a leading empty fragment.
                        if (TextUtils.isEmpty(content)) {
                            if (i > 0) {
                                py = py + td;
                            }
                            py += lineHeight;
                            // Stops the fragment loop once overflow is certain and a smaller pass
                            // is allowed. The rest of this pass still runs before the do-while
                            // check restarts layout.
                            if(isAgainCompress(context,radio,0.02f,py,w,tempOFDRectF1)){
                                break;
                            }
                            continue;
                        }
                        String[] texts3 = content.split("\n");
                        lineHeight = 0 - tm.top  + tm.bottom- 0;

                        DecimalFormat dt = new DecimalFormat("0.####");
                        dt.setGroupingUsed(false);
                        dt.setRoundingMode(RoundingMode.HALF_UP);
                        for (int j = 0; j < texts3.length; j++) {
                            if (texts3[j].length() == 0) {
                                if (i > 0 || j > 0) {
                                    py = py + td;
                                }
                                py += lineHeight;
                                if(isAgainCompress(context,radio,0.02f,py,w,tempOFDRectF1)){
                                    break;
                                }
                                lastw = 0;
                                continue;
                            }
                            int start = 0;
                            while (start < texts3[j].length()) {
                                if (i > 0 || j > 0 || start > 0) {
                                    py = py + td;
                                }
                                float fy = py - tm.top;
                                float lineBottom = tm.bottom + fy;
                                // Lines wrap at the normalized box width less both paddings, since
                                // this layout never grows the box.
                                int num = pa.breakText(texts3[j], start, texts3[j].length(), true, tempOFDRectF1.width() * EXACT - pad * 2, null);
                                String item_ = texts3[j].substring(start, start + num);
                                OFDTextbox.TextCode tc = new OFDTextbox.TextCode();
                                tc.setText(item_);
                                tc.setX(pad / EXACT);
                                tc.setY(fy / EXACT);
                                if (item_.length() == 2) {
                                    tc.setDeltaX(String.valueOf(pa.measureText(item_, 0, 1) / EXACT));
                                } else if (item_.length() > 2) {
                                    StringBuffer deltaX = new StringBuffer();
                                    for (int k = 0; k < item_.length(); k++) {
                                        if (k < item_.length() - 1) {
                                            deltaX.append(pa.measureText(item_, k, k + 1) / EXACT);
                                            if (k < item_.length() - 2) {
                                                deltaX.append(SPLIT);
                                            }
                                        }
                                        tc.setDeltaX(deltaX.toString());
                                    }
                                }
                                OFDTextbox ofdTextbox = new OFDTextbox();
                                List<OFDTextbox.TextCode> tcl = new ArrayList<OFDTextbox.TextCode>();
                                tcl.add(tc);
                                ofdTextbox.setTextCode(tcl);
                                OFDColor color = new OFDColor();
                                color.setColor(fragment.getFontColor());
                                int alpha = Color.alpha(fragment.getFontColor());
                                ofdTextbox.setAlpha(alpha);
                                ofdTextbox.setFill(true);
                                ofdTextbox.setFillColor(color);
                                ofdTextbox.setItalic(fragment.isFontItalic());
                                ofdTextbox.setBold(fragment.isFontBold());
                                ofdTextbox.setFontSize(fontSize);
                                ofdTextbox.setFontName(annotation.getFontName());
                                ofdTextbox.setFamilyName(annotation.getFontName());
                                ofdTextbox.setBoundary(new OFDRectF(0, 0, tempOFDRectF1.width(), lineBottom / EXACT));
                                units.add(ofdTextbox);

                                // lastw is updated for every line, so it ends as the width of the
                                // group's final line.
                                lastw= pa.measureText(item_);
                                if (fragment.isFontUnderline()) {
                                    String ufx1 = dt.format(pad / EXACT);
                                    String ufy = dt.format(lineBottom / EXACT);
                                    String ufx2 = dt.format((lastw+pad) / EXACT);

                                    OFDPath ofdPath = new OFDPath();
                                    ofdPath.setStroke(true);
                                    ofdPath.setStrokeColor(color);
                                    ofdPath.setFill(false);
                                    ofdPath.setFillColor(color);
                                    // The underline width shrinks with the same factor as the
                                    // text.
                                    ofdPath.setLineWidth(0.5f * radio);
                                    StringBuilder data = new StringBuilder();
                                    data.append("M").append(SPLIT);
                                    data.append(ufx1).append(SPLIT);
                                    data.append(ufy).append(SPLIT);
                                    data.append("L").append(SPLIT);
                                    data.append(ufx2).append(SPLIT);
                                    data.append(ufy).append(SPLIT);
                                    ofdPath.setPathData(data.toString());
                                    ofdPath.setBoundary(new OFDRectF(0, 0, tempOFDRectF1.width(), lineBottom / EXACT));
                                    ofdPath.setAlpha(alpha);
                                    units.add(ofdPath);
                                }
                                start = start + num;
                                py += lineHeight;
                                if(isAgainCompress(context,radio,0.02f,py,w,tempOFDRectF1)){
                                    break;
                                }
                            }
                        }
                    }
                    TextFragment textFragment = tfs.get(0);
                    pa2.setTextSize(annotation.getSignFontSize() * 0.35f * radio* EXACT );
                    Paint.FontMetrics tm2 = pa2.getFontMetrics();
                    float signHeight = 0 - tm2.top  + tm2.bottom - 0;
                    // Signature after each group. Types other than the text and image kinds just
                    // add a line height. Image kinds place the picture, and for Image the time
                    // text, on the last line when it fits beside that line, otherwise on a new
                    // line below. Text kinds place the name and/or time the same way.
                    if(!"Text".equals(textFragment.getSignType())&&!"TextWithoutTime".equals(textFragment.getSignType())&&!"Time".equals(textFragment.getSignType())){
                        if(!"Image".equals(textFragment.getSignType())&&!"ImageWithoutTime".equals(textFragment.getSignType())){
                            py += lineHeight;
                        } else {
                            String signTime=textFragment.getSignTime();
                            float timeWidth;
                            if("Image".equals(textFragment.getSignType())){
                                timeWidth=pa2.measureText(signTime);
                            } else {
                                timeWidth=0;
                            }
                            RectF rectF=textFragment.getSignImageBoundary();
                            if(rectF!=null){
                                float picWidth=rectF.width()*EXACT*radio;
                                // It fits on the last line when the time width, picture width,
                                // last-line width and both paddings together are narrower than the
                                // box. The picture then starts at that line's top, and py ends
                                // below the tallest of the line, time and picture.
                                if(timeWidth+rectF.width()*EXACT+lastw+pad*2<tempOFDRectF1.width()*EXACT){
                                    float picY=py-lineHeight;
                                    float maxHeight=Math.max(Math.max(lineHeight,signHeight),rectF.height()*EXACT);
                                    float timeY=signHeight<maxHeight?picY+(maxHeight-signHeight)/2:picY;
                                    units.add(createSignImage(rectF,textFragment.getSignResourceId(),tempOFDRectF1.width()-pad/ EXACT - timeWidth/ EXACT -picWidth/ EXACT, picY/EXACT, textFragment.getSignFontColor(),radio));
                                    if("Image".equals(textFragment.getSignType())) {
                                        units.add(createSignText(textFragment, signTime, new OFDRectF(tempOFDRectF1.width() - pad / EXACT- timeWidth/ EXACT, timeY / EXACT, tempOFDRectF1.width()-pad / EXACT, signHeight / EXACT + timeY / EXACT), radio));
                                    }
                                    py=picY+maxHeight;
                                }else {
                                    float picY=py+td;
                                    float maxHeight=Math.max(signHeight,rectF.height()*EXACT);
                                    float timeY=signHeight<maxHeight?picY+(maxHeight-signHeight)/2:0;
                                    units.add(createSignImage(rectF,textFragment.getSignResourceId(),tempOFDRectF1.width()-pad/ EXACT - timeWidth/ EXACT - textFragment.getSignImageBoundary().width(), picY/EXACT, textFragment.getSignFontColor(),radio));
                                    if("Image".equals(textFragment.getSignType())){
                                        units.add(createSignText(textFragment,signTime, new OFDRectF(tempOFDRectF1.width()-pad/EXACT - timeWidth/ EXACT,timeY/EXACT, tempOFDRectF1.width()-pad/EXACT, signHeight / EXACT + timeY / EXACT),radio));
                                    }
                                    py=picY+maxHeight;
                                    float signWidth=timeWidth+pad+textFragment.getSignImageBoundary().width()*EXACT;
                                    if(w<signWidth){
                                        w=signWidth;
                                    }
                                }
                            }
                        }
                    }else {
                        // Text is name plus a space plus time, name alone, or time alone, matching
                        // the three text sign types.
                        String signName = null;
                        if ("Text".equals(textFragment.getSignType())) {
                            signName = textFragment.getSignName() + " " + textFragment.getSignTime();
                        } else if ("TextWithoutTime".equals(textFragment.getSignType())) {
                            signName = textFragment.getSignName();
                        } else {
                            signName = textFragment.getSignTime();
                        }
                        if (!TextUtils.isEmpty(signName)) {
                            float text_width1 = pa2.measureText(signName);
                            // The name goes beside the last line when it fits there, vertically
                            // centred when shorter than the line; otherwise it goes below, and w
                            // records its width.
                            if (text_width1 + lastw + pad * 2 < tempOFDRectF1.width() * EXACT) {
                                float signY=py - lineHeight;
                                float startY;
                                if (signHeight < lineHeight) {
                                    startY = signY + (lineHeight - signHeight) / 2;
                                } else {
                                    startY = signY;
                                }
                                units.add(createSignText(textFragment, signName, new OFDRectF(tempOFDRectF1.width() - pad / EXACT - text_width1 / EXACT, startY / EXACT, tempOFDRectF1.width() - pad / EXACT, (startY + signHeight) / EXACT), radio));
                                if(lineHeight<signHeight){
                                    py=signY+signHeight;
                                }else {
                                    py=signY+lineHeight;
                                }
                            } else {
                                units.add(createSignText(textFragment, signName, new OFDRectF(tempOFDRectF1.width() - pad / EXACT - text_width1 / EXACT, py / EXACT, tempOFDRectF1.width() - pad / EXACT, (py + signHeight) / EXACT), radio));
                                py=py+td+signHeight;
                                float signWidth=text_width1+pad;
                                if(w<signWidth){
                                    w=signWidth;
                                }
                            }
                        }
                    }
                }
            } while (isAgainCompress(context,radio,0.02f,py,w,tempOFDRectF1));
        } else {
            // Without fragments, a frame path of the box's size is returned with alpha 0, so the
            // unit keeps the area without drawing anything visible.
            DecimalFormat dt2 = new DecimalFormat("0.####");
            dt2.setGroupingUsed(false);
            dt2.setRoundingMode(RoundingMode.HALF_UP);
            String startX = dt2.format(0);
            String startY = dt2.format(0);
            String lineX1 = dt2.format(tempOFDRectF1.width());
            String lineY1 = dt2.format(0);
            String lineX2 = dt2.format(tempOFDRectF1.width());
            String lineY2 = dt2.format(tempOFDRectF1.height());
            String lineX3 = dt2.format(0);
            String lineY3 = dt2.format(tempOFDRectF1.height());

            OFDPath path = new OFDPath();
            path.setStroke(true);
            OFDColor ofdColor = new OFDColor();
            ofdColor.setColor(annotation.getFontColor(null));
            path.setStrokeColor(ofdColor);
            path.setFill(false);
            path.setFillColor(ofdColor);
            path.setLineWidth(0.1f);
            StringBuilder data = new StringBuilder();
            data.append("M").append(SPLIT);
            data.append(startX).append(SPLIT);
            data.append(startY).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(lineX1).append(SPLIT);
            data.append(lineY1).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(lineX2).append(SPLIT);
            data.append(lineY2).append(SPLIT);
            data.append("L").append(SPLIT);
            data.append(lineX3).append(SPLIT);
            data.append(lineY3).append(SPLIT);
            data.append("C");
            path.setPathData(data.toString());
            path.setBoundary(new OFDRectF(0, 0, tempOFDRectF1.width(), tempOFDRectF1.height()));
            path.setAlpha(0);
            units.add(path);
        }
        return units;
    }

    /**
     * True only when auto-scaling is on, one more step of f1 keeps the factor above 0, and the
     * layout is taller than the box or a recorded signature width exceeds its width. For example,
     * radio 0.5 allows another step, while a radio no larger than f1 does not.
     */
    private static boolean isAgainCompress(OFDView context,float radio,float f1, float py, float w, OFDRectF tempOFDRectF1){
       return context.isTextAutoScale() && radio - f1 > 0 && (py > tempOFDRectF1.height() * EXACT || w > 0 && w > tempOFDRectF1.width() * EXACT);
    }
    //自定义文本框
    private static List<GraphicUnit> createNoteBoxPath(OFDView context, AnnotationModel annotation) {
        // Builds the note's text, then adds the frame around the note box and a pointer path from
        // the note to the anchor point. Returns null when the text layout does, and leaves out the
        // pointer when any of its four points is unset.
        List<GraphicUnit> units = createAreaTextObject(context, annotation, null);
        if (units == null) {
            return null;
        }
        int strColor = annotation.getFrameColor();
        float strockWidth = annotation.getFramewidth();

        OFDRectF tempOFDRectF = annotation.getBoundary();
        OFDRectF noteBoundary = annotation.getNoteBoundary();
        DecimalFormat dt = new DecimalFormat("0.####");
        dt.setGroupingUsed(false);
        dt.setRoundingMode(RoundingMode.HALF_UP);

        // The frame is inset by half the frame width, passes an extra vertex at the middle of the
        // right edge, and ends with C.
        float left = strockWidth / 2;
        float right = noteBoundary.width() - strockWidth / 2;
        float height = noteBoundary.height() / 2;
        float bottom = noteBoundary.height() - strockWidth / 2;

        String startX = dt.format(left);
        String startY = dt.format(left);
        String lineX1 = dt.format(right);
        String lineY1 = dt.format(left);
        String lineX2 = dt.format(right);
        String lineY2 = dt.format(height);
        String lineX3 = dt.format(right);
        String lineY3 = dt.format(bottom);
        String lineX4 = dt.format(left);
        String lineY4 = dt.format(bottom);

        OFDPath path = new OFDPath();
        path.setStroke(true);
        OFDColor color = new OFDColor();
        color.setColor(strColor);
        path.setStrokeColor(color);
        path.setFill(false);
        path.setFillColor(color);
        path.setLineWidth(strockWidth);
        StringBuilder data = new StringBuilder();
        data.append("M").append(SPLIT);
        data.append(startX).append(SPLIT);
        data.append(startY).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(lineX1).append(SPLIT);
        data.append(lineY1).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(lineX2).append(SPLIT);
        data.append(lineY2).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(lineX3).append(SPLIT);
        data.append(lineY3).append(SPLIT);
        data.append("L").append(SPLIT);
        data.append(lineX4).append(SPLIT);
        data.append(lineY4).append(SPLIT);
        data.append("C").append(SPLIT);
        path.setPathData(data.toString());
        // The frame's box is placed at the note box's offset from the annotation boundary, because
        // the units are positioned relative to that boundary.
        float dis_x = noteBoundary.left - annotation.getBoundary().left;
        float dis_y = noteBoundary.top - annotation.getBoundary().top;
        path.setBoundary(new OFDRectF(dis_x, dis_y, noteBoundary.width() + dis_x, noteBoundary.height() + dis_y));
        path.setAlpha(255);
        units.add(path);

        PointF pointF_1 = annotation.getNoteTriPointf1();
        PointF pointF_2 = annotation.getNoteTriPointf2();
        PointF pointF_b_m = annotation.getNoteBoxCenter();
        PointF pointF_b_s = annotation.getNoteBoxStart();
        float point_x = annotation.getPointX();
        float point_y = annotation.getPointY();

        if (pointF_1 == null || pointF_2 == null || pointF_b_m == null || pointF_b_s == null) {
            return units;
        }
        // The pointer has two strokes: triangle point 1 to the anchor to triangle point 2, then
        // the anchor through the box centre to the box start. All of it is relative to the
        // annotation boundary's top-left.
        String _startX = dt.format(pointF_1.x - tempOFDRectF.left);
        String _startY = dt.format(pointF_1.y - tempOFDRectF.top);

        String _midX = dt.format(point_x - tempOFDRectF.left);
        String _midY = dt.format(point_y - tempOFDRectF.top);
        String _lineX1 = dt.format(pointF_2.x - tempOFDRectF.left);
        String _lineY1 = dt.format(pointF_2.y - tempOFDRectF.top);
        String _lineX2 = dt.format(point_x - tempOFDRectF.left);
        String _lineY2 = dt.format(point_y - tempOFDRectF.top);
        String _lineX3 = dt.format(pointF_b_m.x - tempOFDRectF.left);
        String _lineY3 = dt.format(pointF_b_m.y - tempOFDRectF.top);
        String _lineX4 = dt.format(pointF_b_s.x - tempOFDRectF.left);
        String _lineY4 = dt.format(pointF_b_s.y - tempOFDRectF.top);

        OFDPath path2 = new OFDPath();
        path2.setStroke(true);
        path2.setStrokeColor(color);
        path2.setFill(false);
        path2.setFillColor(color);
        path2.setLineWidth(strockWidth);
        StringBuilder sb = new StringBuilder();
        sb.append("M").append(SPLIT);
        sb.append(_startX).append(SPLIT);
        sb.append(_startY).append(SPLIT);
        sb.append("L").append(SPLIT);
        sb.append(_midX).append(SPLIT);
        sb.append(_midY).append(SPLIT);
        sb.append("L").append(SPLIT);
        sb.append(_lineX1).append(SPLIT);
        sb.append(_lineY1).append(SPLIT);
        sb.append("M").append(SPLIT);
        sb.append(_lineX2).append(SPLIT);
        sb.append(_lineY2).append(SPLIT);
        sb.append("L").append(SPLIT);
        sb.append(_lineX3).append(SPLIT);
        sb.append(_lineY3).append(SPLIT);
        sb.append("L").append(SPLIT);
        sb.append(_lineX4).append(SPLIT);
        sb.append(_lineY4).append(SPLIT);
        path2.setPathData(sb.toString());
        path2.setBoundary(new OFDRectF(0, 0, tempOFDRectF.width(), tempOFDRectF.height()));
        path2.setAlpha(255);
        units.add(path2);
        return units;
    }

    /**
     * Fills a model from a saved annotation's first appearance unit. A path gives color, width,
     * type, fill and stroke flags, the full appearance and any dash pattern; an image gives its
     * resource id and a color carrying the unit's alpha. An empty appearance, or a first unit with
     * no type, sets MODE_OTHER. For text and note modes, the formattext parameter is parsed into
     * fragments, and for note boxes the Vertices parameter restores the anchor, centre, start and
     * note boundary.
     */
    public static void  analyseAppearance(OFDAnnotation annotation, AnnotationModel model){
        List<GraphicUnit> appearance =annotation.getAppearance();
        if(appearance==null || appearance.size()==0){
            model.setMode(OFDView.MODE_OTHER);
           return;
        }
        if (appearance != null && appearance.size() > 0) {
            GraphicUnit unit = appearance.get(0);
            if(unit==null||TextUtils.isEmpty(unit.getType())){
                model.setMode(OFDView.MODE_OTHER);
                return;
            }

            if (unit instanceof OFDPath) {
                OFDPath ofdPath =(OFDPath)unit;
                model.setColor(ofdPath.getStrokeColor().getColor());
                model.setWidth(ofdPath.getLineWidth());
                model.setType(ofdPath.getType());
                model.setPathFill(ofdPath.isFill());
                model.setPathStrock(ofdPath.isStroke());
                model.setAppearance(annotation.getAppearance());
                String stringPath = ofdPath.getDashPattern();
                if(!TextUtils.isEmpty(stringPath)){
                    // Dash values are split on single spaces, the same separator the line and
                    // arrow builders write.
                    String[] ds=stringPath.split(" ");
                    if(ds!=null) {
                        float[] dss = new float[ds.length];
                        for (int i=0;i<ds.length;i++){
                            dss[i]=Float.parseFloat(ds[i]);
                        }
                        model.setDashPath(dss);
                    }
                }
            }else if(unit instanceof OFDImage){
                OFDImage ofdImage =(OFDImage)unit;
                int alpha=Color.parseColor("#FF0000FF");
                // The color keeps the RGB of the parsed constant and takes its alpha from the
                // unit.
                int alpha_ =Color.argb(unit.getAlpha(),Color.red(alpha),Color.green(alpha),Color.blue(alpha));
                model.setResourceId(ofdImage.getResourceID());
                model.setColor(alpha_);
            }
            // The mode checked here is whatever the model already had; this method sets the mode
            // only in the MODE_OTHER cases.
            int mode=model.getMode();
            if(mode==OFDView.MODE_INSERT_TEXT || mode==OFDView.MODE_AREA_TEXT || mode==OFDView.MODE_NOTE_BOX || mode==OFDView.MODE_EQUAL_SCALE_TEXT){
                Map<String,String> map=annotation.getParameters();
                if(map==null)return;
                String data= map.get("formattext");
                try {
                    if(!TextUtils.isEmpty(data)){
                        parseXMLWithPull(data,model);
                        List<TextFragment> fragments= model.getFragments();
                        if(fragments!=null&& fragments.size()>0){
                            List<GraphicUnit> temAppearance=annotation.getAppearance();
                            if(temAppearance!=null&&temAppearance.size()>0){
                                List<Float> sizeT_List=new ArrayList<Float>();
                                List<Float> sizeO_List=new ArrayList<Float>();
                                boolean isCompress=false;
                                // Decides whether the fragment sizes were stored already
                                // multiplied by 0.35. If any fragment font or sign size equals a
                                // font size found among the appearance's text boxes, every
                                // fragment's sizes are divided by 0.35, so layout, which
                                // multiplies by 0.35, reproduces the saved size. For example, a
                                // saved size of 3.5 becomes 10.
                                for (int j=0;j<fragments.size();j++){
                                    TextFragment fragment= fragments.get(j);
                                    if(!sizeT_List.contains(fragment.getFontSize())){
                                        sizeT_List.add(fragment.getFontSize());
                                    }
                                    if(fragment.getSignFontSize()!=0&&!sizeT_List.contains(fragment.getSignFontSize())){
                                        sizeT_List.add(fragment.getSignFontSize());
                                    }
                                }
                                for(int i=0;i<temAppearance.size();i++){
                                    GraphicUnit graphicUnit=temAppearance.get(i);
                                    if(graphicUnit!=null&&graphicUnit instanceof OFDTextbox){
                                        float font_size=((OFDTextbox) graphicUnit).getFontSize();
                                        if(!sizeO_List.contains(font_size)){
                                            sizeO_List.add(font_size);
                                        }
                                    }
                                }
                                for(int j=0;j<sizeT_List.size();j++){
                                    if(sizeO_List.contains(sizeT_List.get(j))){
                                        isCompress=true;
                                        break;
                                    }
                                }
                                if(isCompress){
                                    for (int j=0;j<fragments.size();j++){
                                        TextFragment fragment= fragments.get(j);
                                        fragment.setFontSize(fragment.getFontSize()/0.35f);
                                        fragment.setSignFontSize(fragment.getSignFontSize()/0.35f);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(mode==OFDView.MODE_NOTE_BOX) {
                    try {
                        String data_ = map.get("Vertices");
                        if(!TextUtils.isEmpty(data_)) {
                            String[] dts = data_.split(" ");
                            // Vertices must hold exactly 22 numbers, and only some positions are
                            // read. Positions 0-1 give the anchor point, 2-3 the box centre, 4-5
                            // the box start, and 6, 7, 10 and 15 the note boundary's left, top,
                            // right and bottom. Any other count leaves these fields unset.
                            if (dts.length == 22) {
                                float center_x = Float.valueOf(dts[0]);
                                float center_y = Float.valueOf(dts[1]);

                                model.setPointX(center_x);
                                model.setPointY(center_y);
                                model.setNoteBoxCenter(new PointF(Float.valueOf(dts[2]), Float.valueOf(dts[3])));
                                model.setNoteBoxStart(new PointF(Float.valueOf(dts[4]), Float.valueOf(dts[5])));
                                float noteBoundary__ax = Float.valueOf(dts[6]);
                                float noteBoundary__ay = Float.valueOf(dts[7]);
                                float noteBoundary__ax2 = Float.valueOf(dts[10]);
                                float noteBoundary__ay4 = Float.valueOf(dts[15]);
                                model.setNoteBoundary(new OFDRectF(noteBoundary__ax, noteBoundary__ay, noteBoundary__ax2, noteBoundary__ay4));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Reads every fragment element of the XML string into a TextFragment and replaces the model's
     * fragments with them, in document order; other elements are ignored. Missing numeric
     * attributes become 0, missing flags false, missing font and sign colors a fixed default, and
     * a missing background color 0. Parser errors and bad color strings propagate to the caller.
     */
    public static  AnnotationModel parseXMLWithPull(String data,AnnotationModel model) throws Exception{
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser=factory.newPullParser();
        xmlPullParser.setInput(new StringReader(data));
        int eventType = xmlPullParser.getEventType();
        new HashMap<String, Object>();
        List<TextFragment>fragments=new ArrayList<TextFragment>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("fragment".equals(nodeName)) {
                        TextFragment fragment=new TextFragment();
                        String owner=xmlPullParser.getAttributeValue("","owner");
                        String content=xmlPullParser.getAttributeValue("","content");
                        String fontUnderline=xmlPullParser.getAttributeValue("","fontUnderline");
                        String fontBold=xmlPullParser.getAttributeValue("","fontBold");
                        String fontItalic=xmlPullParser.getAttributeValue("","fontItalic");
                        String fontName=xmlPullParser.getAttributeValue("","fontName");
                        String fontColor=xmlPullParser.getAttributeValue("","fontColor");
                        String signFontColor=xmlPullParser.getAttributeValue("","signFontColor");
                        String bgColor=xmlPullParser.getAttributeValue("","backgroundColor");
                        String fontSize=xmlPullParser.getAttributeValue("","fontSize");
                        int blockIndex=getInteger(xmlPullParser.getAttributeValue("","blockIndex"));
                        float signFontSize=getFloat(xmlPullParser.getAttributeValue("","signFontSize"));
                        String signType=xmlPullParser.getAttributeValue("","signType");
                        String signName=xmlPullParser.getAttributeValue("","signName");
                        String signTime=xmlPullParser.getAttributeValue("","signTime");
                        long signResourceId=getLong(xmlPullParser.getAttributeValue("","signResourceId"));
                        String signBoundary=xmlPullParser.getAttributeValue("","signImageBoundary");

                        fragment.setOwner(owner);
                        fragment.setContent(content);
                        fragment.setFontSize(getFloat(fontSize));
                        fragment.setFontBold(!TextUtils.isEmpty(fontBold)?getBoolean(fontBold):false);
                        fragment.setBlockIndex(blockIndex);
                        fragment.setFontUnderline(!TextUtils.isEmpty(fontUnderline)?getBoolean(fontUnderline):false);
                        fragment.setFontItalic(!TextUtils.isEmpty(fontItalic)?getBoolean(fontItalic):false);
                        fragment.setFontColor(!TextUtils.isEmpty(fontColor)?Color.parseColor(fontColor):-0x1000000);
                        fragment.setBackgroundColor(!TextUtils.isEmpty(bgColor)?Color.parseColor(bgColor):0x00000000);
                        fragment.setFontName(fontName);


                        fragment.setSignType(signType);
                        fragment.setSignFontSize(signFontSize);
                        fragment.setSignName(signName);
                        fragment.setSignFontColor(!TextUtils.isEmpty(signFontColor)?Color.parseColor(signFontColor):-0x1000000);
                        fragment.setSignTime(signTime);
                        fragment.setSignResourceId(signResourceId);
                        if(!TextUtils.isEmpty(signBoundary)){
                            // signImageBoundary is left,top,width,height, and becomes a rectangle
                            // with right = left + width and bottom = top + height. Other part
                            // counts are ignored. For example, 2,3,10,4 gives 2,3,12,7.
                            String[] ss=signBoundary.split(",");
                            if(ss.length==4){
                                float SBleft=getFloat(ss[0]);
                                float SBtop=getFloat(ss[1]);
                                float SBwidth=getFloat(ss[2]);
                                float SBheight=getFloat(ss[3]);
                                fragment.setSignImageBoundary(new RectF(SBleft,SBtop,SBwidth+SBleft,SBheight+SBtop));
                            }
                        }
                        fragments.add(fragment);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    break;

                default:
                    break;
            }
            eventType=xmlPullParser.next();
        }
        model.setFragments(fragments);
        return model;
    }

    /**
     * Returns 0 for null or unparseable text, after printing the stack trace, so absent attributes
     * read as 0.
     */
    private static float getFloat(String bt){
        float bt_=0;
        try {
            bt_ = Float.parseFloat(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt_;
    }

    /**
     * Same fallback as getFloat: 0 for null or bad text.
     */
    private static int getInteger(String bt){
        int bt_=0;
        try {
            bt_ = Integer.parseInt(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt_;
    }

    /**
     * Same fallback as getFloat: 0 for null or bad text, so a missing sign resource id reads as 0.
     */
    private static long getLong(String bt){
        long bt_=0;
        try {
            bt_ = Long.parseLong(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt_;
    }

    /**
     * Boolean.parseBoolean does not throw. Any text other than true, in any letter case, gives
     * false.
     */
    private static boolean getBoolean(String bt){
        boolean bt_=false;
        try {
            bt_ = Boolean.parseBoolean(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt_;
    }

    /**
     * Collects document text under each typed path of the appearance. Each path's boundary is
     * moved to page position by the annotation boundary's top-left and passed to
     * getDocumentTextInfo with 1. Returns null without an annotation boundary, and an empty list
     * when nothing matches. Units without a type and non-path units are skipped.
     */
    public static List<OFDText> analyseOFDTexts(Document mOfdReader,OFDAnnotation annotation){

        List<GraphicUnit> appearance =annotation.getAppearance();
        OFDRectF boundary = annotation.getBoundary();
        OFDRectF boundary_;
        if(boundary==null){
            return null;
        }
        List<OFDText>textInfos = new ArrayList<OFDText>();
        if (appearance != null && appearance.size() > 0) {
            for(int i=0;i<appearance.size();i++) {
                GraphicUnit unit = appearance.get(i);
                if(!TextUtils.isEmpty(unit.getType())){
                    if(unit instanceof OFDPath) {
                        OFDPath ofdPath=(OFDPath)unit;
                        boundary_ = ofdPath.getBoundary();
                        boundary_.offset(boundary.left, boundary.top);
                        List<OFDText> items_ = mOfdReader.getDocumentTextInfo(annotation.getPage(),boundary_,1);
                        if (items_ != null) {
                            textInfos.addAll(items_);
                        }
                    }
                }
            }
        }
        return textInfos;
    }

    /**
     * pen path 解析
     */
    public static List<PointF> analyzePenPathDate(String data) {
        // Scans the string character by character, collecting digits and dots into numbers.
        // Letters set the current command, and a space, a letter or the final character ends a
        // number. M yields its point, Q yields its end point, and A is consumed without a point.
        // For example, M 1 2 Q 3 4 5 6 followed by a space gives (1,2) and (5,6).
        List<PointF> penPaths=new ArrayList<PointF>();
        if (TextUtils.isEmpty(data)) {
            return penPaths;
        }
        char[] datas = data.toCharArray();
        List<Float> tmps = new ArrayList<Float>();
        StringBuilder sm = null;
        String mode = null;
        for (int i = 0; i < datas.length; i++) {
            char c = datas[i];
            String flag =String.valueOf(c);
            if (isEnglish(c) || isSpace(c) || i==datas.length-1) {
                // Numbers seen before any command letter, or after a command has been completed,
                // are dropped because mode is null.
                if (sm != null && !TextUtils.isEmpty(sm.toString())) {
                    if(!TextUtils.isEmpty(mode)) {
                        tmps.add(Float.valueOf(sm.toString()));
                        if ("M".equalsIgnoreCase(mode) && tmps.size() == 2) {//M x y
                            penPaths.add(new PointF(tmps.get(0), tmps.get(1)));
                            tmps.clear();
                            mode = null;
                            sm = null;
                        } else if ("Q".equalsIgnoreCase(mode) && tmps.size() == 4) {//Q x1 y1 x2 y2
                            penPaths.add(new PointF(tmps.get(2), tmps.get(3)));
                            tmps.clear();
                            mode = null;
                            sm = null;
                        } else if ("A".equalsIgnoreCase(mode) && tmps.size() == 7) {//A rx ry angle a1 a2 x y
                            tmps.clear();
                            mode = null;
                            sm = null;
                        } else {
                            sm = null;
                        }
                    }
                }
                if (isEnglish(c)){
                    mode = flag;
                }
            } else if (isNumber(c) || isDecimal(c)) {
                if (sm == null) {
                    sm = new StringBuilder();
                }
                sm.append(flag);
            }
        }
        return penPaths;
    }


    /**
     * Runs the area text layout only to collect surfaces, then draws them into a bitmap of the
     * annotation box scaled by page ratio over zoom. The layout also updates the model's boundary,
     * which is read afterwards for the bitmap size. Returns null when the bitmap cannot be
     * allocated for lack of memory; running out part-way returns the partly drawn bitmap.
     */
    public static Bitmap createEqualScaleTextBitmap(OFDView context,AnnotationModel model) {
        List<TextSurface>surfaceArrayList=new ArrayList<TextSurface>();
        createAreaTextObject(context,model,surfaceArrayList);
        OFDRectF boundary=model.getBoundary();
        float radio=context.getPageRadio(model.getPage()) / context.getZoom();
        Paint paint=new Paint();
        Canvas canvas;
        Matrix matrix;
        Bitmap bitmap=null;
        try {
            bitmap = Bitmap.createBitmap((int) (boundary.width()*radio), (int) (boundary.height()*radio), Bitmap.Config.ARGB_8888);
            canvas=new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            for(int i=0;i<surfaceArrayList.size();i++){
                paint.reset();
                TextSurface surface=surfaceArrayList.get(i);
                OFDRectF boundary_=surface.getBoundary();
                // The canvas is moved to each surface's box and moved back afterwards, so each
                // surface draws in its own local coordinates.
                canvas.translate(boundary_.left*radio,boundary_.top*radio);
                // Text is drawn at each code's x and baseline y, with a font size in document
                // units times radio and no EXACT factor.
                if(surface.getType()==1){
                    List<OFDTextbox.TextCode> tcs=surface.getTextCodes();
                    paint.setColor(surface.getColor());
                    Utils.setPaintTypeface(paint,surface.isBold(), surface.isItalic(),Dom.getFontPath(surface.getFontName()));
                    paint.setTextSize(surface.getFontSize() * radio);
                    if(tcs!=null) {
                        for (int j = 0; j < tcs.size(); j++) {
                            OFDTextbox.TextCode textCode = tcs.get(j);
                            float x = textCode.getX() * radio;
                            float y = textCode.getY() * radio;
                            canvas.drawText(textCode.getText(), x, y, paint);
                        }
                    }
                }else if(surface.getType()==2){
                    // Line surfaces are stroked only, with both the path and its width scaled by
                    // radio.
                    paint.setStrokeWidth(surface.getLineWidth() * radio);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(surface.getColor());
                    matrix=new Matrix();
                    matrix.setScale(radio,radio);
                    Path path=new Path();
                    path.set(surface.getPath());
                    path.transform(matrix);
                    canvas.drawPath(path,paint);
                }else if(surface.getType()==3){
                    Bitmap tmp=surface.getBitmap();
                    if(tmp!=null&&!tmp.isRecycled()) {
                        Rect originRect = new Rect(0, 0, tmp.getWidth(), tmp.getHeight());
                        RectF targetRect = new RectF(0, 0, boundary_.width() * radio   , boundary_.height() * radio);
                        canvas.drawBitmap(surface.getBitmap(), originRect, targetRect, null);
                    }
                }
                canvas.translate(-boundary_.left*radio,-boundary_.top*radio);
            }
        }catch (OutOfMemoryError e) {
            Logger.e(TAG, e.getMessage());
        }
        return bitmap;
    }

    /**
     * Type 1 surface: text codes with font, size and color. Alpha is taken from the color's alpha
     * byte.
     */
    private static TextSurface createTextSurface(int type,List<OFDTextbox.TextCode> textCodes,String fontName,OFDRectF rectF, float fontSize, int color, boolean italic, boolean bold){
        TextSurface textSurface=new TextSurface(type);
        textSurface.setTextCodes(textCodes);
        textSurface.setBoundary(rectF);
        textSurface.setColor(color);
        textSurface.setAlpha(Color.alpha(color));
        textSurface.setItalic(italic);
        textSurface.setBold(bold);
        textSurface.setFontSize(fontSize);
        textSurface.setFontName(fontName);
        return textSurface;
    }

    /**
     * Type 2 surface: a path in document units, with line width and flags. Alpha comes from the
     * color.
     */
    private static TextSurface createTextSurface(int type,OFDRectF rectF,int color,Path path, float lineWidth,boolean isStroke, boolean isFill){
        TextSurface textSurface=new TextSurface(type);
        textSurface.setBoundary(rectF);
        textSurface.setColor(color);
        textSurface.setAlpha(Color.alpha(color));
        textSurface.setPath(path);
        textSurface.setLineWidth(lineWidth);
        textSurface.setStroke(isStroke);
        textSurface.setFill(isFill);
        return textSurface;
    }

    /**
     * Type 3 surface: a bitmap stretched over the boundary. No color or alpha is set.
     */
    private static TextSurface createTextSurface(int type,OFDRectF rectF,Bitmap bitmap){
        TextSurface textSurface=new TextSurface(type);
        textSurface.setBoundary(rectF);
        textSurface.setBitmap(bitmap);
        return textSurface;
    }

    /**
     * Only ASCII digits count. A minus sign is neither a digit nor a separator, so the path parser
     * skips it.
     */
    private static boolean isNumber(char ac) {//数字
        return ac >= 48 && ac <= 57;
    }

    /**
     * Only the ASCII space ends a number; tabs and line breaks are skipped like other characters.
     */
    private static boolean isSpace(char ac) {//空格
        return ac == 32;
    }

    /**
     * Only the ASCII dot counts as part of a number.
     */
    private static boolean isDecimal(char ac) {//小数点
        return ac == 46;
    }

    /**
     * ASCII letters only, upper or lower case. Each letter starts a new path command in the
     * parser.
     */
    private static boolean isEnglish(char ac) {
        return (ac >= 97 && ac <= 122) || (ac >= 65 && ac <= 90);
    }
}
