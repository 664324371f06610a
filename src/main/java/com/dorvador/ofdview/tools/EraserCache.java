/*
 * Keeps eraser parts in two priority queues ordered by cache order, all guarded by one lock. Parts
 * in use sit in the active queue, and makeANewSet moves them all to the passive queue, where they
 * can be evicted. Before each cachePart adds a part as active, passive parts are evicted lowest
 * cache order first, and their bitmaps recycled, until the bitmap bytes of both queues fit within
 * cacheSize. Lookups search the passive queue before the active one.
 */
package com.dorvador.ofdview.tools;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.models.EraserPart;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class EraserCache {

    private final PriorityQueue<EraserPart> activeCache;
    private final PriorityQueue<EraserPart> passiveCache;
    private final Object passiveActiveLock = new Object();
    int maxMemory = (int)Runtime.getRuntime().maxMemory();
    /**
     * The byte budget is one sixteenth of the heap limit, so a 256 MB heap gives 16 MB, compared
     * against the summed bitmap allocation sizes.
     */
    int cacheSize = maxMemory/16;

    private final AnnotPartComparator comparator = new AnnotPartComparator();

    public EraserCache() {


        // CACHE_SIZE is only the initial heap capacity; the queues grow past it, and eviction
        // counts bytes, not parts.
        activeCache = new PriorityQueue<EraserPart>(Constants.Cache.CACHE_SIZE, comparator);
        passiveCache = new PriorityQueue<EraserPart>(Constants.Cache.CACHE_SIZE, comparator);
    }

    //moves all active parts to passive, where they may be recycled to free space
    public void makeANewSet() {
        synchronized (passiveActiveLock) {
            passiveCache.addAll(activeCache);
            activeCache.clear();
        }
    }

    public void cachePart(EraserPart part) {
        synchronized (passiveActiveLock) {

            // Only passive parts are evicted, so if active bitmaps alone exceed the budget the
            // loop ends when the passive queue is empty and the part is still added.
            makeAFreeSpace();

            activeCache.offer(part);
        }
    }

    //recycles passive parts, lowest cache order first, until all bitmaps fit into cacheSize
    private void makeAFreeSpace() {
        synchronized (passiveActiveLock) {
            while (!passiveCache.isEmpty() && getCacheSize(passiveCache)+getCacheSize(activeCache) > cacheSize) {
                EraserPart part = passiveCache.poll();
                Utils.recycleBitmap(part.getBitmap());
                // A null bitmap counts as zero bytes in getCacheSize.
                part.setBitmap(null);
            }
        }
    }

    private int getCacheSize(PriorityQueue<EraserPart> queue) {
        int cacheSize = 0;
        for (EraserPart part : queue) {
            if(part.getBitmap() != null) {
                cacheSize += part.getBitmap().getAllocationByteCount();
            }
        }
        return cacheSize;
    }

    //return true if successful
    //false if part not found
    public boolean upPartIfContained(int sessionKey,long shapeIndex,long pageIndex, long newCacheOrder) {
        EraserPart fakePart = new EraserPart(sessionKey,shapeIndex,pageIndex,null,null, 0);
        synchronized (passiveActiveLock) {
            PriorityQueue<EraserPart> cache = passiveCache;
            EraserPart found = find(cache, fakePart);
            if (found != null) {
                // The part is removed before its cache order changes because a priority queue does
                // not reorder an element changed in place; offering it again puts it at the right
                // heap position.
                cache.remove(found);
                found.setCacheOrder(newCacheOrder);
                activeCache.offer(found);
                return true;
            }
            cache = activeCache;
            found = find(cache, fakePart);
            if (found != null) {
                cache.remove(found);
                found.setCacheOrder(newCacheOrder);
                activeCache.offer(found);
                return true;
            }
            return false;
        }
    }


    /**
     * Unlike upPartIfContained, a hit here leaves the part in its current queue with its cache
     * order unchanged.
     */
    public EraserPart getPart(int sessionKey, long documentId,long pageIndex) {
        EraserPart fakePart = new EraserPart(sessionKey,documentId,pageIndex,null,null, 0);
        synchronized (passiveActiveLock) {
            PriorityQueue<EraserPart> cache = passiveCache;
            EraserPart found = find(cache, fakePart);
            if (found != null) {
                return found;
            }
            cache = activeCache;
            found = find(cache, fakePart);
            if (found != null) {
                return found;
            }
            return null;
        }
    }

    /**
     * Linear scan matching the probe part through EraserPart.equals; returns the first match or
     * null.
     */
    private static EraserPart find(PriorityQueue<EraserPart> queue, EraserPart fakePart) {
        for (EraserPart part : queue) {
            if (part.equals(fakePart)) {
                return part;
            }
        }
        return null;
    }

    public List<EraserPart> getEraserParts() {
        synchronized (passiveActiveLock) {
            // A new list with passive parts first; within each group the order follows queue
            // iteration, which is not sorted by cache order.
            List<EraserPart> eraserParts = new ArrayList<>(passiveCache);
            eraserParts.addAll(activeCache);
            return eraserParts;
        }
    }

    public List<EraserPart> getEraserParts(int page) {
        synchronized (passiveActiveLock) {
            List<EraserPart> partsTemp = new ArrayList<>();
            List<EraserPart> eraserParts = new ArrayList<>(passiveCache);
            eraserParts.addAll(activeCache);
            for(int i=0; i<eraserParts.size(); i++) {
                if(eraserParts.get(i).getPage() == page) {
                    partsTemp.add(eraserParts.get(i));
                }
            }
            return partsTemp;
        }
    }

    public void recycle() {
        synchronized (passiveActiveLock) {
            for (EraserPart part : passiveCache) {
                Utils.recycleBitmap(part.getBitmap());
                part.setBitmap(null);
            }
            passiveCache.clear();
            for (EraserPart part : activeCache) {
                Utils.recycleBitmap(part.getBitmap());
                part.setBitmap(null);
            }
            activeCache.clear();
        }
    }

    /**
     * Delegates to upPartIfContained, so a hit also moves the part to the active queue under the
     * given cache order.
     */
    public boolean getPartIfContained(int sessionKey,long documentId,long pageIndex, long cacheOrder) {
        return upPartIfContained(sessionKey,documentId,pageIndex,cacheOrder);
    }

    class AnnotPartComparator implements Comparator<EraserPart> {
        @Override
        public int compare(EraserPart part1, EraserPart part2) {
            // Ascending cache order, so poll in makeAFreeSpace takes the smallest value first.
            if (part1.getCacheOrder() == part2.getCacheOrder())
                return 0;
            return part1.getCacheOrder() > part2.getCacheOrder() ? 1 : -1;
        }
    }
}
