// Stand-in for the HMS ads SDK: the reward that a watched video earns.
package com.huawei.hms.ads.reward;

public class Reward {
}
