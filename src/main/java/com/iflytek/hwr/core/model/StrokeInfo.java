/*
 * Parcelable holder for a stroke: three ints and five lists, written and read back field by field.
 */
package com.iflytek.hwr.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StrokeInfo implements Parcelable {

    public static final Creator<StrokeInfo> CREATOR = new Creator<StrokeInfo>() {
        @Override
        public StrokeInfo createFromParcel(Parcel in) {
            return new StrokeInfo(in);
        }

        @Override
        public StrokeInfo[] newArray(int size) {
            return new StrokeInfo[size];
        }
    };
    public int id;
    public int status;
    public int type;
    public List<Float> F;
    public List<Integer> T;
    public List<Integer> W;
    public List<Integer> X;
    public List<Integer> Y;

    public StrokeInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, status and type, then F, T, W, X
     * and Y. Reordering one side without the other shifts every later field. Each list is created
     * empty first because readList adds into an existing list.
     */
    protected StrokeInfo(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        type = in.readInt();
        F = new ArrayList<>();
        in.readList(F, Float.class.getClassLoader());
        T = new ArrayList<>();
        in.readList(T, Integer.class.getClassLoader());
        W = new ArrayList<>();
        in.readList(W, Integer.class.getClassLoader());
        X = new ArrayList<>();
        in.readList(X, Integer.class.getClassLoader());
        Y = new ArrayList<>();
        in.readList(Y, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeList(F);
        dest.writeList(T);
        dest.writeList(W);
        dest.writeList(X);
        dest.writeList(Y);
    }
}
