// Stand-in for the HMS ads SDK: an ad's media, here a plain placeholder colour.
package com.huawei.hms.ads.nativead;

public class MediaContent {
    final int color;

    MediaContent(int color) {
        this.color = color;
    }
}
