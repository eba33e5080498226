/*
 * Stand-in for the ad service's banner view (Google Mobile Ads is not served here and an ad
 * service is not rebuilt). It is an empty frame that takes no room: loadAd shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
