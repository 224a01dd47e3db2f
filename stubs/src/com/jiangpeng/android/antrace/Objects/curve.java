// Stand-in for antrace's traced-path data (com.jiangpeng.android.antrace.Objects), which no artifact provides;
// a data class with the fields cropper/Boradar reads. The native "antrace" library is absent, so nothing fills it.
package com.jiangpeng.android.antrace.Objects;

public class curve {
    /** Number of segments. */
    public int n;
    /** Segment kinds: 1 Bezier curve, 2 corner. */
    public int[] tag;
    /** Three points per segment. */
    public dpoint[][] c;
}
