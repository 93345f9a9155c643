// Stand-in for Google Fit: data points of one type.
package com.google.android.gms.fitness.data;

import java.util.List;

public final class DataSet {
    private final DataType type;
    private final List<DataPoint> points;

    public DataSet(DataType type, List<DataPoint> points) {
        this.type = type;
        this.points = points;
    }

    public DataType getDataType() {
        return type;
    }

    public List<DataPoint> getDataPoints() {
        return points;
    }
}
