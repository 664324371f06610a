package com.dorvador.ofdview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDPath;
import com.dorvador.ofdview.models.SearchText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OFDView's jobs, driven as the finance screens drive it. */
@RunWith(RobolectricTestRunner.class)
public class OFDViewTest {
    private OfdViewHost host;
    private OFDView ofdView;

    @Before
    public void setUp() {
        host = new OfdViewHost();
        ofdView = host.view;
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void opensAFileAndRendersItsPages() throws Exception {
        host.openThreePages(true);
        assertEquals(3, ofdView.getPageCount());
        assertEquals(0, ofdView.getCurrentPage());
        float[] wh = ofdView.getPageWH(1);
        assertEquals(210f, wh[0], 0.01f);
        assertEquals(297f, wh[1], 0.01f);
        assertTrue(OfdViewHost.waitFor(() -> ofdView.getCacheManager().getPageParts().size() > 0));
    }

    @Test
    public void opensABufferAndReportsAMissingFile() throws Exception {
        assertNull(host.load(ofdView.fromFile("any bytes".getBytes(), "OFD")));
        assertEquals(1, ofdView.getPageCount());
        ofdView.recycle();
        assertTrue(host.load(ofdView.fromFile(host.file("missing.ofd"), null)) instanceof IOException);
    }

    @Test
    public void jumpsZoomsAndScrollsWithAFingerDrag() throws Exception {
        host.openThreePages(true);
        ofdView.jumpTo(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ofdView.getCurrentPage());
        ofdView.zoomTo(2f, false);
        assertEquals(2f, ofdView.getZoom(), 0.001f);

        ofdView.zoomTo(1f, false);
        ofdView.jumpTo(0, false);
        float top = ofdView.getCurrentYOffset();
        host.stroke(MotionEvent.TOOL_TYPE_FINGER, 150, 400, 150, 100);
        assertTrue(ofdView.getCurrentYOffset() + " < " + top, ofdView.getCurrentYOffset() < top - 200);
    }

    @Test
    public void searchFindsNothingTheEngineCannotReadAndJumpsToAHit() throws Exception {
        host.openThreePages(true);
        assertTrue(ofdView.getDocument().searchText("发票").isEmpty());
        SearchText hit = new SearchText(2, Collections.singletonList(new RectF(20, 200, 80, 210)));
        ofdView.setOfdTextList(Collections.singletonList(hit));
        ofdView.jumpToOfdText(hit);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hit.isSelected());
        assertEquals(2, ofdView.getCurrentPage());
    }

    static OFDAnnotation pathAnnotation(int page, OFDRectF boundary) {
        OFDPath path = new OFDPath();
        path.setBoundary(new OFDRectF(boundary));
        path.setPathData("M 0 0 L 50 30");
        OFDAnnotation annotation = new OFDAnnotation();
        annotation.setType("Path");
        annotation.setPage(page);
        annotation.setBoundary(boundary);
        annotation.setAppearance(new ArrayList<GraphicUnit>(Collections.singletonList(path)));
        return annotation;
    }

    @Test
    public void addsAndErasesAnAnnotationWithUndoRedoAndKeepsItOnSave() throws Exception {
        File file = host.threePages();
        assertNull(host.load(ofdView.fromFile(file, null)));
        long id = ofdView.addAnnotation(1, pathAnnotation(1, new OFDRectF(10, 10, 60, 40)));
        assertTrue(id > 0);
        OFDAnnotation stored = ofdView.getOFDAnnotationByID(1, id);
        assertEquals(50f, stored.getBoundary().width(), 0.001f);
        assertTrue(stored.getAppearance().get(0) instanceof OFDPath);

        assertTrue(ofdView.deleteAnnotation(1, id));
        assertEquals(0, ofdView.getOFDAnnotationCount(1));
        ofdView.undo();
        assertEquals(1, ofdView.getOFDAnnotationCount(1));
        // the annotation came back under a new id, and redo erases that one
        ofdView.redo();
        assertEquals(0, ofdView.getOFDAnnotationCount(1));
        ofdView.undo();

        assertTrue(ofdView.save());
        Document reopened = Document.open(file, null);
        assertEquals(3, reopened.getPageCount());
        assertEquals(1, reopened.getOFDAnnotationCount(1));
        reopened.close();
    }

    @Test
    public void penStrokeIsDrawnUndoneRedoneAndErased() throws Exception {
        host.openThreePages(false);
        ofdView.setWriteTouchMode(7);
        ofdView.setMode(OFDView.MODE_PEN);
        host.stroke(MotionEvent.TOOL_TYPE_STYLUS, 100, 100, 150, 125);
        assertEquals(1, ofdView.getPenPaths().size());
        assertTrue(ofdView.getPenPaths().get(0).getCircles().size() > 1);
        ofdView.undo();
        assertEquals(0, ofdView.getPenPaths().size());
        ofdView.redo();
        assertEquals(1, ofdView.getPenPaths().size());

        ofdView.setMode(OFDView.MODE_ERASER);
        host.stroke(MotionEvent.TOOL_TYPE_STYLUS, 100, 112, 150, 112);
        assertEquals(0, ofdView.getPenPaths().size());
    }
}
