package j.c.a.q;

import com.google.android.gms.ads.AdListener;

/** The listener of the older screens' interstitial (d.a_4), set by MainActivity. */
public class a extends AdListener {
}
