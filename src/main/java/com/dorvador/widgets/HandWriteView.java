/*
 * Provides a full-screen handwriting pad over one rectangular region of an OFDView page.
 * openImmerseWrite fits that region into the view, shows a thumbnail crop at once and later a
 * sharper render. Touches turn into strokes of sampled circles kept in mPenPaths and drawn
 * straight onto mBitmap. Erasing, undo, redo and refresh change mPenPaths and then hand a snapshot
 * to UpdatePenAsyncTask, which repaints bitmapModify and copies it back into mCanvas.
 * saveAnnotation crops the ink, maps its bounds back to page coordinates and gives it to the
 * OFDView as a picture annotation.
 */
package com.dorvador.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.interfaces.OnRecoveryChangeListener;
import com.dorvador.ofdview.models.OperationAnnotation;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.pen.Bezier;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;
import com.dorvador.ofdview.tasks.UpdatePenAsyncTask;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 手绘写字板
 * Canvas修改策略：将手写的原笔迹存储成Bitmap，当对笔迹修改时，需要重新绘制Canvas，即调用UpdatePenAsyncTask异步绘制
 */
public class HandWriteView extends View {

    private static final String TAG = "HandWriteView";
    /**
     * 画笔模式
     */
    public static final int MODE_ERASER = 12;// 橡皮擦
    /**
     * Mode values are also the keys of mapPenColor and mapPenWidth; modeSwitch folds every other
     * incoming value onto one of the four modes, so only these four are ever stored in mMode.
     */
    public static final int MODE_PEN = 7;// 普通笔
    public static final int MODE_PENCIL = 35;// 铅笔
    public static final int MODE_WATER_PEN = 36;// 水彩笔
    /**
     * 写字时触摸模式
     */
    public static final int WRITE_FINGER_MODE = 5; //设置支持手写，触摸模式
    public static final int WRITE_PEN_MODE = 3; //设置仅支持手写笔手写的模式
    private int mMode = MODE_PEN;
    /**
     * Starts at MODE_PEN (7) rather than a WRITE_* value; isPenWriteTouch and isFingerWriteTouch
     * both accept 7, so stylus and finger both write until setWriteTouchMode is called.
     */
    private int writeTouchMode = MODE_PEN;
    /**
     * 是否笔锋，默认非笔锋
     */
    private boolean isSoftPen = false;
    /**
     * 橡皮擦的宽度
     */
    private float mEraserWidth = 40;
    /**
     * Keyed by the normalized mode. Eraser gets no entry in initView, so a lookup for MODE_ERASER
     * unboxes null unless a caller has set it.
     */
    private Map<Integer, Integer> mapPenColor = new HashMap<>();
    private Map<Integer, Float> mapPenWidth = new HashMap<>();
    /**
     * 路径缓存
     */
    private List<OneStroke> mPenPaths = new ArrayList<>();
    /**
     * 绘制属性
     */
    private Bitmap mBitmap;
    /**
     * Crop of the page region drawn under the ink; it is first cut from a thumbnail and later
     * replaced by the sharper background render.
     */
    private Bitmap mContentBitmap;
    /**
     * 绘制策略：每次修改笔迹，都需要从新重mCanvas上绘制
     */
    private Canvas mCanvas;
    /**
     * 笔迹颜色和形状
     */
    private Paint mPaint;
    private Paint dPaint;
    private Path dPath;
    /**
     * 铅笔bitmap
     */
    private Bitmap PENCIL_BITMAP;
    /**
     * Tinted copies of the base textures, remade by setPaintColor whenever the pencil or water
     * colour changes; strokes are stamped with these, not with the untinted
     * PENCIL_BITMAP/WATER_BITMAP.
     */
    private Bitmap mPencilBitmap;
    private Rect mPencilRect;
    /**
     * 水彩笔bitmap
     */
    private Bitmap WATER_BITMAP;
    private Bitmap mWaterBitmap;
    private Rect mWaterRect;
    /**
     * 上一个触点
     */
    private Circle lastCircle;
    /**
     * 画布宽高
     */
    private float width;
    private float height;
    /**
     * 线程池：执行笔迹更新异步任务
     */
    private ExecutorService mExecutorService;
    /**
     * 异步任务：重新绘制笔迹并更新Canvas
     */
    private UpdatePenAsyncTask mUpdatePenAsyncTask;
    public Bitmap bitmapModify;
    /**
     * Target canvas of UpdatePenAsyncTask; its content is copied into mCanvas in the task's
     * onUpdate callback.
     */
    public Canvas canvasModify;
    /**
     * 贝塞尔路径绘制闭合路径
     */
    private Bezier bezier;
    /**
     * Increased once per updatePathToCanvas call, so every repaint request carries a larger number
     * than the one before it.
     */
    private long cacheOrder;
    /**
     * Lock for undoList and redoList; every method that reads or changes them synchronizes on it.
     */
    private Object object = new Object();

    /**
     * 缩放大小
     */
    private float mScale = 1.0f;
    /**
     * Screen mapping captured by refresh before openImmerseWrite recomputes mDestRect, so resetPen
     * can move existing circles from the old mapping to the new one.
     */
    private float mOldScale;
    private float mOldOffsetX;
    private float mOldOffsetY;
    /**
     * 关联的OFDView及页面区域
     */
    private OFDView mOfdView;
    private int mPage;
    private OFDRectF mOfdRectF;
    private RectF mBoundary;
    private RectF mDestRect;
    private Rect mContentRect;
    /**
     * 撤销/恢复列表
     */
    private ArrayList<OperationAnnotation> undoList = new ArrayList<>();
    private ArrayList<OperationAnnotation> redoList = new ArrayList<>();
    private OnRecoveryChangeListener onRecoveryChangeListener;

