/*
 * Carries a response of recode, reinfo and a list of DataBean records. Each record describes one
 * entry through names, up to four industry levels, int type and state codes, an image string, a
 * path and a count. Values pass through plain setters and getters with no validation or
 * conversion, so a null string set in is a null string read out, and unset ints read 0.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

public class ShouceBean {

    private int recode;
    private String reinfo;
    /**
     * Null until setData is called; getData hands back this same list object, not a copy.
     */
    private List<DataBean> data;

    public int getRecode() {
        return recode;
    }

    public void setRecode(int recode) {
        this.recode = recode;
    }

    public String getReinfo() {
        return reinfo;
    }

    public void setReinfo(String reinfo) {
        this.reinfo = reinfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Record type for data. The industry levels are not uniform: names 1 to 4 are all strings, but
     * ids exist only for levels 2 to 4. Of those ids, industry_id2 and industry_id3 are int while
     * industry_id4 is a String.
     */
    public static class DataBean {

        private String real_name;
        private String company_name;
        /**
         * Held as a String, so comparing it with industry_id2 or industry_id3 needs a conversion.
         * For example, Integer.parseInt("12") gives 12, while a non-numeric value makes parseInt
         * throw NumberFormatException.
         */
        private String industry_id4;
        private String add_time;
        private String industry_name4;
        /**
         * manual_type, industry_type, file_type and state are bare int codes. No constant or check
         * here limits them, so any int, negatives included, is stored as given.
         */
        private int    manual_type;
        private String industry_name2;
        private String industry_name3;
        private int    industry_type;
        private int    user_id;
        private String industry_name1;
        private int    file_type;
        private String introduction;
        private int    manual_id;
        private String manual_name;
        private int    state;
        /**
         * A single string here, whereas ShipinListBean.DataBean and VideoSearchBean.DataBean hold
         * a List of strings under the same name image.
         */
        private String image;

        private String path;

        /**
         * An int, so it reads 0 both when set to 0 and when setCount was never called. It cannot
         * hold a value above 2147483647.
         */
        private int count;

        /**
         * Typed int, so an unset level reads 0, while an unset industry_id4 reads null. Checks for
         * a missing level must therefore differ between these ids and industry_id4.
         */
        private int industry_id2;
        private int industry_id3;

        private String manual_title;

        public String getManual_title() {
            return manual_title;
        }

        public void setManual_title(String manual_title) {
            this.manual_title = manual_title;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getManual_id() {
            return manual_id;
        }

        public void setManual_id(int manual_id) {
            this.manual_id = manual_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getManual_name() {
            return manual_name;
        }

        public void setManual_name(String manual_name) {
            this.manual_name = manual_name;
        }

        public int getManual_type() {
            return manual_type;
        }

        public void setManual_type(int manual_type) {
            this.manual_type = manual_type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getIndustry_type() {
            return industry_type;
        }

        public void setIndustry_type(int industry_type) {
            this.industry_type = industry_type;
        }

        public String getIndustry_name1() {
            return industry_name1;
        }

        public void setIndustry_name1(String industry_name1) {
            this.industry_name1 = industry_name1;
        }

        public int getIndustry_id2() {
            return industry_id2;
        }

        public void setIndustry_id2(int industry_id2) {
            this.industry_id2 = industry_id2;
        }

        public String getIndustry_name2() {
            return industry_name2;
        }

        public void setIndustry_name2(String industry_name2) {
            this.industry_name2 = industry_name2;
        }

        public int getIndustry_id3() {
            return industry_id3;
        }

        public void setIndustry_id3(int industry_id3) {
            this.industry_id3 = industry_id3;
        }

        public String getIndustry_name3() {
            return industry_name3;
        }

        public void setIndustry_name3(String industry_name3) {
            this.industry_name3 = industry_name3;
        }

        public String getIndustry_id4() {
            return industry_id4;
        }

        public void setIndustry_id4(String industry_id4) {
            this.industry_id4 = industry_id4;
        }

        public String getIndustry_name4() {
            return industry_name4;
        }

        public void setIndustry_name4(String industry_name4) {
            this.industry_name4 = industry_name4;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public int getFile_type() {
            return file_type;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
