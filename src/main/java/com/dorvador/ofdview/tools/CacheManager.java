/*
 * Keeps rendered page parts in six priority queues ordered by ascending cacheOrder, so poll always
 * removes the part with the lowest order first. Page tiles move between an active and a passive
 * queue: makeANewSet demotes every active tile to passive, cachePart trims passive tiles against a
 * byte budget before adding, and upPartIfContained promotes a matching tile back to active with a
 * new order. Thumbnails, pen, eben and eraser parts each have their own queue and byte budget, all
 * derived from a third of the VM's maximum memory. Active and passive queues share
 * passiveActiveLock, the other queues synchronize on themselves, and clear takes no lock at all.
 * Evicting or recycling a part passes its content and annotation bitmaps to Utils.recycleBitmap
 * and then nulls them on the part.
 */
package com.dorvador.ofdview.tools;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.models.PagePart;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

public class CacheManager {
    /**
     * Guards activeCache and passiveCache together, so a tile moving from one to the other is
     * never seen in both, or in neither, by another thread holding this lock.
     */
    private final Object passiveActiveLock = new Object();
    private final CacheManager.PagePartComparator comparator = new CacheManager.PagePartComparator();
    /**
     * Divides cacheSize to give the combined byte budget of active and passive tiles; with the
     * default 4.0 and a cacheSize of 178956970 the budget is about 44739242 bytes.
     */
    private float passiveCacheRadio = 4.0F;
    /**
     * Runtime.maxMemory returns a long and the cast keeps an int; with a 512 MB heap, 536870912,
     * the cacheSize below becomes 178956970.
     */
    int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * Base byte budget: thumbnails may use half of it, pen, eben and eraser parts an eighth each,
     * and active plus passive tiles cacheSize / passiveCacheRadio.
     */
    int cacheSize = this.maxMemory / 3;
    private final PriorityQueue<PagePart> activeCache;
    private final PriorityQueue<PagePart> passiveCache;
    private final PriorityQueue<PagePart> thumbnails;
    private final PriorityQueue<PagePart> penCaches;
    private final PriorityQueue<PagePart> eraserCaches;
    private final PriorityQueue<PagePart> ebenCaches;
    /**
     * Minimum thumbnail count for cacheThumbnail; it is 0 until setCachePages is called, and then
     * the count check in the eviction loop always passes.
     */
    private int cachePages;

    /**
     * Trims passive tiles first, then recycles and drops an active entry equal to part so that
     * only one copy is held, then adds part. Active tiles are never evicted here, so the active
     * set alone may exceed the budget.
     */
    public void cachePart(PagePart part) {
        synchronized (this.passiveActiveLock) {
            this.makeAFreeSpace();
            PagePart found = find(this.activeCache, part);
            if (found != null) {
                // recycleactiveCacheCache takes passiveActiveLock again; Java monitors are
                // reentrant, so holding the lock here does not block it.
                this.recycleactiveCacheCache(found);
            }
            this.activeCache.offer(part);
        }
    }

    /**
     * A value of 0 makes the float budget Infinity, so makeAFreeSpace never evicts; a negative
     * value makes the budget negative, so every passive tile goes on the next cachePart.
     */
    public void setPassiveCacheRadio(float passiveCacheRadio) {
        this.passiveCacheRadio = passiveCacheRadio;
    }

    /**
     * After this call every tile is passive until upPartIfContained promotes it or cachePart adds
     * a new one; addAll re-heaps the moved tiles by cacheOrder.
     */
    public void makeANewSet() {
        synchronized (this.passiveActiveLock) {
            // 把当前激活的缓存加入passive队列
            this.passiveCache.addAll(this.activeCache);
            this.activeCache.clear();
        }
    }

