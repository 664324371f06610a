/*
 * Converts OFD document data into structures the viewer uses, through two independent static
 * helpers that share no state. One groups text lines into paragraphs by comparing each line's left
 * and right edges with the extremes of the whole block. The other builds an AnnotationModel from
 * an OFDAnnotation. It maps type and subtype to an OFDView mode, then reads optional settings from
 * the annotation's parameter map, where some settings can override that mode. Last, it asks the
 * view, when one is given, to place the rotation center.
 */
package com.dorvador.ofdview.tools;

import android.graphics.PointF;
import android.text.TextUtils;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.AnnotationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataWrapper {

    /**
     * 段落分割
     *
     * @param ofdTexts 行信息
     * @return 段落
     */
    public static List<List<OFDText>> paragraphOFDTextLine(List<OFDText> ofdTexts) {
        List<List<OFDText>> paragraph = new ArrayList<>();
        // -1 marks an edge not yet set, so the first boundary seen always initializes it.
        float minLeft = -1;
        float maxRight = -1;
        for (int i = 0; i < ofdTexts.size(); i++) {
            OFDRectF boundary = ofdTexts.get(i).getBoundary();
            if (minLeft == -1) {
                minLeft = boundary.left;
            } else {
                if (minLeft > boundary.left) {
                    minLeft = boundary.left;
                }
            }
            if (maxRight == -1) {
                maxRight = boundary.right;
            } else {
                if (maxRight < boundary.right) {
                    maxRight = boundary.right;
                }
            }
        }
        for (int i = 0; i < ofdTexts.size(); i++) {
            OFDRectF boundary = ofdTexts.get(i).getBoundary();
            //验证是否是新段落的开始：A，开头字符有缩进；B，行尾不贴近右边界
            if ((boundary.left - minLeft) > 5.0F) {
                //去掉末尾的空段落
                if (paragraph.size() > 0 && paragraph.get(paragraph.size() - 1).size() == 0) {
                    paragraph.remove(paragraph.size() - 1);
                }
                List<OFDText> ofdLines = new ArrayList<>();
                ofdLines.add(ofdTexts.get(i));
                paragraph.add(ofdLines);
                // An indented line that also ends well short of the right edge is a one-line
                // paragraph, so an empty list is pushed for the next line to fill.
                if ((maxRight - boundary.right) > 5.0F) {
                    ofdLines = new ArrayList<>();
                    paragraph.add(ofdLines);
                }
            } else {
                // Covers a first line that is not indented, when there is no paragraph to append
                // to yet.
                if (paragraph.size() == 0) {
                    List<OFDText> ofdLines = new ArrayList<>();
                    ofdLines.add(ofdTexts.get(i));
                    paragraph.add(ofdLines);
                } else {
                    // The last entry may be the empty list pushed after a short line, in which
                    // case this line starts that new paragraph.
                    paragraph.get(paragraph.size() - 1).add(ofdTexts.get(i));
                }
                // A line ending more than 5 units before the rightmost edge closes its paragraph
                // by pushing an empty list.
                if ((maxRight - boundary.right) > 5.0F) {
                    List<OFDText> ofdLines = new ArrayList<>();
                    paragraph.add(ofdLines);
                }
            }
        }
        //去掉末尾的空段落
        if (paragraph.size() > 0 && paragraph.get(paragraph.size() - 1).size() == 0) {
            paragraph.remove(paragraph.size() - 1);
        }
        return paragraph;
    }


    /**
     * 根据注解信息获取标注数据
     *
     * @param view       数据视图，通过视图后续可以转换出相对于页面的位置信息
     * @param document   文档
     * @param annotation 注解信息
     * @return 数据实体，链接注解为 null
     */
    public static AnnotationModel getAnnotationModel(OFDView view, Document document, OFDAnnotation annotation) {
        String type = annotation.getType();
        String subType = annotation.getSubtype();
        boolean visible = annotation.isVisible();
        String remark = annotation.getRemark();
        int page = annotation.getPage();

        // Stays MODE_NONE for any type or subtype that no branch below matches.
        int annotationMode = OFDView.MODE_NONE;
        String nameID = null;
        String userID = null;
        String dataTag = null;
        boolean lock = false;
        int signRefId = 0;
        boolean signPicSingleline = false;
        String stampType = null;
        int stampIndex = 0;
        double theta = 0;
        PointF keyPoint = null;
        int index = -1;
        String fixPosition = null;
        String fixSize = null;
        String hide;
        boolean isHide = false;
        float framewidth = 0;
        int framecolor = 0;
        float linespacing = 0;
        int arrowType = 0;
        boolean horizontalRotate = false;
        boolean verticalRotate = false;
        int textMode = 1;
        boolean textStroke = false;

        /*TextAnnot*/
        List<OFDText> texts = null;
        //Type：{Underline，Strikeout，Highlight}
        //SubType：{Underline，Squiggly，Strikeout，Highlight，AddRevisions，DelRevisions，Replace，RectHighlight}
        switch (type) {
            case "Link":
                return null;
            case "Path":
                if ("Rectangle".equals(subType)) {
                    annotationMode = OFDView.MODE_RECTANGLE;
                } else if ("Oval".equals(subType)) {
                    annotationMode = OFDView.MODE_OVAL;
                } else if ("Line".equals(subType)) {
                    annotationMode = OFDView.MODE_LINE;
                } else if ("Arrow".equals(subType)) {
                    annotationMode = OFDView.MODE_ARROW;
                } else if ("Pencil".equals(subType) || "Tablet".equals(subType)) {
                    annotationMode = OFDView.MODE_PEN_SVG;
                } else if ("InsertLine".equals(subType)) {
                    annotationMode = OFDView.MODE_REVISE_INSERT;
                } else if ("Movedout".equals(subType)) {
                    texts = PathUtils.analyseOFDTexts(document, annotation);
                    annotationMode = OFDView.MODE_REVISE_MOVE_OUT;
                } else if ("MovedIn".equals(subType)) {
                    annotationMode = OFDView.MODE_REVISE_MOVE_IN;
                }
                break;
            case "Stamp":
                if ("Picture".equals(subType)) {
                    annotationMode = OFDView.MODE_INSERT_PIC;
                } else if ("SignName".equals(subType)) {
                    annotationMode = OFDView.MODE_SIGN_NAME;
                } else if ("Chapter".equals(subType)) {
                    annotationMode = OFDView.MODE_STAMP;
                } else if ("FreeText".equals(subType)) {
                    annotationMode = OFDView.MODE_INSERT_TEXT;
                } else if ("NoteBox".equals(subType)) {
                    annotationMode = OFDView.MODE_NOTE_BOX;
                } else if ("Pencil".equals(subType) || "Tablet".equals(subType)) {
                    annotationMode = OFDView.MODE_PEN;
                }
                break;
            case "Watermark":
                if ("Purpose".equals(subType)) {
                    annotationMode = OFDView.MODE_PURPOSE;
                } else {
                    annotationMode = OFDView.MODE_WATER_MARK;
                }
                break;
            case "Highlight":
                if ("Highlight".equals(subType)) {
                    annotationMode = OFDView.MODE_HIGH_LIGHT;
                } else if ("AddRevisions".equals(subType)) {
                    annotationMode = OFDView.MODE_REVISE_HIGH_LIGHT;
                } else if ("RectHighlight".equals(subType)) {
                    annotationMode = OFDView.MODE_REVISE_RECT_HIGH_LIGHT;
                }
                // Unlike the Underline and Squiggly cases, Highlight and Strikeout gather covered
                // text for any subtype, including unmatched ones.
                texts = PathUtils.analyseOFDTexts(document, annotation);
                break;
            case "Underline":
                if ("Underline".equals(subType)) {
                    texts = PathUtils.analyseOFDTexts(document, annotation);
                    annotationMode = OFDView.MODE_UNDER_LINE;
                }
                break;
            case "Strikeout":
                if ("Strikeout".equals(subType)) {
                    annotationMode = OFDView.MODE_DELETE_LINE;
                } else if ("DelRevisions".equals(subType)) {
                    annotationMode = OFDView.MODE_REVISE_DELETE_LINE;
                } else if ("Replace".equals(subType)) {
                    annotationMode = OFDView.MODE_REVISE_REPLACE;
                } else if ("RectHighlight".equals(subType)) {
                    annotationMode = OFDView.MODE_REVISE_RECT_HIGH_LIGHT;
                }
                texts = PathUtils.analyseOFDTexts(document, annotation);
                break;
            case "Squiggly":
                if ("Squiggly".equals(subType)) {
                    texts = PathUtils.analyseOFDTexts(document, annotation);
                    annotationMode = OFDView.MODE_WAVE_LINE;
                }
                break;
            case "SignaturePen":
                annotationMode = OFDView.MODE_PEN;
                break;
        }
        Map param = null;
        // Any exception here, such as a non-numeric fixsize or keyPoint, is printed and swallowed.
        // Parameters read before the failure keep their parsed values, and every later one keeps
        // its default.
        try {
            param = annotation.getParameters();
            if (param != null) {
                nameID = Utils.getMapString(param, "name");

                // Hidden only when the value is exactly "true". An empty or missing value leaves
                // isHide false.
                if (!TextUtils.isEmpty((hide = Utils.getMapString(param, "hide")))) {
                    isHide = hide.equals("true");
                }

                index = Utils.getMapInt(param, "index");
                fixSize = Utils.getMapString(param, "fixsize");
                fixPosition = Utils.getMapString(param, "fixposition");

                theta = Utils.getMapDouble(param, "theta");
                horizontalRotate = Utils.getMapBoolean(param, "flipHorizontal");
                verticalRotate = Utils.getMapBoolean(param, "flipVertical");

                arrowType = Utils.getMapInt(param, "arrowType");
                textStroke = Utils.getMapBoolean(param, "stroke");
                Utils.getMapInt(param, "framestyle");
                framecolor = Utils.getMapColor(param, "framecolor");
                framewidth = Utils.getMapFloat(param, "framewidth");
                linespacing = Utils.getMapFloat(param, "linespacing");
                Utils.getMapColor(param, "fillcolor");
                signPicSingleline = Utils.getMapBoolean(param, "signpicSingleline");

                // The nested "userinfo.userid" key takes precedence, and the flat "userID" key is
                // read only when it is empty. The data tag follows the same rule.
                userID = Utils.getMapString(param, "userinfo.userid");
                if (TextUtils.isEmpty(userID)) {
                    userID = Utils.getMapString(param, "userID");
                }
                dataTag = Utils.getMapString(param, "userinfo.datatag");
                if (TextUtils.isEmpty(dataTag)) {
                    dataTag = Utils.getMapString(param, "dataTag");
                }
                // A "scaleText" text mode replaces whatever mode the type switch chose.
                if (!TextUtils.isEmpty((String) param.get("textmode"))) {
                    if ("scaleText".equals((String) param.get("textmode"))) {
                        annotationMode = OFDView.MODE_EQUAL_SCALE_TEXT;
                    }
                }
                // Compared against the raw map value, so only the String "true" locks the
                // annotation.
                lock = "true".equals(param.get("locked"));
                stampType = Utils.getMapString(param, "stampType");
                stampIndex = Utils.getMapInt(param, "stampIndex");
                // Expects two numbers separated by a single space, e.g. "12.5 30" gives
                // PointF(12.5, 30). Any other token count leaves keyPoint null.
                if (!TextUtils.isEmpty((String) param.get("keyPoint"))) {
                    String[] strings = ((String) param.get("keyPoint")).split(" ");
                    if (strings.length == 2) {
                        keyPoint = new PointF(Float.parseFloat(strings[0]), Float.parseFloat(strings[1]));
                    }
                }
                // Checked after the textmode override, so when both fixsize and fixposition are 1,
                // area-text mode wins over scaleText and textMode becomes 2 instead of the default
                // 1.
                if (!TextUtils.isEmpty(fixPosition) && !TextUtils.isEmpty(fixSize)) {
                    int fixSizeValue = Integer.parseInt(fixSize);
                    int fixPositionValue = Integer.parseInt(fixPosition);
                    if (fixSizeValue == 1 && fixPositionValue == 1) {
                        annotationMode = OFDView.MODE_AREA_TEXT;
                        textMode = 2;
                    }
                }
                signRefId = Utils.getMapInt(param, "SignRef");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays 0 when no view is supplied.
        float radio = 0F;
        if (view != null) {
            radio = view.getPageRadio(page);
        }
        OFDRectF boundary = Utils.getRealBoundary(annotation);
        AnnotationModel annotationModel = new AnnotationModel(page, annotationMode, 0, 0F, radio,
                annotation.getCreator(), userID, dataTag);
        // Appearance data is applied before the explicit setters below.
        PathUtils.analyseAppearance(annotation, annotationModel);
        annotationModel.setId(annotation.getId());
        annotationModel.setOfdTexts(texts);
        annotationModel.setType(type);
        annotationModel.setCreator(annotation.getCreator());
        annotationModel.setLock(lock);
        annotationModel.setParameters(annotation.getParameters());
        annotationModel.setIndex(index);
        annotationModel.setVisible(visible);
        annotationModel.setSignPicSingleLine(signPicSingleline);
        annotationModel.setHide(isHide);
        annotationModel.setLinespacing(linespacing);
        annotationModel.setRemark(remark);
        annotationModel.setTheta(theta);
        annotationModel.setKeyPoint(keyPoint);
        annotationModel.setFrameColor(framecolor);
        annotationModel.setFramewidth(framewidth);
        annotationModel.setNameID(nameID);
        annotationModel.setLastModDate(annotation.getLastModDate());
        annotationModel.setArrowType(arrowType);
        annotationModel.setVerticalRotate(verticalRotate);
        annotationModel.setHorizontalRotate(horizontalRotate);
        annotationModel.setTextStroke(textStroke);
        annotationModel.setTextMode(textMode);
        annotationModel.setStampType(stampType);
        annotationModel.setStampIndex(stampIndex);
        annotationModel.setSignatureId(signRefId);
        if (view != null) {
            // The content-box offset is applied to tempBox rather than to boundary, which is what
            // setBoundary later receives.
            OFDRectF tempBox = new OFDRectF(boundary);
            if (view.isContentBox()) {
                PageWH wh = view.getPageInfoMap().get(page);
                if (wh != null) {
                    // Shifts into content-box space, e.g. a content box at left 20, top 30 moves a
                    // center at (100, 80) to (80, 50). Without page info for this page, no shift
                    // happens.
                    tempBox.offset(-wh.getContentBox().left, -wh.getContentBox().top);
                }
            }
            // The returned array is read as x at index 0 and y at index 1 of the rotation center.
            float[] pos = view.getZoomXYPage(page, tempBox.centerX(), tempBox.centerY());
            annotationModel.setRotateCenterX(pos[0]);
            annotationModel.setRotateCenterY(pos[1]);
        }
        annotationModel.setPage(page);
        // An annotation loaded from the document starts unmodified and eligible for saving, with
        // its box drawn.
        annotationModel.setModify(false);
        annotationModel.setBoundary(boundary);
        annotationModel.setNoSave(false);
        annotationModel.setDrawBox(true);
        return annotationModel;
    }

}
