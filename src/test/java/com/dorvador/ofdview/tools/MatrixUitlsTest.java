package com.dorvador.ofdview.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.dorvador.ofdview.document.models.OFDRectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rect and matrix maths: CTM order, and the matrix that fits a rotated annotation to its frame. */
@RunWith(RobolectricTestRunner.class)
public class MatrixUitlsTest {

    @Test
    public void ctmIsAbcdefAndComesBackAsTheSameMatrix() {
        Matrix m = new Matrix();
        m.setValues(new float[]{1, 2, 3, 4, 5, 6, 0, 0, 1});
        // x' = a*x + c*y + e, y' = b*x + d*y + f
        assertArrayEquals(new float[]{1, 4, 2, 5, 3, 6}, MatrixUitls.matrixToCTM(m), 0f);
        float[] values = new float[9];
        MatrixUitls.CTMToMatrix(new float[]{1, 4, 2, 5, 3, 6}).getValues(values);
        assertArrayEquals(new float[]{1, 2, 3, 4, 5, 6, 0, 0, 1}, values, 0f);
        // a CTM of the wrong length gives the identity
        assertEquals(new Matrix(), MatrixUitls.CTMToMatrix(new float[]{2, 0, 0}));
    }

    @Test
    public void fitsTheFrameAndTurnsItAboutItsOwnBounds() {
        OFDRectF frame = new OFDRectF(0, 0, 10, 20);
        // type 34 scales the frame onto the outer boundary
        RectF scaled = new RectF(0, 0, 10, 20);
        MatrixUitls.getMatrix(34, null, frame, new OFDRectF(0, 0, 20, 40), 0, 0).mapRect(scaled);
        assertEquals(new RectF(0, 0, 20, 40), scaled);
        // an outer angle of 90 degrees turns a 20 x 40 outer frame into 40 x 20 at the origin
        RectF turned = new RectF(0, 0, 20, 40);
        MatrixUitls.getMatrix(0, null, frame, new OFDRectF(0, 0, 20, 40), 0, Math.PI / 2).mapRect(turned);
        assertEquals(0f, turned.left, 0.01f);
        assertEquals(0f, turned.top, 0.01f);
        assertEquals(40f, turned.right, 0.01f);
        assertEquals(20f, turned.bottom, 0.01f);
    }
}
