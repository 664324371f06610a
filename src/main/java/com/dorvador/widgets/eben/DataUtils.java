/*
 * Converts handwriting stroke data between the ink library's ExportData and the app's EbenStroke
 * model, and applies matrices to exported strokes. transform, scale and move apply a Matrix to
 * each item's Strokes data and to its renderer Path. exportDataToEbenStrokes copies points, times,
 * pressures, point count, color and width into EbenStroke objects. ebenStrokesToExportData
 * rebuilds Strokes through getStrokes and wraps them in ExportStrokes. The two map methods run
 * these array conversions per key and leave out keys whose value is null.
 */
package com.dorvador.widgets.eben;

import android.graphics.Matrix;
import android.graphics.Path;

import com.ebensz.epen.Strokes;
import com.ebensz.epen.StrokesFactory;
import com.ebensz.epen.StrokesRenderer;
import com.ebensz.widget.ExportData;
import com.ebensz.widget.ExportStrokes;
import com.dorvador.ofdview.models.EbenStroke;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataUtils {
	public static final int UNKNOWN = 0;
	public static final int STROKES = 1;
	public static final int IMAGE = 2;
    public static final int TEXT_BOX = 3;

	/**
	 * Each item's data must be Strokes and its renderer must be a Path, otherwise the casts throw.
	 * A null matrix leaves every item untouched, even one that has its own transform.
	 */
	public static void transform(ExportData[] datas, Matrix matrix) {
		int len = datas.length;
        for (int i = 0; i < len; i++) {
            Matrix tmpMatrix = datas[i].getTransform();
            Matrix transformMatrix = null;
            if (tmpMatrix != null && matrix != null) {
                // postConcat puts the given matrix after the item's transform: with an item
                // translation of (5,0) and a scale of 2, the point (1,1) becomes (6,1) and then
                // (12,2).
                tmpMatrix.postConcat(matrix);
                transformMatrix = tmpMatrix;
            } else if(matrix != null) {
                transformMatrix = matrix;
            }

            if (transformMatrix != null) {
                ((Strokes) datas[i].getData()).transform(transformMatrix);
                ((Path) datas[i].getRenderer()).transform(transformMatrix);
            }
        }
    }
	
	/**
	 * Scales about the origin; sx=2, sy=2 moves the point (10,5) to (20,10).
	 */
	public static void scale(ExportData[] datas, float sx, float sy) {
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(sx, sy);
        transform(datas, scaleMatrix);
    }

    /**
     * Translates every item; dx=5, dy=-3 moves the point (10,5) to (15,2).
     */
    public static void move(ExportData[] datas, float dx, float dy) {
        Matrix translateMatrix = new Matrix();
        translateMatrix.setTranslate(dx, dy);
        transform(datas, translateMatrix);
    }
    
	/**
	 * A null map yields null; an empty map yields an empty map; keys that map to null arrays are
	 * dropped.
	 */
	public static Map<Integer, EbenStroke[]> mapExportDataToEbenStrokes(Map<Integer, ExportData[]> map) {
		if (map == null)
			return null;
		Map<Integer, EbenStroke[]> result = new HashMap<Integer, EbenStroke[]>();
		for (Integer key : map.keySet()) {
			ExportData[] exportDataList = map.get(key);
			EbenStroke[] ebenStrokes = DataUtils.exportDataToEbenStrokes(exportDataList);

			if (ebenStrokes != null)
				result.put(key, ebenStrokes);
		}
		return result;
	}
	
	/**
	 * The output array keeps input length and order, and every item's data is cast to Strokes.
	 */
	public static EbenStroke[] exportDataToEbenStrokes(ExportData[] exportDataList) {
		if (exportDataList == null)
			return null;
		
		EbenStroke[] ebenStrokes = new EbenStroke[exportDataList.length];
        for (int i = 0; i < exportDataList.length; i++) {
            EbenStroke ebenStroke = new EbenStroke();

            Strokes strokes = (Strokes) exportDataList[i].getData();
            ebenStroke.setPoints(strokes.getPoints());
            ebenStroke.setTimes(strokes.getEventTimes());
            ebenStroke.setPressures(strokes.getPressures());
            ebenStroke.setPointCount(strokes.getPointCount());
            ebenStroke.setColor(exportDataList[i].getColor());
            ebenStroke.setWidth(exportDataList[i].getWidth());

            ebenStrokes[i] = ebenStroke;
        }
        return ebenStrokes;
	}
	
	public static Map<Integer, ExportData[]> mapEbenStrokesToExportData(Map<Integer, List<EbenStroke>> map) {
		if (map == null)
			return null;
		Map<Integer, ExportData[]> result = new HashMap<Integer, ExportData[]>();
		for (Integer key : map.keySet()) {
			List<EbenStroke> ebenStrokes = map.get(key);
			ExportData[] exportDataList = DataUtils.ebenStrokesToExportData(ebenStrokes);

			if (exportDataList != null)
				result.put(key, exportDataList);
		}
		return result;
	}

	/**
	 * Entries map one to one in list order; a null list yields null and an empty list an empty
	 * array.
	 */
	public static ExportData[] ebenStrokesToExportData(List<EbenStroke> ebenStrokes) {
		if (ebenStrokes == null)
			return null;
		
		ExportData[] exportDataList = new ExportData[ebenStrokes.size()];
		for (int i = 0; i < ebenStrokes.size(); i++) {
			EbenStroke ebenStroke = ebenStrokes.get(i);
			Strokes strokes = getStrokes(ebenStroke.getPoints(), ebenStroke.getPressures(), ebenStroke.getTimes());

			ExportStrokes exportStrokes = new ExportStrokes(strokes);
			exportStrokes.setColor(ebenStroke.getColor());
			exportStrokes.setWidth(ebenStroke.getWidth());
			exportDataList[i] = exportStrokes;
        }
		return exportDataList;
	}

	/**
	 * xys holds interleaved x,y pairs, and point k reads xys[2k], xys[2k+1], pressures[k] and
	 * times[k]. For example, six coordinates give three points: the loop runs at i=2 and i=4 and
	 * reads indices 1 and 2. The first point needs at least two coordinates, so an empty xys
	 * throws; pressures and times need xys.length/2 entries.
	 */
	public static Strokes getStrokes(float xys[], float pressures[], long[] times) {
		StrokesFactory factory = new StrokesFactory();
		factory.rewind();
		factory.moveTo(xys[0], xys[1], pressures[0], times[0]);

		for (int i = 2; i < xys.length; i += 2) {
			factory.lineTo(xys[i], xys[i + 1], pressures[i / 2], times[i / 2]);
		}

		StrokesRenderer r = factory.getRenderer();
		return r.getData();
	}
}
