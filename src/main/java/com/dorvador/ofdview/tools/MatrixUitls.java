/*
 * Converts between an Android 3x3 Matrix and a six-value CTM array, and builds a drawing matrix
 * for a boundary. getMatrix rotates the boundary about its center and applies the inverse CTM to
 * it. It keeps only the size of the result. For MODE_PEN_SVG it scales that size onto
 * outerBoundary, and when outerAngle is non-zero it appends a rotation that also re-anchors the
 * rotated rect at the origin.
 */
package com.dorvador.ofdview.tools;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDRectF;

public class MatrixUitls {
    private static final String TAG = "MatrixUitls";

    /**
     * Keeps only the six affine entries; the perspective row is dropped.
     */
    public static float[] matrixToCTM(Matrix matrix){
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        float[] ctm = new float[6];
        // The order means x' = ctm[0]*x + ctm[2]*y + ctm[4] and y' = ctm[1]*x + ctm[3]*y + ctm[5].
        ctm[0] = matrixValues[Matrix.MSCALE_X];
        ctm[1] = matrixValues[Matrix.MSKEW_Y];//3
        ctm[2] = matrixValues[Matrix.MSKEW_X];//1
        ctm[3] = matrixValues[Matrix.MSCALE_Y];
        ctm[4] = matrixValues[Matrix.MTRANS_X];
        ctm[5] = matrixValues[Matrix.MTRANS_Y];
        return ctm;
    }

    public static Matrix CTMToMatrix(float[] ctm){
        Matrix matrix = new Matrix();
        // A null array or one whose length is not 6 gives an identity matrix.
        if (ctm != null && ctm.length == 6) {
            float[] matrixValues = new float[9];
            matrixValues[0] = ctm[0];
            matrixValues[1] = ctm[2];
            matrixValues[2] = ctm[4];
            matrixValues[3] = ctm[1];
            matrixValues[4] = ctm[3];
            matrixValues[5] = ctm[5];
            // A fixed bottom row of 0, 0, 1 keeps the matrix affine.
            matrixValues[6] = 0;
            matrixValues[7] = 0;
            matrixValues[8] = 1;
            matrix.setValues(matrixValues);
        }
        return matrix;
    }

    /**
     * 获取满足要求的矩阵
     * @param type
     * @param CTM
     * @param boundary
     * @param rotationAngle
     * @return
     */
    public static Matrix getMatrix(int type ,float[] CTM, OFDRectF boundary, OFDRectF outerBoundary,double rotationAngle,double outerAngle){

        Matrix ctmMatrix = new Matrix();
        OFDRectF frame = boundary;
        // With a null CTM, ctmMatrix stays identity, so inverting it below changes nothing.
        if (CTM != null) {
            ctmMatrix = MatrixUitls.CTMToMatrix(CTM);
            float[] Matrix = new float[9];
            ctmMatrix.getValues(Matrix);
        }

        // rotationAngle is in radians; setRotate expects degrees.
        double theta = Math.toDegrees(rotationAngle);
        Path path = new Path();
        path.addRect(Utils.ofdRectToRectf(frame),Path.Direction.CCW);


        Matrix targetMatrix = new Matrix();
        targetMatrix.setRotate((float)theta,frame.centerX(),frame.centerY());

        // The matrix is inverted in place; if it cannot be inverted, invert returns false and
        // ctmMatrix is left as it was.
        ctmMatrix.invert(ctmMatrix);
        // postConcat applies the rotation first and the inverse CTM second.
        targetMatrix.postConcat(ctmMatrix);
        path.transform(targetMatrix);
        RectF pathBounds = new RectF();
        path.computeBounds(pathBounds,true);

        // Only the size is kept: a 100x50 frame rotated 90 degrees gives a 50x100 base at the
        // origin.
        RectF base = new RectF(0,0,pathBounds.width(),pathBounds.height());

        Matrix endMatrix = new Matrix();
        // For example, a 50x100 base and a 100x200 outer boundary give scale factors of 2 and 2.
        // This branch needs a non-null outerBoundary.
        if (type == OFDView.MODE_PEN_SVG){
            float scaleX = outerBoundary.width()/base.width();
            float scaleY = outerBoundary.height()/base.height();
            endMatrix.setScale(scaleX,scaleY);
        }

        RectF restoreRect = new RectF(0,0,boundary.width(),boundary.height());
        // When outerBoundary is given, its size replaces the boundary's size.
        if (outerBoundary != null){
            restoreRect = new RectF(0,0,outerBoundary.width(),outerBoundary.height());
        }

        if (outerAngle != 0){
            double angle = outerAngle;
            // outerAngle is in radians, like rotationAngle.
            angle = Math.toDegrees(angle);
            Path path1 = new Path();
            path1.addRect(restoreRect,Path.Direction.CCW);
            Matrix mmatrix = new Matrix();
            mmatrix.setRotate((float)angle,restoreRect.centerX(),restoreRect.centerY());
            path1.transform(mmatrix);
            RectF rotatedBounds = new RectF();
            path1.computeBounds(rotatedBounds,true);

            // rotate around the center of the rotated bounds, shifted back onto the base rect
            Matrix outerMatrix = new Matrix();
            outerMatrix.setRotate((float)angle,rotatedBounds.width()/2f,rotatedBounds.height()/2f);
            // preTranslate runs before the rotation, moving the rect so its rotated bounds start
            // at the base origin.
            outerMatrix.preTranslate((base.left - rotatedBounds.left),(base.top - rotatedBounds.top));

            // Applied after any pen scale.
            endMatrix.postConcat(outerMatrix);
        }

        return endMatrix;
    };
}
