// Stand-in for the yuyh image selector's Constant: the paths chosen so far, kept across picks when the config remembers them.
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;

public class Constant {

    public static ArrayList<String> imageList = new ArrayList<>();
}
