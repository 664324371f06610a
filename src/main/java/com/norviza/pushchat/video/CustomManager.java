package com.norviza.pushchat.video;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the players of the training screen (the main one and the small floating one) so that
 * leaving the screen releases them all.
 */
public class CustomManager {
    private static final List<StandardGSYVideoPlayer> players = new ArrayList<>();

    static void add(StandardGSYVideoPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public static void clearAllVideo() {
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
        players.clear();
    }
}
