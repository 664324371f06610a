package com.dorvador.ofdview.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.SealImage;
import com.dorvador.ofdview.document.models.VerifyInfo;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDPath;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.MagnifierModel;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.RotateDegreeModel;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.EraserPath;
import com.dorvador.ofdview.tools.DataWrapper;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bound to one OFDView at construction. Gesture state lives in fields, so the moves and the
 * release of a gesture read what the matching ACTION_DOWN stored there.
 */
class AnnotationManager {
	private static final String TAG = "AnnotationManager";

	/**
	 * True while a handle or body drag on the selected annotation is in progress.
	 * judgeAnnotationOperationPoint sets it and operationPointMotionEvent clears it on ACTION_UP.
	 * While it is true, onFingerTouch sends every event to operationPointMotionEvent, and
	 * judgeClickText, getTouchText and getDownText return early.
	 */
	public boolean mOperation;

	// 记录上一次移动的点
	private float mMoveX;
	private float mMoveY;
	/**
	 * mTouchOffsetX and mTouchOffsetY build up finger movement that getChangeBoundary refused,
	 * because of a minimum size or the page edge. That movement is paid back before new movement
	 * takes effect, so a stopped edge resumes only once the finger comes back to where it stopped.
	 * judgeAnnotationOperationPoint resets both to 0.
	 */
	private float mTouchOffsetX;
	private float mTouchOffsetY;
	/**
	 * Screen pixels per page unit at the current zoom, set in judgeAnnotationOperationPoint as the
	 * scaled optimal page width divided by the original page width. operationPointMotionEvent
	 * divides pixel deltas by it to get page-unit deltas.
	 */
	private float mRatio;
	/**
	 * Page of the current eraser stroke or of the annotation being edited; -1 means none, and
	 * eraserMove ignores events while it is -1.
	 */
	private int mPage = -1;
	// 修改批注标注点
	private int mOperationPoint = -1;
	// 修改批注操作类型
	public int mOperationFlag = 0;

	/**
	 * Negated scroll offsets of the view, refreshed by initData. Adding them to event coordinates
	 * gives positions in scrolled document space, which is the space mMoveX and mMoveY are stored
	 * in.
	 */
	private float offsetX, offsetY;
	/**
	 * Copy of the boundary taken at ACTION_DOWN of a non-text edit; ACTION_UP compares widths with
	 * it to rescale equal-scale text.
	 */
	private OFDRectF mOldBoundary;

	private OFDView mOfdView;

	public AnnotationManager(OFDView ofdView) {
		mOfdView = ofdView;
	}

	/**
	 * If reading the offsets throws, the exception is swallowed and the offsets from the previous
	 * call stay in effect.
	 */
	private void initData() {
		try {
			offsetX = -mOfdView.getCurrentXOffset();
			offsetY = -mOfdView.getCurrentYOffset();
		} catch (Exception ignored) {
		}
	}

	/**
	 * 手指触屏事件
	 */
	public boolean onFingerTouch(MotionEvent event) {
		// Works on a copy so that offsetting by the content rectangle does not change the caller's
		// event; the finally block recycles the copy on every return path.
		MotionEvent nEvent = MotionEvent.obtain(event);
		try {
			RectF contentRect = mOfdView.getContentRect();
			nEvent.offsetLocation(-contentRect.left, -contentRect.top);
			initData();
			// An active handle drag takes priority over whatever drawing mode is set, so editing
			// an annotation never starts a new shape.
			if (mOperation) {
				operationPointMotionEvent(nEvent);
				return true;
			}
			final int mode = mOfdView.getMode();
			// The branches test numeric ranges of MODE_ constants, so any mode constant whose
			// value lies inside one of these ranges joins that branch.
			if ((mode >= OFDView.MODE_HIGH_LIGHT && mode <= OFDView.MODE_WAVE_LINE) || (mode >= OFDView.MODE_RECTANGLE && mode <= OFDView.MODE_ARROW) || (mode >= OFDView.MODE_REVISE_RECT_HIGH_LIGHT && mode <= OFDView.MODE_REVISE_MOVE_IN)) {
				return pathEvent(nEvent);
			} else if (mode == OFDView.MODE_RECT_PEN || mode == OFDView.MODE_INSERT_TEXT || mode == OFDView.MODE_AREA_TEXT || mode == OFDView.MODE_EQUAL_SCALE_TEXT || mode == OFDView.MODE_IMMERSE_WRITE) {
				return areaMotionEvent(nEvent);
			} else if (mode == OFDView.MODE_PEN || (mode >= OFDView.MODE_PEN_SVG && mode <= OFDView.MODE_WATER_PEN_SVG)) {
				mOfdView.penMotionEvent(nEvent);
				return true;
			} else if (mode == OFDView.MODE_ERASER) {
				mOfdView.eraserMotionEvent(nEvent);
				return true;
			}

			// Modes with no touch handling here are still reported as consumed.
			return true;
		} finally {
			nEvent.recycle();
		}
	}

	/**
	 * Page-unit point where the current drag began, shared by pathEvent and areaMotionEvent and
	 * reset to 0 after a release that had a model.
	 */
	private float downX, downY;
	private AnnotationModel mAnnotationModel;

	/**
	 * 矩形、直线、箭头、文字等事件
	 */
	private boolean pathEvent(MotionEvent event) {
		// Keeps parents from stealing the gesture until ACTION_UP releases it. The method returns
		// false from each completed branch; returning true is reserved for a move that has no
		// model or cannot be clamped.
		mOfdView.requestDisallowInterceptTouchEvent(true);

		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				final int mode = mOfdView.getMode();
				final int color = mOfdView.getPaintColor(mode);
				final float width = mOfdView.getPaintWidth(mode);
				// Converts to page units; slot 2 of the result is the page index. A touch outside
				// any page (null or -1) starts nothing, so the following moves find no new model.
				float[] xy = mOfdView.getRealXYPage(x, y);
				if (xy == null) return false;
				final int page = (int) xy[2];
				final float ratio = mOfdView.getPageRadio(page);
				if (page == -1) {
					return false;
				}
				// One corner of the shape is fixed here; each move supplies the opposite corner.
				downX = xy[0];
				downY = xy[1];
				mAnnotationModel = new AnnotationModel(page, mode, color, width, ratio, mOfdView.getUserName(), mOfdView.getUserID(), mOfdView.getDataTag());
				// A move-in mark copies the remark of the annotation from getReviseMoveAnnot and
				// stores its id and page, linking the two marks.
				if (mode == OFDView.MODE_REVISE_MOVE_IN) {
					AnnotationModel reviseMoveTextAnnot = mOfdView.getReviseMoveAnnot();
					mAnnotationModel.setRemark(reviseMoveTextAnnot.getRemark());
					mAnnotationModel.setConnectID(reviseMoveTextAnnot.getId());
					mAnnotationModel.setIndex(reviseMoveTextAnnot.getPage());
				}
				// Highlight modes are filled unconditionally; rectangle and oval follow the view's
				// fill setting.
				if (mode == OFDView.MODE_HIGH_LIGHT || mode == OFDView.MODE_REVISE_HIGH_LIGHT || mode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT) {
					mAnnotationModel.setPathFill(true);
				}
				if (mode == OFDView.MODE_RECTANGLE || mode == OFDView.MODE_OVAL) {
					mAnnotationModel.setPathFill(mOfdView.isFill());
				}
				// Text-marking modes show a magnifier at the raw touch point, refreshed on every
				// move and removed on release.
				if ((mode >= OFDView.MODE_HIGH_LIGHT && mode <= OFDView.MODE_WAVE_LINE) || (mode >= OFDView.MODE_REVISE_HIGH_LIGHT && mode <= OFDView.MODE_REVISE_MOVE_IN)) {
					MagnifierModel magnifierModel = new MagnifierModel(mAnnotationModel.getPage(),
							mOfdView.getSelectBitmap(mAnnotationModel.getPage()), event.getX(), event.getY());
					mOfdView.setMagnifierModel(magnifierModel);
				}
				// Dash pattern and arrow style apply only to line and arrow, and only when the
				// view has a dash pattern set.
				if (mode == OFDView.MODE_ARROW || mode == OFDView.MODE_LINE) {
					if (mOfdView.getDashPattern() != null) {
						mAnnotationModel.setDashPath(mOfdView.getDashPattern());
					}
					if (mode == OFDView.MODE_ARROW) {
						mAnnotationModel.setArrowType(mOfdView.getArrowType());
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no model from an earlier down is consumed and ignored.
				if (mAnnotationModel == null) return true;
				int mode1 = mAnnotationModel.getMode();
				int page1 = mAnnotationModel.getPage();
				float[] xy1 = mOfdView.getRealXYPage(x, y);
				if (xy1 == null) return false;
				// Crossing onto another page stops updates; the boundary keeps the value from the
				// last move on the starting page.
				if (xy1[2] != page1) return false;

				PointF diagonalPoint = getDiagonalPoints(page1, xy1[0], xy1[1]);
				if (diagonalPoint == null) return true;

				// The rectangle keeps the drag direction, so left may exceed right. Rectangles,
				// ovals and rectangle highlights are normalised by Utils.getOFDRect; lines and
				// arrows keep left/top as the start point and right/bottom as the end point, which
				// is how isLineClickOFDRect reads them.
				OFDRectF boundary = new OFDRectF(downX, downY, diagonalPoint.x, diagonalPoint.y);
				if (mode1 == OFDView.MODE_RECTANGLE || mode1 == OFDView.MODE_OVAL || mode1 == OFDView.MODE_REVISE_RECT_HIGH_LIGHT) {
					boundary = Utils.getOFDRect(boundary);
				}
				// Insert and move-in marks need text under the finger; a move over no text returns
				// without touching the model.
				if (mode1 == OFDView.MODE_REVISE_INSERT || mode1 == OFDView.MODE_REVISE_MOVE_IN) {
					List<OFDText> textList = getTouchText(event);
					if (textList == null || textList.size() == 0) {
						return false;
					}
					mAnnotationModel.setOfdTexts(textList);
					OFDRectF lastTextBoundary = textList.get(textList.size() - 1).getBoundary();
					// The boundary becomes a narrow caret box at the right edge of the last
					// touched glyph. For a glyph with right 100, top 50 and bottom 60 it spans
					// 98.25 to 101.75 across and 50 to 61.75 down.
					boundary = new OFDRectF(lastTextBoundary.right - 1.75f, lastTextBoundary.top, lastTextBoundary.right + 1.75f, lastTextBoundary.bottom + 1.75f);

				}

				mAnnotationModel.setBoundary(boundary);
				// These modes collect the document text lying inside the dragged rectangle, so the
				// mark follows the text rather than the raw rectangle.
				if ((mode1 >= OFDView.MODE_HIGH_LIGHT && mode1 <= OFDView.MODE_WAVE_LINE) ||
						mode1 == OFDView.MODE_REVISE_HIGH_LIGHT || mode1 == OFDView.MODE_REVISE_DELETE_LINE || mode1 == OFDView.MODE_REVISE_REPLACE || mode1 == OFDView.MODE_REVISE_MOVE_OUT) {
					List<OFDText> textList = mOfdView.getDocumentTextInfo(page1, boundary, 0);
					mAnnotationModel.setOfdTexts(textList);
				}
				// Handing the model over on every move lets the view redraw the preview as the
				// finger travels.
				mOfdView.setAnnotationModel(mAnnotationModel);
				if ((mode1 >= OFDView.MODE_HIGH_LIGHT && mode1 <= OFDView.MODE_WAVE_LINE) || (mode1 >= OFDView.MODE_REVISE_HIGH_LIGHT && mode1 <= OFDView.MODE_REVISE_MOVE_IN)) {
					MagnifierModel magnifierModel = new MagnifierModel(mAnnotationModel.getPage(),
							mOfdView.getSelectBitmap(mAnnotationModel.getPage()), event.getX(), event.getY());
					mOfdView.setMagnifierModel(magnifierModel);
				}
				break;
			case MotionEvent.ACTION_UP:
				mOfdView.requestDisallowInterceptTouchEvent(false);
				mOfdView.setMagnifierModel(null);
				int mode2 = mOfdView.getMode();
				if (mAnnotationModel != null) {
					// Text-marking modes that captured no text end here; this early return also
					// skips the mode changes at the end of the case.
					if ((mode2 >= OFDView.MODE_HIGH_LIGHT && mode2 <= OFDView.MODE_WAVE_LINE) || (mode2 >= OFDView.MODE_REVISE_HIGH_LIGHT && mode2 <= OFDView.MODE_REVISE_MOVE_OUT)) {
						List<OFDText> textList = mAnnotationModel.getOfdTexts();
						if (textList == null || textList.size() == 0) {
							return false;
						}
					}
					// Replace, insert and highlight revisions first go to onReviseIntercept; only
					// when it returns false does the built-in revise dialog open.
					if (mode2 == OFDView.MODE_REVISE_RECT_HIGH_LIGHT || mode2 == OFDView.MODE_REVISE_HIGH_LIGHT || mode2 == OFDView.MODE_REVISE_INSERT || mode2 == OFDView.MODE_REVISE_REPLACE) {
						if (!mOfdView.onReviseIntercept(mAnnotationModel)) {
							mOfdView.showReviseTextDialog(mAnnotationModel);
						}
					} else {
						mOfdView.disappearAnnotationOperation();
						if (mode2 == OFDView.MODE_REVISE_DELETE_LINE || mode2 == OFDView.MODE_REVISE_MOVE_OUT || mode2 == OFDView.MODE_REVISE_MOVE_IN) {
							mOfdView.getReviseAnnotation();
						}
					}
					downX = 0;
					downY = 0;
				}
				// Move-out and move-in alternate: finishing a move-out switches to move-in for the
				// target drag, and finishing a move-in switches back to move-out unless the view
				// reports move-in as an auto-clean mode, in which case it goes to MODE_NONE like
				// the others.
				if (mode2 == OFDView.MODE_REVISE_MOVE_OUT) {
					mOfdView.setMode(OFDView.MODE_REVISE_MOVE_IN);
				} else {
					if (mOfdView.isAutoCleanAnnotMode(mode2)) {
						mOfdView.setMode(OFDView.MODE_NONE);
						if (mOfdView.getOnModeListener() != null) {
							mOfdView.getOnModeListener().setClearMode();
						}
					} else if (mode2 == OFDView.MODE_REVISE_MOVE_IN) {
						mOfdView.setMode(OFDView.MODE_REVISE_MOVE_OUT);
					}
				}
				break;
		}
		return false;
	}

	/**
	 * Draws a temporary box for the rect pen, text and immersive-write modes. The model is not
	 * saved and draws its box, and on release it is passed to onInterceptModeEvent; each of these
	 * modes returns to MODE_NONE after one box.
	 */
	private boolean areaMotionEvent(MotionEvent event) {
		mOfdView.requestDisallowInterceptTouchEvent(true);

		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				final int mode = mOfdView.getMode();
				final int color = mOfdView.getPaintColor(mode);
				final float width = mOfdView.getPaintWidth(mode);
				float[] xy = mOfdView.getRealXYPage(x, y);
				if (xy == null) return false;
				final int page = (int) xy[2];
				final float ratio = mOfdView.getPageRadio(page);
				if (page == -1) {
					return false;
				}
				downX = xy[0];
				downY = xy[1];
				mAnnotationModel = new AnnotationModel(page, mode, color, width, ratio, mOfdView.getUserName(), mOfdView.getUserID(), mOfdView.getDataTag());
				// Keeps this box from being stored as an annotation; it only marks an area for the
				// host.
				mAnnotationModel.setNoSave(true);
				mAnnotationModel.setDrawBox(true);
				break;

			case MotionEvent.ACTION_MOVE:
				if (mAnnotationModel == null) return true;
				int page1 = mAnnotationModel.getPage();
				float[] xy1 = mOfdView.getRealXYPage(x, y);
				if (xy1 == null) return false;
				if (xy1[2] != page1) return false;

				PointF diagonalPoint = getDiagonalPoints(page1, xy1[0], xy1[1]);
				if (diagonalPoint == null) return true;

				OFDRectF boundary = new OFDRectF(downX, downY, diagonalPoint.x, diagonalPoint.y);
				mAnnotationModel.setBoundary(boundary);
				mOfdView.setAnnotationModel(mAnnotationModel);
				break;

			case MotionEvent.ACTION_UP:
				mOfdView.requestDisallowInterceptTouchEvent(false);
				// The host gets the box as a RectF; when it returns true the temporary model is
				// removed from the view, otherwise it stays drawn.
				if (mAnnotationModel != null && mAnnotationModel.getBoundary() != null) {
					if (mOfdView.onInterceptModeEvent(mAnnotationModel.getMode(),
							mAnnotationModel.getPage(),
							Utils.ofdRectToRectf(mAnnotationModel.getBoundary()),
							Float.NaN, Float.NaN)) {
						mOfdView.clearAnnotationModel();
					}
					downX = 0;
					downY = 0;
				}

				// The view's current mode is read again here, so a mode changed by the host inside
				// onInterceptModeEvent decides the reset.
				if (mOfdView.isAutoCleanAnnotMode(mOfdView.getMode()) ||
						mOfdView.getMode() == OFDView.MODE_AREA_TEXT ||
						mOfdView.getMode() == OFDView.MODE_INSERT_TEXT ||
						mOfdView.getMode() == OFDView.MODE_RECT_PEN ||
						mOfdView.getMode() == OFDView.MODE_EQUAL_SCALE_TEXT ||
						mOfdView.getMode() == OFDView.MODE_IMMERSE_WRITE) {
					mOfdView.setMode(OFDView.MODE_NONE);
					if (mOfdView.getOnModeListener() != null) {
						mOfdView.getOnModeListener().setClearMode();
					}
				}
				break;
		}
		return false;
	}

