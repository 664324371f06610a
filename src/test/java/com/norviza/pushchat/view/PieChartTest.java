package com.norviza.pushchat.view;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A tap on the ring of the statistics chart reports the slice under it (slices run clockwise
 * from the top by value); a tap off the ring reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PieChartTest {

    private static IPieElement slice(final float value) {
        return new IPieElement() {
            public float getValue() {
                return value;
            }

            public String getColor() {
                return "#FF1877F2";
            }

            public String getDescription() {
                return "v" + value;
            }
        };
    }

    private static void tap(PieChart chart, float x, float y) {
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapReportsTheSliceUnderIt() {
        PieChart chart = new PieChart(RuntimeEnvironment.getApplication());
        chart.enableLegend(false);
        chart.layout(0, 0, 300, 300);
        chart.setData(Arrays.asList(slice(1), slice(3)));
        final List<Integer> taps = new ArrayList<>();
        chart.setOnItemClickListener(new PieChart.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                taps.add(position);
            }
        });
        // ring radius 125, width 50 around the centre (150, 150)
        tap(chart, 150 + 88, 150 - 88); // 45 degrees clockwise from the top: first quarter
        tap(chart, 150, 150 + 125);     // bottom: the second slice
        tap(chart, 150, 150);           // the hole in the middle
        assertEquals(Arrays.asList(0, 1), taps);
    }
}
