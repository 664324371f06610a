/*
 * Builds a page-range string from 0-based page numbers, converting each to 1-based and joining
 * single pages and start-end spans with commas. A static block passes GsonUtil a TAW whose write
 * emits that string, or an empty string for null or the shared ALL instance. add returns this, so
 * calls chain.
 */
package com.dorvador.ofdview.document.models;

import com.google.gson.stream.JsonWriter;
import com.dorvador.ofdview.tools.GsonUtil;

import java.io.IOException;

/**
 * 范围
 */
public class Range {

    static {
        GsonUtil.put(new GsonUtil.TAW<Range>(){
            @Override
            public void write(JsonWriter out, Range value) throws IOException {
                if (value == null || value == ALL){
                    out.value("");
                }else {
                    // A Range with no pages added holds a null string, which
                    // JsonWriter.value(String) writes as a JSON null rather than an empty string.
                    out.value(value.range);
                }
            }
        });
    }

    private final static int OFFSET = 1;
    public final static Range ALL = new Range();
    private String range;

    public Range add(int page){
        // ALL ignores every add, so the shared instance always keeps a null range and always
        // writes the empty string.
        if (this == ALL) return this;
        // Shifts to 1-based: page 0 becomes "1".
        page = page + OFFSET;
        if (range == null){
            range = page + "";
        } else {
            range += "," + page;
        }
        return this;
    }

    /**
     * Adds an inclusive span; new Range().add(0, 4).add(7) gives "1-5,8". The order of start and
     * end is not checked.
     */
    public Range add(int start,int end){
        if (this == ALL) return this;
        start = start + OFFSET;
        end = end + OFFSET;
        if (range == null){
            range = start + "-" + end;
        } else {
            range += "," + start + "-" + end;
        }
        return this;
    }

    public String getRange(){
        return range;
    }
}
