/*
 * Holds a fixed in-memory list of nine channels, filled once when the class loads.
 * getSelectedChannel hands out that same list instance, so any change one caller makes is seen by
 * every later caller.
 */
package com.melbevik.jxtt.db;

import com.melbevik.jxtt.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelDb {

    private static List<Channel> selectedChannel = new ArrayList<Channel>();

    static {
        // The list keeps this add order, and only the second constructor argument differs between
        // entries.
        selectedChannel.add(new Channel("", "关注", 0, "", ""));
        selectedChannel.add(new Channel("", "热点", 0, "", ""));
        selectedChannel.add(new Channel("", "书册", 0, "", ""));
        selectedChannel.add(new Channel("", "会展", 0, "", ""));
        selectedChannel.add(new Channel("", "物流", 0, "", ""));
        selectedChannel.add(new Channel("", "资讯", 0, "", ""));
        selectedChannel.add(new Channel("", "会展装修", 0, "", ""));
        selectedChannel.add(new Channel("", "免费服务", 0, "", ""));
        selectedChannel.add(new Channel("", "案例", 0, "", ""));
    }

    public static List<Channel> getSelectedChannel() {
        return selectedChannel;
    }
}
