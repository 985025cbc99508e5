/*
 * Stand-in for GSYVideoManager of GSYVideoPlayer (com.shuyu), served only in androidx builds that
 * play through native players. A video renderer is not rebuilt here: nothing plays, so there is
 * nothing to release.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
