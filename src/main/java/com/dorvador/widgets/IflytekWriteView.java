/*
 * Adapts a bitmap-based handwriting view from a library to the IPenWrite contract that OFDView
 * drives. Several methods cast getParent() to OFDView, so the view must be added directly to an
 * OFDView. Strokes live only in the library's bitmap until savePenAnnotation runs. That method
 * clips the ink to the current page, crops it to the inked bounds, writes it as a PNG and adds it
 * to the document as an image annotation. Saving is triggered before scaling begins and before
 * moving, while the screen-to-document mapping still matches what was drawn. Input from an eraser
 * tool is forwarded to the parent OFDView.
 */
package com.dorvador.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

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
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;
import com.tqltech.tqlpencomm.bean.Dot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IflytekWriteView extends com.iflytek.handwrite.view.HandWriteView implements IPenWrite {
    private static final String TAG = "IflytekWriteView";
    /**
     * Only read and written through the accessors here; penMotionEvent checks the parent's
     * read-only flag instead.
     */
    private boolean mReadOnlyMode;

    /**
     * Receives every event passed to penMotionEvent, after any eraser forwarding.
     */
    private OnStrokeTouchListener strokeListener;

    public OnStrokeTouchListener getStrokeListener() {
        return strokeListener;
    }

    public void setStrokeListener(OnStrokeTouchListener strokeListener) {
        this.strokeListener = strokeListener;
    }

    public interface OnStrokeTouchListener{
        void onStrokeTouchEvent(MotionEvent event);
    }

    /**
     * Gates eraser forwarding in penMotionEvent; enabled by default.
     */
    private boolean mEableEraser = true;

    public IflytekWriteView(Context context) {
        this(context,null);
    }

    public IflytekWriteView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IflytekWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Goes through the clamping in setPaintWidth, giving a pen width setting of 2.
        setPaintWidth(0, 2.0f);
        setEraserWidth(2.0f);
    }

    @Override
    public void onReceiveDot(Dot dot) {

    }

    @Override
    public void onScale(float v) {

    }

    @Override
    public void onScaleBegin() {
        // Strokes are saved before the zoom changes, because the save maps bitmap pixels to
        // document coordinates using the current scale and offsets.
        savePenAnnotation(true);
    }

    @Override
    public void onScaleEnd() {

    }

    @Override
    public void moveTo(float x, float y) {

    }

    @Override
    public void moveToPre(float x, float y) {
        // Saved before the view moves, for the same reason as in onScaleBegin: the offsets used to
        // place the ink are about to change.
        savePenAnnotation(true);
    }

    public void penMotionEvent(MotionEvent event) {
        // Only the first pointer's tool type is examined.
        int toolType = event.getToolType(0);
        // In write mode 1, a non-eraser tool passes this check but is not forwarded because of the
        // inner tool test. Only an eraser tool reaches the parent, and only while the parent is
        // not read-only and the eraser is enabled.
        if (toolType == MotionEvent.TOOL_TYPE_ERASER || getWriteMode() == 1) {
            if (!((OFDView)getParent()).isReadOnlyMode() && isEnableEraser()) {
                if (MotionEvent.TOOL_TYPE_ERASER == toolType) onEraserTouch(event);
            }
        }
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS && getWriteMode() == 0) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
        }
        // Every event is passed on here, whatever the tool or mode.
        if (strokeListener!=null)strokeListener.onStrokeTouchEvent(event);
    }

    /**
     * Casts the parent to OFDView, which throws if the view sits inside any other parent.
     */
    public void onEraserTouch(MotionEvent event) {
        ((OFDView)getParent()).eraserMotionEvent(event);
    }

    @Override
    public void eraserMotionEvent(MotionEvent event) {

    }

    @Override
    public ViewParent getParentView() {
        return getParent();
    }

    @Override
    public void redraw() {
        invalidate();
    }

    @Override
    public boolean isReadOnlyMode() {
        return mReadOnlyMode;
    }

    @Override
    public void setReadOnlyMode(boolean isReadOnlyMode) {
        this.mReadOnlyMode = isReadOnlyMode;
    }

    @Override
    public void setPaintWidth(int pageIndex, float width) {
        // The width is clamped to 0..3 and then truncated to an integer setting. For example, 2.7
        // becomes 2, 5 becomes 3 and -1 becomes 0.
        if (width<0) width = 0;
        else if (width>3) width = 3;
        setPenWidthSetting((int) width);
    }

    @Override
    public float getPaintWidth(int pageIndex) {
        // Returns the integer setting as a float; the page index is not used.
        return getPenWidthSetting();
    }

    @Override
    public void setPaintColor(int pageIndex, int color) {

    }

    @Override
    public int getPaintColor(int pageIndex) {
        return 0;
    }

    @Override
    public void setEraserWidth(float width) {
        setEraseWidth(2);
    }

    @Override
    public float getEraserWidth() {
        return 50.0f;
    }

    @Override
    public void updatePathToCanvas(List<Integer> pageIndexes) {

    }

    @Override
    public void setEbenEraser(boolean isEben) {

    }

    @Override
    public void setEnableEraser(boolean isEnableEraser) {
        this.mEableEraser = isEnableEraser;
    }

    @Override
    public boolean isEnableEraser() {
        return mEableEraser;
    }

    @Override
    public List<OneStroke> getPenPaths() {
        return null;
    }

    @Override
    public void addPenPaths(List<OneStroke> paths) {

    }

    @Override
    public void removePenPaths(List<OneStroke> paths) {

    }

    @Override
    public boolean isPenNoSave() {

        // Reports unsaved ink whenever the library holds a bitmap, even a blank one; blank content
        // is detected only during the save.
        return getPureWriteBitmap()!=null;
    }

    /**
     * Erased content is committed first. The remaining strokes are then turned into one image
     * annotation, and the canvas is cleared last, only when that annotation was saved, so the
     * same strokes are not saved twice.
     */
    @Override
    public List<OFDAnnotation> savePenAnnotation(boolean loadWithThumbnail) {
        //橡皮时生成
        List<OFDAnnotation> eraserAnnotation = ((OFDView)getParentView()).eraserDone(loadWithThumbnail);
        //笔迹生成
        List<OFDAnnotation> penAnnotations = saveIflytekPenAnnotation(loadWithThumbnail);
        boolean penSaved = !penAnnotations.isEmpty();
        // Eraser annotations are appended after the pen ones, so a saved pen image comes first in
        // the returned list.
        penAnnotations.addAll(eraserAnnotation);
        if (penSaved) clearPath();
        return penAnnotations;
    }

    private List<OFDAnnotation> saveIflytekPenAnnotation(boolean loadWithThumbnail){
        // Library bitmap holding the strokes, in view pixel coordinates.
        Bitmap mainBitmap = getPureWriteBitmap();
        List<OFDAnnotation> penAnnotations = new ArrayList<>();
        if (mainBitmap == null) return penAnnotations;
        if (mainBitmap.isRecycled()) return penAnnotations;

        // A freshly created bitmap has all pixels zero. Comparing against one of the same size and
        // config detects a canvas with no strokes.
        Bitmap emptyBitmap = Bitmap.createBitmap(mainBitmap.getWidth(), mainBitmap.getHeight(), mainBitmap.getConfig());
        //黑板上没有笔迹的情况下
        if (mainBitmap.sameAs(emptyBitmap)) return penAnnotations;
        Rect bitmapRect = new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());

        OFDView ofdView = (OFDView)getParentView();
        // Per-page width and height at base scale; toCurrentScale below converts them to the
        // current zoom.
        Map<Integer, float[]> mapOptimalPagesWH = ofdView.getMapOptimalPagesWH();
        int currentPage = ofdView.getCurrentPage();

        float[] optimalWH = mapOptimalPagesWH.get(currentPage);
        if (optimalWH == null)return penAnnotations;

        float pageLeft;
        float pageTop;
        float pageBottom;
        float pageRight;
        // Only horizontal paging is handled. In vertical mode the list stays empty, so
        // savePenAnnotation also leaves the strokes uncleared.
        if (!ofdView.isSwipeVertical()){
            // The page's left edge adds the page position, the gap computed for the page and the
            // content rectangle's left edge.
            pageLeft = ofdView.getHorizontalPageLeft(currentPage) + ofdView.calculateGabW(currentPage, true)
                    + ofdView.getContentRect().left;
            pageTop = ofdView.calculateGabW(currentPage, false)
                    + ofdView.getContentRect().top;
            pageBottom = pageTop + ofdView
                    .toCurrentScale(optimalWH[1]);
            pageRight = pageLeft + ofdView.toCurrentScale(optimalWH[0]);
        }else {
            return penAnnotations;
        }

        RectF pdfRectF = new RectF(pageLeft, pageTop, pageRight, pageBottom);
        RectF bitmapDisplayRectF = new RectF(pdfRectF);
        // Applying the current scroll offsets moves the page rectangle into the coordinate space
        // of the stroke bitmap.
        bitmapDisplayRectF.offset(ofdView.getCurrentXOffset(), ofdView.getCurrentYOffset());
        Rect validRect = new Rect((int) bitmapDisplayRectF.left, (int) bitmapDisplayRectF.top,
                (int) bitmapDisplayRectF.right, (int) bitmapDisplayRectF.bottom);
        // intersect clips validRect to the bitmap in place; it returns false, and nothing is
        // saved, when the page is entirely off-screen.
        if (!validRect.intersect(bitmapRect)) return penAnnotations;

        //截取区域截图
        Bitmap mainBmp = Bitmap.createBitmap(validRect.width(),
                validRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mainBmp);
        // Drawing at negative offsets puts validRect's top-left corner at 0,0, so mainBmp holds
        // only the part over the page.
        canvas.drawBitmap(mainBitmap, -validRect.left, -validRect.top, null);

        //测量图形范围
        int width = mainBmp.getWidth();
        int height = mainBmp.getHeight();
        int[] selectedPixs = new int[width * height];
        mainBmp.getPixels(selectedPixs, 0, width, 0, 0, width, height);
        // Starts inverted, with left and top at their maximum and right and bottom at zero, so the
        // first inked pixel sets all four edges.
        Rect sRect = new Rect(width, height, 0, 0);
        // The mask keeps only the alpha byte in the top eight bits.
        int alpha = 0xFF << 24;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = selectedPixs[width * y + x];
                int colorAlpha = alpha & pixel;
                // The masked value is negative only when the alpha's top bit is set. Alpha 0x80
                // gives 0x80000000, which is negative, while 0x7F gives a positive value. Pixels
                // with alpha below 128 therefore count as no ink.
                if (colorAlpha < 0) { //判断像素透明度
                    sRect.left = Math.min(sRect.left, x);
                    sRect.top = Math.min(sRect.top, y);
                    sRect.right = Math.max(sRect.right, x + 1);
                    sRect.bottom = Math.max(sRect.bottom, y + 1);
                }
            }
        }

        // Right and bottom hold one past the last inked index. With no ink the size stays
        // negative and nothing is saved.
        if (sRect.width() <= 0 || sRect.height() <= 0) return penAnnotations;

        // New image holding only the inked bounding box.
        Bitmap picture = Bitmap.createBitmap(sRect.width(),
                sRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(picture);
        canvas1.drawBitmap(mainBmp, -sRect.left, -sRect.top, null);

        // Shifts the box back to view coordinates, which getDocXYPage expects.
        sRect.offset(validRect.left, validRect.top);
        float[] lt = ofdView.getDocXYPage(sRect.left, sRect.top);
        // Converts the bottom-right corner; together with lt, it gives the annotation boundary in
        // document coordinates.
        float[] rt = ofdView.getDocXYPage(sRect.right, sRect.bottom);
        OFDRectF ofdRctF = new OFDRectF(lt[0], lt[1], rt[0], rt[1]);

        String path = ofdView.getContext().getApplicationContext().getCacheDir().getAbsolutePath()
                + "/pictureTmp/";
        // A random file name in the cache's pictureTmp folder keeps successive saves from
        // overwriting each other.
        String imageFileName = path + UUID.randomUUID().toString() + ".png";
        // The path returned by saveBitmap is used from here on; null means the write failed.
        imageFileName = Utils.saveBitmap(imageFileName, picture);
        if (imageFileName == null) return penAnnotations;
        if (!new File(imageFileName).exists()) return penAnnotations;
        //添加到资源列表中

        int resourceId = ofdView.addResource(imageFileName);
        // A resource id of 0 means the image was not added, so no annotation is built.
        if (resourceId == 0) return penAnnotations;

        OFDAnnotation picAnnotation = new OFDAnnotation();
        // The ink is stored as a Stamp annotation with subtype Pencil, whose appearance is the
        // image object.
        picAnnotation.setType("Stamp");
        picAnnotation.setSubtype("Pencil");
        picAnnotation.setBoundary(ofdRctF);
        picAnnotation.setPage(currentPage);

        ArrayList<GraphicUnit> appearances = PathUtils.createImageObject(ofdRctF, resourceId);
        if (appearances == null) return penAnnotations;
        picAnnotation.setAppearance(appearances);

        // An id of 0 means the annotation was not added. The list then stays empty, and
        // savePenAnnotation keeps the strokes on the canvas.
        long picId = ofdView.addAnnotation(currentPage, picAnnotation, loadWithThumbnail);
        if (picId != 0) {
            picAnnotation.setId(picId);
            penAnnotations.add(picAnnotation);
        }
        return penAnnotations;
    }

    @Override
    public void releasePath() {

    }

    @Override
    public void clearPath() {
        clearContent(null, false, false);
    }

    @Override
    public void setSoftPen(boolean isUse) {

    }

    @Override
    public boolean isSoftPen() {
        return false;
    }


    @Override
    public boolean isPenWriteTouch() {
        return false;
    }

    @Override
    public boolean isFingerWriteTouch() {
        return false;
    }

    @Override
    public void setWriteTouchMode(int fingerTouchMode) {

    }

    @Override
    public int getWriteTouchMode() {
        return 0;
    }

    @Override
    public void removeMultiFingerPenPath() {

    }

    @Override
    public void setDefaultPen(int eBenPenId) {

    }

    @Override
    public int getDefaultPen() {
        return 0;
    }

    @Override
    public void setSideKeyEnable(boolean isEnable) {

    }

    @Override
    public void setOnWriteListener(OnWriteListener onWriteListener) {

    }

    @Override
    public void setOnEraserListener(OnEraserListener onEraserListener) {

    }

    @Override
    public void setOneStrokeChangeListener(OneStrokeChangeListener oneStrokeChangeListener) {

    }

    @Override
    public void loadComplete(Document mOFDReader) {

    }

    @Override
    public void showEbenPenIconOnTaskBar(boolean isShow) {

    }

    @Override
    public void setPenToFinger(boolean isPenToFingerMode) {

    }

    @Override
    public boolean isPenToFinger() {
        return false;
    }

    @Override
    public void setOnOFDViewTouchListener(OnOFDViewTouchListener l) {

    }

    @Override
    public void setOnPenWriteListener(OnPenWriteListener l) {

    }

    @Override
    public void addRenderingPenTask(int pageIndex, float scale, float mOffset, OFDRectF viewPageOfdRectF, OFDRectF viewRectF, boolean isThumb, long id) {

    }
}
