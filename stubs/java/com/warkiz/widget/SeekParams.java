// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), written for this project.
package com.warkiz.widget;

/**
 * What IndicatorSeekBar reports while the user drags: the progress reached.
 */
public class SeekParams {

    public float progressFloat;
}
