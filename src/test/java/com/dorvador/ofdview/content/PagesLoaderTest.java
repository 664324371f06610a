package com.dorvador.ofdview.content;

import static org.junit.Assert.assertEquals;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.OfdViewHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page layout: which page, tile row and column a scroll offset falls on. */
@RunWith(RobolectricTestRunner.class)
public class PagesLoaderTest {
    private OfdViewHost host;
    private OFDView view;

    @Before
    public void setUp() throws Exception {
        host = new OfdViewHost();
        view = host.view;
        host.openThreePages(true);
        view.zoomTo(4f, false);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void offsetsMapToPagesAndTilesOf1024() {
        PagesLoader loader = new PagesLoader(view);
        float top2 = view.getVerticalPageTop(2);
        float pageHeight = view.toCurrentScale(view.getMapOptimalPagesWH().get(2)[1]);
        // scroll offsets are negative; 1500 px into page 2 is its second row of tiles
        PagesLoader.Holder holder = loader.getPageAndCoordsByOffset(-(top2 + 1500));
        assertEquals(2, holder.page);
        assertEquals(1, holder.row);
        assertEquals(0, holder.col);
        holder = loader.getPageAndCoordsByOffset(top2 - 10);
        assertEquals(1, holder.page);
        assertEquals((int) Math.floor((top2 - 10 - view.getVerticalPageTop(1)) / 1024f), holder.row);
        // past the end the last page is taken
        assertEquals(2, loader.getPageAndCoordsByOffset(top2 + pageHeight + 4000).page);
        // pages follow each other: page 2 starts after page 1 and the gap between them
        assertEquals(view.getVerticalPageTop(1) + pageHeight + view.getDivider(), top2, 1f);
    }
}
