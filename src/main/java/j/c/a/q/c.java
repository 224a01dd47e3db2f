package j.c.a.q;

import com.google.android.gms.ads.AdListener;

/** The listener of MainActivity's native ad loader (the exit sheet's ad). */
public class c extends AdListener {
}
