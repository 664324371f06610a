/*
 * Holds the data of one pen stroke: its page, id, colour, pen mode, finished flag, Path, and lists
 * of circles, earlier circles and parts. The constructor creates all three lists empty, so the
 * getters return null only after a setter has been passed null. Getters hand out the live lists,
 * and setters keep the passed list itself, so callers share and change the same storage.
 */
package com.dorvador.ofdview.pen;

import android.graphics.Path;
import android.graphics.PointF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一笔数据结构
 */
public class OneStroke implements Serializable{
    private int page;// 页码
    private long id;
    private Path path;// 笔迹路径
    private boolean end;// 是否结束
    private int penColor;

    private int PenMode;

    private List<Circle> oldCircles;// 历史点

    /**
     * Has no setter and is reached only through getCircles, so it is filled in place.
     */
    private List<Circle> circles;// 全部圆点 数据
    private List<Part> parts;

    public OneStroke() {
        oldCircles = new ArrayList<>();
        circles = new ArrayList<>();
        parts = new ArrayList<>();
    }

    public int getPage() {
        return page;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Path getPath() {
        return path;
    }
    public boolean isEnd() {
        return end;
    }

    public int getPenMode() {
        return PenMode;
    }

    public void setPenMode(int PenMode) {
        this.PenMode = PenMode;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public List<Circle> getOldCircles() {
        return oldCircles;
    }
    public List<Part> getParts() {
        return parts;
    }
    /**
     * Pairs a list of start points with a list of end points. Both lists start empty, and the
     * setters swap in the given list reference.
     */
    public static class Part {

        private List<PointF> startPoints = new ArrayList<>();
        private List<PointF> endPoints = new ArrayList<>();

        public Part() {
        }

        public List<PointF> getStartPoints() {
            return startPoints;
        }

        public void setStartPoints(List<PointF> startPoints) {
            this.startPoints = startPoints;
        }

        public List<PointF> getEndPoints() {
            return endPoints;
        }

        public void setEndPoints(List<PointF> endPoints) {
            this.endPoints = endPoints;
        }
    }
    public void setParts(List<Part> puzzles) {
        this.parts = puzzles;
    }


    public void setOldCircles(List<Circle> oldCircles) {
        this.oldCircles = oldCircles;
    }

    public List<Circle> getCircles() {
        return circles;
    }
}
