// Stand-in for Google Fit: one reading, a float per field of its type.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * Public constructor here; the library creates points with DataPoint.create.
 */
public final class DataPoint {
    private final DataType type;
    private final long timeMillis;
    private final float[] values;

    public DataPoint(DataType type, long timeMillis, float... values) {
        this.type = type;
        this.timeMillis = timeMillis;
        this.values = values;
    }

    public DataType getDataType() {
        return type;
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(timeMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        return new Value(values[type.getFields().indexOf(field)]);
    }
}
