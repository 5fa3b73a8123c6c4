// Stand-in for Google Mobile Ads' AdSize: a banner's width and height in dp (FULL_WIDTH = as wide as the parent).
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * The size is dropped here, while the real AdSize keeps it.
     */
    public AdSize(int width, int height) {
    }
}
