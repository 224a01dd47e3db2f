// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad ever fills.
package com.google.android.gms.ads;

public class AdError {
}
