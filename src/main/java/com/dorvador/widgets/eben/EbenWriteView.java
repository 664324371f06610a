/*
 * Turns stylus input on a handwriting layer into per-page ink and saves it as pencil annotations
 * in the parent OFDView. When a stroke ends, it is mapped from screen pixels into page document
 * coordinates and stored by page in mExportDates. Eraser touches delete stored strokes that fall
 * under the eraser box, then redraw the ink. Every change, zoom or erase rebuilds the drawn ink
 * from mExportDates with mapEbenStrokesToExportData, clear and insertData. offsetX/offsetY
 * (refreshed by initData) and mPage (set on ACTION_DOWN) are shared state that must be current
 * before touch coordinates are converted, and the parent must be an OFDView for the casts to
 * succeed.
 */
package com.dorvador.widgets.eben;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.ebensz.eink.data.GraphicsNodeFactory;
import com.ebensz.eink.data.StrokesNode;
import com.ebensz.eink.style.ForegroundColor;
import com.ebensz.eink.style.StrokeWidth;
import com.ebensz.epen.Strokes;
import com.ebensz.epen.StrokesRenderer;
import com.ebensz.epen.scrawl.Scrawl;
import com.ebensz.recognizer.latest.Result;
import com.ebensz.widget.ExportData;
import com.ebensz.widget.ExportStrokes;
import com.dorvador.ofdview.IPenWrite;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.OnEraserListener;
import com.dorvador.ofdview.interfaces.OnOFDViewTouchListener;
import com.dorvador.ofdview.interfaces.OnPenWriteListener;
import com.dorvador.ofdview.interfaces.OnWriteListener;
import com.dorvador.ofdview.interfaces.OneStrokeChangeListener;
import com.dorvador.ofdview.models.EbenStroke;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;
import com.dorvador.widgets.PennableLayout;
import com.tqltech.tqlpencomm.bean.Dot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements IPenWrite on top of the scrawl-based PennableLayout; many interface methods are empty
 * here because strokes live as EbenStroke lists rather than OneStroke paths.
 */
public class EbenWriteView extends PennableLayout implements IPenWrite {
    private final static String TAG = "EbenWriteView";
    /**
     * The two mode values share bit 1 (3 = 011, 5 = 101), so the mode checks compare whole values
     * with equality instead of testing bits.
     */
    public static final int WRITE_FINGER_MODE = 5;
    public static final int WRITE_PEN_MODE = 3;
    /** 书写设置UI为只读状态，只能阅读文档 **/
    private boolean mReadOnlyMode;
    private boolean isPenToFinger;
    private SharedPreferences sp;
    private StrokeRecognizer mRecognizer;
    private float mEraserWidth = 20;
    private boolean isOverRange;
    /**
     * Defaults to 3 | 5 = 7, the value both isPenWriteTouch and isFingerWriteTouch accept; any
     * other value except 3 or 5 makes both checks false.
     */
    private int mWriteTouchMode = WRITE_PEN_MODE | WRITE_FINGER_MODE;
    private boolean mEableEraser = true;
    public OnOFDViewTouchListener mOnOFDViewTouchListener;
    /**
     * Reused by moveTo, which resets it before each translation, so no earlier transform carries
     * over.
     */
    private Matrix matrix = new Matrix();
    //有新笔迹的页
    private List<Integer> pageStrokesChange = new ArrayList<>();
    //按页保存的笔迹（文档坐标）
    private Map<Integer, List<EbenStroke>> mExportDates = new HashMap<>();
    /**
     * Last eraser position in view coordinates, so a move erases the union of the previous and
     * current boxes.
     */
    private Circle mLastCircle;
    /**
     * -1 means the last lookup hit no page; set on ACTION_DOWN and on each eraser move.
     */
    private int mPage = -1;
    /**
     * Negated parent scroll offsets; adding them to view coordinates gives content coordinates for
     * page lookup and stroke mapping.
     */
    private float offsetX, offsetY;
    /**
     * Incremented before each stroke id is assigned, so the first stroke gets 1; clearPath does
     * not reset it.
     */
    private long penId;
    public OnWriteListener mOnWriteListener;

    /**
     * The other constructors delegate here, so initView runs once for every construction path.
     */
    public EbenWriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public EbenWriteView(Context context) {
        this(context, null);
    }