    /**
     * Example: budget 44739242 bytes, active 30000000 and passive 20000000 bytes gives 50000000,
     * which is over the budget, so passive tiles are polled until the sum fits or passive is
     * empty.
     */
    private void makeAFreeSpace() {
        synchronized (this.passiveActiveLock) {
            // 队列按cacheOrder排序，先清除passiveCache中order低的，保留order高的
            while (!this.passiveCache.isEmpty() && this.getCacheSize(this.passiveCache) + this.getCacheSize(this.activeCache) > this.cacheSize / this.passiveCacheRadio) {
                PagePart part = this.passiveCache.poll();
                Utils.recycleBitmap(part.getContentBitmap());
                part.setContentBitmap(null);
                Utils.recycleBitmap(part.getAnnotBitmap());
                part.setAnnotBitmap(null);
            }
        }
    }

    /**
     * Sums getAllocationByteCount of the content and annotation bitmaps of every entry, skipping
     * nulls; each eviction loop calls it on every pass, so every pass rescans the whole queue.
     */
    private int getCacheSize(PriorityQueue<PagePart> cache) {
        int cacheSize = 0;

        PagePart pagePart;
        // The for-update clause adds the content bitmap size after the body has added the
        // annotation size for the same part.
        for (Iterator iterator = cache.iterator(); iterator.hasNext(); cacheSize += pagePart.getContentBitmap() == null ? 0 : pagePart.getContentBitmap().getAllocationByteCount()) {
            pagePart = (PagePart) iterator.next();
            if (pagePart.getAnnotBitmap() != null) {
                cacheSize += pagePart.getAnnotBitmap().getAllocationByteCount();
            }
        }

        return cacheSize;
    }

    public void cacheThumbnail(PagePart part) {
        synchronized (this.thumbnails) {
            // Evicts only while both hold: bytes above half of cacheSize (89478485 in the 512 MB
            // example) and more than cachePages - 1 entries. With cachePages 3, eviction stops at
            // 2 entries even when over budget, so 3 remain after the offer.
            while (!this.thumbnails.isEmpty() && this.getCacheSize(this.thumbnails) > this.cacheSize * 2 / 4 && this.thumbnails.size() > this.cachePages - 1) {
                PagePart toRecycle = this.thumbnails.poll();
                Utils.recycleBitmap(toRecycle.getContentBitmap());
                toRecycle.setContentBitmap(null);
                Utils.recycleBitmap(toRecycle.getAnnotBitmap());
                toRecycle.setAnnotBitmap(null);
            }
            this.thumbnails.offer(part);
        }
    }

    public void cachePenCache(PagePart part) {
        synchronized (this.penCaches) {
            // Eviction stops at 2 entries even when the queue is over an eighth of cacheSize
            // (22369621 bytes in the 512 MB example).
            while (!this.penCaches.isEmpty() && this.getCacheSize(this.penCaches) > this.cacheSize * 1 / 8 && this.penCaches.size() > 2) {
                PagePart toRecycle = this.penCaches.poll();
                Utils.recycleBitmap(toRecycle.getContentBitmap());
                toRecycle.setContentBitmap(null);
                Utils.recycleBitmap(toRecycle.getAnnotBitmap());
                toRecycle.setAnnotBitmap(null);
            }
            PagePart toRecycleCache = null;

            PagePart thumbnail;
            // Looks for an existing entry with the same page and thumbnail flag; if several match,
            // the last one seen wins, and PriorityQueue iteration order is not cacheOrder order.
            for (Iterator iterator = this.penCaches.iterator(); iterator.hasNext(); ) {
                thumbnail = (PagePart) iterator.next();
                if (thumbnail.getPage() == part.getPage() && thumbnail.isThumbnail() == part.isThumbnail()) {
                    toRecycleCache = thumbnail;
                }
            }

            if (toRecycleCache != null) {
                Utils.recycleBitmap(toRecycleCache.getContentBitmap());
                toRecycleCache.setContentBitmap(null);
                Utils.recycleBitmap(toRecycleCache.getAnnotBitmap());
                toRecycleCache.setAnnotBitmap(null);
                // Recycling and removing the match leaves at most one pen entry per page and flag
                // once the new part is offered.
                this.penCaches.remove(toRecycleCache);
            }

            this.penCaches.offer(part);
        }
    }