	/**
	 * 获得对角线上两点坐标
	 */
	private PointF getDiagonalPoints(int page, float x, float y) {
		// Clamps the finger to the page, or to its content box when the view uses content boxes.
		// For a 210 × 297 page, a touch at (250, -5) gives (210, 0). It returns null when the page
		// has no size entry, or has no content box while content boxes are in use; callers then
		// skip that move.
		PageWH pageWH = mOfdView.getPageInfoMap().get(page);
		if (pageWH == null) {
			return null;
		}

		PointF diagonalPoint = new PointF();
		float left = 0;
		float top = 0;
		float maxRight = pageWH.getWidth();
		float maxBottom = pageWH.getHeight();

		if (mOfdView.isContentBox()) {
			RectF boundaryBox = pageWH.getContentBox();

			if (null != boundaryBox) {
				left = boundaryBox.left;
				top = boundaryBox.top;
				maxRight = boundaryBox.right;
				maxBottom = boundaryBox.bottom;
			} else {
				return null;
			}
		}

		if (x < left) {
			x = left;
		}
		if (x > maxRight) {
			x = maxRight;
		}

		if (y < top) {
			y = top;
		}

		if (y > maxBottom) {
			y = maxBottom;
		}

		diagonalPoint.x = x;
		diagonalPoint.y = y;
		return diagonalPoint;
	}

	/**
	 * Resets only the page marker; models and handle state are left as they are.
	 */
	public void clear() {
		mPage = -1;
	}

