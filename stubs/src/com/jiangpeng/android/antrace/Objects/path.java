// Stand-in for antrace's traced-path data (com.jiangpeng.android.antrace.Objects), which no artifact provides;
// a data class with the fields cropper/Boradar reads. The native "antrace" library is absent, so nothing fills it.
package com.jiangpeng.android.antrace.Objects;

public class path {
    public curve curve;
}