    public void cacheEbenCache(PagePart part) {
        synchronized (this.ebenCaches) {
            // Same byte budget and two-entry floor as cachePenCache.
            while (!this.ebenCaches.isEmpty() && this.getCacheSize(this.ebenCaches) > this.cacheSize * 1 / 8 && this.ebenCaches.size() > 2) {
                PagePart toRecycle = this.ebenCaches.poll();
                Utils.recycleBitmap(toRecycle.getContentBitmap());
                toRecycle.setContentBitmap(null);
                Utils.recycleBitmap(toRecycle.getAnnotBitmap());
                toRecycle.setAnnotBitmap(null);
            }

            PagePart toRecycleCache = null;

            PagePart thumbnail;
            // Matches on page alone, so any earlier entry for the same page is replaced whatever
            // its thumbnail flag.
            for (Iterator iterator = this.ebenCaches.iterator(); iterator.hasNext(); ) {
                thumbnail = (PagePart) iterator.next();
                if (thumbnail.getPage() == part.getPage()) {
                    toRecycleCache = thumbnail;
                }
            }

            if (toRecycleCache != null) {
                this.ebenCaches.remove(toRecycleCache);
            }

            this.ebenCaches.offer(part);
        }
    }

    public void cacheEraserCache(PagePart part) {
        synchronized (this.eraserCaches) {
            // There is no minimum count here, so an over-budget queue can be emptied completely
            // before part is added.
            while (!this.eraserCaches.isEmpty() && this.getCacheSize(this.eraserCaches) > this.cacheSize * 1 / 8) {
                PagePart toRecycle = this.eraserCaches.poll();
                Utils.recycleBitmap(toRecycle.getContentBitmap());
                toRecycle.setContentBitmap(null);
                Utils.recycleBitmap(toRecycle.getAnnotBitmap());
                toRecycle.setAnnotBitmap(null);
            }

            PagePart toRecycleCache = null;

            PagePart thumbnail;
            for (Iterator iterator = this.eraserCaches.iterator(); iterator.hasNext(); ) {
                thumbnail = (PagePart) iterator.next();
                if (thumbnail.getPage() == part.getPage()) {
                    toRecycleCache = thumbnail;
                }
            }

                if (toRecycleCache != null) {
                    this.eraserCaches.remove(toRecycleCache);
                }

            this.eraserCaches.offer(part);
        }
    }

    /**
     * Sends thumbnail lookups to the thumbnail queue and all others to the active and passive
     * tiles; true means a matching part was found and its cacheOrder was updated.
     */
    public boolean getPartIfContained(int page, OFDRectF localRect, boolean thumbnail, long cacheOrder) {
        return thumbnail ? this.containsThumbnail(page, localRect, cacheOrder) : this.upPartIfContained(page, localRect, cacheOrder);
    }

