// Stand-in for the HMS ads SDK: the request parameters of a load, none of which it reads.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        /**
         * Always an empty AdParam here, while the HMS builder carries the options set on it.
         */
        public AdParam build() {
            return new AdParam();
        }
    }
}