    public EbenWriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Restores the pen color and width saved under the "Paint" preferences (default opaque black
     * and 3.0) that onDetachedFromWindow writes back. clearPath runs here before a parent may
     * exist, which its null check and initData's catch tolerate.
     */
    private void initView() {
        sp = getContext().getSharedPreferences("Paint", Context.MODE_PRIVATE);
        super.setStrokeColor(sp.getInt("mPaintColor", 0xFF000000));
        super.setStrokeWidth(sp.getFloat("mPaintWidth", 3.0f));
        mRecognizer = new StrokeRecognizer(getContext().getApplicationContext());
        setSideKeyEnable(false);
        clearPath();
        mRecognizer.setOnResultListener(new StrokeRecognizer.OnResultListener() {
            @Override
            public void onComplete(int rtnCode, Result result) {
                // Forwards only the best candidate, and only when the parent has a recognizer
                // listener set.
                OFDView view = ((OFDView) getParent());
                if (view.getOnEbenStrokeRecognizerListener() != null)
                    view.getOnEbenStrokeRecognizerListener().onRecognizerContent(result.getBestCandidate());
            }

            @Override
            public void onCancel(int rtnCode) {

            }
        });
        setHandwritingEventListener(new Scrawl.HandwritingEventListener() {
            @Override
            public int onStrokeStart(MotionEvent event) {
                return 0;
            }

            @Override
            public int onStrokeEnd(StrokesRenderer strokesRenderer) {
                // Counted even when the renderer is null, so ids can skip numbers.
                penId++;
                OFDView view = ((OFDView) getParent());
                if (strokesRenderer != null) {
                    final Strokes strokes = strokesRenderer.getData();
                    Strokes realStrokes = DataUtils.getStrokes(strokes.getPoints(), strokes.getPressures(), strokes.getEventTimes());
                    // Converts view pixels into content coordinates by adding the scroll offsets.
                    // The inverse of the page matrix then maps them into that page's document
                    // coordinates.
                    realStrokes.offset(offsetX, offsetY);
                    Matrix m = view.getMatrix(mPage);
                    Matrix inverse = new Matrix();
                    m.invert(inverse);
                    float scale = view.getPageRadio(mPage);
                    realStrokes.transform(inverse);
                    EbenStroke stroke = new EbenStroke();
                    stroke.setPage(mPage);
                    stroke.setId(penId);
                    stroke.setPoints(realStrokes.getPoints());
                    stroke.setTimes(realStrokes.getEventTimes());
                    stroke.setPressures(realStrokes.getPressures());
                    stroke.setPointCount(realStrokes.getPointCount());
                    stroke.setColor(strokesRenderer.getColor());
                    // Stores the width independent of density and zoom: for example a 6 px width
                    // at density 2 on a page scale of 1.5 gives 6 / 2 / 1.5 = 2.
                    stroke.setWidth(strokesRenderer.getWidth() / getResources().getDisplayMetrics().density
                            / scale);
                    List<EbenStroke> strokeList = mExportDates.get(mPage);
                    if (strokeList == null) {
                        strokeList = new ArrayList<>();
                        mExportDates.put(mPage, strokeList);
                        // The page is marked as changed only when its list is first created here,
                        // so a page whose list already exists is not re-added.
                        if (!pageStrokesChange.contains(mPage)) {
                            pageStrokesChange.add(mPage);
                        }
                    }
                    strokeList.add(stroke);
                    // Type 1 is what this view passes for an added stroke; removePenPath passes 2
                    // for an erased one.
                    view.addUndoEbenStrock(stroke, 1);
                }
                return 0;
            }

            @Override
            public int onPenMove(MotionEvent event) {
                return 0;
            }
        });
    }


    /**
     * The exception is swallowed so that a call without an OFDView parent leaves the previous
     * offsets in place instead of failing.
     */
    private void initData() {
        try {
            OFDView view = ((OFDView) getParent());
            offsetX = -view.getCurrentXOffset();
            offsetY = -view.getCurrentYOffset();
        } catch (Exception ex) {
            //
        }
    }

