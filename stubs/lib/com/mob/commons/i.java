// Stand-in for MobCommons' hidden-string table: hides nothing and decodes nothing; each index gets a key of this stand-in's own.
package com.mob.commons;

public class i {

    /** A key built from the index alone: a content URI (authority "mobcommons"), so it works where
     *  g reads a URI, and elsewhere (column, extra, action, permission, lookup key) a unique name.
     *  It has no '.', which a cursor's getColumnIndex would cut the name at. */
    public static String a(int index) {
        return "content://mobcommons/" + index;
    }
}
