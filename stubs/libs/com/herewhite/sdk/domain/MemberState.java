// Stand-in for the Netless whiteboard SDK's MemberState (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public class MemberState {
    private int[] strokeColor;
    private String currentApplianceName;
    private double strokeWidth;
    private double textSize;

    public void setStrokeColor(int[] strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setCurrentApplianceName(String currentApplianceName) {
        this.currentApplianceName = currentApplianceName;
    }

    public void setStrokeWidth(double strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextSize(double textSize) {
        this.textSize = textSize;
    }
}
