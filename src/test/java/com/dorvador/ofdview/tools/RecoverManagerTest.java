package com.dorvador.ofdview.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.OfdViewHost;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDPath;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Undo and redo rules of the shared history. */
@RunWith(RobolectricTestRunner.class)
public class RecoverManagerTest {
    private OfdViewHost host;
    private OFDView view;

    @Before
    public void setUp() throws Exception {
        host = new OfdViewHost();
        view = host.view;
        host.openThreePages(false);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private long add(int page, float left) {
        OFDPath path = new OFDPath();
        path.setBoundary(new OFDRectF(left, 10, left + 30, 40));
        OFDAnnotation a = new OFDAnnotation();
        a.setType("Path");
        a.setPage(page);
        a.setBoundary(new OFDRectF(left, 10, left + 30, 40));
        a.setAppearance(new ArrayList<GraphicUnit>(Collections.singletonList(path)));
        return view.addAnnotation(page, a);
    }

    @Test
    public void undoingAnEditRestoresTheOldAnnotationAndAHidingEditIsNotRedone() {
        long id = add(0, 10);
        OFDAnnotation before = view.getOFDAnnotationByID(0, id);
        OFDAnnotation moved = view.getOFDAnnotationByID(0, id);
        moved.setBoundary(new OFDRectF(100, 10, 130, 40));
        assertTrue(view.modifyAnnotation(0, moved));
        assertEquals(100f, view.getOFDAnnotationByID(0, id).getBoundary().left, 0.01f);
        view.undo();
        assertEquals(10f, view.getOFDAnnotationByID(0, id).getBoundary().left, 0.01f);
        view.redo();
        assertEquals(100f, view.getOFDAnnotationByID(0, id).getBoundary().left, 0.01f);

        OFDAnnotation hidden = view.getOFDAnnotationByID(0, id);
        hidden.setVisible(false);
        assertTrue(view.modifyAnnotation(0, view.getOFDAnnotationByID(0, id), hidden, false));
        view.undo();
        assertTrue(view.getOFDAnnotationByID(0, id).isVisible());
        assertTrue(view.isRedoEmpty());
        assertEquals(before.getBoundary().width(), view.getOFDAnnotationByID(0, id).getBoundary().width(), 0.01f);
    }

    @Test
    public void aNewOperationDropsTheRedoHistory() {
        add(0, 10);
        view.undo();
        assertEquals(0, view.getOFDAnnotationCount(0));
        assertFalse(view.isRedoEmpty());
        add(1, 20);
        assertTrue(view.isRedoEmpty());
        view.undo();
        assertEquals(0, view.getOFDAnnotationCount(1));
        assertEquals(0, view.getOFDAnnotationCount(0));
        assertTrue(view.isUndoEmpty());
    }
}
