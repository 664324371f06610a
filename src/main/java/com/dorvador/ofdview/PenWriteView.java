package com.dorvador.ofdview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.huawei.stylus.penengine.estimate.HwMotionEventInfo;
import com.huawei.stylus.penengine.estimate.HwMotionEventQueue;
import com.huawei.stylus.penengine.estimate.HwStrokeEstimate;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.OnEraserListener;
import com.dorvador.ofdview.interfaces.OnOFDViewTouchListener;
import com.dorvador.ofdview.interfaces.OnPenWriteListener;
import com.dorvador.ofdview.interfaces.OnWriteListener;
import com.dorvador.ofdview.interfaces.OneStrokeChangeListener;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.pen.Bezier;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;
import com.dorvador.ofdview.tasks.RenderingPenAsyncTask;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.ObjectSaveUtils;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;
import com.tqltech.tqlpencomm.bean.Dot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * OFD手写
 */
class PenWriteView extends View implements IPenWrite {
    private static final String TAG = "PenWriteView";

    //压力换算比例
    private static float TRANSFORM_SCALE = 200f;
    /**
     * 手笔模式
     */
    public static final int WRITE_FINGER_MODE = 5;
    /**
     * The two flags are ORed into mWriteTouchMode: 3 | 5 gives 7, which isPenWriteTouch and
     * isFingerWriteTouch test as an exact value meaning both are allowed. Any value other than 3,
     * 5 or 7 enables neither.
     */
    public static final int WRITE_PEN_MODE = 3;

    //铅笔、水笔效果图片
    private Bitmap PENCIL_BITMAP;
    /**
     * Base stamp images loaded and scaled once in initView. They are handed to the rendering task
     * and to bitmap annotation export, and setPaintColor makes tinted copies from them.
     */
    private Bitmap WATER_BITMAP;

    /**
     * Within this class it is only recycled, in onDetachedFromWindow.
     */
    public Bitmap bitmapModify;

    //铅笔效果图片的矩形
    private Rect mPencilRect;
    /**
     * Source rectangles covering each whole base stamp image, used as the src rectangle when a
     * stamp is drawn into a Circle's RectF.
     */
    private Rect mWaterRect;
    //画笔
    private Paint mPaint;
    /**
     * Stroke-style paint used only for MODE_WATER_PEN_SVG segments; drawPen resets its colour and
     * sets its width to twice the segment's end radius for every segment.
     */
    private Paint mWalterPaint;
    //虚线画笔
    private Paint mDPaint;
    //虚线路径
    private Path mDPath;
    //橡皮擦画笔
    private Paint mEraserPaint;


    //按颜色着色后的铅笔、水笔图片
    private Bitmap mPencilBitmap;
    /**
     * Tinted stamps rebuilt by setPaintColor, but only for MODE_PENCIL and MODE_WATER_PEN; both
     * the live preview in onDraw and drawPen stamp these copies.
     */
    private Bitmap mWaterBitmap;
    //将绘图内容画到这个Bitmap上，用户可以看到绘图内容
    private Bitmap mPenBitmap;
    /**
     * 画布，将绘图内容画到 mPenBitmap 上
     */
    private Canvas mPenCanvas;
    /**
     * 书写手势模式
     */
    private int mWriteTouchMode = WRITE_PEN_MODE | WRITE_FINGER_MODE;
    /**
     * 贝塞尔曲线上一个点
     */
    private Circle mLastCircle;
    /**
     * Created once by initRender when the view is attached; until then addRenderingPenTask drops
     * its requests.
     */
    private RenderingPenAsyncTask mRenderingPenAsyncTask;
    //贝塞尔曲线对象
    private Bezier mBezier;
    //笔迹移出当前页后置为 true，回到页面时重新落笔
    boolean mInvalid;
    //当前是否是只读模型
    private boolean mReadOnlyMode;
    //橡皮擦显示位置
    protected float mMoveX = Float.NaN;
    /**
     * NaN in either coordinate hides the eraser circle in onDraw; eraserUp uses this to remove it.
     */
    protected float mMoveY = Float.NaN;

    //书写开始、结束的回调
    public OnOFDViewTouchListener mOnOFDViewTouchListener;
    //监听是否书写、撤销、
    public OnWriteListener mOnWriteListener;

    /**
     * Gets penWriteDown with the stroke id and first point, penWriteMove with each raw point in
     * document units, and penWriteUp when a stroke ends.
     */
    public OnPenWriteListener mOnPenWriteListener;

    /**
     * onChange receives true only from addPenPath; removals, bulk adds and clears all report
     * false.
     */
    public OneStrokeChangeListener mOneStrokeChangeListener;

    /**
     * Pen type used whenever the parent's mode is neither a writing mode nor the eraser;
     * setDefaultPen refuses changes in read-only mode.
     */
    protected int mDefaultMode = OFDView.MODE_PEN;
    /**
     * Page of the current stroke or eraser contact, -1 until a contact resolves to a page;
     * onReceiveDot ignores a PEN_MOVE that arrives while it is still -1.
     */
    private int mPage = -1;
    /**
     * Width and colour per OFDView mode constant. A missing width reads as 0 and a missing colour
     * as -16776961.
     */
    private Map<Integer, Float> mMapPenWidth = new HashMap<>();
    private Map<Integer, Integer> mMapPenColor = new HashMap<>();
    /**
     * Strokes of every page in drawing order. The last element is the stroke being drawn, and
     * penMoveCommon appends to it, so a move needs a stroke created by penDownCommon first.
     * setPenPaths replaces this reference rather than copying into it.
     */
    private List<OneStroke> mPenPaths = new ArrayList<>();

    /**
     * Scroll offset supplied by moveTo; onDraw translates by it before the parent draws its pen
     * bitmaps.
     */
    private float mCurrentXOffset = 0f;
    private float mCurrentYOffset = 0f;

    // 橡皮擦
    private boolean mEableEraser = true;

    public OnEraserListener mOnEraserListener;
    /**
     * Serialises background cache-file writes with each other and with savePenAnnotation.
     */
    private Object saveLock = new Object();

    //电子笔移动时铅笔、水笔的预览点
    private List<Circle> mDList = new ArrayList<>();

    /**
     * Reused buffer: onActionMove first fills it with historical samples, then clears it to
     * receive predicted points.
     */
    private List<HwMotionEventInfo> mLstEvents = new ArrayList<>();
    /**
     * Cached thread pool that runs the rendering task; it is shut down on detach.
     */
    private ExecutorService mExecutorService;

    /**
     * Incremented for every new stroke and also on every change of current mode in getCurrentMode,
     * so stroke ids only grow but need not be consecutive.
     */
    private long mPenId;
    /**
     * Mode returned by the previous getCurrentMode call, compared to detect a mode change.
     */
    private int mLastMode;

    public PenWriteView(Context context) {
        this(context, null);
    }