    /**
     * Checks run in order. With no document or a load error the event is consumed and nothing is
     * drawn. A selected node goes to the base widget, and read-only mode returns false. Page
     * lookup happens on ACTION_DOWN, then routing depends on the tool type of pointer 0.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        OFDView mOFDView = (OFDView) getParent();
        if (mOFDView.getDocument() == null) {
            return true;
        }
        if (isSelectedStrokesNode())
            return super.onTouchEvent(ev);
        if (mOFDView.isLoadError())
            return true;
        initData();
        int toolType = ev.getToolType(0);
        if (isReadOnlyMode()) {
            return false;
        }
        // Content coordinates used only for page lookup; drawing and erasing use the raw view
        // coordinates.
        float x = ev.getX() + offsetX;
        float y = ev.getY() + offsetY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPage = mOFDView.getXYPage(x, y, false);
            // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here,
            // so nothing is drawn off the pages.
            if (mPage == -1)
                return false;
        }
        // Only a stylus draws, and only in pen mode 3 or 7; the listener then hears whether any
        // ink is on screen.
        if (isPenWriteTouch() && toolType == MotionEvent.TOOL_TYPE_STYLUS) {
            boolean result = super.onTouchEvent(ev);
            if (getOnWriteListener() != null) {
                getOnWriteListener().onWrite(isPenNoSave());
            }
            return result;
        } else if ((isEnableEraser() && toolType == MotionEvent.TOOL_TYPE_ERASER)
                || (mOFDView.getMode() == OFDView.MODE_ERASER && toolType == MotionEvent.TOOL_TYPE_FINGER)) {
            eraserEvent(ev);
            mOFDView.eraserMotionEvent(ev);
            return true;
        } else
            return false;
    }

    /**
     * Only DOWN and MOVE are handled; UP and CANCEL leave mLastCircle as it is.
     */
    private void eraserEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eraserDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                eraserMove(ev);
                break;
        }
    }

    /**
     * Builds a square box whose side is the current pen width, centered on the touch in view
     * coordinates. For example, width 20 at (100, 50) gives (90, 40, 110, 60). The circle is
     * recorded only when the touch lands on a page.
     */
    private void eraserDown(MotionEvent ev) {
        float offset = getPaintWidth(OFDView.MODE_ERASER);
        RectF rectF = new RectF(ev.getX() - offset / 2, ev.getY() - offset / 2, ev.getX() + offset / 2,
                ev.getY() + offset / 2);
        if (mPage == -1)
            return;
        removePenPath(mPage, rectF);
        mLastCircle = new Circle();
        mLastCircle.setValue(mPage, ev.getX(), ev.getY(), offset / 2);
    }

    /**
     * Unions the new box with the last one so fast moves leave no gaps: last (90,40,110,60) and
     * new (120,40,140,60) give (90,40,140,60). The page is looked up again on each move, so
     * erasing can cross into another page.
     */
    private void eraserMove(MotionEvent ev) {
        if (mLastCircle == null)
            return;
        OFDView mOFDView = (OFDView) getParent();
        float x = ev.getX() + offsetX;
        float y = ev.getY() + offsetY;
        final float radius = getPaintWidth(OFDView.MODE_ERASER);
        final RectF lastRectF = mLastCircle.getRectF();
        RectF rectF = new RectF(ev.getX() - radius / 2, ev.getY() - radius / 2, ev.getX() + radius / 2,
                ev.getY() + radius / 2);
        rectF.union(lastRectF);
        mPage = mOFDView.getXYPage(x, y, false);
        if (mPage == -1)
            return;
        removePenPath(mPage, rectF);
        mLastCircle.setValue(mPage, ev.getX(), ev.getY(), radius / 2);
    }

    /**
     * Maps the box center into document coordinates and shrinks the half extents by the page
     * scale. A 40 px box at scale 2 gives a half extent of 10. Each point is widened to a square
     * of half the stroke width, and the first hit marks the whole stroke for removal.
     */
    public void removePenPath(int page, RectF rectF) {
        OFDView ofdView = (OFDView) getParentView();
        float[] xy = ofdView.getDocXYPage(rectF.centerX(), rectF.centerY());
        // A null result means the center is off every page, so nothing is erased.
        if (xy == null)
            return;
        float scale = ofdView.getPageRadio(page);
        float w = rectF.width() / 2 / scale;
        float h = rectF.height() / 2 / scale;
        RectF rect = new RectF(xy[0] - w, xy[1] - h, xy[0] + w, xy[1] + h);
        List<EbenStroke> strokes = mExportDates.get(page);
        if (strokes != null && strokes.size() != 0) {
            List<EbenStroke> delstrokes = new ArrayList<>();
            for (int i = 0; i < strokes.size(); i++) {
                EbenStroke stroke = strokes.get(i);
                float[] points = stroke.getPoints();
                if (points == null)
                    continue;
                // Points are packed as x, y pairs, so the step is 2 and j + 1 is the y value.
                for (int j = 0; j < points.length; j += 2) {
                    float x = points[j];
                    float y = points[j + 1];
                    float r = stroke.getWidth() / 2;
                    RectF rectF1 = new RectF(x - r, y - r, x + r, y + r);
                    if (rectF1.intersect(rect)) {
                        ofdView.mRecoverManager.addUndo(stroke, 2);
                        delstrokes.add(stroke);
                        // One intersecting point is enough; stopping here also keeps the stroke
                        // from being added to the undo list more than once.
                        break;
                    }
                }
            }
            // clear() wipes all drawn ink, so every page is redrawn from mExportDates, but only
            // when something was actually removed.
            if (delstrokes.size() > 0) {
                strokes.removeAll(delstrokes);
                Map<Integer, ExportData[]> dataMap = DataUtils.mapEbenStrokesToExportData(mExportDates);
                clear();
                insertData(ofdView, dataMap);
            }
        }
    }


    @Override
    public void setPenToFinger(boolean isPenToFinger) {
        this.isPenToFinger = isPenToFinger;
    }

    @Override
    public void setEbenEraser(boolean eraserMode) {
        setEraserMode(eraserMode);
    }

    @Override
    public boolean isPenToFinger() {
        return isPenToFinger;
    }


    /**
     * Mode 5 gives false here, so a stylus then falls through to the eraser checks or is ignored.
     */
    @Override
    public boolean isPenWriteTouch() {
        return mWriteTouchMode == WRITE_PEN_MODE || mWriteTouchMode == (WRITE_PEN_MODE | WRITE_FINGER_MODE);
    }

    /**
     * Not consulted by onTouchEvent, which checks only stylus and eraser tools.
     */
    @Override
    public boolean isFingerWriteTouch() {
        return mWriteTouchMode == WRITE_FINGER_MODE || mWriteTouchMode == (WRITE_PEN_MODE | WRITE_FINGER_MODE);
    }

    @Override
    public ViewParent getParentView() {
        return getParent();
    }

    @Override
    public void redraw() {
        invalidate();
    }

    /**
     * penType is ignored. All pen types share the scrawl stroke width, and the eraser box is sized
     * from this same width.
     */
    @Override
    public void setPaintWidth(int penType, float paintWidth) {
        setStrokeWidth(paintWidth);
    }

    @Override
    public float getPaintWidth(int penType) {
        return getStrokeWidth();
    }

    @Override
    public void setEraserWidth(float eraserWidth) {
        mEraserWidth = eraserWidth;
    }

    @Override
    public float getEraserWidth() {
        return mEraserWidth;
    }

    /**
     * penType is ignored; every pen type shares one color.
     */
    @Override
    public void setPaintColor(int penType, int paintColor) {
        setStrokeColor(paintColor);
    }

    @Override
    public int getPaintColor(int penType) {
        return getStrokeColor();
    }

    @Override
    public void setWriteTouchMode(int writeTouchMode) {
        this.mWriteTouchMode = writeTouchMode;
    }

    @Override
    public int getWriteTouchMode() {
        return this.mWriteTouchMode;
    }

    @Override
    public void setEnableEraser(boolean enable) {
        mEableEraser = enable;
    }

    @Override
    public boolean isEnableEraser() {
        return mEableEraser;
    }


    /**
     * Recognition is submitted first, while the ink is still on screen, because clearPath at the
     * end wipes it. Each stored page becomes one annotation. Pages are visited in HashMap order.
     */
    @Override
    public List<OFDAnnotation> savePenAnnotation(boolean update) {
        exportRecognizedResult();
        initData();
        int pages = 0;
        OFDView ofdView = (OFDView) getParentView();
        List<OFDAnnotation> list = new ArrayList<>();
        Set<Integer> keys = mExportDates.keySet();
        for (Integer i : keys) {
            List<EbenStroke> data = mExportDates.get(i);
            if (savePenSVGAnnotation(i, data, list, update)) {
                pages++;
            }
        }
        // With one changed page the boundary is updated inside savePenSVGAnnotation; with several,
        // all are updated at once here.
        if (pageStrokesChange.size() > 1 && update) {
            ofdView.updateMultiBoundary(pageStrokesChange);
        }
        // Drops every stored stroke and the undo path, including pages whose save returned false.
        clearPath();
        Logger.i(TAG, "handWriteDone " + pages + " end");
        return list;
    }

    /**
     * Rebuilds each stroke as a chain of circles whose radius is half the width times density
     * times pressure. Width 2, density 2 and pressure 0.5 give radius 1. The pen paths are then
     * turned into graphic units and a boundary, and added as a Path/Pencil annotation.
     */
    private boolean savePenSVGAnnotation(int page, List<EbenStroke> exportDatas, List<OFDAnnotation> list, boolean update) {
        if (exportDatas == null) {
            return false;
        }
        float scale = getResources().getDisplayMetrics().density;
        OFDView ofdView = (OFDView) getParentView();
        List<OneStroke> penPaths = new ArrayList<>();
        for (int j = 0; j < exportDatas.size(); j++) {
            EbenStroke exportStroke = exportDatas.get(j);
            Strokes strokesData = DataUtils.getStrokes(exportStroke.getPoints(), exportStroke.getPressures(), exportStroke.getTimes());
            float[] pxy = strokesData.getPoints();
            float[] pz = strokesData.getPressures();
            int penColor = exportStroke.getColor();
            // Multiplying by density undoes the density division made in onStrokeEnd; the
            // page-scale division stays.
            float strokeWidth = exportStroke.getWidth() / 2 * scale;
            Paint pen = new Paint();
            pen.setColor(penColor);
            OneStroke oneStroke = new OneStroke();
            oneStroke.setPage(page);
            oneStroke.setPenColor(penColor);
            oneStroke.setPenMode(OFDView.MODE_PEN_SVG);
            int k = 0;
            float lastX = 0, lastY = 0;
            for (int p = 0, z = 0; p < pxy.length; p += 2, z++) {
                float x = pxy[p];
                float y = pxy[p + 1];
                float radius = strokeWidth * pz[z];
                boolean isDraw = true;
                if (k != 0) {
                    // Skips points closer than a quarter of the radius to the last kept point.
                    // With radius 4, points within 1 unit are dropped, and the first point is
                    // always kept because k is 0.
                    if (Math.hypot(lastX - x, lastY - y) < radius / 4) {
                        isDraw = false;
                    }
                }
                if (isDraw) {
                    Circle circle = new Circle();
                    circle.setValue(page, x, y, radius);
                    oneStroke.getOldCircles().add(circle);
                    lastX = x;
                    lastY = y;
                }
                k++;
            }
            penPaths.add(oneStroke);
        }
        // Tangents are computed across all of this page's strokes before conversion, and
        // pensToString fills rectF with the boundary.
        Utils.calcuTangent(penPaths);
        OFDRectF rectF = new OFDRectF();
        ArrayList<GraphicUnit> gus = PathUtils.pensToString(penPaths, rectF);
        if (gus == null)
            return false;
        OFDAnnotation ofdAnnotation = new OFDAnnotation();
        ofdAnnotation.setType("Path");
        ofdAnnotation.setSubtype("Pencil");
        ofdAnnotation.setBoundary(rectF);
        ofdAnnotation.setPage(page);
        // Formatted in the device's default time zone and locale.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        ofdAnnotation.setLastModDate(date);
        HashMap<String, String> map = new HashMap<>();
        map.put("userinfo.userid", ofdView.getUserID());
        map.put("userinfo.datatag", ofdView.getDataTag());
        ofdAnnotation.setParameters(map);
        ofdAnnotation.setAppearance(gus);
        long id = ofdView.addAnnotation(page, ofdAnnotation, false);
        ofdAnnotation.setId(id);
        Logger.i(TAG, "savePageAnnotation: " + id);
        // Only a positive id counts as saved; the id is set on the annotation even when it is not.
        if (id > 0) {
            list.add(ofdAnnotation);
            if (update && pageStrokesChange.size() == 1) {
                ((OFDView) getParent()).updateBoundary(ofdAnnotation.getBoundary(), page, true);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets all stroke state, then lines the canvas up with the parent's scroll. If the parent's
     * x offset is -300, offsetX becomes 300, and moveTo(-300, ...) translates the ink by -300.
     */
    @Override
    public void clearPath() {
        clear();
        pageStrokesChange.clear();
        mExportDates.clear();
        OFDView view = (OFDView) getParentView();
        // The undo history is cleared only when a parent with a recover manager exists, which is
        // not the case during construction.
        if (view != null && view.mRecoverManager != null) {
            view.mRecoverManager.cleanPath();
        }
        initData();
        moveTo(-offsetX, -offsetY);
        if (getOnWriteListener() != null) {
            getOnWriteListener().onWrite(false);
        }
    }

    /**
     * Reports ink on screen rather than stored strokes; the two agree because the screen is
     * rebuilt from mExportDates.
     */
    @Override
    public boolean isPenNoSave() {
        return getInkEditor().getInkData().getNodeSequence().length() > 0;
    }

    /**
     * Snapshots the visible ink of each changed page into cached bitmaps, then clears the live ink
     * until onScaleEnd rebuilds it at the new scale. The page range comes from the pages at the
     * start and end of the viewport along the swipe axis.
     */
    @Override
    public void onScaleBegin() {
        int start,end;
        OFDView view = ((OFDView) getParent());
        view.getCacheManager().recycleEbenCache();
        if (view.isSwipeVertical()){
            start = view.getPagePivotY(Math.abs(view.getCurrentYOffset()));
            end = view.getPagePivotY(Math.abs(view.getCurrentYOffset() - view.getContentRect().height()));
        } else {
            start = view.getPagePivotX(Math.abs(view.getCurrentXOffset()));
            end = view.getPagePivotX(Math.abs(view.getCurrentXOffset() - view.getContentRect().width()));
        }
        for (int j = start; j < end + 1; j++) {
            if (pageStrokesChange.contains(j)) {
                float l,t,r,b;
                // Pages with no size data are skipped, so they get no snapshot.
                float[] pageWH = (float[]) view.getMapOptimalPagesWH().get(j);
                if (pageWH == null) continue;
                if (view.isSwipeVertical()){
                    t = view.getVerticalPageTop(j);
                    b = t + view.toCurrentScale(pageWH[1]);
                    l = view.calculateGabW(j,true);
                    r = l + view.toCurrentScale(pageWH[0]);
                }else{
                    l = view.getHorizontalPageLeft(j) + view.calculateGabW(j,true);
                    t = view.calculateGabW(j,false);
                    b = t + view.toCurrentScale(pageWH[1]);
                    r = l + view.toCurrentScale(pageWH[0]);
                }
                // Fractions of the page that stay visible after clipping to the viewport. A page
                // at left 0 with a scaled width of 1000 and offsetX 250 gives rl = 0.25 and l =
                // 250.
                float rl = 0, tp= 0, rr = 1, bm = 1;
                if (offsetX > l){
                    rl = (offsetX - l) / view.toCurrentScale(pageWH[0]);
                    l = offsetX;
                }
                if (r > offsetX + view.getContentRect().width()){
                    rr = 1 - (r - offsetX - view.getContentRect().width()) / view.toCurrentScale(pageWH[0]);
                    r = offsetX + view.getContentRect().width();
                }
                if (offsetY > t){
                    tp = (offsetY - t) / view.toCurrentScale(pageWH[1]);
                    t = offsetY;
                }
                if (offsetY + view.getContentRect().height() < b){
                    bm = 1 - (b - offsetY - view.getContentRect().height()) / view.toCurrentScale(pageWH[1]);
                    b = offsetY + view.getContentRect().height();
                }
                Rect rect = new Rect((int) l,(int) t,(int) r,(int) b);
                // Adding the parent's negative offsets turns the clipped content rectangle back
                // into view coordinates for export.
                rect.offset((int) view.getCurrentXOffset(),(int) view.getCurrentYOffset());
                Bitmap bitmap = export(rect,rect.width(),rect.height());
                OFDRectF rectF = new OFDRectF(rl,tp,rr,bm);
                // The fraction rectangle lets the cache draw the bitmap over the matching part of
                // the page.
                PagePart pagePart = new PagePart(j, bitmap, null, rectF,false,j,0);
                view.getCacheManager().cacheEbenCache(pagePart);
            }
        }
        // Only the drawn ink is cleared; mExportDates is kept for onScaleEnd.
        clear();
    }


    /**
     * Drops the zoom snapshots and redraws every page with the page matrices in effect after
     * scaling.
     */
    @Override
    public void onScaleEnd() {
        OFDView view = ((OFDView) getParent());
        view.getCacheManager().recycleEbenCache();
        Map<Integer, ExportData[]> dataMap = DataUtils.mapEbenStrokesToExportData(mExportDates);
        clear();
        insertData(view, dataMap);
    }

    // 横竖屏切换
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Clears the drawn ink and flags the parent before the base handler runs; stored strokes
        // are kept.
        OFDView view = ((OFDView) getParent());
        clear();
        view.setConfigurationChanged(true);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Replaces any earlier transform with a pure translation, then refreshes the offsets.
     */
    @Override
    public void moveTo(float dx, float dy) {
        matrix.reset();
        matrix.setTranslate(dx, dy);
        setTransform(matrix);
        initData();
    }

    /**
     * Also hides all four selection items each time, so the side key never brings up the selection
     * controls here.
     */
    @Override
    public void setSideKeyEnable(boolean sideKeyEnable) {
        super.setSideKeyEnable(sideKeyEnable);
        super.setSelectionItemVisible(false, false, false, false);
    }

    @Override
    public boolean isReadOnlyMode() {
        return mReadOnlyMode;
    }

    @Override
    public void setReadOnlyMode(boolean readOnly) {
        mReadOnlyMode = readOnly;
    }

    /**
     * Runs clearPath again now that a parent exists, so the offsets and translation match the
     * parent's scroll.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        clearPath();
    }

    /**
     * Feeds every on-screen ink object that converts to Strokes into the recognizer; objects that
     * give null are skipped. The result comes back through onComplete.
     */
    public void exportRecognizedResult() {
        if (((OFDView) getParentView()).getOnEbenStrokeRecognizerListener() == null)
            return;
        if (mRecognizer == null) {
            return;
        }
        Object[] data = getData();
        mRecognizer.clear();
        for (Object obj : data) {
            Strokes strokes = com.ebensz.utils.DataUtils.getStrokes(obj);
            if (strokes != null) {
                mRecognizer.addStroke(strokes);
            }
        }
        mRecognizer.submit();
    }

    /**
     * Saves color and width synchronously with commit before detaching, for initView to restore.
     */
    @Override
    protected void onDetachedFromWindow() {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("mPaintColor", getStrokeColor());
        edit.putFloat("mPaintWidth", getStrokeWidth());
        edit.commit();
        super.onDetachedFromWindow();
    }

    @Override
    public void showEbenPenIconOnTaskBar(boolean hasLaser) {
        super.showPenIconOnTaskBar(hasLaser);
    }

    /**
     * Always returns null; strokes are kept as EbenStroke lists in mExportDates.
     */
    @Override
    public List<OneStroke> getPenPaths() {
        return null;
    }

    /**
     * Removes the stroke from its page list by equality and redraws everything. An emptied list
     * stays in the map, and pageStrokesChange is left unchanged.
     */
    public void removeStroke(EbenStroke ebenStroke) {
        OFDView ofdView = (OFDView) getParent();
        int page = ebenStroke.getPage();
        List<EbenStroke> list = mExportDates.get(page);
        if (list != null) {
            list.remove(ebenStroke);
        }
        Map<Integer, ExportData[]> dataMap = DataUtils.mapEbenStrokesToExportData(mExportDates);
        clear();
        insertData(ofdView, dataMap);
    }

    /**
     * Creates the page list if needed and redraws everything, but does not mark the page in
     * pageStrokesChange.
     */
    public void addStroke(EbenStroke ebenStroke) {
        OFDView ofdView = (OFDView) getParent();
        int page = ebenStroke.getPage();
        List<EbenStroke> list = mExportDates.get(page);
        if (list == null) {
            list = new ArrayList<>();
            mExportDates.put(page, list);
        }
        list.add(ebenStroke);
        Map<Integer, ExportData[]> dataMap = DataUtils.mapEbenStrokesToExportData(mExportDates);
        clear();
        insertData(ofdView, dataMap);
    }

    /**
     * For each changed page, exports ink mostly inside the page rectangle and maps it back into
     * document coordinates with the inverse page matrix. Widths are divided by the page scale. It
     * stops at the first page with no size data.
     */
    private Map<Integer, ExportData[]> exportDate(OFDView view) {
        Map<Integer, ExportData[]> dataMap = new HashMap<>();
        int size = pageStrokesChange.size();
        for (int i = 0; i < size; i++) {
            int page = pageStrokesChange.get(i);
            float scale = view.getPageRadio(page);
            float l,t,r,b;
            float[] pageWH = (float[]) view.getMapOptimalPagesWH().get(page);
            if (pageWH == null) return dataMap;
            if (view.isSwipeVertical()){
                t = view.getVerticalPageTop(page);
                b = t + view.toCurrentScale(pageWH[1]);
                l = view.calculateGabW(page,true);
                r = l + view.toCurrentScale(pageWH[0]);
            }else{
                l = view.getHorizontalPageLeft(page) + view.calculateGabW(page,true);
                t = view.calculateGabW(page,false);
                b = t + view.toCurrentScale(pageWH[1]);
                r = l + view.toCurrentScale(pageWH[0]);
            }
            RectF selectRect = new RectF(l, t, r, b);
            RectF rr = new RectF(l, t, r, b);
            if (select(selectRect, SelectMode.MOSTLY_IN).length != 0) {
                ExportData[] exportData = exportData(rr);
                dataMap.put(page, exportData);
                Matrix m = new Matrix();
                Matrix matrix = view.getMatrix(page);
                matrix.invert(m);
                DataUtils.transform(exportData, m);
                for (int j = 0; j < exportData.length; j++) {
                    ((ExportStrokes) exportData[j]).setWidth(exportData[j].getWidth() / scale);
                }
            }
        }
        return dataMap;
    }

    /**
     * Redraws all pages from the stored strokes.
     */
    public void insertPageData(OFDView view){
        Map<Integer, ExportData[]> dataMap = DataUtils.mapEbenStrokesToExportData(mExportDates);
        clear();
        insertData(view,dataMap);
    }

    /**
     * The page matrix maps document coordinates to content coordinates, applied to the data in
     * place. Widths are multiplied by the page scale, the reverse of the division made when
     * strokes are stored.
     */
    public void insertData(OFDView view, Map<Integer, ExportData[]> dataMap) {
        if (dataMap == null) return;
        for (int i : dataMap.keySet()) {
            float scale = view.getPageRadio(i);
            Matrix matrix = view.getMatrix(i);
            ExportData[] exportData = dataMap.get(i);
            DataUtils.transform(exportData, matrix);
            for (int j = 0; j < exportData.length; j++) {
                exportData[j].getData().toString().hashCode();
                StrokesNode graphicsData = GraphicsNodeFactory.newStrokesNode();
                graphicsData.setStrokeData((Strokes) exportData[j].getData());
                graphicsData.setAttribute(new StrokeWidth(exportData[j].getWidth() * scale));
                graphicsData.setAttribute(new ForegroundColor(exportData[j].getColor()));
                add(graphicsData);
            }
        }
    }

    /**
     * Soft-pen settings are ignored; isSoftPen always reports false.
     */
    @Override
    public void setSoftPen(boolean softPen) {

    }

    @Override
    public boolean isSoftPen() {
        return false;
    }

    /**
     * Dots from external pens are ignored by this view.
     */
    @Override
    public void onReceiveDot(Dot dot) {

    }

    @Override
    public void onScale(float scale) {

    }

    @Override
    public void penMotionEvent(MotionEvent penEvent) {

    }

    @Override
    public void eraserMotionEvent(MotionEvent eraserEvent) {

    }

    @Override
    public void moveToPre(float dx, float dy) {

    }

    @Override
    public void setDefaultPen(int defaultPen) {

    }

    @Override
    public int getDefaultPen() {
        return 0;
    }

    @Override
    public void setOnPenWriteListener(OnPenWriteListener mOnPenWriteListener) {

    }

    /**
     * The argument is not stored; the public field mOnOFDViewTouchListener keeps its previous
     * value.
     */
    @Override
    public void setOnOFDViewTouchListener(OnOFDViewTouchListener mOnOFDViewTouchListener) {
    }

    @Override
    public void setOneStrokeChangeListener(OneStrokeChangeListener oneStrokeChangeListener) {

    }

    @Override
    public void setOnEraserListener(OnEraserListener mOnEraserListener) {

    }

    /**
     * This listener is called from onTouchEvent with the ink state and from clearPath with false.
     */
    @Override
    public void setOnWriteListener(OnWriteListener mOnWriteListener) {
        this.mOnWriteListener = mOnWriteListener;
    }

    public OnWriteListener getOnWriteListener() {
        return mOnWriteListener;
    }

    /**
     * Empty; stroke removal goes through removeStroke and removePenPath instead.
     */
    @Override
    public void removePenPaths(List<OneStroke> paths) {

    }

    @Override
    public void removeMultiFingerPenPath() {

    }

    @Override
    public void addPenPaths(List<OneStroke> penPaths) {
    }

    @Override
    public void loadComplete(Document document) {

    }

    @Override
    public void updatePathToCanvas(List<Integer> pages) {

    }

    @Override
    public void releasePath() {

    }

    /**
     * Rendering tasks are not used; zoom snapshots are built in onScaleBegin instead.
     */
    @Override
    public void addRenderingPenTask(int page, float scale, float rotate, OFDRectF rotateRectf, OFDRectF targetRectf, boolean antiAlias, long id) {

    }
}
