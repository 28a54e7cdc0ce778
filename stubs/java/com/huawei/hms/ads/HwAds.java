// Stand-in for the HMS ads SDK (an ad service, not rebuilt here): every load answers later on the
// main thread, and fills unless a test's own call has put its slot id in the no-fill set.
package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.IntConsumer;

public class HwAds {
    /** The error code of a load that got no ad. */
    public static final int NO_AD = 3;
    private static final Set<String> noFill = new HashSet<>();

    /** Starts the SDK afresh: every slot fills again. */
    public static void init(Context context) {
        noFill.clear();
    }

    /** A test's own call: these slot ids get no fill until the next init. */
    public static void setNoFill(String... slotIds) {
        noFill.clear();
        noFill.addAll(Arrays.asList(slotIds));
    }

    /** Answers a load for slotId later, on the main thread. */
    public static void load(String slotId, Runnable filled, IntConsumer failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill.contains(slotId)) {
                failed.accept(NO_AD);
            } else {
                filled.run();
            }
        });
    }
}