	/**
	 * 判断是否点击到印章
	 */
	public boolean judgeClickSeal(MotionEvent event) {
		// Tests the tap against each stamp rectangle of each signature on the tapped page.
		initData();

		final float x = event.getX();
		final float y = event.getY();

		float[] xy = mOfdView.getRealXYPage(x, y);

		if (xy == null) return false;
		List<OFDSignature> signatureList = mOfdView.getSignaturesInfo();
		if (signatureList == null)
			return false;
		for (int i = 0; i < signatureList.size(); i++) {
			OFDSignature signature = signatureList.get(i);
			if (signature == null) continue;
			List<OFDSignature.PageInfo> signStampList = signature.getSignStampList();
			if (signStampList == null) continue;
			for (int j = 0; j < signStampList.size(); j++) {
				OFDSignature.PageInfo stampPageInfo = signStampList.get(j);
				RectF rectF = stampPageInfo.getRectF();
				// Stamp pages are numbered from 1 while view pages start at 0, hence the -1.
				int stampPage = stampPageInfo.getPage() - 1;
				if (xy[2] == stampPage && rectF != null && rectF.contains(xy[0], xy[1])) {
					// The signature index passed to the host is 1-based. If the host declines, the
					// search goes on through overlapping stamps, so a later one can still take the
					// tap.
					if (mOfdView.onClickSeal(i + 1, signature))
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * 判断是否点击到批注
	 */
	public boolean judgeClickAnnotation(MotionEvent event) {
		// Returns true when the tap dismissed an open operation menu or selected a saved
		// annotation.
		initData();

		final float x = event.getX();
		final float y = event.getY();

		float[] xy = mOfdView.getRealXYPage(x, y);

		if (xy == null) return false;
		int page = (int) xy[2];
		PointF point = new PointF(xy[0], xy[1]);
		// A tap that closes an open operation menu does nothing else.
		if (mOfdView.disappearAnnotationOperation()) {
			return true;
		}

		if (page != -1) {
			return judgeSavedAnnotation(point, mOfdView.getOFDAnnotationByPage(page), page);
		}

		return false;
	}
	
	/**
	 * Tests the tap against the action units of the page; the first unit whose boundary contains
	 * it decides, and only that unit's first action runs.
	 */
	public boolean judgeClickAction(MotionEvent event) {
		initData();

		final float x = event.getX();
		final float y = event.getY();

		float[] xy = mOfdView.getRealXYPage(x, y);
		if (xy == null) return false;
		int page = (int) xy[2];
		PointF point = new PointF(xy[0], xy[1]);
		if (mOfdView.disappearAnnotationOperation()) {
			return true;
		}

		if (page != -1) {
			List<GraphicUnit> graphicUnits = mOfdView.getAVIActions(page);
			for(int i = 0; i < graphicUnits.size(); i++) {
				GraphicUnit unit = graphicUnits.get(i);
				OFDRectF rect = unit.getBoundary();
				if (null != rect && rect.contains(point.x, point.y)) {
					List<OFDAction> actions = unit.getActions();
					if (actions != null && actions.size() != 0) {
						return judgeActionEvent(actions.get(0));
					}
					// A hit unit without actions still ends the search, so units beneath it are
					// not tried.
					break;
				}
			}
		}
		
		return false;
	}

	/**
	 * Scans the page's annotations in list order. Link annotations open their first action; others
	 * must be a sign stamp or not read-only, visible, convertible to a model and, for watermarks,
	 * clickable by setting. The first hit the host accepts becomes the active annotation with its
	 * menu.
	 */
	private boolean judgeSavedAnnotation(PointF p, List<OFDAnnotation> annotationList, int page) {
		try {
			for (int i = 0; i < annotationList.size(); i++) {
				OFDAnnotation ofdAnnotation = annotationList.get(i);
				// The first link containing the tap decides: without an appearance action it
				// returns false rather than trying later annotations.
				if ("Link".equals(ofdAnnotation.getType())) {
					OFDRectF linkRect = ofdAnnotation.getBoundary();
					if (null != linkRect && linkRect.contains(p.x, p.y)) {
						List<GraphicUnit> units = ofdAnnotation.getAppearance();
						if (null != units && units.size() > 0) {
							List<OFDAction> actions = units.get(0).getActions();
							if (null != actions && actions.size() > 0) {
								return judgeActionEvent(actions.get(0));
							}
						}
						return false;
					}
					continue;
				}

				if (mOfdView.isSignStamp(ofdAnnotation) || !Utils.isReadOnly(mOfdView, ofdAnnotation, null)) {
					if (ofdAnnotation.isVisible()) {
						AnnotationModel annotationModel = DataWrapper.getAnnotationModel(mOfdView, mOfdView.getDocument(), ofdAnnotation);
						if (annotationModel == null) {
							continue;
						}
						if (annotationModel.getMode() == OFDView.MODE_WATER_MARK && !mOfdView.isEnabledClickWaterMark()) {
							continue;
						}
						boolean isContains;
						int mode = annotationModel.getMode();
						OFDRectF boundary = ofdAnnotation.getBoundary();
						if (boundary == null) {
							continue;
						}
						// Lines and arrows test a 20-unit band along the segment, using the
						// model's boundary whose corners are the end points; other annotations
						// test their bounding box.
						if (mode == OFDView.MODE_ARROW || mode == OFDView.MODE_LINE) {
							OFDRectF lineboundary = annotationModel.getBoundary();
							isContains = isLineClickOFDRect(lineboundary.left, lineboundary.top, lineboundary.right, lineboundary.bottom, p);
						} else {
							isContains = boundary.contains(p.x, p.y);
						}

						if (isContains) {
							// When the host rejects a hit, the loop goes on, so an overlapping
							// annotation further on can be selected.
							if (mOfdView.onInterceptTextEvent(annotationModel)) {
								View operationView = getAnnotationAttributeView(annotationModel, page);
								annotationModel.setView(operationView);
								// Revision marks are also linked to their connected annotation so
								// both show as selected.
								if (Utils.isReviseMode(ofdAnnotation.getSubtype())) {
									mOfdView.setConnectAnnotationModel(annotationModel, true);
								}
								mOfdView.setAnnotationModel(annotationModel);
								mOfdView.setOperateView(operationView);
								return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception during the scan ends it with false.
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * The host sees every action first and consumes it by returning true. Otherwise GOTO and URI
	 * are handled here; every other action type is reported as handled without doing anything.
	 */
	private boolean judgeActionEvent(OFDAction oFDaction) {
		if(null == oFDaction) return false;

		if (mOfdView.onClickAction(oFDaction)) {
			return true;
		}
		
		// A GOTO whose page id matches no page returns false, so the tap is not consumed.
		if ("GOTO".equals(oFDaction.getActionType())) {
			OFDAction.GoTo GoToAction = (OFDAction.GoTo) oFDaction.getAction();
			if (null != GoToAction) {
				int page = mOfdView.getPageIndexByPageID(GoToAction.getPageID());
				if (page >= 0 ) {
					mOfdView.jumpTo(page, false);
					return true;
				}
			}
			return false;
		} else if ("URI".equals(oFDaction.getActionType())) {
			OFDAction.OFDURI oFDURI = (OFDAction.OFDURI) oFDaction.getAction();
			if (null != oFDURI) {
				Uri uri = null;
				String base = oFDURI.getBase();
				String uriString = oFDURI.getURI();
				// A non-empty base is joined to the URI with a slash: base "root" and URI "x"
				// become "root/x".
				if (!TextUtils.isEmpty(base)) {
					uri = Uri.parse(base + "/" + uriString);
				} else {
					uri = Uri.parse(uriString);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing component and selector leaves the system to choose the target from the
				// action, the category and the data alone.
				intent.setComponent(null);
				intent.setSelector(null);
				try {
					mOfdView.getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Logger.e(TAG, "no activity for uri: " + uri);
				}
				// The tap counts as handled even when no activity can open the URI; that case is
				// only logged.
				return true;
			}
			return false;
		}
		return true;
	}

	/*
	创建一个长×2为点击区域的矩形,
	矩形顶点（x1-m y1+n, x1+m y1-n, x2+m y2-n, x2-m y2+n）
	判断该坐标点是否在矩形内部
	*/
	private boolean isLineClickOFDRect(float x1, float y1, float x2, float y2, PointF clickPoint) {

		// Builds a band 20 units wide centred on the segment from (x1, y1) to (x2, y2) and tests
		// whether the click falls inside. On a straight path the end tangent is the segment's
		// direction, so atan2 gives its angle.
		Path linePath = new Path();
		linePath.moveTo(x1, y1);
		linePath.lineTo(x2, y2);

		PathMeasure pathMeasure = new PathMeasure(linePath, false);
		float[] lineEnd = new float[2];
		float[] lineEandTan = new float[2];
		pathMeasure.getPosTan(pathMeasure.getLength(), lineEnd, lineEandTan);

		double angle = Math.atan2(lineEandTan[1], lineEandTan[0]);//直线夹角
		// (m, n) is the direction rotated a quarter turn and scaled to 10. For the segment
		// (0,0)–(100,0), the angle is 0, m = 0 and n = 10, so the corners are (0,-10), (0,10),
		// (100,10) and (100,-10), and a click at (50,5) hits.
		float m = (float) (Math.sin(angle) * 10);
		float n = (float) (Math.cos(angle) * 10);

		Path clickAreaPath = new Path();
		clickAreaPath.moveTo(x1 + m, y1 - n);
		clickAreaPath.lineTo(x1 - m, y1 + n);
		clickAreaPath.lineTo(x2 - m, y2 + n);
		clickAreaPath.lineTo(x2 + m, y2 - n);
		clickAreaPath.close();

		//判断该点是否在点击区域内
		RectF bounds = new RectF();
		clickAreaPath.computeBounds(bounds, true);//获取该区域的矩形
		Region re = new Region();
		// The region is clipped to the band's integer-truncated bounds, and the click is truncated
		// to whole units before the test.
		re.setPath(clickAreaPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));//设置该矩形区域，不是成闭合路径的可以取该路径的矩形区域
		return re.contains((int) clickPoint.x, (int) clickPoint.y);//判读该点是否在区域内
	}

	/**
	 * Finds the page under a point in scrolled document space.
	 */
	private int getPageIndex(float x, float y) {
		return mOfdView.getXYPage(x, y, false);
	}

	/**
	 * Places a picture, stamp, signature or watermark bitmap fitted inside rectF with its aspect
	 * ratio kept. The free axis is centred on (x, y) but held inside rectF. The result becomes the
	 * active annotation with its menu for the user to adjust; nothing is saved here.
	 */
	public void addPictureUI(int mode, List<Integer> pages, float x, float y, int iOpacity, RectF rectF, Bitmap bitmap,
							 String stampType, int stampIndex) {
		OFDRectF pBorder = new OFDRectF(rectF);
		if (null == bitmap || bitmap.isRecycled())
			return;
		// No page list means the model lists every page; its own page is the first entry.
		if (pages == null || pages.size() == 0) {
			pages = new ArrayList<>();
			for (int i = 0; i < mOfdView.getPageCount(); i++) {
				pages.add(i);
			}
		}

		float imageWidth;
		float imageHeight;

		float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
		float rectRatio = pBorder.width() / pBorder.height();
		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;
		// A wider image fills the width and slides vertically. A 200 × 100 bitmap in the box
		// (0,0)–(100,100) is 100 × 50; y = 40 gives top 15, while y = 80 is past 75, so it sits at
		// the bottom, top 50.
		if (imageRatio > rectRatio) {
			imageWidth = pBorder.width();
			imageHeight = (pBorder.width() / imageRatio);
			left = pBorder.left;
			if (y <= (pBorder.top + imageHeight / 2f)) {
				top = pBorder.top;
			} else if (y > (pBorder.top + imageHeight / 2f) && y < (pBorder.bottom - imageHeight / 2f)) {
				top = y - imageHeight / 2f;
			} else {
				top = pBorder.bottom - imageHeight;
			}
			right = left + imageWidth;
			bottom = top + imageHeight;
		} else if (imageRatio == rectRatio) {
			imageWidth = pBorder.width();
			imageHeight = pBorder.height();

			left = pBorder.left;
			top = pBorder.top;
			right = left + imageWidth;
			bottom = top + imageHeight;
		} else if (imageRatio < rectRatio) {
			imageWidth = pBorder.height() * imageRatio;
			imageHeight = pBorder.height();
			if (x <= pBorder.left + imageWidth / 2) {
				left = pBorder.left;
			} else if (x > pBorder.left + imageWidth / 2 && x < pBorder.right - imageWidth / 2) {
				left = x - imageWidth / 2f;
			} else {
				left = pBorder.right - imageWidth;
			}
			top = pBorder.top;
			right = left + imageWidth;
			bottom = top + imageHeight;
		}
		OFDRectF boundary = new OFDRectF(left, top, right, bottom);


		final int mode1 = mode;
		final float width1 = 0;
		final float xp = x;
		final float yp = y;
		// Ratio and colour are taken for the first listed page.
		int pageIndex = pages.get(0);
		final float ratio = mOfdView.getPageRadio(pageIndex);
		final int color = mOfdView.getPaintColor(mode);
		AnnotationModel annotationModel = new AnnotationModel(pageIndex, mode1, color, width1, ratio, mOfdView.getUserName(), mOfdView.getUserID(), mOfdView.getDataTag());
		annotationModel.setBitmap(bitmap);

		// Picture, stamp and sign-name modes are typed as Stamp and watermark as Watermark; other
		// modes keep the type the constructor set.
		if (mode == OFDView.MODE_INSERT_PIC || mode == OFDView.MODE_STAMP || mode == OFDView.MODE_SIGN_NAME) {
			annotationModel.setType("Stamp");
		} else if (mode == OFDView.MODE_WATER_MARK) {
			annotationModel.setType("Watermark");
		}
		annotationModel.setPointX(xp);
		annotationModel.setPointY(yp);
		annotationModel.setPages(pages);
		annotationModel.setBoundary(boundary);

		RectF rectF1 = Utils.ofdRectToRectf(boundary);
		// The rotation centre is the box centre in zoomed coordinates, measured after removing the
		// content-box origin, the same way operationPointMotionEvent computes it.
		if (mOfdView.isContentBox()) {
			PageWH pageWH = mOfdView.getPageInfoMap().get(pageIndex);
			if (null != pageWH) {
				rectF1.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
			}
		}

		float[] pdfXY = mOfdView.getZoomXYPage(pageIndex, rectF1.centerX(), rectF1.centerY());
		annotationModel.setRotateCenterX(pdfXY[0]);
		annotationModel.setRotateCenterY(pdfXY[1]);
		annotationModel.setOpacity(iOpacity);
		annotationModel.setDrawBox(true);
		annotationModel.setStampType(stampType);
		annotationModel.setStampIndex(stampIndex);

		View operationView = getAnnotationAttributeView(annotationModel, pageIndex);
		annotationModel.setView(operationView);
		mOfdView.setAnnotationModel(annotationModel);
		mOfdView.setOperateView(operationView);
	}

	/**
	 * Places an electronic-seal image. Bitmap, seal provider name, seal id and password must all
	 * be non-empty, and a model is built only in MODE_SIGN_PIC; other modes just fetch the seal
	 * image.
	 */
	public void addSealPictureUI(int mode, List<Integer> pages, float x, float y, Bitmap bitmap, String oesName, String sealId, String password) {
		if (null == bitmap || bitmap.isRecycled())
			return;
		if (TextUtils.isEmpty(oesName))
			return;
		if (TextUtils.isEmpty(sealId))
			return;
		if (TextUtils.isEmpty(password))
			return;
		if (pages == null || pages.size() == 0) {
			pages = new ArrayList<>();
			for (int i = 0; i < mOfdView.getPageCount(); i++) {
				pages.add(i);
			}
		}
		SealImage sealImage = mOfdView.getDocument().getSealImage(oesName, sealId, password);
		float imageWidth = sealImage.getImageWidth();
		float imageHeight = sealImage.getImageHeight();
		if (mode == OFDView.MODE_SIGN_PIC) {
			// The box takes the seal image's own size and is centred on (x, y) without page
			// clamping; a 40 × 40 seal at (100, 100) spans 80 to 120.
			float left = x - imageWidth / 2;
			float top = y - imageHeight / 2;
			float right = left + imageWidth;
			float bottom = top + imageHeight;
			OFDRectF boundary = new OFDRectF(left, top, right, bottom);
			int pageIndex = pages.get(0);
			final float ratio = mOfdView.getPageRadio(pageIndex);
			AnnotationModel annotationModel = new AnnotationModel(pageIndex, mode, mOfdView.getPaintColor(mode),
					mOfdView.getPaintWidth(mode), ratio, mOfdView.getUserName(), mOfdView.getUserID(), mOfdView.getDataTag());
			annotationModel.setBitmap(bitmap);
			annotationModel.setType("Stamp");
			annotationModel.setPointX(x);
			annotationModel.setPointY(y);
			annotationModel.setPages(pages);
			annotationModel.setOesName(oesName);
			annotationModel.setSealId(sealId);
			annotationModel.setPassword(password);
			annotationModel.setBoundary(boundary);

			RectF rectF = Utils.ofdRectToRectf(boundary);
			if (mOfdView.isContentBox()) {
				PageWH pageWH = mOfdView.getPageInfoMap().get(pageIndex);
				if (null != pageWH) {
					rectF.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
				}
			}

			float[] pdfXY = mOfdView.getZoomXYPage(pageIndex, rectF.centerX(), rectF.centerY());
			annotationModel.setRotateCenterX(pdfXY[0]);
			annotationModel.setRotateCenterY(pdfXY[1]);

			annotationModel.setDrawBox(true);

			View operationView = getAnnotationAttributeView(annotationModel, pageIndex);
			annotationModel.setView(operationView);

			mOfdView.setAnnotationModel(annotationModel);
			mOfdView.setOperateView(operationView);
		}
	}

	/**
	 * Creates a text annotation, makes it active with its menu and saves it at once. A page of -1
	 * or beyond the page count is ignored.
	 */
	public void addTextAnnotation(int page, int textMode, float x, float y, RectF rectF, String content, String family, float fontSize, int fontColor, int align,
								  boolean box, boolean bold, boolean italic, boolean border, String tagName, String owner) {

		if (page == -1 || page >= mOfdView.getPageCount()) {
			return;
		}
		int mode = OFDView.MODE_INSERT_TEXT;
		// textMode 0 and 1 make inserted text and need content; 2 makes area text, which may be
		// empty; any other value keeps inserted text without the content check.
		if (textMode == 1 || textMode == 0) {
			if (TextUtils.isEmpty(content)) {
				Logger.e(TAG, "文字不存在！");
				return;
			}
		} else if (textMode == 2) {
			mode = OFDView.MODE_AREA_TEXT;
		}
		final int mode1 = mode;
		float width1 = 0;
		final int color = 0;

		// The ratio comes from the size-map entries for page 0, scaled optimal width over original
		// width, whatever page is passed in.
		float[] oPagePdfWH = mOfdView.getMapPagesWH().get(0);
		float[] cPagePdfWH = mOfdView.getMapOptimalPagesWH().get(0);
		if (oPagePdfWH == null || cPagePdfWH == null) return;
		final float ratio = mOfdView.toCurrentScale(cPagePdfWH[0]) / oPagePdfWH[0];

		OFDRectF boundary;
		// Without a rectangle the text starts in a 1 × 1 box at (x, y).
		if (rectF == null) {
			boundary = new OFDRectF(x, y, x + 1, y + 1);
		} else {
			boundary = new OFDRectF(rectF);
		}
		AnnotationModel annotationModel = new AnnotationModel(page, mode1, color, width1, ratio, mOfdView.getUserName(), mOfdView.getUserID(), mOfdView.getDataTag());
		annotationModel.setCurOwner(owner);
		annotationModel.setNoSave(false);
		annotationModel.setDrawBox(true);
		annotationModel.setBoundary(boundary);
		// A non-empty owner stores the content under that owner; otherwise it is set as plain
		// text.
		if (TextUtils.isEmpty(owner)) {
			annotationModel.setTextContent(content, family, fontSize, fontColor, align, box, bold, italic, border);
		} else {
			annotationModel.setOwnerTextContent(owner, content, family, fontSize, fontColor, align, box, bold, italic, border);
		}
		annotationModel.setNameID(tagName);
		annotationModel.setTextMode(textMode);
		mOfdView.addSignName(annotationModel, owner);
		annotationModel.setLinespacing(mOfdView.getTextLinespacing());

		View operationView = getAnnotationAttributeView(annotationModel, page);
		annotationModel.setView(operationView);
		mOfdView.setAnnotationModel(annotationModel);
		mOfdView.setOperateView(operationView);
		// Saving right after setting the model stores the view's active annotation, which is this
		// one.
		mOfdView.saveAnnotationModel();
	}

	/**
	 * Rewrites an existing text annotation for one owner, stamping it with the view's current
	 * signature settings, then saves it and clears the active model. The page argument is used
	 * only for the menu view.
	 */
	public void modifyTextAnnotation(int page, String annotID, String owner, String content, String family, float fontSize, int fontColor, int align,
									 boolean box, boolean bold, boolean italic, boolean border) {
		OFDAnnotation annotation = mOfdView.getOFDAnnotationByNameId(annotID);
		if (null == annotation) return;
		AnnotationModel annotationModel = DataWrapper.getAnnotationModel(mOfdView, mOfdView.getDocument(), annotation);
		if (null == annotationModel) return;
		annotationModel.setOwnerTextContent(owner, content, family, fontSize, fontColor, align, box, bold, italic, border);
		annotationModel.setCurOwner(owner);
		annotationModel.setSignType(mOfdView.getSignType(), owner);
		// The sign time is the current time formatted with the view's sign format.
		SimpleDateFormat sdf = new SimpleDateFormat(mOfdView.getSignFormat());
		String signTime = sdf.format(new Date(System.currentTimeMillis()));
		annotationModel.setSignName(mOfdView.getSignName(), owner);
		annotationModel.setSignPic(mOfdView.getSignBitmap());
		annotationModel.setSignTime(signTime, owner);
		annotationModel.setSignFontSize(mOfdView.getSignFontSize(), owner);
		annotationModel.setSignFontColor(mOfdView.getSignFontColor(), owner);

		Bitmap signBitmap = mOfdView.getSignBitmap();
		RectF pavBox = mOfdView.getSignRectF();

		// For image signature types the bitmap is fitted into the view's sign box keeping its
		// ratio. A 300 × 100 bitmap in a 120 × 60 box becomes 120 × 40.
		if ("Image".equals(mOfdView.getSignType()) ||
				"ImageWithoutTime".equals(mOfdView.getSignType())) {
			if (signBitmap != null && !signBitmap.isRecycled() && pavBox != null) {
				float width;
				float height;
				float imageRatio = (float) signBitmap.getWidth() / signBitmap.getHeight();
				float rectRatio = pavBox.width() / pavBox.height();
				if (imageRatio > rectRatio) {
					width = pavBox.width();
					height = width / imageRatio;
				} else if (imageRatio == rectRatio) {
					width = pavBox.width();
					height = pavBox.height();
				} else if (imageRatio < rectRatio) {
					width = pavBox.height() * imageRatio;
					height = pavBox.height();
				} else {
					width = 0;
					height = 0;
				}

				// Only the fitted size is stored; the rectangle sits at the origin.
				RectF rectF = new RectF(0, 0, width, height);
				annotationModel.setSignPic(signBitmap);
				annotationModel.setSignRectF(rectF, owner);
			}
		}
		annotationModel.setModify(true);

		View operationView = getAnnotationAttributeView(annotationModel, page);
		annotationModel.setView(operationView);
		mOfdView.setAnnotationModel(annotationModel);
		mOfdView.setOperateView(operationView);
		mOfdView.saveAnnotationModel();
		mOfdView.clearAnnotationModel();
	}

	/**
	 * Replaces only the text of an existing annotation found by name id, then saves it and clears
	 * the active model.
	 */
	public void modifyTextAnnotation(String annotID, String content) {
		OFDAnnotation annotation = mOfdView.getOFDAnnotationByNameId(annotID);
		if (null == annotation) return;
		AnnotationModel annotationModel = DataWrapper.getAnnotationModel(mOfdView, mOfdView.getDocument(), annotation);
		if (null == annotationModel) return;
		annotationModel.setTextContent(content);
		annotationModel.setModify(true);
		View operationView = getAnnotationAttributeView(annotationModel, annotationModel.getPage());
		annotationModel.setView(operationView);
		mOfdView.setAnnotationModel(annotationModel);
		mOfdView.setOperateView(operationView);
		mOfdView.saveAnnotationModel();
		mOfdView.clearAnnotationModel();
	}

	/**
	 * Renders text into a bitmap that is placed like a stamp and not saved yet. The page must
	 * exist, and both content and rectangle are required.
	 */
	public void addEqualScaleTextAnnotation(int page, RectF rectF, String content, String family, float fontSize, int fontColor, int align,
											boolean box, boolean bold, boolean italic, boolean border) {
		if (page == -1 || page >= mOfdView.getPageCount()) {
			return;
		}
		if (TextUtils.isEmpty(content)) {
			Logger.e(TAG, "文字不存在！");
			return;
		}
		// These size entries only gate the call; the ratio comes from getPageRadio for the target
		// page.
		float[] oPagePdfWH = mOfdView.getMapPagesWH().get(0);
		float[] cPagePdfWH = mOfdView.getMapOptimalPagesWH().get(0);
		if (oPagePdfWH == null || cPagePdfWH == null) return;
		final float ratio = mOfdView.getPageRadio(page);

		OFDRectF boundary;
		if (rectF == null) {
			Logger.e(TAG, "text rect = null！");
			return;
		} else {
			boundary = new OFDRectF(rectF);
		}

		final int mode = OFDView.MODE_EQUAL_SCALE_TEXT;
		float width = 0;
		final int color = fontColor;
		AnnotationModel annotationModel = new AnnotationModel(page, mode, color, width, ratio, mOfdView.getUserName(), mOfdView.getUserID(), mOfdView.getDataTag());
		annotationModel.setType("Stamp");
		annotationModel.setNoSave(true);
		annotationModel.setDrawBox(true);
		annotationModel.setBoundary(boundary);
		annotationModel.setTextContent(content, family, fontSize, fontColor, align, box, bold, italic, border);
		mOfdView.addSignName(annotationModel, null);
		annotationModel.setLinespacing(mOfdView.getTextLinespacing());
		// If rendering gives no usable bitmap, the model is dropped before it reaches the view.
		Bitmap bitmap = PathUtils.createEqualScaleTextBitmap(mOfdView, annotationModel);
		if (null == bitmap || bitmap.isRecycled())
			return;
		annotationModel.setBitmap(bitmap);
		View operationView = getAnnotationAttributeView(annotationModel, page);
		annotationModel.setView(operationView);
		mOfdView.setAnnotationModel(annotationModel);
		mOfdView.setOperateView(operationView);
	}

	/**
	 * Works on the view's active model. An unsaved one is re-rendered with the new style and
	 * redrawn; a saved one only gets its text changed and is saved.
	 */
	public void modifyEqualScaleTextAnnotation(String content, String family, float fontSize, int fontColor, int align,
											   boolean box, boolean bold, boolean italic, boolean border) {
		AnnotationModel annotationModel = mOfdView.getAnnotationModel();
		if (null == annotationModel) return;
		if (annotationModel.isNoSave()) {
			annotationModel.setType("Stamp");
			annotationModel.setNoSave(true);
			annotationModel.setDrawBox(true);
			annotationModel.setTextContent(content, family, fontSize, fontColor, align, box, bold, italic, border);
			mOfdView.addSignName(annotationModel, null);
			annotationModel.setLinespacing(mOfdView.getTextLinespacing());
			Bitmap bitmap = PathUtils.createEqualScaleTextBitmap(mOfdView, annotationModel);
			if (null == bitmap || bitmap.isRecycled())
				return;
			annotationModel.setBitmap(bitmap);
			mOfdView.redraw();
		} else {
			annotationModel.setTextContent(content);
			annotationModel.setModify(true);
			mOfdView.saveAnnotationModel();
		}
	}


	/**
	 * Returns the host's operation view when it supplies one. Otherwise it inflates the built-in
	 * menu, where all eight entries share one listener but only delete, look and verify act, and
	 * shows entries by kind: verify for sign stamps, delete and look for revision marks, nothing
	 * extra for purpose marks, delete otherwise.
	 */
	public View getAnnotationAttributeView(final AnnotationModel annotationModel, final int page) {
		final View v1 = mOfdView.getAnnotOperationView(annotationModel);
		if (v1 != null) {
			return v1;
		}

		View view = LayoutInflater.from(mOfdView.getContext()).inflate(R.layout.operation, null);

		TextView delete = (TextView) view.findViewById(R.id.delete);
		TextView share = (TextView) view.findViewById(R.id.share);
		TextView facade = (TextView) view.findViewById(R.id.facade);
		TextView copy = (TextView) view.findViewById(R.id.copy);
		TextView mask = (TextView) view.findViewById(R.id.mask);
		TextView edit = (TextView) view.findViewById(R.id.edit);
		TextView look = (TextView) view.findViewById(R.id.look);
		TextView verify = (TextView) view.findViewById(R.id.verify);

		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				OFDRectF boundary = null;
				if (annotationModel != null) {
					boundary = annotationModel.getBoundary();
				}
				// Without a model boundary a click does nothing, and the menu stays open.
				if (boundary == null) return;

				int i = clickedView.getId();
				// An unsaved model is only removed from the view; a saved one is deleted from the
				// page captured when the menu was built.
				if (i == R.id.delete) {
					if (annotationModel.isNoSave()) {
						mOfdView.clearAnnotationModel();
					} else {
						mOfdView.deleteAnnotation(page, annotationModel.getId());
					}

				} else if (i == R.id.look) {
					mOfdView.lookReviseRemark(annotationModel.getPage(), annotationModel.getId());
				} else if (i == R.id.verify) {
					// Verification counts as successful only when the result string equals "true";
					// a missing result reports failure.
					VerifyInfo verifyInfo = mOfdView.signatureVerifyById(annotationModel.getSignatureId());
					mOfdView.disappearAnnotationOperation();
					if (verifyInfo != null && verifyInfo.getVerifyRet().equals("true")) {
						Toast.makeText(mOfdView.getContext(), "验证成功！", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mOfdView.getContext(), "验证失败！", Toast.LENGTH_LONG).show();
					}
				}
				// Every click that gets past the boundary check closes the menu.
				mOfdView.disappearAnnotationOperation();
			}
		};
		delete.setOnClickListener(l);
		share.setOnClickListener(l);
		facade.setOnClickListener(l);
		copy.setOnClickListener(l);
		mask.setOnClickListener(l);
		edit.setOnClickListener(l);
		look.setOnClickListener(l);
		verify.setOnClickListener(l);

		// Sign stamps show only the verify entry among those set here and return before the mode
		// checks.
		if (mOfdView.isSignStamp(annotationModel)) {
			verify.setVisibility(View.VISIBLE);
			return view;
		}

		final int mode = annotationModel.getMode();
		if (mode >= OFDView.MODE_REVISE_RECT_HIGH_LIGHT && mode <= OFDView.MODE_REVISE_MOVE_IN) {
			///显示删除、查看
			delete.setVisibility(View.VISIBLE);
			look.setVisibility(View.VISIBLE);
		} else if (mode == OFDView.MODE_PURPOSE) {
			//无操作菜单

		} else {
			delete.setVisibility(View.VISIBLE);
		}


		return view;
	}

	/**
	 * Menu for a plain text selection; the host view wins when supplied, and of its entries only
	 * delete acts, by clearing the selection.
	 */
	private View getSelectTextOperationViewNormal(AnnotationModel annotationModel) {
		final View v1 = mOfdView.getAnnotOperationView(annotationModel);
		if (v1 != null) {
			return v1;
		}
		View view = LayoutInflater.from(mOfdView.getContext()).inflate(R.layout.operation_select, null);

		TextView delete = (TextView) view.findViewById(R.id.delete);
		TextView copy = (TextView) view.findViewById(R.id.copy);
		TextView share = (TextView) view.findViewById(R.id.share);
		TextView highlight = (TextView) view.findViewById(R.id.highlight);
		TextView underline = (TextView) view.findViewById(R.id.underline);
		TextView lineThrough = (TextView) view.findViewById(R.id.lineThrough);
		TextView remark = (TextView) view.findViewById(R.id.remark);


		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = v.getId();
				if (i == R.id.delete) {
					mOfdView.clearAnnotationModel();
				}
			}
		};
		delete.setOnClickListener(l);
		copy.setOnClickListener(l);
		share.setOnClickListener(l);
		highlight.setOnClickListener(l);
		underline.setOnClickListener(l);
		lineThrough.setOnClickListener(l);
		remark.setOnClickListener(l);
		delete.setVisibility(View.VISIBLE);

		return view;
	}

	/**
	 * 判断是否点击到文字
	 */
	public boolean judgeClickText(MotionEvent event) {
		// Selects the text under a tap as a MODE_SELECT_TEXT model with its menu. Nothing happens
		// during a handle drag or when getTouchText finds no visible text.
		if (mOperation) {
			return false;
		}

		initData();

		final float x = event.getX();
		final float y = event.getY();

		float[] xy = mOfdView.getRealXYPage(x, y);

		if (xy == null) return false;
		int page = (int) xy[2];
		if (page != -1) {
			// The stored selection box is 0.5 units square around the tap, while the text itself
			// is found with getTouchText's 1-unit square.
			float x1 = xy[0] - 0.25f;
			float y1 = xy[1] - 0.25f;
			float x2 = xy[0] + 0.25f;
			float y2 = xy[1] + 0.25f;
			OFDRectF boundary = new OFDRectF(x1, y1, x2, y2);
			List<OFDText> textList = getTouchText(event);
			if (textList == null) return false;
			mOfdView.disappearAnnotationOperation();

			// An open menu is closed first, then the new selection replaces the active model
			// without being saved.
			final int mode = OFDView.MODE_SELECT_TEXT;
			final int color = mOfdView.getPaintColor(mode);
			final float width = mOfdView.getPaintWidth(mode);
			final float ratio = mOfdView.getPageRadio(page);
			AnnotationModel annotationModel = new AnnotationModel(page, mode, color, width, ratio,
					mOfdView.getUserName(), mOfdView.getUserID(), mOfdView.getDataTag());

			View operationView = getSelectTextOperationViewNormal(annotationModel);
			annotationModel.setView(operationView);
			annotationModel.setOfdTexts(textList);
			annotationModel.setPathFill(true);
			annotationModel.setDrawBox(true);
			annotationModel.setBoundary(boundary);
			mOfdView.setAnnotationModel(annotationModel);

			return true;
		}

		return false;
	}

	/**
	 * Returns the text items within a 1 × 1 unit square around the touch. The list comes back only
	 * when their trimmed texts joined together are non-empty, so a hit on whitespace alone gives
	 * null.
	 */
	public List<OFDText> getTouchText(MotionEvent event) {
		if (mOperation) {
			return null;
		}
		initData();
		final float x = event.getX();
		final float y = event.getY();
		float[] xy = mOfdView.getRealXYPage(x, y);
		if (xy == null) return null;
		int page = (int) xy[2];
		if (page != -1) {
			float x1 = xy[0] - 0.5f;
			float y1 = xy[1] - 0.5f;
			float x2 = xy[0] + 0.5f;
			float y2 = xy[1] + 0.5f;
			OFDRectF boundary = new OFDRectF(x1, y1, x2, y2);
			List<OFDText> textList = mOfdView.getDocumentTextInfo(page, boundary, 0);
			if (textList == null) return null;
			// An item whose text cannot be read is logged and skipped; the returned list still
			// contains every item found, including blank ones.
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < textList.size(); i++) {
				OFDText ofdText = textList.get(i);
				try {
					String text = ofdText.getText().trim();
					if (!TextUtils.isEmpty(text)) {
						stringBuffer.append(text);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String text = stringBuffer.toString();
			if (!TextUtils.isEmpty(text)) {
				return textList;
			}
		}
		return null;
	}

	/**
	 * Same rule as getTouchText with a wider 20 × 20 unit square centred on the touch.
	 */
	public List<OFDText> getDownText(MotionEvent event) {
		if (mOperation) {
			return null;
		}
		initData();
		final float x = event.getX();
		final float y = event.getY();
		float[] xy = mOfdView.getRealXYPage(x, y);
		if (xy == null) return null;
		int page = (int) xy[2];
		if (page != -1) {
			float x1 = xy[0] - 10f;
			float y1 = xy[1] - 10f;
			float x2 = xy[0] + 10f;
			float y2 = xy[1] + 10f;
			OFDRectF boundary = new OFDRectF(x1, y1, x2, y2);

			List<OFDText> textList = mOfdView.getDocumentTextInfo(page, boundary, 0);
			if (textList == null) return null;
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < textList.size(); i++) {
				OFDText ofdText = textList.get(i);
				try {
					String text = ofdText.getText().trim();
					if (!TextUtils.isEmpty(text)) {
						stringBuffer.append(text);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String text = stringBuffer.toString();
			if (!TextUtils.isEmpty(text)) {
				return textList;
			}
		}
		return null;
	}

	/**
	 * Eraser position from the previous event, so each move erases the area swept since then
	 * rather than a single dot.
	 */
	private Circle mLastCircle;
	/**
	 * Parallel lists of the erasable pen annotations on the stroke's page, refilled at each eraser
	 * down. Models leave the first list once removed whole, so they are not handled twice in the
	 * same stroke.
	 */
	private List<AnnotationModel> mEraserAnnotationModels = new ArrayList<>();
	private List<OFDAnnotation> mEraserOFDAnnotations = new ArrayList<>();

	/**
	 * Erases with a stylus or other non-finger tool, or with a finger when finger writing is on.
	 * Only down and move are handled; lifting needs no work because each move is applied at once.
	 */
	public void eraserMotionEvent(MotionEvent event) {
		if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER || mOfdView.isFingerWriteTouch()) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					eraserDown(event);
					break;
				case MotionEvent.ACTION_MOVE:
					eraserMove(event);
					break;
			}
		}
	}

	/**
	 * Starts an eraser stroke: gathers erasable pen annotations, records a new eraser path for the
	 * page, erases at the first point and paints that point into the page's eraser cache bitmap.
	 */
	private void eraserDown(MotionEvent event) {
		initData();
		float[] xy = mOfdView.getDocXYPage(event.getX(), event.getY());
		if (xy == null) return;
		int page = (int) xy[2];
		mPage = page;
		if (mPage == -1) {
			return;
		}

		getPagePenAnnots(mPage, mEraserAnnotationModels, mEraserOFDAnnotations);

		List<EraserPath> cachedEraserPaths = mOfdView.getMapEraserPaths().get(mPage);
		if (cachedEraserPaths == null) {
			cachedEraserPaths = new ArrayList<>();
			mOfdView.getMapEraserPaths().put(mPage, cachedEraserPaths);
		}

		float eraserWidth = mOfdView.getEraserWidth();
		float pageRadio = mOfdView.getPageRadio(mPage);
		float zoom = mOfdView.getZoom();
		// The eraser width is set in screen pixels and converted to page units. With width 20,
		// page ratio 4 and zoom 2, the ratio is 2 and the path width is 10 units.
		final float ratio = pageRadio / zoom;
		float width = eraserWidth / ratio;
		Path path = new Path();
		path.moveTo(xy[0], xy[1]);
		EraserPath eraserPath = new EraserPath(mPage, path, width);
		eraserPath.lastX = xy[0];
		eraserPath.lastY = xy[1];
		cachedEraserPaths.add(eraserPath);

		Circle circle = new Circle();
		circle.setValue((int) xy[2], eraserPath.lastX, eraserPath.lastY, eraserPath.width);
		// No previous circle at the first point, so only the circle itself is tested.
		eraserAnnot(null, circle, mPage);
		mLastCircle = new Circle();
		mLastCircle.setValue(circle);

		// The cache bitmap is in ratio-scaled page space, so the point is scaled by ratio and the
		// canvas shifted by the content-box origin to line up with the page.
		PagePart pagePart = mOfdView.getCacheManager().getEraserCaches(mPage);
		if (null != pagePart) {
			Bitmap bitmap = pagePart.getContentBitmap();
			if (null == bitmap) {
				return;
			}
			Canvas canvas = new Canvas(bitmap);
			if (mOfdView.isContentBox()) {
				PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
				if (null != pageWH) {
					canvas.translate(-pageWH.getContentBox().left * ratio, -pageWH.getContentBox().top * ratio);
				}
			}
			Paint eraserPaint = mOfdView.getEraserPaint();
			eraserPaint.setStrokeWidth(eraserWidth);
			canvas.drawPoint(xy[0] * ratio, xy[1] * ratio, eraserPaint);
		}

		mOfdView.redraw();
	}

	/**
	 * Continues the last eraser path on mPage to the new point, erases along the step from the
	 * previous circle and paints the step into the eraser cache.
	 */
	private void eraserMove(MotionEvent event) {
		initData();
		if (mPage == -1) {
			return;
		}

		List<EraserPath> cachedEraserPaths = mOfdView.getMapEraserPaths().get(mPage);
		if (cachedEraserPaths == null || cachedEraserPaths.size() <= 0) {
			return;
		}

		EraserPath eraserPath = cachedEraserPaths.get(cachedEraserPaths.size() - 1);
		Path path = eraserPath.path;
		if (path == null) {
			return;
		}

		float[] xy = mOfdView.getDocXYPage(event.getX(), event.getY());
		if (xy == null) return;
		path.lineTo(xy[0], xy[1]);

		Circle circle = new Circle();
		circle.setValue((int) xy[2], xy[0], xy[1], eraserPath.width);
		// Passing the previous circle makes eraserAnnot test the box covering both positions, so
		// fast moves do not skip strokes between events.
		eraserAnnot(mLastCircle, circle, mPage);
		mLastCircle = new Circle();
		mLastCircle.setValue(circle);

		float pageRadio = mOfdView.getPageRadio(mPage);
		float zoom = mOfdView.getZoom();
		final float ratio = pageRadio / zoom;

		PagePart pagePart = mOfdView.getCacheManager().getEraserCaches(mPage);
		if (null != pagePart) {
			Bitmap bitmap = pagePart.getContentBitmap();
			if (null == bitmap) {
				return;
			}
			Canvas canvas = new Canvas(bitmap);

			if (mOfdView.isContentBox()) {
				PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
				if (null != pageWH) {
					canvas.translate(-pageWH.getContentBox().left * ratio, -pageWH.getContentBox().top * ratio);
				}
			}

			Paint eraserPaint = mOfdView.getEraserPaint();
			// Converting the page-unit width back by ratio gives the same pixel width used for the
			// first dot.
			float diameter = eraserPath.width * ratio;
			eraserPaint.setStrokeWidth(diameter);
			canvas.drawLine(eraserPath.lastX * ratio, eraserPath.lastY * ratio, xy[0] * ratio, xy[1] * ratio, eraserPaint);
		}

		// The end point becomes the start of the next painted segment.
		eraserPath.lastX = xy[0];
		eraserPath.lastY = xy[1];

		mOfdView.redraw();
	}

	/**
	 * Applies one eraser circle to the candidate pen annotations. Plain pen annotations are hidden
	 * whole; SVG pen annotations lose just the path units the swept area touches, and are deleted
	 * once none remain.
	 */
	private void eraserAnnot(Circle lastCircle, Circle circle, int page) {
		if (mEraserAnnotationModels.size() > 0) {
			AnnotationModel annotationModel = null;
			for (AnnotationModel model : mEraserAnnotationModels) {
				OFDRectF r = model.getBoundary();
				// A candidate is affected only when the circle's centre lies inside its boundary;
				// the listener is told before any change.
				if (r.contains(circle.x, circle.y)) {
					if (null != mOfdView.getOnEraserAnnotationListener()) {
						mOfdView.getOnEraserAnnotationListener().onEraserAnnot(model);
					}

					// A plain pen stroke is hidden rather than deleted, its area is refreshed when
					// hiding succeeded, and it is recorded in the view's per-page pen list.
					if (model.getMode() == OFDView.MODE_PEN) {
						annotationModel = model;
						if (mOfdView.setAnnotationVisible(page, model.getId(), false)) {
							mOfdView.updateBoundary(model.getBoundary(), page, false);
						}
						List<AnnotationModel> penList = mOfdView.getMapPenAnnots().get(page);
						if (null == penList) {
							penList = new ArrayList<>();
							mOfdView.getMapPenAnnots().put(page, penList);
						}
						penList.add(model);
						mOfdView.updateEraserAnnot(page);
						// At most one plain pen annotation is hidden per circle.
						break;
					} else if (model.getMode() == OFDView.MODE_PEN_SVG) {
						List<GraphicUnit> units = model.getAppearance();
						if (null == units) continue;
						List<GraphicUnit> removeUnits = new ArrayList<>();
						RectF circleRect;
						// The test area covers the previous and current circles, so the gap
						// between two events is erased too.
						if (null == lastCircle) {
							circleRect = circle.getRectF();
						} else {
							circleRect = lastCircle.getRectF();
							circleRect.union(circle.getRectF());
						}
						// Shifting by the annotation's origin puts the area in the same local
						// space as its path units.
						circleRect.offset(-r.left, -r.top);
						for (GraphicUnit unit : units) {
							if (unit instanceof OFDPath) {
								if (Utils.isIntersect(new OFDRectF(unit.getBoundary()), new OFDRectF(circleRect))) {
									RectF cRect = new RectF(circleRect);
									OFDRectF oFDRectF = unit.getBoundary();
									cRect.offset(-oFDRectF.left, -oFDRectF.top);
									OFDPath chartPath = (OFDPath) unit;
									List<PointF> pointFS = chartPath.getPointFS();
									if (null == pointFS) {
										pointFS = PathUtils.analyzePenPathDate(chartPath.getPathData());
									}
									PointF lastPoint = null;
									for (int i = 0; i < pointFS.size(); i++) {
										PointF point = pointFS.get(i);
										if (null == lastPoint) {
											// The first point is tested alone. Each later pair is
											// tested by the bounding box of its segment, and a hit
											// in any of them removes the whole unit.
											if (cRect.contains(point.x, point.y)) {
												removeUnits.add(unit);
											}
										} else {
											float left;
											float right;
											if (lastPoint.x < point.x) {
												left = lastPoint.x;
												right = point.x;
											} else if (lastPoint.x == point.x) {
												left = lastPoint.x;
												right = point.x + 1;
											} else {
												left = point.x;
												right = lastPoint.x;
											}

											float top;
											float bottom;
											if (lastPoint.y < point.y) {
												top = lastPoint.y;
												bottom = point.y;
											} else if (lastPoint.y == point.y) {
												top = lastPoint.y;
												bottom = point.y + 1;
											} else {
												top = point.y;
												bottom = lastPoint.y;
											}

											RectF lineRect = new RectF(left, top, right, bottom);
											if (lineRect.intersect(cRect)) {
												removeUnits.add(unit);
											}
										}
										lastPoint = new PointF(point.x, point.y);
									}
								}
							}
						}
						List<GraphicUnit> visibleUnits = new ArrayList<>();
						visibleUnits.addAll(units);
						visibleUnits.removeAll(removeUnits);
						// When no unit survives, the whole annotation is deleted and leaves the
						// candidate list.
						if (visibleUnits.size() == 0) {
							annotationModel = model;
							mOfdView.deleteAnnotation(page, model.getId());
						} else if (removeUnits.size() > 0) {
							OFDAnnotation annotation1 = new OFDAnnotation();
							for (OFDAnnotation annotation : mEraserOFDAnnotations) {
								if (annotation.getPage() == model.getPage() && annotation.getId() == model.getId()) {
									annotation1 = annotation;
								}
							}
							OFDAnnotation oldAnnotation = annotation1.copy();
							units.removeAll(removeUnits);
							annotation1.setAppearance((ArrayList<GraphicUnit>) units);
							mOfdView.modifyAnnotation(model.getPage(), oldAnnotation, annotation1, true);
						}
					}
				}
			}
			// Removing null, when nothing was removed whole, leaves the list unchanged.
			mEraserAnnotationModels.remove(annotationModel);
		}
	}

	/**
	 * Clears both lists, then fills them in parallel with the page's annotations that are not
	 * read-only and convert to a plain or SVG pen model.
	 */
	public void getPagePenAnnots(int page, List<AnnotationModel> annotationModels, List<OFDAnnotation> ofdAnnotations) {
		annotationModels.clear();
		ofdAnnotations.clear();
		List<OFDAnnotation> ofdAnnotationList = mOfdView.getOFDAnnotationByPage(page);
		for (OFDAnnotation ofdAnnotation : ofdAnnotationList) {
			if (!Utils.isReadOnly(mOfdView, ofdAnnotation, mOfdView.getOnEraserAnnotationListener())) {
				AnnotationModel annotationModel = DataWrapper.getAnnotationModel(mOfdView, mOfdView.getDocument(), ofdAnnotation);
				if (null == annotationModel ||
						(annotationModel.getMode() != OFDView.MODE_PEN && annotationModel.getMode() != OFDView.MODE_PEN_SVG))
					continue;
				annotationModels.add(annotationModel);
				ofdAnnotations.add(ofdAnnotation);
			}
		}
	}

	/**
	 * Applies a handle or body drag to the view's active annotation. Down prepares the drag, each
	 * move reshapes or rotates the boundary, and up folds any rotation into the position, saves
	 * and resets the handle state.
	 */
	private void operationPointMotionEvent(MotionEvent event) {
		AnnotationModel annotationModel = mOfdView.getAnnotationModel();
		if (null == annotationModel) return;
		float currentWidth = annotationModel.getWidth();
		final int mode = annotationModel.getMode();
		if (mode == OFDView.MODE_NOTE_BOX) {
			currentWidth = annotationModel.getFramewidth();
		}
		OFDRectF boundary;
		double theta;
		// Saved annotations being edited work on temporary copies of boundary, angle and rotation
		// centre, set up by openTemp in judgeAnnotationOperationPoint; unsaved ones change their
		// real values directly.
		if (annotationModel.isTempChange()) {
			boundary = annotationModel.getTemBoundary();
			theta = annotationModel.getTempTheta();
		} else {
			boundary = annotationModel.getBoundary();
			theta = annotationModel.getTheta();
		}
		mPage = annotationModel.getPage();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mOfdView.getParent() != null) {
					mOfdView.getParent().requestDisallowInterceptTouchEvent(true);
				}
				// For a text selection the boundary is snapped to the first and last selected
				// glyphs before the handle moves.
				if (mOperationFlag == 2) {
					List<OFDText> textList = annotationModel.getOfdTexts();
					if (textList != null && textList.size() > 0) {
						OFDRectF r1 = textList.get(0).getBoundary();
						OFDRectF r2 = textList.get(textList.size() - 1).getBoundary();
						boundary.left = r1.left;
						boundary.top = r1.top;
						boundary.right = r2.right;
						boundary.bottom = r2.bottom;
						annotationModel.setBoundary(boundary);
					}
					MagnifierModel magnifierModel = null;
					// The magnifier sits 100 pixels below the start handle (0) and 100 pixels
					// above the end handle (7), so the finger does not hide it.
					if (mOperationPoint == 0) {
						magnifierModel = new MagnifierModel(mPage, mOfdView.getSelectBitmap(mPage), event.getX(), event.getY() + 100f);
					} else if (mOperationPoint == 7) {
						magnifierModel = new MagnifierModel(mPage, mOfdView.getSelectBitmap(mPage), event.getX(), event.getY() - 100f);
					}
					mOfdView.setMagnifierModel(magnifierModel);
				} else {
					annotationModel.setModify(true);
					mOldBoundary = new OFDRectF(boundary);
					// For a body drag or the rotation handle, the box centre is rotated by theta
					// about the stored rotation centre. The left and top edges move by the
					// difference, converted to page units by the page ratio, and the rotated point
					// becomes the new rotation centre. With theta 0 nothing moves.
					if (mOperationPoint == -1 || mOperationPoint == 10) {
						OFDRectF rectF = new OFDRectF(boundary);
						if (mOfdView.isContentBox()) {
							PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
							if (null != pageWH) {
								rectF.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
							}
						}
						float[] oldXY = mOfdView.getZoomXYPage(mPage, rectF.centerX(), rectF.centerY());
						float rotateX = annotationModel.getRotateCenterX();
						float rotateY = annotationModel.getRotateCenterY();
						PointF rotateCenterPoint = new PointF(rotateX, rotateY);
						PointF newPoint = Utils.calcNewPoint(new PointF(oldXY[0], oldXY[1]), rotateCenterPoint, theta);
						float pageRadio = mOfdView.getPageRadio(mPage);
						float deltaX = (oldXY[0] - newPoint.x) / pageRadio;
						float deltaY = (oldXY[1] - newPoint.y) / pageRadio;
						boundary.left = boundary.left - deltaX;
						boundary.top = boundary.top - deltaY;
						annotationModel.setRotateCenterX(newPoint.x);
						annotationModel.setRotateCenterY(newPoint.y);
						if (mOperationPoint == 10) {
							RotateDegreeModel rotateDegreeModel = new RotateDegreeModel(mPage, newPoint.x, newPoint.y, theta);
							mOfdView.setRotateDegreeModel(rotateDegreeModel);
						}
					}
				}
				// The last finger position is kept in scrolled document space.
				mMoveX = event.getX() + offsetX;
				mMoveY = event.getY() + offsetY;
				break;
			case MotionEvent.ACTION_MOVE:
				annotationModel.setChangeBoundary(true);
				float tempMoveX = event.getX() + offsetX;
				float tempMoveY = event.getY() + offsetY;

				// With mRatio 2, a 30-pixel move becomes 15 page units.
				float touchMoveX = (tempMoveX - mMoveX) / mRatio;
				float touchMoveY = (tempMoveY - mMoveY) / mRatio;

				if (mOperationFlag == 2) {
					float pageLeft;
					float pageTop;
					float pageRight;
					float pageBottom;
					float[] oPagePdfWH = mOfdView.getMapOptimalPagesWH().get(mPage);

					if (null == oPagePdfWH) return;

					// The page rectangle in document space depends on the scroll direction;
					// selection handles follow only while the finger stays inside it.
					if (mOfdView.isSwipeVertical()) {
						pageTop = mOfdView.getVerticalPageTop(mPage);
						pageBottom = pageTop + mOfdView.toCurrentScale(oPagePdfWH[1]);
						pageLeft = mOfdView.calculateGabW(mPage, true);
						pageRight = pageLeft + mOfdView.toCurrentScale(oPagePdfWH[0]);
					} else {
						pageLeft = mOfdView.getHorizontalPageLeft(mPage) + mOfdView.calculateGabW(mPage, true);
						pageTop = mOfdView.calculateGabW(mPage, false);
						pageBottom = pageTop + mOfdView.toCurrentScale(oPagePdfWH[1]);
						pageRight = pageLeft + mOfdView.toCurrentScale(oPagePdfWH[0]);
					}
					if (tempMoveX > pageLeft && tempMoveX < pageRight &&
							tempMoveY > pageTop && tempMoveY < pageBottom) {
						OFDRectF oFDRectF = getChangeBoundary(boundary, touchMoveX, touchMoveY, currentWidth, theta);
						List<OFDText> textList = mOfdView.getDocumentTextInfo(mPage, oFDRectF, 0);
						// A box that still covers text is accepted and the finger position
						// advances. Otherwise the selection falls back to a 2-unit square at the
						// far corner, and the position does not advance, so the movement keeps
						// building up.
						if (null != textList && textList.size() != 0) {
							mMoveX = tempMoveX;
							mMoveY = tempMoveY;
							annotationModel.setOfdTexts(textList);
							boundary = oFDRectF;
						} else {
							OFDRectF oFDRectF1 = null;
							if (mOperationPoint == 0) {
								oFDRectF1 = new OFDRectF(boundary.right - 2, boundary.bottom - 2, boundary.right, boundary.bottom);
							} else if (mOperationPoint == 7) {
								oFDRectF1 = new OFDRectF(boundary.left, boundary.top, boundary.left + 2, boundary.top + 2);
							}
							textList = mOfdView.getDocumentTextInfo(mPage, oFDRectF1, 0);
							if (null != textList) {
								annotationModel.setOfdTexts(textList);
							}
						}
						if (annotationModel.isTempChange()) {
							annotationModel.setTemBoundary(boundary);
						} else {
							annotationModel.setBoundary(boundary);
						}
						mOfdView.setAnnotationModel(annotationModel);
					}
					if (mOperationFlag == 2) {
						MagnifierModel magnifierModel = null;
						if (mOperationPoint == 0) {
							magnifierModel = new MagnifierModel(mPage, mOfdView.getSelectBitmap(mPage), event.getX(), event.getY() + 100f);
						} else if (mOperationPoint == 7) {
							magnifierModel = new MagnifierModel(mPage, mOfdView.getSelectBitmap(mPage), event.getX(), event.getY() - 100f);
						}
						mOfdView.setMagnifierModel(magnifierModel);
					}
				} else {
					// The angle is measured clockwise from straight up about the box centre. A
					// finger 10 right and 10 above gives dx 10, dy -10 and -atan(-1) = 45°;
					// straight right gives 90°, straight below 180° and straight left 270°.
					if (mOperationPoint == 10) {
						float[] xy = mOfdView.getRealXYPage(tempMoveX, tempMoveY, mPage);
						if (xy[2] == mPage) {
							double newTheta;
							float centerX = boundary.centerX();
							float centerY = boundary.centerY();
							float dx = xy[0] - centerX;
							float dy = xy[1] - centerY;
							if (xy[1] < centerY) {
								if (xy[0] < centerX) {
									newTheta = Math.PI * 2f - Math.atan(dx / dy);
								} else {
									newTheta = -Math.atan(dx / dy);
								}
							} else if (xy[1] >= centerY) {
								newTheta = Math.PI - Math.atan(dx / dy);
							} else {
								newTheta = theta;
							}
							// An angle below one degree snaps to exactly 0.
							newTheta = (int) Math.toDegrees(newTheta) == 0 ? 0 : newTheta;
							if (annotationModel.isTempChange()) {
								annotationModel.setTempTheta(newTheta);
							} else {
								annotationModel.setTheta(newTheta);
							}

							RotateDegreeModel rotateDegreeModel = new RotateDegreeModel(mPage,
									annotationModel.getRotateCenterX(), annotationModel.getRotateCenterY(), newTheta);
							mOfdView.setRotateDegreeModel(rotateDegreeModel);
						}
					} else {
						// Resize handles on non-note annotations use deltas taken in the
						// annotation's unrotated frame, so a rotated box grows along its own
						// edges.
						if (mOperationPoint != -1 && mOperationPoint != -2) {
							// 将触摸点反向旋转到批注未旋转时的坐标系中计算偏移
							PointF rotateCenterPoint = new PointF(annotationModel.getRotateCenterX(),
									annotationModel.getRotateCenterY());
							float curX = event.getX() - mOfdView.getCurrentXOffset();
							float curY = event.getY() - mOfdView.getCurrentYOffset();
							float[] curXY = mOfdView.getRealXYPage(curX, curY, mPage);
							PointF curPoint = new PointF(curXY[0], curXY[1]);
							float[] lastXY = mOfdView.getRealXYPage(mMoveX, mMoveY, mPage);
							PointF lastPoint = new PointF(lastXY[0], lastXY[1]);
							double reverseTheta = Math.PI * 2 - theta;
							PointF newCurPoint = Utils.calcNewPoint(curPoint, rotateCenterPoint, reverseTheta);
							PointF newLastPoint = Utils.calcNewPoint(lastPoint, rotateCenterPoint, reverseTheta);
							float rotateMoveX = newCurPoint.x - newLastPoint.x;
							float rotateMoveY = newCurPoint.y - newLastPoint.y;
							// Note boxes resize their note rectangle with the raw deltas on
							// handles 0 to 7; handle 9 moves the note's point to the finger, after
							// which the note layout is recalculated.
							if (annotationModel.getMode() == OFDView.MODE_NOTE_BOX) {
								if (mOperationPoint >= 0 && mOperationPoint <= 7) {
									OFDRectF newRect = getChangeBoundary(annotationModel.isTempChange()
											? annotationModel.getTemNoteBoundary()
											: annotationModel.getNoteBoundary(), touchMoveX, touchMoveY, currentWidth, theta);
									if (annotationModel.isTempChange()) {
										annotationModel.setTemNoteBoundary(newRect);
									} else {
										annotationModel.setNoteBoundary(newRect);
									}
									Utils.calcuNoteBoxAnnotation(annotationModel);
								} else if (mOperationPoint == 9) {
									if (annotationModel.isTempChange()) {
										annotationModel.setTemPointX(curPoint.x);
										annotationModel.setTemPointY(curPoint.y);
									} else {
										annotationModel.setPointX(curPoint.x);
										annotationModel.setPointY(curPoint.y);
									}
									Utils.calcuNoteBoxAnnotation(annotationModel);
								}
							} else {
								OFDRectF oFDRectF = getChangeBoundary(boundary, rotateMoveX, rotateMoveY, currentWidth, theta);
								if (annotationModel.isTempChange()) {
									annotationModel.setTemBoundary(oFDRectF);
								} else {
									annotationModel.setBoundary(oFDRectF);
								}
							}
						} else if (annotationModel.getMode() == OFDView.MODE_NOTE_BOX) {
							// A body drag on a note box shifts the note rectangle and its point by
							// whatever movement getChangeBoundary allowed for the main box.
							if (mOperationPoint == -1) {
								OFDRectF oldRect = new OFDRectF(boundary);
								OFDRectF newRect = getChangeBoundary(boundary, touchMoveX, touchMoveY, currentWidth, theta);
								float newLeft = newRect.left;
								float newTop = newRect.top;
								float offsetLeft = newLeft - oldRect.left;
								float offsetTop = newTop - oldRect.top;

								OFDRectF noteBoundary;
								if (annotationModel.isTempChange()) {
									noteBoundary = annotationModel.getTemNoteBoundary();
									annotationModel.setTemPointX(annotationModel.getTemPointX() + offsetLeft);
									annotationModel.setTemPointY(annotationModel.getTemPointY() + offsetTop);
								} else {
									noteBoundary = annotationModel.getNoteBoundary();
									annotationModel.setPointX(annotationModel.getPointX() + offsetLeft);
									annotationModel.setPointY(annotationModel.getPointY() + offsetTop);
								}
								noteBoundary.offset(offsetLeft, offsetTop);
							} else if (mOperationPoint == -2) {
								OFDRectF noteBoundary;
								if (annotationModel.isTempChange()) {
									noteBoundary = annotationModel.getTemNoteBoundary();
								} else {
									noteBoundary = annotationModel.getNoteBoundary();
								}
								OFDRectF newRect = getChangeBoundary(noteBoundary, touchMoveX, touchMoveY, currentWidth, theta);
								if (annotationModel.isTempChange()) {
									annotationModel.setTemNoteBoundary(newRect);
								} else {
									annotationModel.setNoteBoundary(newRect);
								}
							}
							Utils.calcuNoteBoxAnnotation(annotationModel);
						} else {
							// Plain move or resize: the rotation centre follows the new box centre
							// in zoomed coordinates.
							OFDRectF oFDRectF = getChangeBoundary(boundary, touchMoveX, touchMoveY, currentWidth, theta);

							OFDRectF pBorder = new OFDRectF(oFDRectF);
							if (mOfdView.isContentBox()) {
								PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
								if (null != pageWH) {
									pBorder.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
								}
							}
							float[] xy = mOfdView.getZoomXYPage(mPage, pBorder.centerX(), pBorder.centerY());
							if (annotationModel.isTempChange()) {
								annotationModel.setTempRotateCenterX(xy[0]);
								annotationModel.setTempRotateCenterY(xy[1]);
							} else {
								annotationModel.setRotateCenterX(xy[0]);
								annotationModel.setRotateCenterY(xy[1]);
							}

							if (annotationModel.isTempChange()) {
								annotationModel.setTemBoundary(oFDRectF);
							} else {
								annotationModel.setBoundary(oFDRectF);
							}
						}
						// Moving the stored position on every handled move keeps deltas
						// incremental; refused movement is kept by getChangeBoundary, not here.
						mMoveX = tempMoveX;
						mMoveY = tempMoveY;
					}
				}

				mOfdView.redraw();
				break;
			// Release: clear the helper overlays, then read temporary or real values in the same
			// way down did.
			case MotionEvent.ACTION_UP:
				if (mOfdView.getParent() != null) {
					mOfdView.getParent().requestDisallowInterceptTouchEvent(false);
				}
				mOfdView.setMagnifierModel(null);
				mOfdView.setRotateDegreeModel(null);
				OFDRectF boundary1;
				double theta1;
				float rotateX1;
				float rotateY1;
				if (annotationModel.isTempChange()) {
					boundary1 = annotationModel.getTemBoundary();
					theta1 = annotationModel.getTempTheta();
					rotateX1 = annotationModel.getTempRotateCenterX();
					rotateY1 = annotationModel.getTempRotateCenterY();
				} else {
					boundary1 = annotationModel.getBoundary();
					theta1 = annotationModel.getTheta();
					rotateX1 = annotationModel.getRotateCenterX();
					rotateY1 = annotationModel.getRotateCenterY();
				}
				OFDRectF oFDRectF = new OFDRectF(boundary1);

				// Equal-scale text is rescaled by the width change: from 100 to 150 units gives a
				// text scale of 1.5.
				if (annotationModel.getMode() == OFDView.MODE_EQUAL_SCALE_TEXT && mOldBoundary != null) {
					float textScale = boundary.width() / mOldBoundary.width();
					annotationModel.setTextScale(textScale);
				}

				if (mOfdView.isContentBox()) {
					PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
					if (null != pageWH) {
						oFDRectF.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
					}
				}
				// As at down, the box is moved so its centre lands where the rotation put it, this
				// time on all four edges, and that point becomes the rotation centre.
				float[] xy = mOfdView.getZoomXYPage(mPage, oFDRectF.centerX(), oFDRectF.centerY());
				PointF rotateCenterPoint = new PointF(rotateX1, rotateY1);
				PointF newXY = Utils.calcNewPoint(new PointF(xy[0], xy[1]), rotateCenterPoint, theta1);
				float ratio1 = mOfdView.getPageRadio(mPage);
				float deltaX = (xy[0] - newXY.x) / ratio1;
				float deltaY = (xy[1] - newXY.y) / ratio1;

				boundary1.left = boundary1.left - deltaX;
				boundary1.top = boundary1.top - deltaY;
				boundary1.right = boundary1.right - deltaX;
				boundary1.bottom = boundary1.bottom - deltaY;
				annotationModel.setRotateCenterX(newXY.x);
				annotationModel.setRotateCenterY(newXY.y);

				annotationModel.setChangeBoundary(false);
				// Saved annotations are stored and then rebuilt from the document, so the active
				// model and menu reflect the stored result.
				if (annotationModel.isNoSave()) {
					mOfdView.redraw();
				} else {
					mOfdView.saveAnnotationModel();
					OFDAnnotation ofdAnnotation = mOfdView.getOFDAnnotationByID(mPage, annotationModel.getId());
					if (ofdAnnotation != null) {
						annotationModel = DataWrapper.getAnnotationModel(mOfdView, mOfdView.getDocument(), ofdAnnotation);
						View operationView = getAnnotationAttributeView(annotationModel, mPage);
						annotationModel.setView(operationView);
						mOfdView.setAnnotationModel(annotationModel);
						mOfdView.setOperateView(operationView);
					}
				}
				// Handle state is reset so onFingerTouch goes back to mode dispatch.
				mPage = -1;
				mOperation = false;
				mOperationPoint = -1;
				mOperationFlag = 0;

				// Annotation rendering stays on for drawing modes and turns off for MODE_NONE and
				// the placement modes listed.
				final int mode1 = mOfdView.getMode();
				if (mode1 > OFDView.MODE_NONE && mode1 != OFDView.MODE_INSERT_PIC && mode1 != OFDView.MODE_SIGN_PIC &&
						mode1 != OFDView.MODE_WATER_MARK && mode1 != OFDView.MODE_SIGN_NAME &&
						mode1 != OFDView.MODE_STAMP && mode1 != OFDView.MODE_NOTE_BOX) {
					mOfdView.enableAnnotationRendering(true);
				} else {
					mOfdView.enableAnnotationRendering(false);
				}

				break;
		}
	}

	private OFDRectF getChangeBoundary(OFDRectF boundary, float touchMoveX, float touchMoveY, float currentWidth, double theta) {
		// Refused movement is paid back first. With an offset of -5, a move of +3 leaves -2 and
		// moves nothing; a further +4 gives an offset of 2 and moves 2.
		if (mTouchOffsetX < 0 && touchMoveX > 0) {
			mTouchOffsetX += touchMoveX;
			touchMoveX = mTouchOffsetX > 0 ? mTouchOffsetX : 0;
		} else if (mTouchOffsetX > 0 && touchMoveX < 0) {
			mTouchOffsetX += touchMoveX;
			touchMoveX = mTouchOffsetX < 0 ? mTouchOffsetX : 0;
		}

		if (mTouchOffsetY < 0 && touchMoveY > 0) {
			mTouchOffsetY += touchMoveY;
			touchMoveY = mTouchOffsetY > 0 ? mTouchOffsetY : 0;
		} else if (mTouchOffsetY > 0 && touchMoveY < 0) {
			mTouchOffsetY += touchMoveY;
			touchMoveY = mTouchOffsetY < 0 ? mTouchOffsetY : 0;
		}

		OFDRectF rectF = new OFDRectF();
		// A body drag (-1) or note-rectangle drag (-2) moves all four edges together.
		if (mOperationPoint == -1 || mOperationPoint == -2) {
			rectF.left = boundary.left + touchMoveX;
			rectF.top = boundary.top + touchMoveY;
			rectF.right = boundary.right + touchMoveX;
			rectF.bottom = boundary.bottom + touchMoveY;

		} else if (mOperationFlag == 3) {
			// Proportional resize: corners 0, 2, 5 and 7 keep the aspect ratio, driven by one
			// axis, while 1, 3, 4 and 6 move a single edge. A size at or below the line width is
			// refused and the movement kept for later.
			switch (mOperationPoint) {
				// Top-left corner driven by vertical movement: a 100 × 50 box (ratio 2) with
				// touchMoveY 10 moves left by 20 and top by 10, giving 80 × 40.
				case 0:
					float ratio1 = boundary.width() / boundary.height();
					if ((boundary.width() - (ratio1 * touchMoveY) > ContentDrawTools.mLineWidth) &&
							(boundary.height() - touchMoveY > ContentDrawTools.mLineWidth)) {


						rectF.left = boundary.left + ratio1 * touchMoveY;
						rectF.top = boundary.top + touchMoveY;
						rectF.right = boundary.right;
						rectF.bottom = boundary.bottom;
					} else {
						mTouchOffsetX += touchMoveX;
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					break;
				case 1:
					if (boundary.height() - touchMoveY > ContentDrawTools.mLineWidth) {

						rectF.left = boundary.left;
						rectF.top = boundary.top + touchMoveY;
						rectF.right = boundary.right;
						rectF.bottom = boundary.bottom;
					} else {
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					break;
				case 2:
					ratio1 = boundary.width() / boundary.height();
					if ((boundary.width() - (ratio1 * touchMoveY) > ContentDrawTools.mLineWidth) &&
							(boundary.height() - touchMoveY > ContentDrawTools.mLineWidth)) {

						rectF.left = boundary.left;
						rectF.top = boundary.top + touchMoveY;
						rectF.right = boundary.right - ratio1 * touchMoveY;
						rectF.bottom = boundary.bottom;
					} else {
						mTouchOffsetX += touchMoveX;
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					break;
				case 3:
					if (boundary.width() - touchMoveX > ContentDrawTools.mLineWidth) {
						rectF.left = boundary.left + touchMoveX;
						rectF.top = boundary.top;
						rectF.right = boundary.right;
						rectF.bottom = boundary.bottom;
					} else {
						mTouchOffsetX += touchMoveX;
						return boundary;
					}
					break;
				case 4:
					if (boundary.width() + touchMoveX > ContentDrawTools.mLineWidth) {
						rectF.left = boundary.left;
						rectF.top = boundary.top;
						rectF.right = boundary.right + touchMoveX;
						rectF.bottom = boundary.bottom;
					} else {
						mTouchOffsetX += touchMoveX;
						return boundary;
					}
					break;
				// Bottom-left corner driven by horizontal movement: a 100 × 50 box with touchMoveX
				// 10 moves left by 10 and bottom up by 5, giving 90 × 45.
				case 5:
					ratio1 = boundary.height() / boundary.width();
					if ((boundary.width() - touchMoveX > ContentDrawTools.mLineWidth) &&
							(boundary.height() - (ratio1 * touchMoveX) > ContentDrawTools.mLineWidth)) {

						rectF.left = boundary.left + touchMoveX;
						rectF.top = boundary.top;
						rectF.right = boundary.right;
						rectF.bottom = boundary.bottom - ratio1 * touchMoveX;
					} else {
						mTouchOffsetX += touchMoveX;
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					break;
				case 6:
					if (boundary.height() + touchMoveY > ContentDrawTools.mLineWidth) {
						rectF.left = boundary.left;
						rectF.top = boundary.top;
						rectF.right = boundary.right;
						rectF.bottom = boundary.bottom + touchMoveY;
					} else {
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					break;
				case 7:
					ratio1 = boundary.width() / boundary.height();
					if ((boundary.width() + (ratio1 * touchMoveY) > ContentDrawTools.mLineWidth) &&
							(boundary.height() + touchMoveY > ContentDrawTools.mLineWidth)) {

						rectF.left = boundary.left;
						rectF.top = boundary.top;
						rectF.right = boundary.right + ratio1 * touchMoveY;
						rectF.bottom = boundary.bottom + touchMoveY;
					} else {
						mTouchOffsetX += touchMoveX;
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					break;
			}
			PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);

			float minLeft = 0;
			float maxRight = pageWH.getWidth();
			float minTop = 0;
			float maxBottom = pageWH.getHeight();

			if (mOfdView.isContentBox()) {
				RectF boundaryBox = pageWH.getContentBox();
				minLeft = boundaryBox.left;
				minTop = boundaryBox.top;
				maxRight = boundaryBox.right;
				maxBottom = boundaryBox.bottom;
			}
			// In proportional mode a box leaving the page or content box is refused whole rather
			// than clamped, so its shape never changes.
			if (rectF.left < minLeft || rectF.top < minTop
					|| rectF.right > maxRight || rectF.bottom > maxBottom) {
				mTouchOffsetX += touchMoveX;
				mTouchOffsetY += touchMoveY;
				return boundary;
			}
		} else {
			// Free resize: 0 to 7 are the corners and edges in the order top-left, top, top-right,
			// left, right, bottom-left, bottom, bottom-right; 8 and 9 move the top-left and
			// bottom-right corners with no minimum size.
			switch (mOperationPoint) {
				case 0:
					// Selection handles only keep the box taller than 0.5 units; other handles
					// keep both sides above the line width.
					if (mOperationFlag == 2) {
						if (boundary.height() - touchMoveY <= 0.5) {
							mTouchOffsetX += touchMoveX;
							mTouchOffsetY += touchMoveY;
							return boundary;
						}
					} else if (boundary.width() - touchMoveX <= ContentDrawTools.mLineWidth ||
							boundary.height() - touchMoveY <= ContentDrawTools.mLineWidth) {
						mTouchOffsetX += touchMoveX;
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					rectF.left = boundary.left + touchMoveX;
					rectF.top = boundary.top + touchMoveY;
					rectF.right = boundary.right;
					rectF.bottom = boundary.bottom;
					break;
				case 1:
					if (mOperationFlag != 2 && boundary.height() - touchMoveY <= ContentDrawTools.mLineWidth) {
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					rectF.left = boundary.left;
					rectF.top = boundary.top + touchMoveY;
					rectF.right = boundary.right;
					rectF.bottom = boundary.bottom;
					break;
				case 2:
					if (mOperationFlag != 2 && (boundary.width() + touchMoveX <= ContentDrawTools.mLineWidth ||
							boundary.height() - touchMoveY <= ContentDrawTools.mLineWidth)) {
						mTouchOffsetX += touchMoveX;
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					rectF.left = boundary.left;
					rectF.top = boundary.top + touchMoveY;
					rectF.right = boundary.right + touchMoveX;
					rectF.bottom = boundary.bottom;
					break;
				case 3:
					if (mOperationFlag != 2 && boundary.width() - touchMoveX <= ContentDrawTools.mLineWidth) {
						mTouchOffsetX += touchMoveX;
						return boundary;
					}
					rectF.left = boundary.left + touchMoveX;
					rectF.top = boundary.top;
					rectF.right = boundary.right;
					rectF.bottom = boundary.bottom;
					break;
				case 4:
					if (mOperationFlag != 2 && boundary.width() + touchMoveX <= ContentDrawTools.mLineWidth) {
						mTouchOffsetX += touchMoveX;
						return boundary;
					}
					rectF.left = boundary.left;
					rectF.top = boundary.top;
					rectF.right = boundary.right + touchMoveX;
					rectF.bottom = boundary.bottom;
					break;
				case 5:
					if (mOperationFlag != 2 && (boundary.width() - touchMoveX <= ContentDrawTools.mLineWidth ||
							boundary.height() + touchMoveY <= ContentDrawTools.mLineWidth)) {
						mTouchOffsetX += touchMoveX;
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					rectF.left = boundary.left + touchMoveX;
					rectF.top = boundary.top;
					rectF.right = boundary.right;
					rectF.bottom = boundary.bottom + touchMoveY;
					break;
				case 6:
					if (mOperationFlag != 2 && boundary.height() + touchMoveY <= ContentDrawTools.mLineWidth) {
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					rectF.left = boundary.left;
					rectF.top = boundary.top;
					rectF.right = boundary.right;
					rectF.bottom = boundary.bottom + touchMoveY;
					break;
				case 7:
					if (mOperationFlag == 2) {
						if (boundary.height() + touchMoveY <= 0.5) {
							mTouchOffsetX += touchMoveX;
							mTouchOffsetY += touchMoveY;
							return boundary;
						}
					} else if (boundary.width() + touchMoveX <= ContentDrawTools.mLineWidth ||
							boundary.height() + touchMoveY <= ContentDrawTools.mLineWidth) {
						mTouchOffsetX += touchMoveX;
						mTouchOffsetY += touchMoveY;
						return boundary;
					}
					rectF.left = boundary.left;
					rectF.top = boundary.top;
					rectF.right = boundary.right + touchMoveX;
					rectF.bottom = boundary.bottom + touchMoveY;
					break;
				case 8:
					rectF.left = boundary.left + touchMoveX;
					rectF.top = boundary.top + touchMoveY;
					rectF.right = boundary.right;
					rectF.bottom = boundary.bottom;
					break;
				case 9:
					rectF.left = boundary.left;
					rectF.top = boundary.top;
					rectF.right = boundary.right + touchMoveX;
					rectF.bottom = boundary.bottom + touchMoveY;
					break;
			}
		}
		// Final clamp to the page or content box, inset horizontally by the view's margin and on
		// every side by half the line width. With width 210, margin 5 and line width 2, right is
		// capped at 204, and a right of 208 is cut to 204 with 4 added to the refused movement.
		PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
		float margin = mOfdView.getOperationAnnotMargin();
		float minLeft = margin;
		float maxRight = pageWH.getWidth() - margin;

		float minTop = 0;
		float maxBottom = pageWH.getHeight();

		if (mOfdView.isContentBox()) {
			minLeft = pageWH.getContentBox().left + margin;
			minTop = pageWH.getContentBox().top;
			maxRight = pageWH.getContentBox().right - margin;
			maxBottom = pageWH.getContentBox().bottom;
		}

		if (rectF.left < minLeft + currentWidth / 2) {
			float w = rectF.width();
			float oldLeft = rectF.left;
			rectF.left = minLeft + currentWidth / 2;
			mTouchOffsetX += oldLeft - rectF.left;
			// A drag keeps its size by moving the opposite edge along; a resize only clamps the
			// edge it moves.
			if ((mOperationPoint == -1) || (mOperationPoint == -2)) {
				rectF.right = rectF.left + w;
			}
		}
		if (rectF.top < minTop + currentWidth / 2) {
			float h = rectF.height();
			float oldTop = rectF.top;
			rectF.top = minTop + currentWidth / 2;
			mTouchOffsetY += oldTop - rectF.top;
			if ((mOperationPoint == -1) || (mOperationPoint == -2)) {
				rectF.bottom = rectF.top + h;
			}
		}
		if (rectF.right > maxRight - currentWidth / 2) {
			float w = rectF.width();
			float oldRight = rectF.right;
			rectF.right = maxRight - currentWidth / 2;
			mTouchOffsetX += oldRight - rectF.right;
			if ((mOperationPoint == -1) || (mOperationPoint == -2)) {
				rectF.left = rectF.right - w;
			}
		}
		if (rectF.bottom > maxBottom - currentWidth / 2) {
			float h = rectF.height();
			float oldBottom = rectF.bottom;
			rectF.bottom = maxBottom - currentWidth / 2;
			mTouchOffsetY += oldBottom - rectF.bottom;
			if ((mOperationPoint == -1) || (mOperationPoint == -2)) {
				rectF.top = rectF.bottom - h;
			}
		}


		return rectF;
	}

	/**
	 * Decides on a touch-down what part of the active annotation was grabbed and sets mOperation,
	 * mOperationPoint and mOperationFlag; operationPointMotionEvent then handles the rest of the
	 * gesture. Handle rectangles are compared with the touch in scrolled document space.
	 */
	public void judgeAnnotationOperationPoint(MotionEvent event) {
		MotionEvent nEvent = MotionEvent.obtain(event);
		RectF contentRect = mOfdView.getContentRect();
		nEvent.offsetLocation(-contentRect.left, -contentRect.top);
		initData();
		// Refused movement from an earlier drag is dropped at the start of each new one.
		mTouchOffsetX = mTouchOffsetY = 0;
		float eventX = nEvent.getX();
		float eventY = nEvent.getY();
		nEvent.recycle();
		float touchX = eventX + offsetX;
		float touchY = eventY + offsetY;
		mMoveX = touchX;
		mMoveY = touchY;
		mPage = getPageIndex(touchX, touchY);
		float[] oPagePdfWH = mOfdView.getMapPagesWH().get(mPage);
		float[] cPagePdfWH = mOfdView.getMapOptimalPagesWH().get(mPage);
		if (oPagePdfWH != null && cPagePdfWH != null) {
			// mRatio is computed here, so it stays whatever it was when the page sizes are missing
			// and nothing is grabbed.
			mRatio = mOfdView.toCurrentScale(cPagePdfWH[0]) / oPagePdfWH[0];
			AnnotationModel annotationModel = mOfdView.getAnnotationModel();
			int mode = annotationModel.getMode();
			List<RectF> listOperationPoints = annotationModel.getListOperationPoints();
			// On a text selection the first handle is the start (0) and any other is the end (7).
			// The loop does not stop at a match, so a later overlapping handle wins.
			if (mode == OFDView.MODE_SELECT_TEXT) {
				for (RectF rectF : listOperationPoints) {
					if (rectF.contains(touchX, touchY)) {
						mOfdView.enableAnnotationRendering(true);
						int i = listOperationPoints.indexOf(rectF);
						if (i == 0) {
							mOperationPoint = i;
						} else {
							mOperationPoint = 7;
						}
						mOperation = true;
						mOperationFlag = 2;
						if (!annotationModel.isNoSave()) {
							annotationModel.openTemp(mOperationPoint);
						}
					}
				}
				return;
			}
			String type = annotationModel.getType();
			// Stamps, watermarks and plain pen paths resize proportionally (3), except text and
			// note-box modes, which like all other types resize freely (1).
			if ("Stamp".equals(type) || "Watermark".equals(type) ||
					("Path".equals(type) && mode == OFDView.MODE_PEN)) {
				mOperationFlag = 3;
				if (mode == OFDView.MODE_AREA_TEXT || mode == OFDView.MODE_INSERT_TEXT
						|| mode == OFDView.MODE_NOTE_BOX) {
					mOperationFlag = 1;
				}
			} else {
				mOperationFlag = 1;
			}
			//查找旋转点
			if (listOperationPoints.size() >= 11) {
				// Slot 10 holds the rotation handle; it is tested before the others so it wins
				// where handles overlap.
				RectF rotateRect = listOperationPoints.get(10);
				if (rotateRect != null && rotateRect.contains(touchX, touchY)) {
					mOperation = true;
					mOfdView.enableAnnotationRendering(true);
					mOperationPoint = listOperationPoints.indexOf(rotateRect);
					if (!annotationModel.isNoSave()) {
						annotationModel.openTemp(mOperationPoint);
					}
					return;
				}
			}

			//查找操作点
			for (RectF rectF : listOperationPoints) {
				// The first handle containing the touch is taken, and its list index becomes the
				// handle number getChangeBoundary switches on.
				if (rectF == null) continue;
				if (rectF.contains(touchX, touchY)) {
					mOperation = true;
					mOfdView.enableAnnotationRendering(true);
					mOperationPoint = listOperationPoints.indexOf(rectF);
					if (!annotationModel.isNoSave()) {
						annotationModel.openTemp(mOperationPoint);
					}
					return;
				}
			}

			// Inside a note box's note rectangle, drawn with the page matrix, the touch drags that
			// rectangle alone (-2).
			if (mode == OFDView.MODE_NOTE_BOX) {
				RectF rectF = Utils.ofdRectToRectf(annotationModel.getNoteBoundary());
				Path tempPath = new Path();
				tempPath.addRect(rectF, Path.Direction.CCW);
				Matrix matrix = mOfdView.getMatrix(mPage);
				tempPath.transform(matrix);
				RectF containRect = new RectF();
				tempPath.computeBounds(containRect, true);
				if (containRect.contains(touchX, touchY)) {
					mOperation = true;
					mOperationPoint = -2;
					if (!annotationModel.isNoSave()) {
						annotationModel.openTemp(mOperationPoint);
					}
					mOfdView.enableAnnotationRendering(true);
					return;
				}
			}

			RectF rectF1 = Utils.ofdRectToRectf(annotationModel.getBoundary());
			Path tempPath = new Path();
			tempPath.addRect(rectF1, Path.Direction.CCW);
			Matrix matrix = mOfdView.getMatrix(mPage);
			tempPath.transform(matrix);
			RectF containRect = new RectF();
			tempPath.computeBounds(containRect, true);
			// The body counts as grabbed, as a move (-1), when the touch lies in the page-matrix
			// bounds of the boundary and the dash flag is one of those listed; a signature picture
			// with dash flag 0 also qualifies.
			int dashFlag = annotationModel.getDashFlag();
			if (containRect.contains(touchX, touchY) && (dashFlag == 1 || dashFlag == 3 ||
					dashFlag == 4 || dashFlag == 6 || dashFlag == 7 || (annotationModel.getMode() == OFDView.MODE_SIGN_PIC && dashFlag == 0))) {
				mOperation = true;
				mOperationPoint = -1;
				if (!annotationModel.isNoSave()) {
					annotationModel.openTemp(mOperationPoint);
				}
				mOfdView.enableAnnotationRendering(true);
			} else if (dashFlag == 2) {
				float[] xy = mOfdView.getRealXYPage(eventX, eventY);
				if (xy == null) return;
				PointF clickPoint = new PointF(xy[0], xy[1]);
				if (isLineClickOFDRect(rectF1.left, rectF1.top, rectF1.right, rectF1.bottom, clickPoint)) {
					mOperation = true;
					mOperationPoint = -1;
					if (!annotationModel.isNoSave()) {
						annotationModel.openTemp(mOperationPoint);
					}
					mOfdView.enableAnnotationRendering(true);
				}
			}

		}
	}
}
