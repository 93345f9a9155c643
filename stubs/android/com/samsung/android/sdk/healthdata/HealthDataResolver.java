// Stand-in for the Samsung Health SDK's HealthDataResolver: reads the records a run supplied (HealthDataStore.suppliedData).
package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

import java.util.Collections;
import java.util.List;

public class HealthDataResolver {

    public static class ReadRequest {
        private String dataType;
        private String[] properties;
        private String timeProperty;
        private long startTime;
        private long endTime;

        public static class Builder {
            private final ReadRequest request = new ReadRequest();

            public Builder setDataType(String dataType) {
                request.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                request.properties = properties;
                return this;
            }

            /** Only records whose startTimeProperty lies in [startTime, endTime) are read. */
            public Builder setLocalTimeRange(String startTimeProperty, String timeOffsetProperty, long startTime, long endTime) {
                // The offset property is ignored, so the bounds are compared with the raw start
                // time rather than local time as in Samsung Health.
                request.timeProperty = startTimeProperty;
                request.startTime = startTime;
                request.endTime = endTime;
                return this;
            }

            public ReadRequest build() {
                return request;
            }
        }
    }

    public static class ReadResult extends HealthResultHolder.BaseResult {
        private final Cursor cursor;

        ReadResult(Cursor cursor) {
            this.cursor = cursor;
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }

    private final Handler handler;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.handler = handler;
    }

    /** The requested properties of the matching records (every property of the first record when none were named). */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        List<ContentValues> rows = HealthDataStore.suppliedData == null ? null : HealthDataStore.suppliedData.get(request.dataType);
        if (rows == null) {
            rows = Collections.emptyList();
        }
        String[] columns = request.properties;
        if (columns == null) {
            columns = rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Long t = request.timeProperty == null ? null : row.getAsLong(request.timeProperty);
            if (request.timeProperty != null && (t == null || t < request.startTime || t >= request.endTime)) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        // The whole query has already run by the time this returns, and only the delivery to the
        // result listener is posted.
        return new HealthResultHolder<>(new ReadResult(cursor), handler);
    }
}
