/*
 * Builds MPAndroidChart line data and applies one fixed style to a LineChart. initSingleLineChart
 * makes one green smoothed series from string x labels and string values. initDoubleLineChart
 * makes a blue and a pink series over hourly labels. The labels of the two series come from static
 * fields, so setLineName and setLineName1 must be called before initDoubleLineChart. Those labels
 * are shared by every caller. The result is then passed to initDataStyle, which attaches it to the
 * chart, styles the axes and starts the animation.
 */
package com.fenroren.dajiebao.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.util.ArrayList;

public class LineChartManager2 {

    /**
     * Static, so a label set for one chart carries over to every later double-line chart; it stays
     * null until its setter is called.
     */
    private static String lineName = null;
    private static String lineName1 = null;

    /**
     * Single Line
     */
    public static LineData initSingleLineChart(Context context, LineChart mLineChart , ArrayList<String> count, ArrayList<String> datas ) {

        // The labels are copied into a new list, so later changes to the caller's list do not
        // reach the chart data.
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count.size(); i++) {
            xValues.add(count.get(i));
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // datas must have at least count.size() entries, each parseable as a double, or this loop
        // throws.
        for (int i = 0; i < count.size(); i++) {
            // The value is rounded to two decimals, half up, and entry index i matches label i;
            // for example "3.14159" becomes 3.14 at position i.
            yValues.add(new Entry(new BigDecimal(Double.parseDouble(datas.get(i))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), i));
        }

        //LineDataSet每一个对象就是一条连接线
        LineDataSet set1 = new LineDataSet(yValues, "");
        set1.setDrawCubic(true);//设置曲线为圆滑的线
        set1.setLineWidth(1.75f);//设置线宽
        set1.setCircleSize(4f);//设置焦点圆心的大小
        // 颜色
        set1.setColor(Color.rgb(98, 204, 116));
        set1.setCircleColor(Color.rgb(98, 204, 116));
        // Highlighting is off, so tapping a point does not mark it.
        set1.setHighlightEnabled(false);
        set1.setValueTextColor(Color.rgb(98, 204, 116));
        set1.setValueTextSize(10f);
        // Shows the float's plain Java string in place of the chart's default number format; 3.14f
        // is drawn as "3.14".
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry paramEntry, int arg2, ViewPortHandler arg3) {

                // 数值显示处理
                return v + "";
            }
        });

        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(set1); // add the datasets

        // create a data object with the datasets
        return new LineData(xValues, lineDataSets);
    }


    /**
     * Double Line
     */
    public static LineData initDoubleLineChart(Context context, LineChart mLineChart, int count, float[] datas1, float[] datas2) {
        // Labels run "0:00", "1:00" … up to count-1, so a count of 24 covers one day of hours.
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            xValues.add((i) + ":00" );
        }
        ArrayList<Entry> yValues;
        yValues = new ArrayList<Entry>();
        // datas1 and datas2 must each hold at least count values, or the array access throws.
        for (int i = 0; i < count; i++) {
            float val = datas1[i];
            yValues.add(new Entry(val, i));
        }

        ArrayList<Entry> yValues1;
        yValues1 = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            float val1 = datas2[i];
            yValues1.add(new Entry(val1, i));
        }

        //LineDataSet每一个对象就是一条连接线
        LineDataSet set1, set2;
        // Uses the static label, which is null when setLineName has not been called.
        set1 = new LineDataSet(yValues, lineName);
        set1.setLineWidth(1.75f); // 线宽
        set1.setCircleSize(2f);// 显示的圆形大小
        set1.setColor(Color.rgb(89,194,230));// 显示颜色
        set1.setCircleColor(Color.rgb(89,194,230));// 圆形的颜色
        set1.setHighLightColor(Color.GREEN);
        set1.setHighlightEnabled(true);
        set1.setValueTextColor(Color.rgb(89,194,230));
        set1.setValueTextSize(8f);

        set2 = new LineDataSet(yValues1, lineName1);
        set2.setLineWidth(1.75f); // 线宽
        set2.setCircleSize(2f);// 显示的圆形大小
        set2.setColor(Color.rgb(252,76,122));// 显示颜色
        set2.setCircleColor(Color.rgb(252,76,122));// 圆形的颜色
        set2.setHighLightColor(Color.GREEN);
        set2.setHighlightEnabled(true);
        set2.setValueTextColor(Color.rgb(252,76,122));
        set2.setValueTextSize(8f);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);

        // create a data object with the datasets
        return new LineData(xValues, dataSets);
    }



    /**
     * Must be called after the LineData has been built, because it attaches that data first and
     * then sizes the view and animates it.
     */
    public static void initDataStyle(LineChart mLineChart, LineData mData, Context context) {
        mLineChart.setDrawBorders(false);    //是否在折线图上添加边框
        mLineChart.setDrawGridBackground(false);// 是否显示表格颜色
        mLineChart.setGridBackgroundColor(0x70888888); // 表格的的颜色，在这里是是给颜色设置一个透明度
        mLineChart.setTouchEnabled(true); // 设置是否可以触摸
        mLineChart.setDragEnabled(true);// 是否可以拖拽
        mLineChart.setScaleEnabled(false);// 是否可以缩放 x和y轴
        mLineChart.setPinchZoom(false);
        mLineChart.setBackgroundColor(Color.WHITE);// 设置背景
        mLineChart.setData(mData); // 设置数据

        Legend mLegend = mLineChart.getLegend(); // 设置比例图标示

        // The legend is hidden, so the form, size and colour set below only show if it is enabled
        // again.
        mLegend.setEnabled(false);
        mLegend.setForm(Legend.LegendForm.SQUARE);// 样式
        mLegend.setFormSize(6f);// 图例形状大小
        mLegend.setTextColor(Color.WHITE);// 颜色

        // This is called after setData so that it applies to the attached data; with dragging on
        // and scaling off, at most 10 x units are visible and the user pans to see the rest.
        mLineChart.setVisibleXRange(0, 10);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(10f);
        xAxis.setGridColor(Color.GRAY);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(0);


        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(10f);
        // Forces exactly five evenly spaced labels on the left axis.
        leftAxis.setLabelCount(5,true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);

        rightAxis.setEnabled(false);

        mLineChart.setDescription(null);// 设置描述

        // Both axes animate linearly over 800 ms, and invalidate makes the chart redraw with the
        // new settings.
        mLineChart.animateY(800, Easing.EasingOption.Linear);
        mLineChart.animateX(800, Easing.EasingOption.Linear);
        mLineChart.invalidate();
    }

    public static void setLineName(String mLineName) {
        lineName = mLineName;
    }

    public static void setLineName1(String mLineName1) {
        lineName1 = mLineName1;
    }


}
