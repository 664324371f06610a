/*
 * Holds the segments drawn as a reading line on one page. Each Row is one segment from (x, y) to
 * (x1, y1) and cannot change once built, while the page and the row list can be replaced.
 */
package com.dorvador.ofdview.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading line under the text being read aloud: a page and its segments in page units.
 */
public class Underline {
    private int page;
    /**
     * Starts as an empty list, so getRows() is non-null unless setRows is given null.
     */
    private List<Row> rows = new ArrayList<>();

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public static class Row {
        private float x;
        private float y;
        private float x1;
        private float y1;

        public Row(float x, float y, float x1, float y1) {
            this.x = x;
            this.y = y;
            this.x1 = x1;
            this.y1 = y1;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getX1() {
            return x1;
        }

        public float getY1() {
            return y1;
        }
    }
}