    public HandWriteView(Context context) {
        this(context, null);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The textures are scaled down once here and reused for every stamp. Colours and widths are
     * seeded for the three drawing modes; openImmerseWrite later overwrites the active mode's
     * values with the OFDView settings.
     */
    private void initView() {
        // 自定义绘制资源
        PENCIL_BITMAP = BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_pencil);
        PENCIL_BITMAP = PenUtils.scaleBitmap(PENCIL_BITMAP, 10, 10);
        WATER_BITMAP = BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_water_pen);
        WATER_BITMAP = PenUtils.scaleBitmap(WATER_BITMAP, 40, 40);
        mPencilRect = new Rect(0, 0, PENCIL_BITMAP.getWidth(), PENCIL_BITMAP.getHeight());
        mWaterRect = new Rect(0, 0, WATER_BITMAP.getWidth(), WATER_BITMAP.getHeight());
        // 普通笔样式
        // 填充和描边的区别：1. 路径是否闭合（Path.close()）; 2. 绘制方式:canvas.drawPath(Paint.Style)
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL); // 填充
        mPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mPaint.setStrokeMiter(1.0f); // 设置斜接限制
        mPaint.setDither(true); // 设置抖动
        mPaint.setStrokeWidth(1);
        // 闭合笔迹描边框
        dPaint = new Paint();
        dPaint.setStyle(Paint.Style.STROKE); // 描边
        dPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        dPaint.setStrokeMiter(1.0f); // 设置斜接限制
        dPaint.setDither(true); // 设置抖动
        dPaint.setStrokeWidth(1);
        // 初始化画笔，必须在paint初始化以后
        setPaintColor(MODE_PEN, Color.BLUE);
        setPaintColor(MODE_PENCIL, Constants.PENCIL_COLOR);
        setPaintColor(MODE_WATER_PEN, Constants.WATER_COLOR);
        // 默认笔画宽度
        float penWidth = Utils.dp2px(getContext(), 5);
        float pencilWidth = Utils.dp2px(getContext(), 5);
        float waterWidth = Utils.dp2px(getContext(), 15);
        mapPenWidth.put(MODE_PEN, penWidth);
        mapPenWidth.put(MODE_PENCIL, pencilWidth);
        mapPenWidth.put(MODE_WATER_PEN, waterWidth);
        // A cached pool grows a thread on demand, so the long-running repaint task never waits for
        // a free thread.
        mExecutorService = Executors.newCachedThreadPool();
    }

    /**
     * 开启沉浸写字板 将OFDView，OFDRectF，Page传递给写字板，写字板获取页面内容图
     */
    public void openImmerseWrite(OFDView ofdView, int page, OFDRectF ofdRectF) {
        if (ofdView == null || ofdView.getDocument() == null) {
            return;
        }
        if (ofdRectF == null || page < 0) {
            return;
        }
        mOfdView = ofdView;
        mPage = page;
        mOfdRectF = ofdRectF;
        // 初始化画笔样式
        int writeMode = ofdView.getMode();
        if (!mOfdView.isWriteMode(writeMode)) {
            writeMode = mOfdView.getDefaultPen();
        }
        writeMode = modeSwitch(writeMode);
        setMode(writeMode);
        setSoftPen(mOfdView.isSoftPen());
        float paintWidth = mOfdView.getPaintWidth(writeMode);
        setPaintWidth(writeMode, paintWidth);

        int paintColor = mOfdView.getPaintColor(writeMode);
        setPaintColor(writeMode, paintColor);
        // 计算内容显示区域
        float width = (mOfdRectF.width());
        float height = (mOfdRectF.height());
        // The rect size is converted from millimetres to dots at the document dpi (25.4 mm per
        // inch); scale then tells the renderer how far to enlarge so the rendered width matches
        // destWidth.
        float widthDot = width * mOfdView.getDpi() / 25.4f;
        float renderAspectRatio = width / height;
        float viewAspectRatio = (float) mOfdView.getMeasuredWidth() / mOfdView.getMeasuredHeight();
        float destLeft = 0;
        float destTop = 0;
        float destWidth = 0;
        float destHeight = 0;
        // Aspect fit: for a 100x50 rect (ratio 2) in a 1000x1000 view (ratio 1) the width is
        // filled, destHeight is 500 and destTop is 250 to centre it vertically. If either ratio is
        // NaN, none of the three branches matches and mDestRect stays empty.
        if (renderAspectRatio > viewAspectRatio) {
            destWidth = mOfdView.getMeasuredWidth();
            destHeight = destWidth / renderAspectRatio;
            destTop = (mOfdView.getMeasuredHeight() - destHeight) / 2;
        } else if (renderAspectRatio == viewAspectRatio) {
            destWidth = mOfdView.getMeasuredWidth();
            destHeight = mOfdView.getMeasuredHeight();
        } else if (renderAspectRatio < viewAspectRatio) {
            destHeight = mOfdView.getMeasuredHeight();
            destWidth = renderAspectRatio * destHeight;
            destLeft = (mOfdView.getMeasuredWidth() - destWidth) / 2;
        }
        mDestRect = new RectF(destLeft, destTop, destLeft + destWidth, destTop + destHeight);
        final float scale = destWidth / widthDot;
        float renderRatio = (float) (mOfdView.getPageRadio(page)) / mOfdView.getZoom();
        // Pen widths are multiplied by this in penDown and penMove, so a stroke keeps the same
        // page-relative thickness however large the region is shown.
        mScale = destWidth / mOfdRectF.width() / renderRatio;
        // Only the first open, or a reopen after the content was dropped, takes this path; on
        // refresh the previous bitmap stays visible until the sharp render replaces it.
        if (mContentBitmap == null) {
            // 尝试立即绘制缩略图
            List<PagePart> pagePartList = mOfdView.getCacheManager().getThumbnails(mPage);
            if (pagePartList != null && pagePartList.size() > 0) {
                PagePart part = pagePartList.get(0);
                Bitmap thumbnail = part.getContentBitmap();
                float[] pageWh = (float[]) mOfdView.getMapPagesWH().get(mPage);
                if (pageWh != null && thumbnail != null && !thumbnail.isRecycled()) {
                    // The rect is turned into fractions of the page size so it can be cut from a
                    // thumbnail of any resolution. For a 200-wide page with left 50 and right 150,
                    // l is 0.25 and r is 0.75; a 400-pixel thumbnail then gives a 200-pixel crop,
                    // and drawing at -100 moves the region's left edge to x 0.
                    float l = mOfdRectF.left / pageWh[0];
                    float t = mOfdRectF.top / pageWh[1];
                    float r = mOfdRectF.right / pageWh[0];
                    float b = mOfdRectF.bottom / pageWh[1];
                    int outWidth = thumbnail.getWidth();
                    int outHeight = thumbnail.getHeight();
                    int width2 = (int) (outWidth * (r - l));
                    int height2 = (int) (outHeight * (b - t));
                    mContentBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
                    Canvas newCanvas = new Canvas(mContentBitmap);
                    newCanvas.drawBitmap(thumbnail, -l * outWidth, -t * outHeight, null);
                    mContentRect = new Rect(0, 0, mContentBitmap.getWidth(), mContentBitmap.getHeight());
                    invalidate();
                }
            }
        }
        // 尝试绘制清晰图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rendering runs off the UI thread with a white background; any exception is
                    // only printed, and the thumbnail crop stays in place.
                    final Bitmap bitmap = mOfdView.getDocument().renderPageBitmap(mPage, mOfdRectF,
                            mOfdView.getDpi(), scale, null, "#FFFFFF");
                    // The swap runs on the UI thread, so onDraw never draws a bitmap recycled
                    // meanwhile nor pairs it with the other bitmap's rect.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.recycleBitmap(mContentBitmap);
                            mContentBitmap = bitmap;
                            if (bitmap != null) {
                                mContentRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            }
                            invalidate();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 画布实际大小，bitmap只初始化一次
     */
    private void setSize(int width, int height) {
        if (mBitmap != null) {
            return;
        }
        this.width = width;
        this.height = height;
        initBitmap();
        initBitmapStroke();
    }

    /**
     * 开启笔画储存器：Canvas存储非贝塞尔曲线
     */
    private void initBitmapStroke() {
        // Runs once per bitmapModify. onAttachedToWindow nulls it so a new task starts on the new
        // executor after a detach.
        if (bitmapModify == null) {
            bitmapModify = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            // 初始化 Canvas
            canvasModify = new Canvas(bitmapModify);
            // 开启异步任务：将笔迹重新绘制到bitmapModify
            // The task sets its paint to each stroke's colour, so it gets a copy; on mPaint itself
            // that left the pen drawing in the last repainted stroke's colour.
            mUpdatePenAsyncTask = new UpdatePenAsyncTask(null, canvasModify,
                    PENCIL_BITMAP, WATER_BITMAP, new Paint(mPaint));
            // 绘制完成后，将bitmapModify同步到mCanvas并刷新界面
            mUpdatePenAsyncTask.setUpdateEraserListener(new UpdatePenAsyncTask.UpdateEraserListener() {
                @Override
                public void onUpdate() {
                    if (mCanvas != null) {
                        // The canvas is cleared before the copy, so strokes that are gone from the
                        // repainted snapshot vanish from the screen instead of staying under the
                        // new image.
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        mCanvas.drawBitmap(bitmapModify, 0, 0, mPaint);
                        invalidate();
                    }
                }
            });
            // 让UpdatePenAsyncTask以线程池中的一个线程执行
            mUpdatePenAsyncTask.executeOnExecutor(mExecutorService);
        }
    }

    public void setMode(int mode) {
        // Unknown values become MODE_PEN, so setMode(99) leaves the pad in normal pen mode.
        mMode = modeSwitch(mode);
    }

    public int getMode() {
        return mMode;
    }

    /**
     * 是否开启笔锋笔迹
     */
    public void setSoftPen(boolean softPen) {
        isSoftPen = softPen;
    }

    public boolean isSoftPen() {
        return isSoftPen;
    }

    /**
     * 设置笔迹颜色
     */
    public void setPaintColor(int mode, int color) {
        // Every mode is normalized first, so an SVG variant updates the same entries as its base
        // mode. dPaint takes the colour of whichever mode was set last, while mPaint only follows
        // MODE_PEN, because pencil and water strokes are drawn from tinted textures instead.
        try {
            mode = modeSwitch(mode);
            if (mode == MODE_PEN) {
                mPaint.setColor(color);
            }
            mapPenColor.put(mode, color);
            dPaint.setColor(color);
            if (mode == MODE_PENCIL) {
                mPencilBitmap = PenUtils.makeTintBitmap(PENCIL_BITMAP, color);
            } else if (mode == MODE_WATER_PEN) {
                mWaterBitmap = PenUtils.makeTintBitmap(WATER_BITMAP, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPaintColor(int writeMode) {
        // The key is not passed through modeSwitch, so callers must pass one of the normalized
        // modes; a mode with no entry unboxes null and throws.
        return mapPenColor.get(writeMode);
    }

    /**
     * 设置笔迹宽度
     */
    public void setPaintWidth(int mode, float width) {
        mode = modeSwitch(mode);
        // Because modeSwitch always returns one of the four modes, the width is always stored
        // under the normalized key.
        if (mode == MODE_PEN || mode == MODE_PENCIL || mode == MODE_WATER_PEN || mode == MODE_ERASER) {
            mapPenWidth.put(mode, width);
        } else {
            // 默认
            mapPenWidth.put(MODE_PEN, width);
        }
    }

    public float getPaintWidth(int writeMode) {
        return mapPenWidth.get(writeMode);
    }

    /**
     * 设置笔迹模式: 1. 仅手写笔可用 2. 手指手写笔 OFDView提供多选
     */
    public void setWriteTouchMode(int writeTouchMode) {
        this.writeTouchMode = writeTouchMode;
    }

    /**
     * 为OFDView提供多选，避免属性写死
     */
    public boolean isPenWriteTouch() {
        // WRITE_PEN_MODE (3) accepts only stylus input; the MODE_PEN value (7) is accepted by this
        // check and by isFingerWriteTouch.
        return writeTouchMode == WRITE_PEN_MODE || writeTouchMode == MODE_PEN;
    }

    public boolean isFingerWriteTouch() {
        return writeTouchMode == WRITE_FINGER_MODE || writeTouchMode == MODE_PEN;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first pointer's tool is checked. The order matters: eraser mode overrides the
        // tool, a stylus writes only if pen touch is allowed, the stylus eraser end always erases,
        // and a finger writes only if finger touch is allowed. Returning false lets other views
        // take the event.
        final int toolType = event.getToolType(0);
        if (mMode == MODE_ERASER) {
            eraserMotionEvent(event);
            return true;
        }
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS && isPenWriteTouch()) {
            // 手写笔
            penMotionEvent(event);
            return true;
        }
        if (toolType == MotionEvent.TOOL_TYPE_ERASER) {
            eraserMotionEvent(event);
            return true;
        }
        if (toolType == MotionEvent.TOOL_TYPE_FINGER && isFingerWriteTouch()) {
            // 手指
            penMotionEvent(event);
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 初始化bitmap
        setSize(canvas.getWidth(), canvas.getHeight());
        // 绘制背景图（绘制OFDView图， or 从OFDView获取更新）
        if (mContentBitmap != null && !mContentBitmap.isRecycled() && mDestRect != null) {
            // Page content is drawn first and the ink bitmap over it, so strokes always sit above
            // the background.
            canvas.drawBitmap(mContentBitmap, mContentRect, mDestRect, null);
        }
        // 绘制笔迹
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /**
     * 处理书写事件：按下时重置dPath与贝塞尔曲线，移动时绘制笔迹，抬起时清空
     */
    public boolean penMotionEvent(MotionEvent event) {
        // bezier is dropped on both down and up, so each stroke begins a new curve from its own
        // first point instead of joining the last stroke.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dPath = new Path();
                bezier = null;
                penDown(event);
                break;
            case MotionEvent.ACTION_UP:
                bezier = null;
                dPath = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // dPath is only created on ACTION_DOWN, so a move must follow a down of the same
                // gesture.
                dPath.reset();
                if (bezier != null) {
                    Circle c1 = bezier.getPoint(1);
                    dPath.moveTo(c1.x, c1.y);
                    dPath.lineTo(event.getX(), event.getY());
                }
                penMove(event);
                break;
        }
        return true;
    }

    private void eraserMotionEvent(MotionEvent event) {
        // ACTION_UP clears lastCircle, so the next gesture starts from eraserDown instead of
        // joining a sweep rectangle to the last point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eraserDown(event);
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                lastCircle = null;
                break;
            case MotionEvent.ACTION_MOVE:
                eraserMove(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastCircle = null;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastCircle = null;
                break;
        }
    }

    public boolean isPenEmpty() {
        return mPenPaths.size() > 0;
    }

    /**
     * 开启笔画路径存储器：Bitmap存储贝塞尔曲线
     */
    private void initBitmap() {
        if (mBitmap == null) {
            // Sized once from the first onDraw canvas; its coordinates are view coordinates, the
            // same ones the stored circles use.
            mBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            // 初始化Canvas
            mCanvas = new Canvas(mBitmap);
            // 圆滑画笔
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }

    }

    /**
     * For the normal pen, the soft-pen setting wins over the tool type; a pencil sets isPen only
     * for a stylus; the water pen passes both flags false; any other mode passes isPen true. The
     * flags go to PenUtils.getCircle together with the scaled width.
     */
    private void penDown(MotionEvent event) {
        //TOOL_TYPE_STYLUS: 手写笔, TOOL_TYPE_FINGER: 手指
        int penType = event.getToolType(0);
        boolean isSoftPen = false;
        boolean isPen = false;
        if (mMode == MODE_PEN) {
            if (this.isSoftPen) {
                isSoftPen = true;
            } else if (penType == MotionEvent.TOOL_TYPE_STYLUS) {
                isPen = true;
            }
        } else if (mMode == MODE_PENCIL) {
            if (penType == MotionEvent.TOOL_TYPE_STYLUS) {
                isPen = true;
            }
        } else if (mMode == MODE_WATER_PEN) {

        } else {
            isPen = true;
        }
        Circle circle = PenUtils.getCircle(event, 0, mapPenWidth.get(mMode) * mScale,
                isSoftPen, isPen);
        // lastCircle is a separate object that gets a copy of the values, so the per-move setValue
        // in penMove does not move the first point stored in the stroke.
        lastCircle = new Circle();
        lastCircle.setValue(circle.page, circle.x, circle.y, circle.r);
        OneStroke strokePen = new OneStroke();
        strokePen.setPenColor(mapPenColor.get(mMode));
        strokePen.getCircles().add(circle);
        if (mMode == MODE_PEN) {
            mCanvas.drawCircle(circle.x, circle.y, circle.r, mPaint);
        } else if (mMode == MODE_PENCIL) {
            RectF redF = circle.getRectF();
            // Each pencil stamp is turned by a random angle between 1 and 361 degrees about the
            // texture centre, then scaled so the texture spans the circle's rect: a 20-wide rect
            // over a 10-wide texture gives a factor of 2. The matrix is kept on the circle so a
            // repaint can reuse it.
            float degree = (float) (Math.random() * 360 + 1);
            circle.degree = degree;
            float scaleMatrix = redF.width() / mPencilRect.width();
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, mPencilBitmap.getWidth() / 2.0f, mPencilBitmap.getHeight() / 2.0f);
            matrix.postScale(scaleMatrix, scaleMatrix);
            matrix.postTranslate(circle.x, circle.y);
            circle.matrix = matrix;
            mCanvas.drawBitmap(mPencilBitmap, matrix, null);
        } else if (mMode == MODE_WATER_PEN) {
            RectF redF = circle.getRectF();
            mCanvas.drawBitmap(mWaterBitmap, mWaterRect, redF, null); // 这个mPaint是在写字板的默认的Paint,会影响到导出的Bitamp.所以需要禁掉
        }
        strokePen.setPenMode(mMode);
        mPenPaths.add(strokePen);
        // The stroke is recorded for undo now, while it holds one circle; penMove keeps appending
        // to the same object, so undo later removes the whole stroke.
        addUndoPath(strokePen, 1);
    }

    private void penMove(MotionEvent event) {
        // A move with no preceding pen down, or after the eraser cleared lastCircle, is ignored.
        if (lastCircle == null) {
            return;
        }
        float w = event.getX() - lastCircle.x;
        float h = event.getY() - lastCircle.y;
        double length = 0;
        float width = mapPenWidth.get(mMode);
        boolean isSoftPen = false;
        boolean isPen = false;
        int toolType = event.getToolType(0);
        if (mMode == MODE_PEN) {
            if (this.isSoftPen) {
                // 减速
                length = Math.hypot(w, h) * 0.03f;
                isSoftPen = true;
            } else if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                length = 0f;
                isPen = true;
            }
        } else if (mMode == MODE_PENCIL) {
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                length = 0f;
                isPen = true;
            }
        } else if (mMode == MODE_WATER_PEN) {

        } else {
            length = 0f;
            isPen = true;
        }
        Circle circle = PenUtils.getCircle(event, length, width * mScale, isSoftPen, isPen);
        if (bezier == null) {
            bezier = new Bezier();
            bezier.init(lastCircle, circle);
        } else {
            bezier.addNode(circle);
        }
        // 总步长
        double d = 0;
        int steps = 1;
        if (mMode == MODE_PEN) {
            steps = 1;
        } else if (mMode == MODE_PENCIL) {
            Circle c = bezier.getPoint(1);
            // Sample spacing along the curve depends on the mode: 1 pixel for the pen, the radius
            // for the pencil and a tenth of the radius for the water pen. The water case casts
            // before dividing, so r = 25 gives 2, and r = 9.9 gives 0, which is raised to 1 so the
            // loop still advances.
            steps = (int) c.r;
            if (steps < 1) {
                steps = 1;
            }
        } else if (mMode == MODE_WATER_PEN) {
            Circle c = bezier.getPoint(1);
            steps = (int) c.r / 10;
            if (steps < 1) {
                steps = 1;
            }
        }
        float total = bezier.getLength();
        // 按步长沿曲线取点绘制
        while (d < total) {
            float t = (float) (d / total);
            Circle point = bezier.getPoint(t);
            mPenPaths.get(mPenPaths.size() - 1).getCircles().add(point);
            if (mMode == MODE_PEN) {
                mCanvas.drawCircle(point.x, point.y, point.r, mPaint);
            } else if (mMode == MODE_PENCIL) {
                RectF redF = point.getRectF();
                float degree = (float) (Math.random() * 360 + 1);
                point.degree = degree;
                float scaleMatrix = redF.width() / mPencilRect.width();
                Matrix matrix = new Matrix();
                matrix.setRotate(degree, mPencilBitmap.getWidth() / 2.0f, mPencilBitmap.getHeight() / 2.0f);
                matrix.postScale(scaleMatrix, scaleMatrix);
                matrix.postTranslate(point.x, point.y);
                point.matrix = matrix;
                mCanvas.drawBitmap(mPencilBitmap, matrix, null);
            } else if (mMode == MODE_WATER_PEN) {
                RectF redF = point.getRectF();
                mCanvas.drawBitmap(mWaterBitmap, mWaterRect, redF, null); // 这个mPaint是在写字板的默认的Paint,会影响到导出的Bitamp.所以需要禁掉
            }
            invalidate();
            d = d + steps;
        }
        // Moves the anchor to this event so the next move continues the curve from here.
        lastCircle.setValue(circle.page, circle.x, circle.y, circle.r);
    }

    /**
     * 无差别清除，即清除单笔
     */
    private void eraserDown(MotionEvent event) {
        // Erases a square of side mEraserWidth centred on the touch; with the default 40, a touch
        // at (100, 100) covers 80..120 on both axes.
        RectF rect = new RectF(event.getX() - mEraserWidth / 2,
                event.getY() - mEraserWidth / 2,
                event.getX() + mEraserWidth / 2,
                event.getY() + mEraserWidth / 2);
        removePenPath(mPenPaths, rect);
        lastCircle = new Circle();
        lastCircle.setValue(0, event.getX(), event.getY(), mEraserWidth / 2);
    }

    private void eraserMove(MotionEvent event) {
        // A finger landing or lifting clears lastCircle, so the move after it erases from its own
        // point, as a down would.
        if (lastCircle == null) {
            eraserDown(event);
            return;
        }
        RectF rectLast = lastCircle.getRectF();
        RectF rect = new RectF(event.getX() - mEraserWidth / 2,
                event.getY() - mEraserWidth / 2,
                event.getX() + mEraserWidth / 2,
                event.getY() + mEraserWidth / 2);
        // The union with an empty RectF simply takes the first rect, so the result covers both
        // squares and catches strokes the eraser skipped between two events. A jump from (100,
        // 100) to (160, 100) with width 40 covers x 80..180 and y 80..120.
        RectF rectF = new RectF();
        rectF.union(rectLast);
        rectF.union(rect);
        removePenPath(mPenPaths, rectF);
        lastCircle.setValue(0, event.getX(), event.getY(), mEraserWidth / 2);
    }

    /**
     * 清除与橡皮擦区域相交的笔迹，同时开启异步任务更新Canvas
     *
     * @param myWriterOneStrokes 所有笔迹
     * @param rectF              橡皮擦区域
     */
    public void removePenPath(List<OneStroke> myWriterOneStrokes, RectF rectF) {
        List<OneStroke> myWriterOneStrokesRemove = new ArrayList<>();
        // Any single circle touching the area removes the whole stroke. The break records it once,
        // and each removed stroke gets its own undo entry, so erasing three strokes in one sweep
        // takes three undos to bring them back.
        for (int i = 0; i < myWriterOneStrokes.size(); i++) {
            OneStroke myWriterOneStroke = myWriterOneStrokes.get(i);
            for (int j = 0; j < myWriterOneStroke.getCircles().size(); j++) {
                Circle myWriterCircle = myWriterOneStroke.getCircles().get(j);
                if (myWriterCircle.getRectF().intersect(rectF)) {
                    myWriterOneStrokesRemove.add(myWriterOneStroke);
                    addUndoPath(myWriterOneStroke, 2);
                    break;
                }
            }
        }
        myWriterOneStrokes.removeAll(myWriterOneStrokesRemove);
        // Nothing is repainted when no stroke was hit, so moving over empty areas costs no
        // repaint.
        if (myWriterOneStrokesRemove.size() > 0) {
            updatePathToCanvas();
        }
    }

    /**
     * 情空所有数据
     */
    public void clear() {
        // Only the live strokes and mCanvas are cleared, and only type 1 history entries are
        // dropped; the next draw shows just the page content.
        mPenPaths.clear();
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        cleanRecoveryPath();
        invalidate();
    }

    /**
     * 清空OperationAnnotation撤销历史
     */
    public void cleanRecoveryPath() {
        synchronized (object) {
            // Only entries whose annotation type is 1 are removed; all entries this view creates
            // pass 1 as that constructor argument. The listener is notified even when nothing was
            // removed.
            Iterator<OperationAnnotation> iterator = undoList.iterator();
            while (iterator.hasNext()) {
                OperationAnnotation next = iterator.next();
                if (next.getAnnotType() == 1) {
                    iterator.remove();
                }
            }
            iterator = redoList.iterator();
            while (iterator.hasNext()) {
                OperationAnnotation next = iterator.next();
                if (next.getAnnotType() == 1) {
                    iterator.remove();
                }
            }
            if (onRecoveryChangeListener != null) {
                onRecoveryChangeListener.onRecoveryChange();
            }
        }
    }

    /**
     * 将writePen部分数据添加至Bitmap，然后提供绘制
     */
    public Bitmap exportBitmap() {
        // The ink bounds come from the stored circles, not from the pixels. When mDestRect is set,
        // the bounds are clipped to it and mapped to page units. Example: with mDestRect 1000 wide
        // at left 0 and an OFD rect 100 wide at left 20, the factor is 10, so bounds starting at
        // 300 and 200 wide become page left 50 and right 70. Ink entirely outside the page area
        // gives null, though mBoundary is still updated from the unclipped bounds.
        if (mPenPaths.size() == 0) {
            return null;
        }
        Path path = new Path();
        for (int i = 0; i < mPenPaths.size(); i++) {
            for (int j = 0; j < mPenPaths.get(i).getCircles().size(); j++) {
                Circle myWriterCircle = mPenPaths.get(i).getCircles().get(j);
                path.addCircle(myWriterCircle.x, myWriterCircle.y, myWriterCircle.r, Path.Direction.CW);
            }
        }
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        if (mDestRect != null) {
            boolean over = rectF.intersect(mDestRect);
            float currToRenderScale = mDestRect.width() / mOfdRectF.width();
            float w = (rectF.width() / currToRenderScale);
            float h = (rectF.height() / currToRenderScale);
            float left = (rectF.left - mDestRect.left) / currToRenderScale;
            float top = (rectF.top - mDestRect.top) / currToRenderScale;
            mBoundary = new RectF(mOfdRectF.left + left, mOfdRectF.top + top, mOfdRectF.left + left + w, mOfdRectF.top + top + h);
            if (!over) {
                return null;
            }
        }
        Bitmap newbitmap;
        try {
            // 20 pixels are added to each dimension so the bitmap is never zero-sized and circle
            // edges at the border are not cut; any failure to allocate yields null.
            newbitmap = Bitmap.createBitmap((int) (rectF.right - rectF.left) + 20, (int) (rectF.bottom - rectF.top) + 20, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
        // 绘图
        Canvas canvas = new Canvas(newbitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Shifting by the bounds' top-left moves the ink region to the bitmap's origin.
        canvas.drawBitmap(mBitmap, -rectF.left, -rectF.top, null);
        return newbitmap;
    }

    /**
     * 存储OFDAnnotation
     */
    public OFDAnnotation saveAnnotation() {
        // The annotation is handed to the OFDView as a picture together with the page-space
        // mBoundary, and the method itself returns null. The context must be an Activity because
        // of the cast below, and nothing is added when there is no ink or no boundary.
        if (mOfdView == null) {
            return null;
        }
        Bitmap bitmap = exportBitmap();
        if (bitmap != null && mBoundary != null) {
            List<Integer> exportPagesList = new ArrayList<>();
            exportPagesList.add(mPage);
            mOfdView.addPictureUI(41, exportPagesList, mBoundary.left, mBoundary.top, 100, mBoundary, bitmap);
            // 增加Annotation后更新
            mOfdView.saveAnnotationModel();
            // 在主线程中隐藏批注操作界面
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOfdView.disappearAnnotationOperation();
                }
            });
        }
        return null;
    }

    /**
     * 将OneStroke操作存储至APP层OperationAnnotation中
     *
     * @param oneStroke     增加OR删除的笔画
     * @param modifyAnnotation ADD OR DELETE
     */
    private void addUndoPath(OneStroke oneStroke, int modifyAnnotation) {
        synchronized (object) {
            // Any new add or erase discards the redo entries of type 1, so redo cannot replay
            // operations that were undone before this change.
            Iterator<OperationAnnotation> iterator = redoList.iterator();
            while (iterator.hasNext()) {
                OperationAnnotation next = iterator.next();
                if (next.getAnnotType() == 1) {
                    iterator.remove();
                }
            }
            OperationAnnotation annotation = null;
            // 1 stores the stroke as an added stroke, 2 as an erased stroke; any other value
            // records nothing and sends no notification.
            if (modifyAnnotation == 1) {
                annotation = new OperationAnnotation(1, 1);
                // 存储ADD后笔迹
                List<OneStroke> afterPaths = new ArrayList<>();
                afterPaths.add(oneStroke);
                annotation.setAfterPaths(afterPaths);
            } else if (modifyAnnotation == 2) {
                annotation = new OperationAnnotation(2, 1);
                List<OneStroke> prePaths = new ArrayList<>();
                prePaths.add(oneStroke);
                annotation.setPrePaths(prePaths);
            }
            if (annotation != null) {
                undoList.add(annotation);
                if (onRecoveryChangeListener != null) {
                    onRecoveryChangeListener.onRecoveryChange();
                }
            }
        }
    }

    /**
     * 撤销/恢复相关方法
     */
    public boolean isEmptyUndo() {
        synchronized (object) {
            if (undoList.size() == 0) {
                return true;
            }
            return false;
        }
    }

    public boolean isEmptyRedo() {
        synchronized (object) {
            if (redoList.size() == 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reverses the newest entry: an add removes its strokes, and an erase appends its strokes back
     * at the end of mPenPaths, so they are now drawn after strokes written later. An entry with no
     * path list stays on top and blocks further undo.
     */
    public void undo() {
        synchronized (object) {
            if (undoList.size() > 0) {
                OperationAnnotation annotation = undoList.get(undoList.size() - 1);
                if (annotation.getModifyType() == 1) {
                    List<OneStroke> afterPaths = annotation.getAfterPaths();
                    if (afterPaths == null) {
                        return;
                    }
                    mPenPaths.removeAll(afterPaths);
                    undoList.remove(annotation);
                    redoList.add(annotation);
                } else if (annotation.getModifyType() == 2) {
                    List<OneStroke> prePaths = annotation.getPrePaths();
                    if (prePaths == null) {
                        return;
                    }
                    mPenPaths.addAll(prePaths);
                    undoList.remove(annotation);
                    redoList.add(annotation);
                }
                updatePathToCanvas();
                if (onRecoveryChangeListener != null) {
                    onRecoveryChangeListener.onRecoveryChange();
                }
            }
        }
    }

    /**
     * Mirrors undo using the newest redo entry: an add puts its strokes back and an erase removes
     * them again, and the entry moves back to undoList.
     */
    public void redo() {
        synchronized (object) {
            if (redoList.size() > 0) {
                OperationAnnotation annotation = redoList.get(redoList.size() - 1);
                if (annotation.getModifyType() == 1) {
                    List<OneStroke> afterPaths = annotation.getAfterPaths();
                    if (afterPaths == null) {
                        return;
                    }
                    mPenPaths.addAll(afterPaths);
                    redoList.remove(annotation);
                    undoList.add(annotation);
                } else if (annotation.getModifyType() == 2) {
                    List<OneStroke> prePaths = annotation.getPrePaths();
                    if (prePaths == null) {
                        return;
                    }
                    mPenPaths.removeAll(prePaths);
                    redoList.remove(annotation);
                    undoList.add(annotation);
                }
                updatePathToCanvas();
                if (onRecoveryChangeListener != null) {
                    onRecoveryChangeListener.onRecoveryChange();
                }
            }
        }
    }

    /**
     * 重新加载页面内容，同时刷新笔迹
     */
    public void refresh() {
        // The old mapping must be captured before openImmerseWrite replaces mDestRect. mDestRect
        // is read before the null check, so openImmerseWrite must have succeeded once before
        // refresh is called.
        mOldScale = mDestRect.width() / mOfdRectF.width();
        mOldOffsetX = mDestRect.left;
        mOldOffsetY = mDestRect.top;
        if (mOfdView != null && mOfdRectF != null) {
            openImmerseWrite(mOfdView, mPage, mOfdRectF);
            resetPen();
            updatePathToCanvas();
        }
    }

    /**
     * 页面缩放或滚动，写字板重新加载完成， 笔迹要跟着缩放
     */
    private void resetPen() {
        // Each circle is moved from old screen space to page space and then into the new screen
        // space. Example: with an old scale of 10 and offset 0, and a new scale of 5 and offset
        // (100, 0), x 300 becomes 30, then 150, then 250.
        float scale = mDestRect.width() / mOfdRectF.width();
        float moveX = mDestRect.left;
        float moveY = mDestRect.top;

        for (int i = 0; i < mPenPaths.size(); i++) {
            OneStroke oneStroke = mPenPaths.get(i);
            for (int j = 0; j < oneStroke.getCircles().size(); j++) {
                Circle oldCircle = oneStroke.getCircles().get(j);
                oldCircle.offset(-mOldOffsetX, -mOldOffsetY);
                oldCircle.scale(1 / mOldScale);

                oldCircle.scale(scale);
                oldCircle.offset(moveX, moveY);
                // Pencil stamp matrices hold screen positions, so they are dropped after every
                // remap.
                oldCircle.matrix = null; // 重置后matrix将要重新计算
            }
        }
    }

    /**
     * 更新OneStrint至Canvas
     */
    public void updatePathToCanvas() {
        // The task gets a copy, so its repaint iterates a list that touch handling cannot change
        // underneath it. The task is created only on the first onDraw, so this must not be called
        // before the view has drawn once.
        ArrayList<OneStroke> oneStrokes = new ArrayList<>();
        oneStrokes.addAll(mPenPaths);
        cacheOrder++;
        // 交给异步任务重新绘制canvasModify
        mUpdatePenAsyncTask.addUpdateTask(0, oneStrokes, cacheOrder);
    }

    /**
     * 再次关联窗口时，重建onDetachedFromWindow回收的资源
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view detached before has a shut executor. Its textures, stroke bitmaps and repaint
        // task are made again, its strokes repainted and its page region rendered again.
        if (mExecutorService.isShutdown()) {
            PENCIL_BITMAP = PenUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_pencil), 10, 10);
            WATER_BITMAP = PenUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_water_pen), 40, 40);
            mPencilBitmap = PenUtils.makeTintBitmap(PENCIL_BITMAP, mapPenColor.get(MODE_PENCIL));
            mWaterBitmap = PenUtils.makeTintBitmap(WATER_BITMAP, mapPenColor.get(MODE_WATER_PEN));
            mExecutorService = Executors.newCachedThreadPool();
            if (mBitmap != null) {
                // Clearing these references lets the setSize and initBitmapStroke guards pass
                // again, so new bitmaps and a repaint task on the new executor are made at the old
                // size.
                mBitmap = null;
                bitmapModify = null;
                setSize((int) width, (int) height);
                updatePathToCanvas();
            }
            if (mDestRect != null) {
                // Dropping the recycled content bitmap sends openImmerseWrite through the
                // thumbnail path again before the sharp render arrives.
                mContentBitmap = null;
                openImmerseWrite(mOfdView, mPage, mOfdRectF);
            }
        }
    }

    /**
     * 主动清理资源
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            Logger.i(TAG, "onDetachedFromWindow: ");
            // The textures are recycled here; onAttachedToWindow makes them again if the view is
            // attached once more.
            mExecutorService.shutdown();
            if (mUpdatePenAsyncTask != null) {
                mUpdatePenAsyncTask.cancel(true);
            }
            // 回收Bitmap
            Utils.recycleBitmap(mBitmap);
            Utils.recycleBitmap(bitmapModify);
            Utils.recycleBitmap(PENCIL_BITMAP);
            Utils.recycleBitmap(WATER_BITMAP);
            Utils.recycleBitmap(mPencilBitmap);
            Utils.recycleBitmap(mWaterBitmap);
            Utils.recycleBitmap(mContentBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    public void setOnRecoveryChangeListener(OnRecoveryChangeListener onRecoveryChangeListener) {
        this.onRecoveryChangeListener = onRecoveryChangeListener;
    }

    private int modeSwitch(int mode) {
        // SVG pen variants share the drawing of their base mode, and any unknown value falls back
        // to the normal pen.
        if (mode == MODE_PEN || mode == OFDView.MODE_PEN_SVG) {
            mode = MODE_PEN;
        } else if (mode == MODE_WATER_PEN || mode == OFDView.MODE_WATER_PEN_SVG) {
            mode = MODE_WATER_PEN;
        } else if (mode == MODE_PENCIL) {
            mode = MODE_PENCIL;
        } else if (mode == MODE_ERASER) {
            mode = MODE_ERASER;
        } else {
            mode = MODE_PEN;
        }
        return mode;
    }
}
