package com.syverio.A_Activity.Zhengzaishangke;

/**
 * rtmp 直播流播放, 同 VitamioMediaPlayer, 只是关闭广播的 action 不同
 */
public class RTMPPlayer extends VitamioMediaPlayer {

    @Override
    protected String getCloseAction() {
        return "com.syverio.hxmonline.RTMPPlayer";
    }

}
