/*
 * Shared viewer tuning values: cache sizes, pinch zoom bounds, pen, pencil, eraser and watermark
 * colors and widths, and annotation box geometry.
 */
package com.dorvador.ofdview;

import android.graphics.Color;

public interface Constants {

	public interface Cache {
		/**
		 * Math.pow returns a double, so the cast yields 40000 (200 squared).
		 */
		public static final int CACHE_SIZE = (int) Math.pow(200, 2);

		public static final int THUMBNAILS_CACHE_SIZE = 2;
	}

	public interface Pinch {
		public static final float MINIMUM_ZOOM = 1f;
		public static final float MAXIMUM_ZOOM = 7f;
	}
	
	int PEN_COLOR = Color.BLUE;
	int GRID_SIZE = 200;
	float	PART_SIZE = 1024f;
	float PEN_WIDTH = 5;
	float ERASER_WIDTH = 30.f;
	int PENCIL_COLOR = Color.parseColor("#5C5C5C");
	float PENCIL_WIDTH = 5;
	/**
	 * Color.parseColor reads eight hex digits as alpha first (#AARRGGBB).
	 */
	int WATER_COLOR = Color.parseColor("#FEBF3EFF");
	float DIS_VEL_CAL_FACTOR = 0.03f;
	float RECT_PADDING = 0.5f;
	int Delete_PADDING = 8 ;
	float WATER_WDITH = 15;
	float WIDTH = 0.353f;
	float TRI_WIDTH = 3;
	float TRI_HEIGHT = 7;
	float WAVE_CREST = 2;
	double DIST_PERUNIT = 1.524;
	float NOTE_BOX_TRI_DEGREE = 30f;
	float NOTE_BOX_TRI_LENGHT = 3f;
	int REVISE_MIN_MOVE = 0;
	int REVISE_MAX_MOVE = 200;

}
