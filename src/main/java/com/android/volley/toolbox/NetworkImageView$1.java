/*
 * Image-loader listener for one view that picks what to show on an error or a response, with an
 * option to push immediate responses onto the view's message queue.
 */
package com.android.volley.toolbox;

import com.android.volley.VolleyError;

class NetworkImageView$1 implements ImageLoader.ImageListener {
    public final NetworkImageView b;
    public final boolean a;

    public NetworkImageView$1(NetworkImageView view, boolean immediate) {
        this.b = view;
        a = immediate;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Fallbacks are tried in order: a nonzero int as a resource, then a non-null drawable,
        // then a non-null bitmap; when all are empty, the view keeps whatever it already shows.
        if (NetworkImageView.a(b) != 0) {
            NetworkImageView networkImageView = b;
            networkImageView.setImageResource(NetworkImageView.a(networkImageView));
        } else if (NetworkImageView.b(b) != null) {
            NetworkImageView networkImageView2 = b;
            networkImageView2.setImageDrawable(NetworkImageView.b(networkImageView2));
        } else if (NetworkImageView.c(b) != null) {
            NetworkImageView networkImageView3 = b;
            networkImageView3.setImageBitmap(NetworkImageView.c(networkImageView3));
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // When a is set, an immediate response is re-posted and handled later with isImmediate
        // false, which skips this branch and stops it from repeating.
        if (isImmediate && a) {
            b.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    NetworkImageView$1.this.onResponse(response, false);
                }
            });
            return;
        }
        // A loaded bitmap wins over every fallback below.
        if (response.getBitmap() != null) {
            b.setImageBitmap(response.getBitmap());
        } else if (NetworkImageView.d(b) != 0) {
            NetworkImageView networkImageView = b;
            networkImageView.setImageResource(NetworkImageView.d(networkImageView));
        } else if (NetworkImageView.e(b) != null) {
            NetworkImageView networkImageView2 = b;
            networkImageView2.setImageDrawable(NetworkImageView.e(networkImageView2));
        } else if (NetworkImageView.f(b) != null) {
            NetworkImageView networkImageView3 = b;
            networkImageView3.setImageBitmap(NetworkImageView.f(networkImageView3));
        }
    }
}