    public PenWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView needs resources and the pen width conversions, so it runs from the constructor
        // before any touch or draw.
        initView();
    }


    /**
     * Negated scroll offsets of the parent, refreshed by initData at each pen or eraser event.
     * Adding them to a view coordinate gives the layout position that page bounds are measured in.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Expects WRITE_PEN_MODE, WRITE_FINGER_MODE or their OR; other values block both stylus and
     * finger writing.
     */
    @Override
    public void setWriteTouchMode(int mWriteTouchMode) {
        this.mWriteTouchMode = mWriteTouchMode;
    }

    /**
     * If the parent is not an OFDView, the cast throws, the exception is swallowed, and the
     * offsets keep their previous values.
     */
    private void initData() {
        try {
            OFDView ofdView = (OFDView) getParent();
            offsetX = -ofdView.getCurrentXOffset();
            offsetY = -ofdView.getCurrentYOffset();
        } catch (Exception e) {

        }
    }

    /**
     * Loads the stamp images, configures the paints, and sets default colours and widths for each
     * mode, with widths given in dp and converted to pixels. The prediction queue is created only
     * when HwStrokeEstimate reports the feature enabled; a NoClassDefFoundError when those classes
     * are absent leaves mEventQueue null, which turns prediction off.
     */
    private void initView() {
        PENCIL_BITMAP = PenUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_pencil), 10, 10);
        WATER_BITMAP = PenUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_water_pen), 40, 40);
        mPencilRect = new Rect(0, 0, PENCIL_BITMAP.getWidth(), PENCIL_BITMAP.getHeight());
        mWaterRect = new Rect(0, 0, WATER_BITMAP.getWidth(), WATER_BITMAP.getHeight());

        //初始化画笔
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL); //实心
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆形笔头
        mPaint.setStrokeJoin(Paint.Join.ROUND); //结合处为圆弧
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStrokeMiter(1.0f);
        mPaint.setDither(true);//防抖动

        //初始化水笔的画笔，圆形笔头
        mWalterPaint = new Paint();
        mWalterPaint.setStyle(Paint.Style.STROKE);
        mWalterPaint.setStrokeCap(Paint.Cap.ROUND);//圆形笔头
        mWalterPaint.setStrokeJoin(Paint.Join.ROUND); //结合处为圆弧

        //虚线画笔
        mDPaint = new Paint();
        mDPaint.setStyle(Paint.Style.STROKE);
        mDPaint.setAntiAlias(true);
        mDPaint.setStrokeCap(Paint.Cap.ROUND);
        mDPaint.setStrokeJoin(Paint.Join.ROUND);
        mDPaint.setDither(true);
        mDPaint.setStrokeWidth(1.0f);

        //橡皮擦画笔
        mEraserPaint = new Paint();
        mEraserPaint.setStyle(Paint.Style.FILL); //实心
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // setPaintColor tints the pencil and water stamps, so these calls must come after the base
        // bitmaps are loaded above.
        setPaintColor(OFDView.MODE_PEN, -16776961);
        setPaintColor(OFDView.MODE_PEN_SVG, -16776961);
        setPaintColor(OFDView.MODE_PENCIL, Constants.PENCIL_COLOR);
        setPaintColor(OFDView.MODE_WATER_PEN, Constants.WATER_COLOR);
        setPaintColor(OFDView.MODE_WATER_PEN_SVG, Constants.WATER_COLOR);


        float paintWidth = Utils.dp2px(getContext(), 5.0f);
        float pencilWidth = Utils.dp2px(getContext(), 5.0f);
        float waterWidth = Utils.dp2px(getContext(), 15.0f);
        float eraserWidth = Utils.dp2px(getContext(), 30.0f);

        mMapPenWidth.put(OFDView.MODE_PEN, paintWidth);
        mMapPenWidth.put(OFDView.MODE_PEN_SVG, paintWidth);
        mMapPenWidth.put(OFDView.MODE_PENCIL, pencilWidth);
        mMapPenWidth.put(OFDView.MODE_WATER_PEN, waterWidth);
        mMapPenWidth.put(OFDView.MODE_WATER_PEN_SVG, waterWidth);
        mMapPenWidth.put(OFDView.MODE_ERASER, eraserWidth);
        // Keeps the paint in step with the map entry, although onDraw reads the radius from the
        // map.
        mEraserPaint.setStrokeWidth(eraserWidth);

        mExecutorService = Executors.newCachedThreadPool();
        try {
            if (HwStrokeEstimate.isFeatureEnable()) {
                mEventQueue = new HwMotionEventQueue();
            }
        } catch (NoClassDefFoundError e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Copies the event and shifts it by the content rect origin so later handlers work in content
     * coordinates; the setLocation calls in penDown and penMove then change only this copy. A
     * stylus is handled when the view is writable, not in pen-to-finger mode and pen writing is
     * allowed; an eraser-tool end is handled when the parent is writable and the eraser is
     * enabled. Anything else returns false so the parent can handle it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (((OFDView) getParent()).isLoadError()) {
            //文档加载出错
            return true;
        }
        OFDView ofdView = (OFDView) getParentView();
        MotionEvent motionEvent = MotionEvent.obtain(event);
        motionEvent.offsetLocation(-ofdView.getContentRect().left, -ofdView.getContentRect().top);
        int toolType = motionEvent.getToolType(0);
        // The stylus goes to the eraser path only when the eraser is the current mode; every other
        // mode draws ink.
        if (!isReadOnlyMode() && !isPenToFinger() && isPenWriteTouch() && toolType == MotionEvent.TOOL_TYPE_STYLUS) {
            if (getCurrentMode() == OFDView.MODE_ERASER) {
                //橡皮擦
                onEraserTouch(motionEvent);
            } else {
                //绘画
                onPenTouch(motionEvent);
            }
            return true;
        } else if (!ofdView.isReadOnlyMode() && isEnableEraser() && toolType == MotionEvent.TOOL_TYPE_ERASER) {
            //橡皮擦
            onEraserTouch(motionEvent);
            // The eraser branch checks the parent's read-only flag rather than this view's own
            // flag.
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initRender();
    }

    /**
     * Draws the parent's pen bitmaps under a translation by the content origin plus scroll offset,
     * then undoes both translations. The preview line, stamps and eraser circle are kept in view
     * coordinates, so they must be drawn after the translations are undone.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        OFDView ofdView = (OFDView) getParentView();
        canvas.translate(ofdView.getContentRect().left, ofdView.getContentRect().top);
        canvas.translate(mCurrentXOffset, mCurrentYOffset);
        ofdView.drawPenBitmap(canvas);
        canvas.translate(-mCurrentXOffset, -mCurrentYOffset);
        canvas.translate(-ofdView.getContentRect().left, -ofdView.getContentRect().top);

        //绘制电子笔移动时的预览
        if (mDPath != null) {
            canvas.drawPath(mDPath, mDPaint);
        }

        // Stamps are drawn only in pencil and water-pen modes, which are also the only modes that
        // fill mDList.
        if (mDList.size() > 0) {
            for (int i = 0; i < mDList.size(); i++) {
                Circle circle = mDList.get(i);
                RectF rectF = circle.getRectF();
                if (getCurrentMode() == OFDView.MODE_PENCIL) {
                    canvas.drawBitmap(mPencilBitmap, mPencilRect, rectF, null);
                } else if (getCurrentMode() == OFDView.MODE_WATER_PEN) {
                    canvas.drawBitmap(mWaterBitmap, mWaterRect, rectF, null);
                }

            }
        }

        //绘制橡皮擦显示区域
        if (Float.isNaN(mMoveX) || Float.isNaN(mMoveY)) {
            return;
        }

        // mEraserPaint uses CLEAR, so this circle wipes pixels on the view's canvas instead of
        // painting a colour; its radius is half the eraser width, for example 15 for a width of
        // 30.
        float eraserWidth = getPaintWidth(OFDView.MODE_ERASER);
        eraserWidth /= 2;
        canvas.drawCircle(mMoveX, mMoveY, eraserWidth, mEraserPaint);
    }

    //启动渲染子线程
    private void initRender() {
        if (mRenderingPenAsyncTask != null) {
            return;
        }
        OFDView ofdView = (OFDView) getParentView();
        mRenderingPenAsyncTask = new RenderingPenAsyncTask(ofdView, PENCIL_BITMAP, WATER_BITMAP);
        mRenderingPenAsyncTask.executeOnExecutor(mExecutorService);
    }

    @Override
    public void redraw() {
        invalidate();
    }

    //设置橡皮擦的位置
    public void setMoveXY(float moveX, float moveY) {
        mMoveX = moveX;
        mMoveY = moveY;
        redraw();
    }

    @Override
    public ViewParent getParentView() {
        return super.getParent();
    }

    /**
     * Only the pen modes update mPaint and mDPaint directly, and only pencil and water pen get new
     * tinted stamps. The colour of every mode is stored in the map, which drawPen reads for each
     * point. If tinting throws, the exception is printed after the colour is already stored.
     */
    @Override
    public void setPaintColor(int mode, int color) {
        try {
            if (mode == OFDView.MODE_PEN || mode == OFDView.MODE_PEN_SVG) {
                mPaint.setColor(color);
                mDPaint.setColor(color);
            }
            mMapPenColor.put(mode, color);

            if (mode == OFDView.MODE_PENCIL) {
                mPencilBitmap = PenUtils.makeTintBitmap(PENCIL_BITMAP, color);
            } else if (mode == OFDView.MODE_WATER_PEN) {
                mWaterBitmap = PenUtils.makeTintBitmap(WATER_BITMAP, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPaintColor(int mode) {
        Integer integer = mMapPenColor.get(mode);
        if (integer == null) return -16776961;
        return integer;
    }

    @Override
    public void setPaintWidth(int mode, float width) {
        mMapPenWidth.put(mode, width);
    }

    @Override
    public float getPaintWidth(int mode) {
        Float aFloat = mMapPenWidth.get(mode);
        if (aFloat == null) return 0f;
        return aFloat;
    }

    @Override
    public void setEraserWidth(float width) {
        // Ignored in read-only mode; the redraw resizes the visible eraser circle at once.
        if (isReadOnlyMode()) return;
        mEraserPaint.setStrokeWidth(width);
        mMapPenWidth.put(OFDView.MODE_ERASER, width);

        redraw();
    }

    @Override
    public float getEraserWidth() {
        return getPaintWidth(OFDView.MODE_ERASER);
    }

    /**
     * 设置笔迹列表并通知书写状态
     *
     * @param list
     */
    public void setPenPaths(List<OneStroke> list) {
        // Keeps the given list itself as the stroke store. Callers that pass mPenPaths use this
        // only to fire onWrite, which reports true whenever any stroke exists, and to redraw.
        mPenPaths = list;
        if (getOnWriteListener() != null) {
            getOnWriteListener().onWrite(isPenNoSave());
        }
        redraw();
    }

    @Override
    public void setEnableEraser(boolean eableEraser) {
        mEableEraser = eableEraser;
    }

    @Override
    public boolean isEnableEraser() {
        return mEableEraser;
    }


    @Override
    public void removeMultiFingerPenPath() {
        // Removes only the newest stroke: its undo entries are cleared, listeners are told, and
        // just its page is redrawn.
        if (mPenPaths.size() > 0) {
            OneStroke onePenPath = mPenPaths.get(mPenPaths.size() - 1);
            //移除多笔
            removePenPath(onePenPath);
            //清除表里面的撤销操作
            ((OFDView) getParent()).mRecoverManager.clearInvalidPenPaths(onePenPath);
            setPenPaths(mPenPaths);

            List<Integer> pageList = new ArrayList<>();
            pageList.add(onePenPath.getPage());
            //更新显示
            updatePathToCanvas(pageList);
        }
    }

    @Override
    public List<OneStroke> getPenPaths() {
        return mPenPaths;
    }

    @Override
    public void onReceiveDot(final Dot dot) {
        Activity activity = (Activity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float x = Utils.joiningTogether(dot.x, dot.fx);
                float y = Utils.joiningTogether(dot.y, dot.fy);
                float pressure = calculatePressure(dot.force);
                OFDView ofdView = (OFDView) getParent();
                switch (dot.getTypeStr()) {
                    case "PEN_DOWN": {
                        // A pen-down on a page other than the shown one jumps the view there
                        // first, so the stroke lands on a loaded pen cache.
                        mPage = dot.PageID;
                        if (ofdView.getCurrentPage() != mPage) {
                            ofdView.jumpTo(mPage, false);
                        }

                        penDownCommon(x, y, MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.ACTION_DOWN, pressure);
                        break;
                    }
                    case "PEN_UP": {
                        penUp(null);
                        break;
                    }
                    case "PEN_MOVE": {
                        // A move without an active stroke starts one, but only if some page is
                        // already known from an earlier PEN_DOWN.
                        if (mLastCircle == null || mPenCanvas == null) {
                            if (mPage == -1) return;
                            penDownCommon(x, y, MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.ACTION_DOWN, pressure);
                        } else {
                            penMoveCommon(x, y, MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.ACTION_MOVE, pressure);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Maps raw force to one of six steps and divides by TRANSFORM_SCALE. For example, a force of
     * 50 gives step 80, which becomes 0.4; negative forces and forces above 150 fall to step 130,
     * which becomes 0.65.
     */
    private float calculatePressure(int force) {
        int pressureStep;
        if (force >= 0 && force <= 20) {
            pressureStep = 40;
        } else if (force > 20 && force <= 40) {
            pressureStep = 60;
        } else if (force > 40 && force <= 60) {
            pressureStep = 80;
        } else if (force > 60 && force <= 90) {
            pressureStep = 100;
        } else if (force > 90 && force <= 150) {
            pressureStep = 110;
        } else {
            pressureStep = 130;
        }
        return pressureStep / TRANSFORM_SCALE;
    }


    @Override
    public void removePenPaths(List<OneStroke> penPaths) {
        // removeAll drops every stroke equal to any in the list; the listener gets false and a
        // cache save is started.
        mPenPaths.removeAll(penPaths);
        oneStrokeChange(false);
    }

    public void removePenPath(OneStroke onePenPath) {
        mPenPaths.remove(onePenPath);
        oneStrokeChange(false);
    }

    @Override
    public void addPenPaths(List<OneStroke> penPaths) {
        mPenPaths.addAll(penPaths);
        oneStrokeChange(false);
    }

    public void addPenPath(OneStroke onePenPath) {
        // The only add that reports true to the stroke listener; bulk adds from loadComplete
        // report false.
        mPenPaths.add(onePenPath);
        oneStrokeChange(true);
    }

    /**
     * Every stroke change passes through here, so each one both notifies the listener and
     * schedules a cache write.
     */
    private void oneStrokeChange(boolean isAdd) {
        if (mOneStrokeChangeListener != null) {
            mOneStrokeChangeListener.onChange(isAdd);
        }

        serializablePenPath();
    }

    private void serializablePenPath() {
        // Skipped when the parent has pen caching off or the document has no file path.
        if (!((OFDView) getParent()).isCachePen()) {
            return;
        }
        final String path = ((OFDView) getParent()).getDocument().getFilePath();
        if (TextUtils.isEmpty(path)) return;
        // The list is copied here, on the thread that changes it, so strokes added or erased later
        // do not change it while it is written.
        final ArrayList<OneStroke> penPaths = new ArrayList<>(mPenPaths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The save runs off the UI thread. Holding saveLock keeps two saves from writing
                // the cache file at once.
                synchronized (saveLock) {
                    ObjectSaveUtils.savePenObject(getContext(), path, penPaths);
                }
            }
        }).start();
    }

    @Override
    public void clearPath() {
        // Full clear: listeners are notified, the cache is saved, and every touched page is
        // redrawn.
        clearPath(false);
    }

    public void clearPath(boolean isSyncClient) {

        // Distinct pages are collected before the list is cleared, since afterwards there is no
        // record of which page canvases hold ink.
        List<Integer> pageList = new ArrayList<>();
        for (int i = 0; i < mPenPaths.size(); i++) {
            int page = mPenPaths.get(i).getPage();
            if (!pageList.contains(page)) {
                pageList.add(page);
            }
        }
        mPenPaths.clear();
        OFDView ofdView = (OFDView) getParentView();
        ofdView.mRecoverManager.cleanPath();

        // Notification and cache saving are skipped only when isSyncClient is true and the parent
        // also reports a sync client.
        if (!isSyncClient || !ofdView.isSyncPcClient()) {
            oneStrokeChange(false);
        }
        // With isSyncClient the page canvases are left as they are here; savePenAnnotation passes
        // true.
        if (!isSyncClient) {
            //更新显示
            updatePathToCanvas(pageList);
        }

        if (getOnWriteListener() != null) {
            getOnWriteListener().onWrite(false);
        }
        redraw();
    }

    @Override
    public void releasePath() {
        // Like clearPath(false), except that it never calls oneStrokeChange, so no listener call
        // or cache write happens and any cached file keeps the old strokes.
        List<Integer> pageList = new ArrayList<>();
        for (int i = 0; i < mPenPaths.size(); i++) {
            int page = mPenPaths.get(i).getPage();
            if (!pageList.contains(page)) {
                pageList.add(page);
            }
        }
        mPenPaths.clear();

        OFDView ofdView = (OFDView) getParentView();
        ofdView.mRecoverManager.cleanPath();
        updatePathToCanvas(pageList);

        if (getOnWriteListener() != null) {
            getOnWriteListener().onWrite(false);
        }
        redraw();
    }

    // ================================= 画笔 =================================

    @Override
    public void updatePathToCanvas(List<Integer> pageList) {
        ((OFDView) getParentView()).updatePenPath(pageList);
    }

    public void onPenTouch(MotionEvent motionEvent) {
        //笔画事件
        penMotionEvent(motionEvent);
    }


    /**
     * Erasing is delegated to the parent, which decides how the eraser event reaches this view.
     */
    public void onEraserTouch(MotionEvent motionEvent) {
        OFDView ofdView = (OFDView) getParent();
        ofdView.eraserMotionEvent(motionEvent);
    }

    @Override
    public void penMotionEvent(MotionEvent event) {
        // The offsets must be fresh before penDown or penMove clamp the point to page bounds.
        initData();
        int toolType = event.getToolType(0);
        // A stylus is dropped only when neither pen writing nor pen-to-finger is on; a finger is
        // dropped without finger writing; other tool types go through.
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS && (!isPenWriteTouch() && !isPenToFinger()))
            return;
        if (toolType == MotionEvent.TOOL_TYPE_FINGER && !isFingerWriteTouch())
            return;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                penDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                penMove(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Dropping the last point makes the next ACTION_MOVE take penMove's restart
                // branch, which begins a new stroke instead of joining two pointers' points.
                mLastCircle = null;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                mLastCircle = null;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // penUp ends the stroke and the save below writes the cache even when this stroke
                // changed no list membership.
                penUp(event);
                serializablePenPath();
                break;
            }
        }
    }

    /**
     * 移动到
     *
     * @param offsetX 偏移
     * @param offsetY 偏移
     */
    @Override
    public void moveTo(float offsetX, float offsetY) {
        // Only the draw offsets change; the strokes themselves live in the parent's cache bitmaps
        // and are not moved.
        mCurrentXOffset = offsetX;
        mCurrentYOffset = offsetY;
        redraw();
    }

    @Override
    public void moveToPre(float offsetX, float offsetY) {

    }

    @Override
    public void onScale(float scale) {

    }

    @Override
    public void onScaleBegin() {

    }

    @Override
    public void onScaleEnd() {

    }

    @Override
    public void eraserMotionEvent(MotionEvent motionEvent) {
        // Unlike penMotionEvent, this compares getAction, so pointer events carrying index bits
        // match no case and are ignored; a stylus is accepted whatever the write touch mode.
        initData();
        int toolType = motionEvent.getToolType(0);
        if (toolType == MotionEvent.TOOL_TYPE_FINGER && !isFingerWriteTouch()) return;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                eraserDown(motionEvent);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                eraserMove(motionEvent);
                break;
            }
            case MotionEvent.ACTION_UP: {
                eraserUp();
                break;
            }

        }
    }

    @Override
    public void setDefaultPen(int mode) {
        if (isReadOnlyMode()) {
            return;
        }
        mDefaultMode = mode;
    }

    @Override
    public int getDefaultPen() {
        return mDefaultMode;
    }

    @Override
    public boolean isReadOnlyMode() {
        return mReadOnlyMode;
    }

    @Override
    public void setReadOnlyMode(boolean readOnlyMode) {
        mReadOnlyMode = readOnlyMode;
    }

    /**
     * When true, onTouchEvent lets stylus events pass unhandled, while penMotionEvent still
     * accepts a stylus.
     */
    private boolean isPenToFinger;

    @Override
    public void setPenToFinger(boolean penToFinger) {
        this.isPenToFinger = penToFinger;
    }

    @Override
    public boolean isPenToFinger() {
        return isPenToFinger;
    }

    @Override
    public void setEbenEraser(boolean isEnable) {

    }

    @Override
    public void setSideKeyEnable(boolean isEnable) {

    }

    @Override
    public void showEbenPenIconOnTaskBar(boolean isEnable) {

    }


    @Override
    public void loadComplete(final Document document) {
        // Restores cached strokes only when caching is on. The list is checked before the file is
        // read and again after, so strokes drawn during the read are not mixed with restored ones.
        // The page list may repeat a page once per stroke.
        if (!((OFDView) getParent()).isCachePen()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mPenPaths == null || mPenPaths.size() == 0) {
                    ArrayList<OneStroke> arrayList = ObjectSaveUtils.getPenObject(getContext(), document.getFilePath());
                    if (arrayList == null) return;
                    if (mPenPaths == null || mPenPaths.size() == 0) {
                        addPenPaths(arrayList);
                        List<Integer> pageList = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            pageList.add(arrayList.get(i).getPage());
                        }
                        updatePathToCanvas(pageList);
                    }
                }
            }
        }).start();
    }

    @Override
    public int getWriteTouchMode() {
        return mWriteTouchMode;
    }

    @Override
    public void addRenderingPenTask(int page, float canvasW, float canvasH, OFDRectF subAreaInPage, OFDRectF boundaryRect, boolean bPenCacheReused, long countDown) {
        // Requests made before the view is attached are dropped, because the task does not exist
        // yet.
        if (mRenderingPenAsyncTask == null) return;
        mRenderingPenAsyncTask.addRenderingTask(page, canvasW, canvasH, subAreaInPage, boundaryRect, bPenCacheReused, countDown);
    }

    public OnOFDViewTouchListener getOnOFDViewTouchListener() {
        return mOnOFDViewTouchListener;
    }

    @Override
    public void setOnOFDViewTouchListener(OnOFDViewTouchListener onOFDViewTouchListener) {
        this.mOnOFDViewTouchListener = onOFDViewTouchListener;
    }

    public OnWriteListener getOnWriteListener() {
        return mOnWriteListener;
    }

    @Override
    public void setOnWriteListener(OnWriteListener onWriteListener) {
        this.mOnWriteListener = onWriteListener;
    }

    public OnPenWriteListener getOnPenWriteListener() {
        return mOnPenWriteListener;
    }

    @Override
    public void setOnPenWriteListener(OnPenWriteListener onPenWriteListener) {
        this.mOnPenWriteListener = onPenWriteListener;
    }

    @Override
    public void setOneStrokeChangeListener(OneStrokeChangeListener oneStrokeChangeListener) {
        mOneStrokeChangeListener = oneStrokeChangeListener;
    }

    @Override
    public void setOnEraserListener(OnEraserListener onEraserListener) {
        this.mOnEraserListener = onEraserListener;
    }

    public OnEraserListener getOnEraserListener() {
        return mOnEraserListener;
    }

    /**
     * 是否允许电子笔书写
     */
    @Override
    public boolean isPenWriteTouch() {

        // True for the pen flag alone or for both flags combined; the finger flag alone returns
        // false.
        return mWriteTouchMode == WRITE_PEN_MODE || mWriteTouchMode == (WRITE_PEN_MODE | WRITE_FINGER_MODE);
    }

    /**
     * 是否允许手指书写
     */
    @Override
    public boolean isFingerWriteTouch() {
        return mWriteTouchMode == WRITE_FINGER_MODE || mWriteTouchMode == (WRITE_PEN_MODE | WRITE_FINGER_MODE);
    }

    /**
     * 电子笔落笔或者手指点下
     *
     * @param motionEvent
     */
    private void penDown(MotionEvent motionEvent) {
        // startWrite fires before any bounds check, so it is sent even when the touch later
        // resolves to no page and no stroke starts.
        if (getOnOFDViewTouchListener() != null) {
            getOnOFDViewTouchListener().startWrite(motionEvent);
        }

        OFDView ofdView = (OFDView) getParent();
        //增加文档双页连读时，笔迹边界超出判断
        if (!ofdView.isSwipeVertical()) {
            // In horizontal layout the touch is clamped into the current page. Here maxX and maxY
            // hold the page's left and top edges, and minX and minY its right and bottom edges.
            // For example, with offsetX 100 and edges at 500 and 1100, a touch at x 1050 gives
            // pointX 1150, so tempX becomes 1100 − 100 = 1000.
            float pointX = motionEvent.getX() + offsetX;
            float pointY = motionEvent.getY() + offsetY;
            int currentPage = ofdView.getCurrentPage();// 当前页
            float[] pageWH = ofdView.getMapOptimalPagesWH().get(currentPage);
            if (pageWH == null) return;
            float maxX = ofdView.getHorizontalPageLeft(currentPage) + ofdView.calculateGabW(currentPage, true);
            float maxY = ofdView.calculateGabW(currentPage, false);
            float minX = maxX + ofdView.toCurrentScale(pageWH[0]);
            float minY = maxY + ofdView.toCurrentScale(pageWH[1]);
            float tempX = motionEvent.getX();
            float tempY = motionEvent.getY();

            if (pointX >= minX) {
                tempX = minX - offsetX;
            } else if (pointX <= maxX) {
                tempX = maxX - offsetX;
            }

            if (pointY <= maxY) {
                tempY = maxY - offsetY;
            } else if (pointY >= minY) {
                tempY = minY - offsetY;
            }

            motionEvent.setLocation(tempX, tempY);
        }
        int toolType = motionEvent.getToolType(0);
        int actionMode = motionEvent.getAction();

        float pressure = motionEvent.getPressure();
        // getDocXYPage yields the document position with the page index at index 2; null or -1
        // means the touch is not on a page.
        float[] docXYPage = ofdView.getDocXYPage(motionEvent.getX(), motionEvent.getY());
        if (docXYPage == null) return;// 当前手指点的文档位置
        mPage = (int) docXYPage[2];// 当前手指点 文档中的页面
        if (mPage == -1) return;

        penDownCommon(docXYPage[0], docXYPage[1], toolType, actionMode, pressure);
    }

    /**
     * Starts a stroke. It closes the previous stroke, binds a canvas to the page's cache bitmap,
     * sizes and draws the first point, creates the OneStroke, registers undo, and seeds
     * mLastCircle. An early return when the page size, cache or bitmap is missing leaves no new
     * stroke, so later moves keep retrying through penDown.
     */
    private void penDownCommon(float x, float y, int toolType, int actionMode, float pressure) {
        mBezier = null;
        if (mPenPaths.size() > 0) {
            // Closing the previous stroke here also covers Dot input, where a new pen-down can
            // arrive before its own pen-up.
            mPenPaths.get(mPenPaths.size() - 1).setEnd(true);
            //保存
            setPenPaths(mPenPaths);
        }

        OFDView ofdView = (OFDView) getParent();
        // 当前页 缩放比例
        float pageRadio = ofdView.getPageRadio(mPage);
        Circle circle = new Circle();// 圆，实际是一个点
        circle.x = x;
        circle.y = y;
        circle.page = mPage;


        float[] pageWH = ofdView.getMapOptimalPagesWH().get(mPage);
        if (pageWH == null) return;

        // 笔迹 页面的缓存
        PagePart penCache = ofdView.getCacheManager().getPenCache(mPage);
        if (penCache == null)
            return;
        // 取出笔迹 Bitmap
        mPenBitmap = penCache.getContentBitmap();
        if (mPenBitmap == null || mPenBitmap.isRecycled()) return;

        float definition = ofdView.getDefinition();
        // screenRadio turns document units into cache-bitmap pixels, and bitmapRadio removes zoom
        // from it. For example, pageRadio 2, definition 1.5 and zoom 3 give screenRadio 3 and
        // bitmapRadio 1.
        float screenRadio = pageRadio * definition;// 页面绘制比例
        float bitmapRadio = screenRadio / ofdView.getZoom();// Bitmap 像素比

        // The pen width times zoom over pageRadio is the size scale handed to PenUtils; for
        // example, width 10, zoom 2 and pageRadio 4 give 5.
        getCalcuCircle(circle, toolType, actionMode, pressure, getPaintWidth(getCurrentMode()) * ofdView.getZoom() / pageRadio, bitmapRadio);
        // 将画布与 Bitmap 关联
        mPenCanvas = new Canvas(mPenBitmap);
        mPenId += 1;
        OneStroke onePenPath = new OneStroke();
        onePenPath.setId(mPenId);
        onePenPath.setPage(mPage);// 当前页码
        onePenPath.setPenColor(getPaintColor(getCurrentMode()));
        // With content-box pages the canvas is shifted by the box origin in bitmap pixels, so
        // points stored relative to the full page land inside the box.
        if (ofdView.isContentBox()) {
            PageWH pageWH1 = ofdView.getPageInfoMap().get(mPage);
            if (pageWH1 != null) {
                mPenCanvas.translate(-pageWH1.getContentBox().left * screenRadio, -pageWH1.getContentBox().top * screenRadio);
            }
        }
        // 按缓存 Bitmap 在页面中的位置平移画布
        OFDRectF boundary = penCache.getPageRelativeBounds();
        // The cache bitmap may cover only part of the page. Bitmap width over bounds width gives
        // pixels per bounds unit, and times bounds left gives the shift. For example, width 1000
        // and bounds 0.5 wide starting at 0.5 shift the canvas by 1000 pixels.
        float left = mPenBitmap.getWidth() / boundary.width() * boundary.left;
        float top = mPenBitmap.getHeight() / boundary.height() * boundary.top;
        mPenCanvas.translate(-left, -top);
        drawPen(circle, screenRadio);
        if (mOnPenWriteListener != null) {
            mOnPenWriteListener.penWriteDown(mPenId, circle);
        }
        // The first point goes into both lists: getCircles holds the points that are drawn,
        // getOldCircles holds the raw input points.
        onePenPath.getCircles().add(circle);
        onePenPath.getOldCircles().add(circle);// 原始坐标未改变
        onePenPath.setPenMode(getCurrentMode());
        // addPenPath notifies and saves, and the undo manager records the stroke with code 1;
        // erasure records code 2.
        addPenPath(onePenPath);
        ofdView.mRecoverManager.addUndo(onePenPath, 1);
        setPenPaths(mPenPaths);
        // A separate copy is stored because penMoveCommon later overwrites mLastCircle's fields in
        // place.
        mLastCircle = new Circle();
        mLastCircle.setValue(circle.page, circle.x, circle.y, circle.r);// 默认是笔尖所在位置

        // The preview path exists in every mode except MODE_WATER_PEN. onActionMove writes it only
        // for modes other than pencil and water pen, so for the pencil it stays an empty path.
        if (getCurrentMode() != OFDView.MODE_WATER_PEN) {
            mDPath = new Path();
        }
    }

    private void penMove(MotionEvent motionEvent) {

        OFDView ofdView = (OFDView) getParent();
        // With no live stroke, or after the cache bitmap was recycled, a move starts a new stroke
        // through penDown instead of extending one.
        if (mLastCircle == null || mPenCanvas == null || mPenBitmap == null || mPenBitmap.isRecycled()) {
            float[] docXYPage = ofdView.getDocXYPage(motionEvent.getX(), motionEvent.getY());
            if (docXYPage == null) return;
            // 寻页
            mPage = (int) docXYPage[2];
            if (mPage == -1) return;
            penDown(motionEvent);
            return;
        }

        //增加文档双页连读时，笔迹边界超出判断
        float pointX = motionEvent.getX() + offsetX;
        // The clamp matches penDown's, but it uses the stroke's page mPage and handles both
        // layouts: vertical layout takes the top edge from getVerticalPageTop, horizontal layout
        // takes the left edge from getHorizontalPageLeft.
        float pointY = motionEvent.getY() + offsetY;
        float[] pageWH = ofdView.getMapOptimalPagesWH().get(mPage);
        if (pageWH == null) return;
        float maxY = 0;
        float minY = 0;
        float maxX = 0;
        float minX = 0;

        if (ofdView.isSwipeVertical()) {
            //垂直
            maxY = ofdView.getVerticalPageTop(mPage);
            minY = maxY + ofdView.toCurrentScale(pageWH[1]);
            maxX = ofdView.calculateGabW(mPage, true);
            minX = maxX + ofdView.toCurrentScale(pageWH[0]);
        } else {
            //水平
            maxX = ofdView.getHorizontalPageLeft(mPage) + ofdView.calculateGabW(mPage, true);
            maxY = ofdView.calculateGabW(mPage, false);
            minX = maxX + ofdView.toCurrentScale(pageWH[0]);
            minY = maxY + ofdView.toCurrentScale(pageWH[1]);
        }

        float tempX = motionEvent.getX();
        float tempY = motionEvent.getY();
        if (pointX >= minX) {
            tempX = minX - offsetX;
        } else if (pointX <= maxX) {
            tempX = maxX - offsetX;
        }

        if (pointY <= maxY) {
            tempY = maxY - offsetY;
        } else if (pointY >= minY) {
            tempY = minY - offsetY;
        }

        motionEvent.setLocation(tempX, tempY);

        // 获取原始坐标
        float[] docXYPage = ofdView.getDocXYPage(motionEvent.getX(), motionEvent.getY());
        // 寻页
        if (docXYPage == null || mPage == -1 || mPage != (int) docXYPage[2]) {
            // If the clamped point no longer maps to the stroke's page, the stroke ends and
            // mInvalid marks it, so the first move back on that page starts a new stroke instead
            // of joining across the gap.
            mInvalid = true;
            penUp(motionEvent);
        } else {
            if (mInvalid) {
                penDown(motionEvent);
                mInvalid = false;
                return;
            }

            int toolType = motionEvent.getToolType(0);
            int actionMode = motionEvent.getAction();

            float pressure = motionEvent.getPressure();
            penMoveCommon(docXYPage[0], docXYPage[1], toolType, actionMode, pressure);
            // The curve's end is the latest point in document units. After the content-box shift
            // is removed, it is converted back to view coordinates (zoomed page position plus the
            // parent's scroll offset plus the content origin), so the preview starts where the ink
            // stops.
            Circle circle = mBezier.getEnd();
            if (circle != null) {
                Circle circle1 = new Circle();
                float x = circle.x;
                float y = circle.y;
                if (ofdView.isContentBox()) {
                    PageWH pageWH1 = ofdView.getPageInfoMap().get(mPage);
                    if (pageWH1 != null) {
                        x -= pageWH1.getContentBox().left;
                        y -= pageWH1.getContentBox().top;
                    }
                }
                float[] zoomXYPage = ofdView.getZoomXYPage(circle.page, x, y);
                if (zoomXYPage != null) {
                    circle1.page = circle.page;
                    RectF rect = ofdView.getContentRect();
                    circle1.x = zoomXYPage[0] + ofdView.getCurrentXOffset() + rect.left;
                    circle1.y = zoomXYPage[1] + ofdView.getCurrentYOffset() + rect.top;
                    // 转换为屏幕上的半径
                    float radio = ofdView.getPageRadio(mPage);// 界面
                    // The radius is scaled by pageRadio so the preview line or stamps match the
                    // on-screen ink width.
                    circle1.r = circle.r * radio;
                    onActionMove(circle1, motionEvent);
                    redraw();
                }
            }
        }
    }

    /**
     * Extends the current stroke by one input point. The point is sized like the first one,
     * appended to the Bezier curve, and sampled along the curve at a mode-dependent spacing; each
     * sample is drawn to the cache and stored in getCircles, while the raw point goes into
     * getOldCircles.
     */
    private void penMoveCommon(float x, float y, int toolType, int actionMode, float pressure) {
        OFDView ofdView = (OFDView) getParent();
        float pageRadio = ofdView.getPageRadio(mPage);
        Circle circle = new Circle();
        circle.x = x;
        circle.y = y;
        circle.page = mPage;

        float scale = getPaintWidth(getCurrentMode()) * ofdView.getZoom() / pageRadio;
        PagePart penCache = ofdView.getCacheManager().getPenCache(mPage);
        // 没有笔迹缓存
        if (penCache == null) return;

        float[] WH = ofdView.getMapOptimalPagesWH().get(mPage);
        if (WH == null) return;

        float definition = ofdView.getDefinition();
        //获取实际笔迹像素大小
        float ration = pageRadio * definition;
        float ration1 = ration / ofdView.getZoom();

        getCalcuCircle(circle, toolType, actionMode, pressure, scale, ration1);

        // The first move after a down builds the curve from mLastCircle to the new point;
        // penDownCommon resets mBezier, so each stroke starts its own curve.
        if (mBezier == null) {
            mBezier = new Bezier();
            mBezier.init(mLastCircle, circle);
        } else {
            mBezier.addNode(circle);
        }
        // The spacing is in document units. One bitmap pixel is 1/ration1; the pen uses a third of
        // the end radius, the pencil the full radius, and the water pen a tenth, the last two
        // floored at one pixel. For example, ration1 2 and radius 3 give 0.3 for the water pen,
        // raised to 0.5.
        if (getCurrentMode() == OFDView.MODE_PEN || getCurrentMode() == OFDView.MODE_PEN_SVG || getCurrentMode() == OFDView.MODE_PENCIL || getCurrentMode() == OFDView.MODE_WATER_PEN) {
            //采样间隔
            float fInterval = 1.0f / ration1;

            if (getCurrentMode() == OFDView.MODE_PEN || getCurrentMode() == OFDView.MODE_PEN_SVG) {
                Circle end = mBezier.getPoint(1.0);
                fInterval = end.r / 3.0f;
            } else if (getCurrentMode() == OFDView.MODE_PENCIL) {
                Circle end = mBezier.getPoint(1.0);
                float step = end.r;
                if (step < 1f/ration1) {
                    step = 1f/ration1;
                }
                fInterval = step;
            } else if (getCurrentMode() == OFDView.MODE_WATER_PEN) {
                Circle end = mBezier.getPoint(1.0);
                float step = end.r / 10.0f;
                if (step < 1f/ration1) {
                    step = 1f/ration1;
                }
                fInterval = step;
            }

            // 估算曲线长度
            float length = mBezier.getLength();

            //记录原始坐标
            Circle oldCircle = new Circle();
            oldCircle.setValue(mPage, circle.x, circle.y, circle.r);
            if (mOnPenWriteListener != null) {
                mOnPenWriteListener.penWriteMove(oldCircle);
            }
            mPenPaths.get(mPenPaths.size() - 1).getOldCircles().add(oldCircle);
            // Samples run for t = i / length while i < length, so t = 1 is never drawn and a
            // zero-length segment draws nothing. For example, length 10 with spacing 2.5 draws t =
            // 0, 0.25, 0.5 and 0.75.
            for (double i = 0; i < length; i += fInterval) {
                Circle point = mBezier.getPoint((float) (i / length));
                Circle newCircle = new Circle();
                newCircle.setValue(mPage, point.x, point.y, point.r);
                drawPen(newCircle, ration);// 在缓存上绘制
                mPenPaths.get(mPenPaths.size() - 1).getCircles().add(newCircle);
            }
        } else if (getCurrentMode() == OFDView.MODE_WATER_PEN_SVG) {
            // SVG water strokes keep only raw points in both lists; drawPen(null) redraws the
            // whole current curve segment instead of sampled dots.
            Circle oldCircle = new Circle();
            oldCircle.setValue(mPage, circle.x, circle.y, circle.r);
            mPenPaths.get(mPenPaths.size() - 1).getCircles().add(oldCircle);

            Circle newCircle = new Circle();
            newCircle.setValue(mPage, circle.x, circle.y, circle.r);
            //记录原始坐标
            mPenPaths.get(mPenPaths.size() - 1).getOldCircles().add(newCircle);

            drawPen(null, ration);

        }

        // mLastCircle takes the raw point, not the smoothed end, and its fields are overwritten in
        // place, so it must already exist; onReceiveDot checks this before calling.
        setPenPaths(mPenPaths);
        mLastCircle.setValue(circle.page, circle.x, circle.y, circle.r);
    }

    /**
     * Ends the stroke. endWrite fires only for touch input, since Dot input passes null. The last
     * stroke is marked ended and the prediction queue cleared; mLastCircle and mPenCanvas are
     * dropped so the next move must start a new stroke, while mBezier stays until the next
     * penDownCommon resets it.
     */
    private void penUp(MotionEvent motionEvent) {
        if (getOnOFDViewTouchListener() != null && motionEvent != null) {
            getOnOFDViewTouchListener().endWrite(motionEvent);
        }
        if (mOnPenWriteListener != null) {
            mOnPenWriteListener.penWriteUp();
        }
        if (mPenPaths.size() > 0) {
            mPenPaths.get(mPenPaths.size() - 1).setEnd(true);
            setPenPaths(mPenPaths);
        }
        if (mEventQueue != null) {
            mEventQueue.clear();
        }
        //绘制完毕后，置为null
        mLastCircle = null;
        mPenCanvas = null;

        //清除移动预览
        mDList.clear();
        // Clearing both preview holders before the redraw removes the line or stamps that trailed
        // the pen.
        mDPath = null;
        redraw();
    }

    // ================================= 电子笔 =================================

    /**
     * 电子笔移动时预览,画虚拟笔迹
     *
     * @param circle
     * @param motionEvent
     */
    private void onActionMove(Circle circle, MotionEvent motionEvent) {
        // The preview runs from the last committed point to the event position, or to the
        // estimator's last predicted point when history exists and getEstimateEvent returns 0 with
        // results.
        float eventX = motionEvent.getX();
        float eventY = motionEvent.getY();
        try {
            int historySize = motionEvent.getHistorySize();
            if (historySize > 0) {
                mLstEvents.clear();
                for (int i = 0; i < historySize; i++) {
                    HwMotionEventInfo hwMotionEventInfo = new HwMotionEventInfo(
                            motionEvent.getHistoricalX(i), motionEvent.getHistoricalY(i),
                            motionEvent.getHistoricalPressure(i), motionEvent.getHistoricalAxisValue(MotionEvent.AXIS_TILT, i), motionEvent.getHistoricalEventTime(i));
                    mLstEvents.add(hwMotionEventInfo);
                }
                // With history but no queue, the method returns before any preview is built, so
                // the preview from the previous move stays on screen.
                if (mEventQueue == null) {
                    return;
                }
                mEventQueue.fill(mLstEvents);
                mLstEvents.clear();

                if (HwStrokeEstimate.getEstimateEvent(mEventQueue.getQueue(), mLstEvents) == 0
                        && mLstEvents.size() > 0) {
                    HwMotionEventInfo hwMotionEventInfo = mLstEvents.get(mLstEvents.size() - 1);
                    //取出当前的预测点
                    eventX = hwMotionEventInfo.getX();
                    eventY = hwMotionEventInfo.getY();
                }
            }

        } catch (NoClassDefFoundError e) {

        }


        //电子笔模式，铅笔、水笔需要单独获得他们显示内容的坐标，电子 钢笔直接画线段


        if (getCurrentMode() == OFDView.MODE_WATER_PEN || getCurrentMode() == OFDView.MODE_PENCIL) {
            // Stamps are laid on the straight line to the target, spaced by the radius for the
            // pencil or a tenth of it for the water pen, never less than 1. For example, a
            // distance of 20 with radius 5 gives 0.5, raised to 1, which places 20 stamps.
            float offsetX = eventX - circle.x;
            float offsetY = eventY - circle.y;

            //当前点和上一个点的距离
            float knotDist = (float) Math.hypot(eventX - circle.x, eventY - circle.y);
            float fInterval = circle.r / 10.0f;

            if (getCurrentMode() == OFDView.MODE_PENCIL) {
                fInterval = circle.r ;
                if (fInterval < 1.0f) {
                    fInterval = 1.0f;
                }
            } else if (getCurrentMode() == OFDView.MODE_WATER_PEN) {
                fInterval = circle.r / 10.0f;
                if (fInterval < 1.0f) {
                    fInterval = 1.0f;
                }
            }

            //点间距
            mDList.clear();
            for (double i = 0; i < knotDist; i += fInterval) {
                float rate = (float) (i / knotDist);
                float xx = circle.x + (offsetX * rate);
                float yy = circle.y + (offsetY * rate);
                Circle newCircle = new Circle();
                newCircle.x = xx;
                newCircle.y = yy;
                newCircle.r = circle.r;
                mDList.add(newCircle);
            }
        } else {
            // Other modes preview with one straight segment as wide as the point's diameter, in
            // the current stroke's colour.
            mDPath.reset();
            mDPath.moveTo(circle.x, circle.y);
            mDPath.lineTo(eventX, eventY);
            mDPaint.setStrokeWidth(circle.r * 2);
            mDPaint.setColor(mPenPaths.get(mPenPaths.size() - 1).getPenColor());
        }


    }

    /**
     * Chooses the weighting passed to PenUtils.getCircle. In soft mode, pen and pencil pass a
     * speed term equal to distance from the last point × 0.03 × bitmapRadio; for example, distance
     * 50 and bitmapRadio 2 give 3. Otherwise a stylus in those modes, and any mode that is not a
     * water pen, sets isWeightFinger. Callers ignore the return value and keep using ck.
     */
    private Circle getCalcuCircle(Circle ck, int toolType, int action, float pressure, float scale, float bitmapRadio) {
        boolean optimization = false;
        double weightPen = 0;// 速度 笔宽
        boolean isWeightFinger = false;
        int mode = getCurrentMode();
        if (mode == OFDView.MODE_PEN || mode == OFDView.MODE_PEN_SVG || mode == OFDView.MODE_PENCIL) {
            //钢笔或者铅笔 动态调节
            if (isSoftPen()) {
                if (mLastCircle != null) {
                    weightPen = Math.hypot(ck.x - mLastCircle.x, ck.y - mLastCircle.y) * 0.03f * bitmapRadio;
                }
                optimization = true;// 逐渐画
            } else if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                isWeightFinger = true;
            }
        } else if (mode != OFDView.MODE_WATER_PEN && mode != OFDView.MODE_WATER_PEN_SVG) {
            isWeightFinger = true;
        }
        return PenUtils.getCircle(ck, action, pressure, weightPen, scale, optimization, isWeightFinger);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Gives the display refresh rate to HwStrokeEstimate each time the view becomes visible; a
        // missing library or a non-Activity context is only logged.
        try {
            Activity activity = (Activity) getContext();
            if (visibility == View.VISIBLE && activity != null && activity.getWindowManager() != null) {
                HwStrokeEstimate.setRefreshRate(activity.getWindowManager().getDefaultDisplay().getRefreshRate());
            }
        } catch (NoClassDefFoundError | Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * 在缓存画布上绘制一个笔迹点
     *
     * @param circle 笔迹点
     * @param radio  绘制比例
     */
    private void drawPen(Circle circle, float radio) {
        // Colours are read from the map on every point, so a colour change made mid-stroke shows
        // from the next point on.
        if (getCurrentMode() == OFDView.MODE_PEN || getCurrentMode() == OFDView.MODE_PEN_SVG) {
            int paintColor = getPaintColor(getCurrentMode());
            mPaint.setColor(paintColor);
            // For a translucent colour the dot area is first cleared, so overlapping dots do not
            // build up darker than the chosen alpha.
            if (Color.alpha(paintColor) != 255) {
                //半透明颜色先清除该区域，避免叠加
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mPenCanvas.drawCircle(circle.x * radio, circle.y * radio, circle.r * radio, mPaint);
            }
            mPaint.setXfermode(null);
            mPenCanvas.drawCircle(circle.x * radio, circle.y * radio, circle.r * radio, mPaint);
        } else if (getCurrentMode() == OFDView.MODE_PENCIL) {
            //铅笔：随机旋转的铅笔图片
            float size = circle.r * 2.0f * radio;
            // Each pencil stamp gets a random rotation from 1 to 361 degrees and is scaled to the
            // diameter in pixels. For example, radius 4 at radio 2 gives a stamp 16 pixels wide
            // with an offset of 4.
            float offset = size / 2.0f - circle.r;
            float bitmapScale = size / mPencilRect.width();
            circle.degree = (float) (Math.random() * 360.0 + 1.0);
            Matrix matrix = new Matrix();
            matrix.setRotate(circle.degree, mPencilBitmap.getWidth() / 2.0f, mPencilBitmap.getHeight() / 2.0f);
            matrix.postScale(bitmapScale, bitmapScale);
            matrix.postTranslate(circle.x * radio - offset, circle.y * radio - offset);
            mPenCanvas.drawBitmap(mPencilBitmap, matrix, null);
        } else if (getCurrentMode() == OFDView.MODE_WATER_PEN) {
            RectF rectF = circle.getRectF(radio);
            mPenCanvas.drawBitmap(mWaterBitmap, mWaterRect, rectF, null);
        } else if (getCurrentMode() == OFDView.MODE_WATER_PEN_SVG) {
            // Before any curve exists the point is a plain dot. After that, the whole
            // start-control-end quadratic is drawn with a stroke twice the end radius, clearing
            // the same path first so repeated overlap does not deepen the colour.
            if (mBezier == null) {
                mPaint.setColor(getPaintColor(getCurrentMode()));
                mPenCanvas.drawCircle(circle.x * radio, circle.y * radio, circle.r * radio, mPaint);
            } else {
                Circle start = mBezier.getStart();
                Circle control = mBezier.getControl();
                Circle end = mBezier.getEnd();
                Path path = new Path();
                path.moveTo(start.x * radio, start.y * radio);
                path.quadTo(control.x * radio, control.y * radio, end.x * radio, end.y * radio);
                int paintColor = getPaintColor(getCurrentMode());
                mWalterPaint.setColor(paintColor);
                // The width is taken from the end point only, so a segment keeps one width along
                // its length.
                mWalterPaint.setStrokeWidth(end.r * radio * 2.0f);
                //先清除该段区域，再绘制
                mWalterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mPenCanvas.drawPath(path, mWalterPaint);
                mWalterPaint.setXfermode(null);
                mPenCanvas.drawPath(path, mWalterPaint);
            }
        }
    }

    /**
     * 当前笔类型，非书写模式时使用默认笔；笔类型变化时笔迹 id 递增
     */
    private int getCurrentMode() {
        OFDView ofdView = (OFDView) getParent();
        int mode = ofdView.getMode();
        // Any mode that is not a writing mode and is not 12 falls back to the default pen. The
        // default starts at MODE_PEN, which is 7.
        if (!ofdView.isWriteMode(mode) && mode != OFDView.MODE_ERASER) {
            mode = mDefaultMode;
        }
        // Calling this has a side effect: a mode change bumps mPenId. It is called many times per
        // point, but only the first call after a change increments the id.
        if (mode != mLastMode) {
            mPenId += 1;
        }
        mLastMode = mode;
        return mode;
    }


    @Override
    public boolean isSoftPen() {
        // getCalcuCircle reads this for pen and pencil points to choose speed-based width.
        return mIsSoftPen;
    }

    @Override
    public void setSoftPen(boolean softPen) {
        mIsSoftPen = softPen;
    }

    //当前类型笔在灵活模式下 是否为动态 还是定值
    private boolean mIsSoftPen;
    private HwMotionEventQueue mEventQueue;


    // ================================= 橡皮擦 =================================

    /**
     * 橡皮擦落笔
     *
     * @param motionEvent
     */
    private void eraserDown(MotionEvent motionEvent) {
        // The eraser covers a square in view coordinates with side equal to the eraser width.
        // mLastCircle keeps the view position and half-width so the next move can sweep from
        // there; the listener gets document coordinates with the radius divided by pageRadio, for
        // example 15 / 3 = 5.
        float eraserX = motionEvent.getX();
        float eraserY = motionEvent.getY();
        float width = getPaintWidth(OFDView.MODE_ERASER);
        width = width / 2;

        RectF area = new RectF(eraserX - width, eraserY - width, eraserX + width, eraserY + width);

        OFDView ofdView = (OFDView) getParent();
        float[] docXYPage = ofdView.getDocXYPage(eraserX, eraserY);
        if (docXYPage == null) return;
        mPage = (int) docXYPage[2];
        if (mPage == -1) return;

        removePenPath(mPage, area);
        mLastCircle = new Circle();
        mLastCircle.setValue(mPage, motionEvent.getX(), motionEvent.getY(), width);

        setMoveXY(eraserX, eraserY);
        if (mOnEraserListener != null) {
            float pageRadio = ofdView.getPageRadio(mPage);
            Circle circle = new Circle();
            circle.setValue((int) (docXYPage[2]), docXYPage[0], docXYPage[1], width / pageRadio);
            mOnEraserListener.eraserDown(circle);
        }
    }

    /**
     * 橡皮擦移动
     *
     * @param motionEvent
     */
    private void eraserMove(MotionEvent motionEvent) {
        // Needs a prior eraserDown; a move with no last position is ignored.
        if (mLastCircle == null) return;

        OFDView ofdView = (OFDView) getParent();
        //增加文档双页连读时，笔迹边界超出判断
        //判断是否越界
        float pointX = motionEvent.getX() + offsetX;
        // Same page clamp as penMove; mPage is recomputed from the clamped point before removal.
        float pointY = motionEvent.getY() + offsetY;
        float[] pageWH = ofdView.getMapOptimalPagesWH().get(mPage);
        if (pageWH == null) return;
        float maxY = 0;
        float minY = 0;
        float maxX = 0;
        float minX = 0;
        if (ofdView.isSwipeVertical()) {
            //垂直
            maxY = ofdView.getVerticalPageTop(mPage);
            minY = maxY + ofdView.toCurrentScale(pageWH[1]);
            maxX = ofdView.calculateGabW(mPage, true);
            minX = maxX + ofdView.toCurrentScale(pageWH[0]);
        } else {
            //水平
            maxX = ofdView.getHorizontalPageLeft(mPage) + ofdView.calculateGabW(mPage, true);
            maxY = ofdView.calculateGabW(mPage, false);
            minX = maxX + ofdView.toCurrentScale(pageWH[0]);
            minY = maxY + ofdView.toCurrentScale(pageWH[1]);
        }

        float tempX = motionEvent.getX();
        float tempY = motionEvent.getY();
        if (pointX >= minX) {
            tempX = minX - offsetX;
        } else if (pointX <= maxX) {
            tempX = maxX - offsetX;
        }

        if (pointY <= maxY) {
            tempY = maxY - offsetY;
        } else if (pointY >= minY) {
            tempY = minY - offsetY;
        }

        motionEvent.setLocation(tempX, tempY);

        float eraserX = motionEvent.getX();
        float eraserY = motionEvent.getY();

        float[] docXYPage = ofdView.getDocXYPage(motionEvent.getX(), motionEvent.getY());
        // Leaving the page hides the eraser and sets mInvalid, so the first move back on the page
        // restarts through eraserDown.
        if (docXYPage == null || mPage == -1 || mPage != (int) docXYPage[2]) {
            mInvalid = true;
            eraserUp();
        } else {
            if (mInvalid) {
                eraserDown(motionEvent);
                mInvalid = false;
                return;
            }
            float width = getPaintWidth(OFDView.MODE_ERASER);
            width = width / 2;

            RectF mb = mLastCircle.getRectF();
            RectF area = new RectF(eraserX - width, eraserY - width, eraserX + width, eraserY + width);
            // The current square is joined with the previous position's box, so a fast swipe also
            // erases strokes between two samples.
            area.union(mb);
            mPage = getPageIndex(eraserX, eraserY);
            removePenPath(mPage, area);
            mLastCircle.setValue(mPage, motionEvent.getX(), motionEvent.getY(), width);

            setMoveXY(eraserX, eraserY);
            if (mOnEraserListener != null) {
                float pageRadio = ofdView.getPageRadio(mPage);
                Circle circle = new Circle();
                circle.setValue((int) (docXYPage[2]), docXYPage[0], docXYPage[1], width / pageRadio);
                mOnEraserListener.eraserMove(circle);
            }
        }

    }

    /**
     * Adds the layout offsets and asks the parent which page holds that layout point.
     */
    private int getPageIndex(float x, float y) {
        float xBorder = x + offsetX;
        float yBorder = y + offsetY;
        OFDView ofdView = (OFDView) getParent();
        return ofdView.getXYPage(xBorder, yBorder, false);
    }

    /**
     * Only the visible circle and the listener are reset; mLastCircle keeps the last position.
     */
    private void eraserUp() {
        setMoveXY(Float.NaN, Float.NaN);
        if (mOnEraserListener != null) {
            mOnEraserListener.eraserUp();
        }
    }

    /**
     * Converts the view-space rectangle into document units around its centre: half-size over
     * pageRadio. For example, a 30-pixel square with pageRadio 3 becomes ±5 around the centre. A
     * stroke on the page is removed whole as soon as one point's box meets the area, and the break
     * stops further checks of that stroke, so it is recorded only once.
     */
    public void removePenPath(int page, RectF mb) {
        List<OneStroke> removeList = new ArrayList<>();
        OFDView ofdView = (OFDView) getParentView();

        float[] docXYPage = ofdView.getDocXYPage(mb.centerX(), mb.centerY());
        if (docXYPage == null) return;

        float pageRadio = ofdView.getPageRadio(page);
        float width = mb.width() / 2 / pageRadio;
        float height = mb.height() / 2 / pageRadio;
        RectF area = new RectF(docXYPage[0] - width, docXYPage[1] - height, docXYPage[0] + width, docXYPage[1] + height);

        for (int i = 0; i < mPenPaths.size(); i++) {
            OneStroke onePenPath = this.mPenPaths.get(i);
            if (onePenPath.getPage() == page) {
                for (int j = 0; j < onePenPath.getCircles().size(); j++) {
                    Circle circle = onePenPath.getCircles().get(j);

                    RectF rectF = circle.getRectF();
                    // intersect tests overlap and also shrinks rectF to the overlap, so the box is
                    // not used after this call.
                    boolean rel = rectF.intersect(area);
                    if (rel) {
                        //相交，则移除
                        removeList.add(onePenPath);
                        //添加到撤销的操作中记录
                        ((OFDView) getParent()).mRecoverManager.addUndo(onePenPath, 2);
                        break;
                    }
                }
            }
        }

        if (removeList.size() > 0) {
            removePenPaths(removeList);
            // Removed strokes are reported, listeners told, and only the pages that lost ink are
            // redrawn.
            setPenPaths(mPenPaths);

            List<Integer> pageList = new ArrayList<>();
            for (int i = 0; i < removeList.size(); i++) {
                int page1 = removeList.get(i).getPage();
                if (!pageList.contains(page1)) {
                    pageList.add(page1);
                }
            }
            updatePathToCanvas(pageList);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the rendering task and its pool and recycles the stamps. Exceptions are printed,
        // and super still runs after a failure.
        try {
            Logger.i(TAG, "onDetachedFromWindow: ");
            if (mRenderingPenAsyncTask != null) {
                mRenderingPenAsyncTask.cancel(true);
            }
            mExecutorService.shutdown();
            Utils.recycleBitmap(bitmapModify);
            Utils.recycleBitmap(PENCIL_BITMAP);
            Utils.recycleBitmap(WATER_BITMAP);
            Utils.recycleBitmap(mPencilBitmap);
            Utils.recycleBitmap(mWaterBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public List<OFDAnnotation> savePenAnnotation(boolean isWaited) {
        // Holding saveLock keeps a background cache write from running while strokes are turned
        // into annotations and cleared.
        synchronized (saveLock) {
            List<Integer> pageList = null;
            Map<Integer, List<OneStroke>> penAnnotationMap = new LinkedHashMap<>();
            // Groups strokes by page in order of first appearance; each page's list keeps drawing
            // order.
            for (int i = 0; i < mPenPaths.size(); i++) {
                OneStroke onePenPath = mPenPaths.get(i);
                int page = onePenPath.getPage();
                if (penAnnotationMap.containsKey(page)) {
                    penAnnotationMap.get(page).add(onePenPath);
                } else {
                    //新建一个连笔。
                    List<OneStroke> onePenPaths = new ArrayList<>();
                    onePenPaths.add(onePenPath);
                    penAnnotationMap.put(page, onePenPaths);
                }
            }
            List<OFDAnnotation> lst = new ArrayList<>();
            pageList = new ArrayList<>();

            ArrayList<Map.Entry<Integer, List<OneStroke>>> entries = new ArrayList<>(penAnnotationMap.entrySet());
            // Starting the iterator at the size and walking backward handles pages in reverse
            // order of first appearance.
            ListIterator<Map.Entry<Integer, List<OneStroke>>> iterator = entries.listIterator(penAnnotationMap.size());
            while (iterator.hasPrevious()) {
                Map.Entry<Integer, List<OneStroke>> integerListEntry = iterator.previous();
                int page = integerListEntry.getKey();
                List<OneStroke> onePenPaths = penAnnotationMap.get(page);
                List<OneStroke> vectorPenPaths = new ArrayList<>();
                List<OneStroke> bitmapPenPaths = new ArrayList<>();

                for (int i = 0; i < onePenPaths.size(); i++) {
                    OneStroke onePen = onePenPaths.get(i);
                    // Only the two SVG modes become one vector annotation per page; every other
                    // mode goes into one bitmap stamp annotation per page.
                    if (onePen.getPenMode() == OFDView.MODE_PEN_SVG || onePen.getPenMode() == OFDView.MODE_WATER_PEN_SVG) {
                        vectorPenPaths.add(onePen);
                    } else {
                        //其余笔迹保存为图片
                        bitmapPenPaths.add(onePen);
                    }
                }

                List<OFDAnnotation> penAnnotations = new ArrayList<>();
                if (vectorPenPaths.size() > 0) {
                    penAnnotations.addAll(savePageAnnotationToVector(page, vectorPenPaths));
                }

                if (bitmapPenPaths.size() > 0) {
                    penAnnotations.addAll(savePageAnnotationToBitmap(page, bitmapPenPaths));
                }

                for (int k = 0; k < penAnnotations.size(); k++) {
                    if (!pageList.contains(penAnnotations.get(k).getPage())) {
                        pageList.add(penAnnotations.get(k).getPage());
                    }
                }
                lst.addAll(penAnnotations);
            }

            // Pages are collected only from annotations that were added; their boundaries are
            // updated only when isWaited is true.
            if (pageList.size() != 0 && isWaited) {
                ((OFDView) getParent()).updateMultiBoundary(pageList, 1);
            }
            // Strokes are cleared whether or not every annotation was added, so ink whose
            // annotation failed is dropped from the list.
            clearPath(true);
            ((OFDView) getParent()).mRecoverManager.cleanPath();
            return lst;
        }
    }

    /**
     * PathUtils.pensToBitmap renders the strokes into graphic units and fills rectF with their
     * bounds. An id above 0 from addAnnotation counts as success; otherwise the annotation keeps
     * the returned id but is left out of the result.
     */
    private List<OFDAnnotation> savePageAnnotationToBitmap(int page, List<OneStroke> onePenPaths) {
        List<OFDAnnotation> lst = new ArrayList<>();
        OFDView ofdView = (OFDView) getParent();
        if (onePenPaths == null) return lst;

        OFDRectF rectF = new OFDRectF();
        ArrayList<GraphicUnit> graphicUnits = PathUtils.pensToBitmap(page, onePenPaths, ofdView, PENCIL_BITMAP, WATER_BITMAP, mWaterRect, rectF);
        if (graphicUnits == null) return lst;

        OFDAnnotation annot = new OFDAnnotation();
        annot.setType("Stamp");
        annot.setSubtype("Pencil");
        annot.setBoundary(rectF);
        annot.setPage(page);
        // The timestamp uses the device's default time zone and locale in a fixed pattern.
        annot.setLastModDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        HashMap<String, String> param = new HashMap<>();
        param.put("userinfo.userid", ofdView.getUserID());
        param.put("userinfo.datatag", ofdView.getDataTag());
        annot.setParameters(param);
        annot.setAppearance(graphicUnits);
        long addId = ofdView.addAnnotation(page, annot, false);
        Logger.i(TAG, "savePageAnnotation: " + addId);
        annot.setId(addId);
        if (addId > 0) {
            lst.add(annot);
            if (ofdView.getOnPenAnnotationChangeListener() != null) {
                ofdView.getOnPenAnnotationChangeListener().addPenAnnot(onePenPaths, annot);
            }
        }
        return lst;
    }

    /**
     * Tangents are computed on the strokes before pensToString builds path graphic units and their
     * bounds; the annotation type is Path instead of Stamp.
     */
    private List<OFDAnnotation> savePageAnnotationToVector(int page, List<OneStroke> onePenPaths) {
        List<OFDAnnotation> lst = new ArrayList<>();
        OFDView ofdView = (OFDView) getParent();
        if (onePenPaths == null) return lst;
        Utils.calcuTangent(onePenPaths);
        OFDRectF rectF = new OFDRectF();
        ArrayList<GraphicUnit> graphicUnits = PathUtils.pensToString(onePenPaths, rectF);
        if (graphicUnits == null) return lst;

        OFDAnnotation annot = new OFDAnnotation();
        annot.setType("Path");
        annot.setSubtype("Pencil");
        annot.setBoundary(rectF);
        annot.setPage(page);
        annot.setLastModDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        HashMap<String, String> param = new HashMap<>();
        param.put("userinfo.userid", ofdView.getUserID());
        param.put("userinfo.datatag", ofdView.getDataTag());
        annot.setParameters(param);
        annot.setAppearance(graphicUnits);
        long addId = ofdView.addAnnotation(page, annot, false);
        annot.setId(addId);
        Logger.i(TAG, "savePageAnnotation: " + addId);
        if (addId > 0) {
            if (ofdView.getOnPenAnnotationChangeListener() != null) {
                ofdView.getOnPenAnnotationChangeListener().addPenAnnot(onePenPaths, annot);
            }
            lst.add(annot);
        }
        return lst;
    }

    @Override
    public boolean isPenNoSave() {
        // True when any stroke has not yet been saved or cleared; setPenPaths sends this value to
        // onWrite.
        if (mPenPaths == null) return false;
        return mPenPaths != null && mPenPaths.size() > 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
