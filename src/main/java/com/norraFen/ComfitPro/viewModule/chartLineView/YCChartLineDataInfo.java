/*
 * Describes one horizontal position on the chart: the label text for each row under the curve, one
 * value for each plotted line, and optional colors for each label row and each line. The view
 * indexes labels and label colors by row, and values and data colors by line number.
 */
package com.norraFen.ComfitPro.viewModule.chartLineView;

import java.util.ArrayList;
import java.util.List;

public class YCChartLineDataInfo  {
        private List<String> labelList = new ArrayList<>();
        private List<Float> dataList = new ArrayList<>();

        private List<Integer> labelColorList = new ArrayList<>();
        private List<Integer> dataColorList = new ArrayList<>();

        /**
         * Leaves all four lists empty, so entries made this way have no labels and no values.
         */
        public YCChartLineDataInfo(){

        }

        /**
         * Adds a single label row and a single value to the default lists, which suits a chart
         * with one line and one label row.
         */
        public YCChartLineDataInfo(String label, Float data){
            labelList.add(label);
            dataList.add(data);
        }

        /**
         * Adopts the caller's lists by reference instead of copying them, so later edits to those
         * lists change this entry.
         */
        public YCChartLineDataInfo(List<String> labelN, List<Float> dataInfoList){
            this.labelList = labelN;
            this.dataList = dataInfoList;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }

        public List<Float> getDataList() {
            return dataList;
        }

        public void setDataList(List<Float> dataList) {
            this.dataList = dataList;
        }

        public List<Integer> getLabelColorList() {
                return labelColorList;
            }

        public void setLabelColorList(List<Integer> labelColorList) {
            this.labelColorList = labelColorList;
        }

        public List<Integer> getDataColorList() {
            return dataColorList;
        }

        public void setDataColorList(List<Integer> dataColorList) {
            this.dataColorList = dataColorList;
        }
    }
