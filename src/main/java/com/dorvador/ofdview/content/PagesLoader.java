/*
 * Works out which parts of an OFD document view need rendering for the current scroll position,
 * and queues render jobs for them. loadPages stores clamped scroll offsets, then loadVisible finds
 * the visible page range. It drops pen caches outside that range and queues thumbnails and
 * pen-stroke layers, current page first. When zoomed in, or when clear-part mode is off, it also
 * splits pages into 1024-pixel tiles. All page areas are passed as fractions 0..1 of the page.
 * cacheOrder rises with every lookup or request, and mHolder stops the same tile row from loading
 * twice in a row.
 */
package com.dorvador.ofdview.content;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class PagesLoader {

    private static final String TAG = "PagesLoader";

    /**
     * The whole page in relative coordinates, shared by every thumbnail cache lookup and render
     * request.
     */
    private final OFDRectF thumbnailRect = new OFDRectF(0, 0, 1, 1);

    private OFDView ofdView;
    /**
     * Increased before each cache lookup or render request and passed along with it, so later
     * requests carry larger values.
     */
    private long cacheOrder;
    /**
     * Set by loadPages and loadEraserAnnot to minus max(offset, 0), so it is zero or negative; the
     * tile column and row maths reads these fields.
     */
    private float xOffset;
    private float yOffset;

    /**
     * Last tile row handed to loadHolder; an equal Holder is skipped until loadVisible resets this
     * to null after a vertical row pass.
     */
    private Holder mHolder;

    public PagesLoader(OFDView ofdView) {
        this.ofdView = ofdView;
    }

    /**
     * Returns the index unchanged when it lies in [0, pageCount), otherwise -1.
     */
    private int documentPage(int userPage) {
        int documentPage = userPage;
        int pagesCount = this.ofdView.getPageCount();
        if (documentPage < 0 || userPage >= pagesCount) {
            documentPage = -1;
        }
        return documentPage;
    }

    /**
     * 根据Y轴坐标找到当前应该展示的页数idx
     *
     * @param offset 滑动的偏移量
     */
    public Holder getPageAndCoordsByOffset(float offset) {
        // The absolute offset picks the page through getPagePivotY in both swipe modes; when that
        // gives -1, row and col stay 0 and the caller must check page.
        Holder holder = new Holder();
        offset = Math.abs(offset);
        int page = ofdView.getPagePivotY(offset);
        holder.page = page;
        if (page == -1) return holder;
        if (ofdView.isSwipeVertical()) {
            float heightOfNow = offset - ofdView.getVerticalPageTop(page);
            // Example: offset 2500 on a page whose top is at 1200 gives 1300 / 1024, so row 1.
            int row = MathUtils.floor(heightOfNow / 1024.0F);
            int col = MathUtils.floor(xOffset / 1024.0F);
            holder.row = row;
            holder.col = col;
        } else {
            float widthOfNow = offset - ofdView.getHorizontalPageLeft(page) - ofdView.calculateGabW(page, true);
            int col = MathUtils.floor(widthOfNow / 1024.0F);
            // An offset that falls in the gap before the page would give a negative column, so it
            // is clamped to the first one.
            if (widthOfNow < 0) {
                col = 0;
            }
            int row = MathUtils.floor(yOffset / 1024.0F);
            holder.row = row;
            holder.col = col;
        }
        return holder;
    }

    /**
     * render page thumbnail
     */
    private void loadThumbnail(int userPage, boolean ignored) {
        // Fills in the real page size first, because the optimal size map read next may be
        // recalculated from it.
        realPageInfo(userPage);
        float[] currPageWH = ofdView.getMapOptimalPagesWH().get(userPage);
        if (currPageWH == null) return;

        float pageW = currPageWH[0];
        float pageH = currPageWH[1];

        boolean thumbnailLoad = ofdView.isThumbnailLoad();
        // Pages more than three times taller than wide get no thumbnail and switch clear-part mode
        // off; a normal quality below 1 also switches it off.
        if (thumbnailLoad && !(currPageWH[1] / currPageWH[0] > 3)) {
            if (ofdView.getNormalQuality() < 1) {
                ofdView.setClearPart(false);
            }
            cacheOrder++;
            // A render job is queued only when the cache does not already hold this page's
            // full-page thumbnail.
            boolean isPartInContained = ofdView.getCacheManager().getPartIfContained(userPage, thumbnailRect, true, cacheOrder);
            if (!isPartInContained) {
                ofdView.mRenderingAsyncTask.addRenderingTask(userPage, pageW, pageH, thumbnailRect, true, cacheOrder);
            }
        } else {
            ofdView.setClearPart(false);
        }
    }

    /**
     * 加载整页的批注笔的笔迹，并生成缓存
     */
    private void loadPenPath(int page, boolean thumbnail, boolean isEmergency) {
        // Nothing is drawn in emergency mode or when no pen refresh is pending; in horizontal mode
        // only the current page is handled.
        if (isEmergency || !ofdView.isRefrshPen()) return;
        if (!ofdView.isSwipeVertical()) {
            if (page != ofdView.getCurrentPage()) {
                return;
            }
        }
        realPageInfo(page);
        //分页批注笔内存缓存
        float[] currPageWH = ofdView.getMapOptimalPagesWH().get(page);
        if (currPageWH == null) return;

        cacheOrder++;

        float pageTop, pageBottom;
        float pageLeft, pageWidth;

        // Builds the page box in view coordinates at the current scale, with calculateGabW
        // supplying the gap before the page on the chosen axis.
        if (ofdView.isSwipeVertical()) {                                //上下滑动
            pageTop = ofdView.getVerticalPageTop(page);
            pageBottom = ofdView.toCurrentScale(currPageWH[1]) + pageTop;
            pageLeft = ofdView.calculateGabW(page, true);
            pageWidth = ofdView.toCurrentScale(currPageWH[0]);
        } else {                                                        //左右滑动
            pageLeft = ofdView.getHorizontalPageLeft(page) + ofdView.calculateGabW(page, true);
            pageTop = ofdView.calculateGabW(page, false);
            pageBottom = ofdView.toCurrentScale(currPageWH[1]) + pageTop;
            pageWidth = ofdView.toCurrentScale(currPageWH[0]);
        }

        float pageRight = pageWidth + pageLeft;                         //当前页左侧坐标 + 当前页宽度

        float currentXOffset = -ofdView.getCurrentXOffset();        //当前的左偏移量
        float currentYOffset = -ofdView.getCurrentYOffset();        //当前的上偏移量

        //画布往下拖动超出当前页  或   往左拖动超出当前页
        if (currentYOffset >= pageBottom || currentXOffset >= pageRight) {
            return;
        }
        //当前页的左偏移
        float eOffsetLef = 0;
        // Fraction of the page width hidden left of the viewport. Example: page left 100, scaled
        // width 1000, viewport x 350 gives 0.25.
        if (currentXOffset > pageLeft) {
            eOffsetLef = (currentXOffset - pageLeft) / ofdView.toCurrentScale(currPageWH[0]);
        }
        //当前页的宽偏移
        float currentPageRightEOffset = 1;
        float currentXMax = currentXOffset + ofdView.getContentRect().width();
        // Right edge as a fraction: one minus the part past the viewport's right edge. Example:
        // page 0..1000, viewport x 0 and width 600 gives 1 - 400/1000 = 0.6.
        if (pageRight > currentXMax) {
            currentPageRightEOffset = 1 - (pageRight - currentXOffset - ofdView.getContentRect().width()) / ofdView.toCurrentScale(currPageWH[0]);
        }
        //当前页的上偏移
        float eOffsetTop = 0;
        if (currentYOffset > pageTop) {
            eOffsetTop = (currentYOffset - pageTop) / ofdView.toCurrentScale(currPageWH[1]);
        }
        //当前页的高偏移
        float currentPageBottomEOffset = 1;
        float currentYMax = currentYOffset + ofdView.getContentRect().height();
        if (pageBottom > currentYMax) {
            currentPageBottomEOffset = 1 - (pageBottom - currentYOffset - ofdView.getContentRect().height()) / ofdView.toCurrentScale(currPageWH[1]);
        }

        // The visible part of the page as a relative rectangle (left, top, right, bottom).
        OFDRectF rectF = new OFDRectF(eOffsetLef, eOffsetTop, currentPageRightEOffset, currentPageBottomEOffset);
        // Queues the pen layer for the visible part only.
        ofdView.addRenderingPenTask(page, currPageWH[0], currPageWH[1], rectF, null, false, cacheOrder);

        //生成缩略图内存缓存
        if (currPageWH[1] / currPageWH[0] < 3) {
            ofdView.addRenderingPenTask(page, currPageWH[0], currPageWH[1], thumbnailRect, rectF, true, cacheOrder);
        }
    }

    /**
     * 实际页面的宽和高
     */
    private void realPageInfo(int userPage) {
        // Slot 2 is a loaded flag; while it is 0, the real size is read with the content box
        // padding, stored, and the optimal sizes recomputed. The update runs inside a lock on this
        // loader.
        float[] pageRealWH = ofdView.getMapPagesWH().get(userPage);
        if (pageRealWH[2] == 0f) {
            synchronized (this) {
                //未加载时读取页面宽高
                float[] wh = ofdView.getPageWH(userPage, ofdView.getContentBoxPadding());
                pageRealWH[0] = wh[0];
                pageRealWH[1] = wh[1];
                pageRealWH[2] = 1;
                ofdView.getMapPagesWH().put(userPage, pageRealWH);
                ofdView.calculateOptimalWidthAndHeight();
            }
        }
    }

    /**
     * 根据 row 加载当前页所有的 col、row 相对坐标
     */
    private void loadRowRelative(int rowY) {
        // Document position of the band rowY pixels below the viewport top when the Y offset is
        // zero or negative. Example: offset -3000 and rowY 1024 give -4024, so abs 4024.
        float rowYTest = (ofdView.getCurrentYOffset() - rowY);

        // For every band after the first, checks whether the band 1024 above lies on an earlier
        // page, meaning a page boundary falls between them.
        if (rowY > 0) {
            float rowYTestCopy = Math.abs((ofdView.getCurrentYOffset() - (rowY - 1024.0F)));
            int userPage = ofdView.getPagePivotY(rowYTestCopy);
            int userPageRowY = ofdView.getPagePivotY(Math.abs(rowYTest));
            if (userPage != -1 && userPage < userPageRowY) {
                Holder holdCopy = new Holder();
                holdCopy.page = userPage;
                // The +1 picks the tile row after the one holding the previous band, covering the
                // rest of the earlier page's bottom.
                int heightOfNow = MathUtils.floor((rowYTestCopy - ofdView.getVerticalPageTop(userPage))
                        / 1024.0F) + 1;
                int col = MathUtils.floor(xOffset / 1024.0F);
                holdCopy.row = heightOfNow;
                holdCopy.col = col;
                loadHolder(holdCopy);

                Holder holder = getPageAndCoordsByOffset(rowYTest);
                // The later page's first tile row is forced to 0 so its top is loaded too.
                if (holder.row >= 1) {
                    holder.row = 0;
                    loadHolder(holder);
                }
            }
        }

        // Normal path: loads the tile row that holds this band.
        Holder holder = getPageAndCoordsByOffset(rowYTest);
        if (holder.page == -1) return;
        realPageInfo(holder.page);
        loadHolder(holder);
    }

    public void loadHolder(Holder holder) {
        // Invalid pages and a repeat of the last loaded row are skipped.
        int page = documentPage(holder.page);
        if (page < 0) return;
        if (holder.equals(mHolder)) {
            return;
        }
        mHolder = holder;
        int col = MathUtils.floor(xOffset / 1024.0F);
        // Loads columns from xOffset up to the content width, end exclusive. Example: xOffset 0
        // and width 1500 give columns 0 and 1.
        int endCol = MathUtils.ceil((xOffset + ofdView.getContentRect().width()) / 1024.0F);
        for (; col < endCol; col++) {
            loadCell(holder.page, holder.row, col);
        }
    }

    /**
     * 根据当前页码加载当前页所有的 col、row 相对坐标
     */
    private void loadColRelative(int userPage) {
        realPageInfo(userPage);
        // Distance of the viewport's left edge past this page's left edge and its gap; negative
        // means the page starts inside the viewport, so column 0.
        float cols = Math.abs(ofdView.getCurrentXOffset()) - ofdView.getHorizontalPageLeft(userPage)
                - ofdView.calculateGabW(userPage, true);

        int col = MathUtils.floor(cols / 1024.0F);
        if (cols < 0) {
            col = 0;
        }
        // Both the column and row loops include their end value; loadCell drops tiles that fall
        // off the page.
        for (int eCol = MathUtils.ceil((cols + ofdView.getContentRect().width()) / 1024.0F);
             col <= eCol; col++) {
            float nextBottom = ofdView.calculateGabW(userPage, false);
            // Rows start at 0 while yOffset is still inside the top gap; otherwise they start from
            // the tile under yOffset minus that gap.
            int row = yOffset < nextBottom ? 0 : MathUtils.floor((yOffset - nextBottom) / 1024.0F);
            int endRow = MathUtils.ceil((yOffset + ofdView.getContentRect().height()) / 1024.0F);
            for (; row <= endRow; row++) {
                loadCell(userPage, row, col);
            }
        }
    }

    public void loadVisible(float scale, boolean ignored) {
        int startPage;
        int endPage;
        if (ofdView.isSwipeVertical()) {
            // The first page comes from the viewport's leading edge, the last from that edge moved
            // on by the content size.
            startPage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()));
            endPage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()
                    - ofdView.getContentRect().height()));
        } else {
            startPage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()));
            endPage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()
                    - ofdView.getContentRect().width()));
        }

        //加载可显示页之前，清除页码范围之外的笔迹缓存
        List<Integer> penPages = new ArrayList<>();
        // Pages from start to end inclusive; pen caches for all other pages are recycled before
        // anything is loaded.
        for (int i = startPage; i < endPage + 1; i++) {
            penPages.add(i);
        }
        ofdView.getCacheManager().recyclePenCacheThanPages(penPages);

        // The current page is queued before the other visible pages.
        loadThumbnail(ofdView.getCurrentPage(), ignored);
        loadPenPath(ofdView.getCurrentPage(), true, ignored);
        for (int page = startPage; page < endPage + 1; page++) {
            if (page != ofdView.getCurrentPage()) {
                loadThumbnail(page, ignored);
                loadPenPath(page, true, ignored);
            }
        }

        // Thumbnails run before this test because loadThumbnail may switch clear-part mode off,
        // which then forces tiling here.
        if (!ignored && (scale > 1 || !ofdView.isClearPart())) {
            if (ofdView.isSwipeVertical()) {
                // Walks 1024-pixel bands down the viewport, one extra band past its height so the
                // bottom edge is covered.
                for (int row = 0; row < ofdView.getContentRect().height()
                        + 1024.0F; row += 1024.0F) {
                    loadRowRelative(row);
                }
                // Cleared so the next pass reloads rows even when they match the last one.
                mHolder = null;
            } else {
                loadColRelative(ofdView.getCurrentPage());
            }
        }

        //预加载前后页，并将视图中心点移回原文档位置
        if (ofdView.isSwipeVertical() &&
                ofdView.getContentRect().height() > ofdView.getContentRect().width()) {
            // Only in vertical, portrait layouts: neighbour thumbnails are preloaded, then the
            // view is moved back so the document point under the content centre stays there.
            preload(startPage, endPage, ignored);

            float[] docXYP = ofdView.getDocXYPage(ofdView.getContentRect().centerX(), ofdView.getContentRect().centerY());
            if (docXYP != null) {
                float docX = docXYP[0];
                float docY = docXYP[1];
                int pageNo = (int) docXYP[2];
                Path path = new Path();
                // A 1x1 rectangle at the document point is mapped through the page matrix; its
                // bounds give that point's current view position.
                path.addRect(docX, docY, docX + 1, docY + 1, Path.Direction.CCW);
                Matrix matrix = ofdView.getMatrix(pageNo);
                path.transform(matrix);
                RectF rectF = new RectF();
                path.computeBounds(rectF, true);

                boolean ease = false;
                // The offset puts the mapped point at the centre of the content rectangle, without
                // easing.
                float offX = -rectF.left + ofdView.getContentRect().width() / 2;
                float offY = -rectF.top + ofdView.getContentRect().height() / 2;

                ofdView.moveTo(offX, offY, ease, false);
            }
        }
    }

    public void updatePenPath(List<Integer> userPage) {
        try {
            // A null or empty list does nothing; any exception below is logged and swallowed.
            if (userPage == null || userPage.size() == 0) {
                return;
            }
            int startPage;
            int endPage;
            if (ofdView.isSwipeVertical()) {
                startPage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()));
                endPage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()
                        - ofdView.getContentRect().height()));
            } else {
                startPage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()));
                endPage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()
                        - ofdView.getContentRect().width()));
            }

            for (int i = 0; i < userPage.size(); i++) {
                int pageIndex = userPage.get(i);
                // Listed pages inside the visible range get their pen layer redrawn, while the
                // others have their pen cache recycled.
                if (pageIndex >= startPage && pageIndex <= endPage) {
                    loadPenPath(pageIndex, false, false);
                } else {
                    //不在可见范围内的页回收笔迹缓存
                    ofdView.getCacheManager().recyclePenCache(pageIndex);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    private void preload(int startPage, int endPage, boolean cancel) {
        // Loads thumbnails for the pages just before and after the visible range, keeping both
        // indices in [0, pageCount).
        int previousPageIdx = startPage - 1;
        if (previousPageIdx >= 0) {
            loadThumbnail(previousPageIdx, cancel);
        }
        int nextPageIdx = endPage + 1;
        if (nextPageIdx < ofdView.getPageCount()) {
            loadThumbnail(nextPageIdx, cancel);
        }
    }

    private void loadCell(int userPage, int row, int col) {
        float[] currPageWH = ofdView.getMapOptimalPagesWH().get(userPage);
        if (currPageWH == null) return;
        float currWidth = ofdView.toCurrentScale(currPageWH[0]);
        float currHeight = ofdView.toCurrentScale(currPageWH[1]);
        // Tile row and column turned into fractions of the scaled page. Example: scaled width 2500
        // and col 2 give left 2048/2500 = 0.8192.
        float top = row * 1024.0F / currHeight;
        float left = col * 1024.0F / currWidth;
        //超出当前页
        if (left > 1.0f || top > 1.0f) {
            return;
        }

        float sub = 1024.0F / currWidth;
        float bottom = 1024.0F / currHeight;
        // The last tile is cut off at the page edge. Example: 0.8192 + 0.4096 exceeds 1, so its
        // width becomes 0.1808 and its right edge 1.0.
        float rLeftX = left + sub > 1.0f ? 1.0f - left : sub;
        float rTopY = top + bottom > 1.0f ? 1.0f - top : bottom;
        OFDRectF renderRect = new OFDRectF(left, top, rLeftX + left, rTopY + top);

        cacheOrder++;

        // Only tiles the cache cannot supply are queued.
        boolean isPartInContained = ofdView.getCacheManager().getPartIfContained(userPage, renderRect, false, cacheOrder);
        if (!isPartInContained) {
            ofdView.mRenderingAsyncTask.addRenderingTask(userPage, currWidth, currHeight, renderRect, col, row, false, cacheOrder);
        }
    }

    /**
     * 依次加载当前页所有区块 Cell
     */
    public void loadPages(float scale, boolean ignored) {
        float xOffset = ofdView.getCurrentXOffset();
        float yOffset = ofdView.getCurrentYOffset();
        // Offsets are stored before loadVisible, because the tile maths reads these fields.
        this.xOffset = -MathUtils.max(xOffset, 0);
        this.yOffset = -MathUtils.max(yOffset, 0);
        loadVisible(scale, ignored);
    }

    /**
     * 加载可见页面的橡皮缩略图
     */
    public void loadEraserAnnot() {
        float xOffset = ofdView.getCurrentXOffset();
        float yOffset = ofdView.getCurrentYOffset();
        this.xOffset = -MathUtils.max(xOffset, 0);
        this.yOffset = -MathUtils.max(yOffset, 0);

        int startPage;
        int endPage;
        if (ofdView.isSwipeVertical()) {
            startPage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()));
            endPage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()
                    - ofdView.getContentRect().height()));
        } else {
            startPage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()));
            endPage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()
                    - ofdView.getContentRect().width()));
        }
        // Same visible range as loadVisible, current page first.
        loadPageEraserAnnot(ofdView.getCurrentPage(), true);
        for (int page = startPage; page < endPage + 1; page++) {
            if (page != ofdView.getCurrentPage()) {
                loadPageEraserAnnot(page, true);
            }
        }
    }

    /**
     * 加载页面的橡皮缩略图
     */
    public void loadPageEraserAnnot(int userPage, boolean ignored) {
        realPageInfo(userPage);
        float[] currPageWH = ofdView.getMapOptimalPagesWH().get(userPage);
        if (currPageWH == null) return;

        float pageW = currPageWH[0];
        float pageH = currPageWH[1];
        // Pages more than three times taller than wide switch clear-part mode off and get no
        // eraser thumbnail.
        if (currPageWH[1] / currPageWH[0] > 3) {        //长图
            ofdView.setClearPart(false);
            return;
        }

        cacheOrder++;
        boolean isPartInContained = false;
        // The cache is checked only when the flag is true; otherwise the render is always queued.
        if (ignored) {
            isPartInContained = ofdView.getCacheManager().containsEraserCache(userPage, thumbnailRect, cacheOrder);
        }
        if (!isPartInContained) {
            ofdView.mEraserAsyncTask.addRenderingTask(userPage, pageW, pageH, thumbnailRect, cacheOrder);
        }
    }

    /**
     * Identifies one tile row by page, row and starting column; equals compares all three, and
     * loadHolder uses it to skip a row loaded just before.
     */
    public class Holder {
        int page;
        int row;
        int col;

        @Override
        public boolean equals(Object obj) {
            boolean equals = false;
            if (obj != null && obj instanceof Holder) {
                Holder other = (Holder) obj;
                equals = (page == other.page && row == other.row && col == other.col);
            }
            return equals;
        }
    }
}