    public boolean upPartIfContained(int page, OFDRectF localRect, long cacheOrder) {
        // Probe part with no bitmaps and the thumbnail flag false; find matches it against cached
        // parts through PagePart.equals.
        PagePart fakePart = new PagePart(page, null, null, localRect, false, 0L, 0f);
        PagePart found = null;
        synchronized (this.passiveActiveLock) {
            found = find(this.passiveCache, fakePart);
            // passiveCache中存在，加入到activeCache中，并从passiveCache中删除
            if (found != null) {
                // Once out of passive, makeAFreeSpace can no longer evict this tile.
                this.passiveCache.remove(found);
                found.setCacheOrder(cacheOrder);
                this.activeCache.offer(found);
                // A discarded tile is still promoted and reordered, but the caller is told it is
                // not usable.
                if (found.isDiscard()) {
                    return false;
                }
                return true;
            }

            found = find(this.activeCache, fakePart);
            // activeCache中存在，从activeCache中删除重新在队列中定位
            if (found != null) {
                // PriorityQueue does not re-sort an element whose key changes in place, so the
                // tile is removed, given the new order and offered again.
                this.activeCache.remove(found);
                found.setCacheOrder(cacheOrder);
                this.activeCache.offer(found);
                if (found.isDiscard()) {
                    return false;
                }
                return true;
            }
            return false;
        }
    }
    /**
     * Matches on page only; localRect goes into the probe but is never compared. The discard flag
     * is not checked, so a found thumbnail always gives true.
     */
    public boolean containsThumbnail(int page, OFDRectF localRect, long cacheOrder) {
        PagePart fakePart = new PagePart(page, null, null, localRect, true, 0L, 0f);
        synchronized (this.thumbnails) {
            Iterator iterator = this.thumbnails.iterator();

            PagePart found = null;

            PagePart thumbnail;
            while (iterator.hasNext()) {
                thumbnail = (PagePart) iterator.next();
                if (thumbnail.getPage() == fakePart.getPage()) {
                    found = thumbnail;
                }
            }
            if (found != null) {
                this.thumbnails.remove(found);
                found.setCacheOrder(cacheOrder);
                this.thumbnails.offer(found);
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Uses find with PagePart.equals rather than a page-only scan; a discarded entry is still
     * reordered but reported as false.
     */
    public boolean containsPenCache(int page, OFDRectF localRect, boolean thumbnail, long cacheOrder) {
        PagePart fakePart = new PagePart(page, null, null, localRect, thumbnail, 0L, 0f);
        synchronized (this.penCaches) {
            PagePart found = find(this.penCaches, fakePart);
            if (found != null) {
                this.penCaches.remove(found);
                found.setCacheOrder(cacheOrder);
                this.penCaches.offer(found);
                if (found.isDiscard()) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Page-only match, as in containsThumbnail; the probe's rectangle and flag are not compared,
     * and a found part always gives true.
     */
    public boolean containsEraserCache(int page, OFDRectF localRect, long cacheOrder) {
        PagePart fakePart = new PagePart(page, null, null, localRect, true, 0L, 0f);
        synchronized (this.eraserCaches) {
            Iterator iterator = this.eraserCaches.iterator();

            PagePart found = null;

            PagePart thumbnail;
            while (iterator.hasNext()) {
                thumbnail = (PagePart) iterator.next();
                if (thumbnail.getPage() == fakePart.getPage()) {
                    found = thumbnail;
                }
            }
            if (found != null) {
                this.eraserCaches.remove(found);
                found.setCacheOrder(cacheOrder);
                this.eraserCaches.offer(found);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the first entry in iterator order that equals the probe, or null when the queue is
     * empty or has no match; each caller holds the queue's lock during the call.
     */
    private static PagePart find(PriorityQueue<PagePart> queueCache, PagePart fakePart) {
        Iterator iterator = queueCache.iterator();

        PagePart part;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            part = (PagePart) iterator.next();
        } while (!part.equals(fakePart));

        return part;
    }

    /**
     * Snapshot list, passive parts first and then active; changing the list leaves the queues
     * alone, but the PagePart objects in it are the cached ones.
     */
    public List<PagePart> getPageParts() {
        synchronized (this.passiveActiveLock) {
            List<PagePart> result = new ArrayList<>(this.passiveCache);
            result.addAll(this.activeCache);
            return result;
        }
    }

    /**
     * Filters a combined passive and active snapshot by page; the list is empty when no tile of
     * that page is cached.
     */
    public List<PagePart> getPageParts(int page) {
        synchronized (this.passiveActiveLock) {
            List<PagePart> result = new ArrayList();
            List<PagePart> pageParts = new ArrayList(this.passiveCache);
            pageParts.addAll(this.activeCache);
            for (int i = 0; i < pageParts.size(); i++) {
                if (pageParts.get(i).getPage() == page) {
                    result.add(pageParts.get(i));
                }
            }

            return result;
        }
    }

    public List<PagePart> getThumbnails() {
        synchronized (this.thumbnails) {
            return new ArrayList(this.thumbnails);
        }
    }

    /**
     * Returns at most one thumbnail: because of the break, only the first one for the page in
     * iteration order.
     */
    public List<PagePart> getThumbnails(int page) {
        synchronized (this.thumbnails) {
            List<PagePart> result = new ArrayList();
            List<PagePart> pageParts = new ArrayList(this.thumbnails);

            for (int i = 0; i < pageParts.size(); i++) {
                if (pageParts.get(i).getPage() == page) {
                    result.add(pageParts.get(i));
                    break;
                }

            }

            return result;
        }
    }

    public List<PagePart> getPenCaches() {
        synchronized (this.penCaches) {
            return new ArrayList(this.penCaches);
        }
    }

    public List<PagePart> getEbenCaches() {
        synchronized (this.ebenCaches) {
            return new ArrayList(this.ebenCaches);
        }
    }


    /**
     * Returns the first non-thumbnail pen part for the page, or null; pen parts for the page with
     * the thumbnail flag set are skipped.
     */
    public PagePart getPenCache(int page) {
        synchronized (this.penCaches) {
            List<PagePart> pageParts = new ArrayList(this.penCaches);

            for (int i = 0; i < pageParts.size(); i++) {
                if (pageParts.get(i).getPage() == page && !pageParts.get(i).isThumbnail()) {
                    return pageParts.get(i);
                }

            }

            return null;
        }
    }

    public List<PagePart> getEraserCaches() {
        synchronized (this.eraserCaches) {
            return new ArrayList(this.eraserCaches);
        }
    }

    /**
     * Returns a single part: the first entry for the page in iteration order, matched on page
     * only, or null.
     */
    public PagePart getEraserCaches(int page) {
        synchronized (this.eraserCaches) {
            List<PagePart> pageParts = new ArrayList(this.eraserCaches);

            for (int i = 0; i < pageParts.size(); i++) {
                if (pageParts.get(i).getPage() == page) {
                    return pageParts.get(i);
                }

            }

            return null;
        }
    }

    /**
     * Releases the bitmaps of every queue and empties it, taking each lock in turn and never two
     * at once, so another thread may fill a queue that was already emptied before this method
     * returns.
     */
    public void recycle() {
        synchronized (this.passiveActiveLock) {
            Iterator iterator = this.passiveCache.iterator();

            PagePart activePart;
            while (iterator.hasNext()) {
                activePart = (PagePart) iterator.next();
                Utils.recycleBitmap(activePart.getContentBitmap());
                activePart.setContentBitmap(null);
                Utils.recycleBitmap(activePart.getAnnotBitmap());
                activePart.setAnnotBitmap(null);
            }

            this.passiveCache.clear();
            iterator = this.activeCache.iterator();

            while (iterator.hasNext()) {
                activePart = (PagePart) iterator.next();
                Utils.recycleBitmap(activePart.getContentBitmap());
                activePart.setContentBitmap(null);
                Utils.recycleBitmap(activePart.getAnnotBitmap());
                activePart.setAnnotBitmap(null);
            }

            this.activeCache.clear();
        }

        synchronized (this.thumbnails) {
            Iterator thumbnailIterator = this.thumbnails.iterator();

            PagePart thumbnail;
            while (thumbnailIterator.hasNext()) {
                thumbnail = (PagePart) thumbnailIterator.next();
                Utils.recycleBitmap(thumbnail.getContentBitmap());
                thumbnail.setContentBitmap(null);
                Utils.recycleBitmap(thumbnail.getAnnotBitmap());
                thumbnail.setAnnotBitmap(null);
            }

            this.thumbnails.clear();
        }

        synchronized (this.penCaches) {
            Iterator penIterator = this.penCaches.iterator();

            PagePart penCache;
            while (penIterator.hasNext()) {
                penCache = (PagePart) penIterator.next();
                Utils.recycleBitmap(penCache.getContentBitmap());
                penCache.setContentBitmap(null);
                Utils.recycleBitmap(penCache.getAnnotBitmap());
                penCache.setAnnotBitmap(null);
            }

            this.penCaches.clear();
        }

        synchronized (this.ebenCaches) {
            Iterator ebenIterator = this.ebenCaches.iterator();

            PagePart ebenCache;
            while (ebenIterator.hasNext()) {
                ebenCache = (PagePart) ebenIterator.next();
                Utils.recycleBitmap(ebenCache.getContentBitmap());
                ebenCache.setContentBitmap(null);
                Utils.recycleBitmap(ebenCache.getAnnotBitmap());
                ebenCache.setAnnotBitmap(null);
            }

            this.ebenCaches.clear();
        }

        synchronized (this.eraserCaches) {
            Iterator eraserIterator = this.eraserCaches.iterator();

            while (eraserIterator.hasNext()) {
                PagePart eraserCache = (PagePart) eraserIterator.next();
                Utils.recycleBitmap(eraserCache.getContentBitmap());
                eraserCache.setContentBitmap(null);
                Utils.recycleBitmap(eraserCache.getAnnotBitmap());
                eraserCache.setAnnotBitmap(null);
            }

            this.eraserCaches.clear();
        }
    }

        /**
         * Does only the active and passive half of recycle; the other four queues keep their parts
         * and bitmaps.
         */
        public void recycleActivePassiveCache() {
            synchronized (this.passiveActiveLock) {
                Iterator iterator = this.passiveCache.iterator();

                PagePart activePart;
                while (iterator.hasNext()) {
                    activePart = (PagePart)iterator.next();
                    Utils.recycleBitmap(activePart.getContentBitmap());
                    activePart.setContentBitmap(null);
                    Utils.recycleBitmap(activePart.getAnnotBitmap());
                    activePart.setAnnotBitmap(null);
                }

                this.passiveCache.clear();
                iterator = this.activeCache.iterator();

                while(iterator.hasNext()) {
                    activePart = (PagePart)iterator.next();
                    Utils.recycleBitmap(activePart.getContentBitmap());
                    activePart.setContentBitmap(null);
                    Utils.recycleBitmap(activePart.getAnnotBitmap());
                    activePart.setAnnotBitmap(null);
                }

                this.activeCache.clear();
            }
        }

        /**
         * Active tiles keep their bitmaps and stay queued.
         */
        public void recyclePassiveCache() {
            synchronized (this.passiveActiveLock) {
                Iterator iterator = this.passiveCache.iterator();

                while(iterator.hasNext()) {
                    PagePart activePart = (PagePart)iterator.next();
                    Utils.recycleBitmap(activePart.getContentBitmap());
                    activePart.setContentBitmap(null);
                    Utils.recycleBitmap(activePart.getAnnotBitmap());
                    activePart.setAnnotBitmap(null);
                }

                this.passiveCache.clear();
            }
        }

        /**
         * Only sets the discard flag: the bitmaps stay allocated and the parts stay queued, but
         * upPartIfContained now returns false for them.
         */
        public void markActiveCache() {
            synchronized (this.passiveActiveLock) {
                Iterator iterator = this.activeCache.iterator();

                while(iterator.hasNext()) {
                    PagePart activePart = (PagePart)iterator.next();
                    activePart.setDiscard(true);
                }

            }
        }


    /**
     * Keeps only thumbnails whose page is in currentPages, so an empty list removes every
     * thumbnail. Matches are gathered into needRemove first, because removing from a PriorityQueue
     * while its own iterator runs throws ConcurrentModificationException.
     */
    public void recycleThumbnailsPagesCache(List<Integer> currentPages) {
        synchronized (this.thumbnails) {
            List<PagePart> needRemove = new ArrayList();
            Iterator iterator = this.thumbnails.iterator();

            PagePart thumbnail;
            while (iterator.hasNext()) {
                thumbnail = (PagePart) iterator.next();
                if (!currentPages.contains(thumbnail.getPage())) {
                    needRemove.add(thumbnail);
                }
            }

            iterator = needRemove.iterator();

            while (iterator.hasNext()) {
                thumbnail = (PagePart) iterator.next();
                Utils.recycleBitmap(thumbnail.getContentBitmap());
                thumbnail.setContentBitmap(null);
                Utils.recycleBitmap(thumbnail.getAnnotBitmap());
                thumbnail.setAnnotBitmap(null);
                this.thumbnails.remove(thumbnail);
            }

        }
    }

    /**
     * Recycles and removes at most one active entry, the first equal to thumb by PagePart.equals,
     * because of the break.
     */
    public void recycleactiveCacheCache(PagePart thumb) {
        synchronized (this.passiveActiveLock) {
            List<PagePart> needRemove = new ArrayList();
            Iterator iterator = this.activeCache.iterator();

            PagePart ebenCache;
            while (iterator.hasNext()) {
                ebenCache = (PagePart) iterator.next();
                if (ebenCache.equals(thumb)) {
                    needRemove.add(ebenCache);
                    break;
                }
            }

            iterator = needRemove.iterator();

            while (iterator.hasNext()) {
                ebenCache = (PagePart) iterator.next();
                Utils.recycleBitmap(ebenCache.getContentBitmap());
                ebenCache.setContentBitmap(null);
                Utils.recycleBitmap(ebenCache.getAnnotBitmap());
                ebenCache.setAnnotBitmap(null);
                this.activeCache.remove(ebenCache);
            }

        }
    }

    /**
     * Removes every pen part for the page, whatever its thumbnail flag.
     */
    public void recyclePenCache(int page) {
        synchronized (this.penCaches) {
            List<PagePart> needRemove = new ArrayList();
            Iterator iterator = this.penCaches.iterator();

            PagePart thumbnail;
            while (iterator.hasNext()) {
                thumbnail = (PagePart) iterator.next();
                if (page == thumbnail.getPage()) {
                    needRemove.add(thumbnail);
                }
            }

            iterator = needRemove.iterator();

            while (iterator.hasNext()) {
                thumbnail = (PagePart) iterator.next();
                Utils.recycleBitmap(thumbnail.getContentBitmap());
                thumbnail.setContentBitmap(null);
                Utils.recycleBitmap(thumbnail.getAnnotBitmap());
                thumbnail.setAnnotBitmap(null);
                this.penCaches.remove(thumbnail);
            }

        }
    }

    /**
     * A null currentPages drops every pen part; otherwise only pen parts whose page is listed are
     * kept.
     */
    public void recyclePenCacheThanPages(List<Integer> currentPages) {
        synchronized (this.penCaches) {
            if (currentPages == null) {
                Iterator iterator = this.penCaches.iterator();

                while (iterator.hasNext()) {
                    PagePart penCache = (PagePart) iterator.next();
                    Utils.recycleBitmap(penCache.getContentBitmap());
                    penCache.setContentBitmap(null);
                    Utils.recycleBitmap(penCache.getAnnotBitmap());
                    penCache.setAnnotBitmap(null);
                }
                this.penCaches.clear();
            } else {
                // Iterates a copy, so removing from penCaches inside the loop does not disturb the
                // iterator.
                List<PagePart> needRemove = new ArrayList(this.penCaches);
                Iterator iterator = needRemove.iterator();
                while (iterator.hasNext()) {
                    PagePart thumbnail = (PagePart) iterator.next();
                    if (!currentPages.contains(thumbnail.getPage())) {
                        Utils.recycleBitmap(thumbnail.getContentBitmap());
                        thumbnail.setContentBitmap(null);
                        Utils.recycleBitmap(thumbnail.getAnnotBitmap());
                        thumbnail.setAnnotBitmap(null);
                        this.penCaches.remove(thumbnail);
                    }
                }
            }
        }
    }

    /**
     * Empties the eben queue and recycles each part's bitmaps, working from a copy for the same
     * reason as recyclePenCacheThanPages.
     */
    public void recycleEbenCache() {
        synchronized (this.ebenCaches) {
            List<PagePart> needRemove = new ArrayList(this.ebenCaches);
            Iterator iterator = needRemove.iterator();
            while (iterator.hasNext()) {
                PagePart thumbnail = (PagePart) iterator.next();
                    Utils.recycleBitmap(thumbnail.getContentBitmap());
                    thumbnail.setContentBitmap(null);
                    Utils.recycleBitmap(thumbnail.getAnnotBitmap());
                    thumbnail.setAnnotBitmap(null);
                    this.ebenCaches.remove(thumbnail);

            }
        }
    }

    /**
     * Removes every eraser part for the page in two passes: it gathers them first and then
     * recycles and removes them.
     */
    public void recycleEraserCache(int page) {
        synchronized (this.eraserCaches) {
            List<PagePart> needRemove = new ArrayList();
            Iterator iterator = this.eraserCaches.iterator();

            PagePart thumbnail;
            while (iterator.hasNext()) {
                thumbnail = (PagePart) iterator.next();
                    if (page == thumbnail.getPage()) {
                        needRemove.add(thumbnail);
                    }

            }

            iterator = needRemove.iterator();

            while (iterator.hasNext()) {
                thumbnail = (PagePart) iterator.next();
                    Utils.recycleBitmap(thumbnail.getContentBitmap());
                    thumbnail.setContentBitmap(null);
                    Utils.recycleBitmap(thumbnail.getAnnotBitmap());
                    thumbnail.setAnnotBitmap(null);
                    this.eraserCaches.remove(thumbnail);

            }
        }
    }

    /**
     * Empties the eraser queue and recycles every part's bitmaps.
     */
    public void recycleEraserCache() {
        synchronized (this.eraserCaches) {
            List<PagePart> needRemove = new ArrayList(this.eraserCaches);
            Iterator iterator = needRemove.iterator();
            while (iterator.hasNext()) {
                PagePart thumbnail = (PagePart) iterator.next();
                Utils.recycleBitmap(thumbnail.getContentBitmap());
                thumbnail.setContentBitmap(null);
                Utils.recycleBitmap(thumbnail.getAnnotBitmap());
                thumbnail.setAnnotBitmap(null);
                this.eraserCaches.remove(thumbnail);

            }
        }
    }

    /**
     * Empties all six queues without taking any lock and without passing bitmaps to
     * Utils.recycleBitmap, so the removed parts still hold their bitmaps.
     */
    protected void clear() {
        this.passiveCache.clear();
        this.activeCache.clear();
        this.thumbnails.clear();
        this.penCaches.clear();
        this.ebenCaches.clear();
        this.eraserCaches.clear();
    }

    /**
     * Sets the thumbnail count floor used by cacheThumbnail; a value of 0 or less leaves only the
     * byte budget in force.
     */
    public void setCachePages(int cachePages) {

        this.cachePages = cachePages;
    }

    /**
     * All six queues share one comparator, so each is a min-heap on cacheOrder; CACHE_SIZE is only
     * their starting capacity.
     */
    public CacheManager() {
        this.activeCache = new PriorityQueue(Constants.Cache.CACHE_SIZE, this.comparator);
        this.passiveCache = new PriorityQueue(Constants.Cache.CACHE_SIZE, this.comparator);
        this.thumbnails = new PriorityQueue(Constants.Cache.CACHE_SIZE, this.comparator);
        this.penCaches = new PriorityQueue(Constants.Cache.CACHE_SIZE, this.comparator);
        this.eraserCaches = new PriorityQueue(Constants.Cache.CACHE_SIZE, this.comparator);
        this.ebenCaches = new PriorityQueue(Constants.Cache.CACHE_SIZE, this.comparator);
    }

    class PagePartComparator implements Comparator<PagePart> {
        /**
         * Ascending cacheOrder, with equal orders comparing as 0, so poll order between tied parts
         * is unspecified. Example: orders 5 and 9 give -1, so the part with 5 is polled first.
         */
        public int compare(PagePart part1, PagePart part2) {
            return part1.getCacheOrder() == part2.getCacheOrder() ? 0 : (part1.getCacheOrder() > part2.getCacheOrder() ? 1 : -1);
        }
    }
}
