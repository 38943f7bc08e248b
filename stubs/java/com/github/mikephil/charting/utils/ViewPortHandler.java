// Stands in for MPAndroidChart 2.1's ViewPortHandler (chart area bounds): a plain stand-in.
package com.github.mikephil.charting.utils;

/**
 * Empty here, with no bounds or methods, unlike MPAndroidChart's class.
 */
public class ViewPortHandler {
}
