// Stand-in for Google Fit's history: empty unless a run adds data points with addDataPoint.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Unlike the library, which queries the fitness store, readData reads a static in-process list
 * shared by all clients and filled only by addDataPoint; the client argument is ignored.
 */
public class HistoryApi {
    private static final List<DataPoint> history = new ArrayList<>();

    /** Run control: the device's fitness history gains a point (one value per field of type). */
    public static synchronized void addDataPoint(DataType type, long timeMillis, float... values) {
        history.add(new DataPoint(type, timeMillis, values));
    }

    /** Run control: the history is emptied. */
    public static synchronized void clearDataPoints() {
        history.clear();
    }

    /** Aggregates sum each field per bucket; without buckets the raw points in range are returned. */
    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long size = request.getBucketDuration(TimeUnit.MILLISECONDS);
        List<Bucket> buckets = new ArrayList<>();
        List<DataSet> dataSets = new ArrayList<>();
        if (size > 0) {
            for (long from = start; from < end; from += size) {
                List<DataSet> sets = new ArrayList<>();
                for (DataType type : request.getAggregatedDataTypes()) {
                    sets.add(sum(type, from, Math.min(from + size, end)));
                }
                buckets.add(new Bucket(sets));
            }
        } else {
            for (DataType type : request.getAggregatedDataTypes()) {
                dataSets.add(new DataSet(type, points(type, start, end)));
            }
        }
        return new PendingResult<>(new DataReadResult(buckets, dataSets));
    }

    private static DataSet sum(DataType type, long from, long to) {
        List<DataPoint> points = points(type, from, to);
        List<DataPoint> total = new ArrayList<>();
        if (!points.isEmpty()) {
            float[] sums = new float[type.getFields().size()];
            for (DataPoint point : points) {
                for (int i = 0; i < sums.length; i++) {
                    sums[i] += point.getValue(type.getFields().get(i)).asFloat();
                }
            }
            total.add(new DataPoint(type, from, sums));
        }
        return new DataSet(type, total);
    }

    private static synchronized List<DataPoint> points(DataType type, long from, long to) {
        List<DataPoint> found = new ArrayList<>();
        for (DataPoint point : history) {
            long time = point.getTimestamp(TimeUnit.MILLISECONDS);
            if (point.getDataType() == type && time >= from && time < to) {
                found.add(point);
            }
        }
        return found;
    }
}
