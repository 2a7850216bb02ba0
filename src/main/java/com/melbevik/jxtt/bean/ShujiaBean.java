/*
 * Holds a list of manual rows. The same row type serves both a shelf listing and a single manual's
 * details, so fields a given answer leaves out stay null or 0.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 书架 (mybook/myBookList): the books on the user's shelf; also one manual's details
 * (manual/manualDetails). file_type 1 is a PDF at path, 2 the pictures of image_path.
 */
public class ShujiaBean {

    /**
     * Status code and message; data is a list even for a single manual's details.
     */
    private int recode;
    private String reinfo;
    private List<DataBean> data;

    public int getRecode() {
        return recode;
    }

    public String getReinfo() {
        return reinfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String manual_title;
        private String real_name;
        private String manual_type_name;
        private String introduction;
        private String image;
        /**
         * Selects which of path or image_path holds the content, as the class comment gives; any
         * other value matches neither.
         */
        private int file_type;
        private String path;
        /**
         * The link used for sharing this manual.
         */
        private String share_url;
        /**
         * The ordered page pictures, used when file_type is 2; null when the answer gives none.
         */
        private List<String> image_path;
        /**
         * Read as an int; its values are not interpreted here.
         */
        private int book_state;

        public int getId() {
            return id;
        }

        public String getManual_title() {
            return manual_title;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getManual_type_name() {
            return manual_type_name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getImage() {
            return image;
        }

        public int getFile_type() {
            return file_type;
        }

        public String getPath() {
            return path;
        }

        public String getShare_url() {
            return share_url;
        }

        public List<String> getImage_path() {
            return image_path;
        }

        public int getBook_state() {
            return book_state;
        }
    }
}
