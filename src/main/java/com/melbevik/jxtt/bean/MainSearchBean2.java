/*
 * Holds one flat record with no nested types: ids, type codes, names, paths and texts, stored as
 * ints, Strings and a few Object fields. Every getter and setter stores or returns its field
 * unchanged, with no checks, and the order of the accessors does not follow the order of the
 * fields.
 */
package com.melbevik.jxtt.bean;

public class MainSearchBean2 {

    /**
     * The int fields default to 0 until set, so a 0 cannot be told apart from a value never
     * supplied.
     */
    private int file_type;
    private int module_type;
    private int user_id;
    private String manual_name;
    private int manual_type;
    private int state;
    private String path;
    private String add_time;
    private int count;
    private int manual_id;
    private int industry_type;
    /**
     * The industry levels are stored unevenly: level 1 has only a name, levels 2 and 3 each have
     * an int id and a String name, and level 4 has both its id and its name typed as Object.
     */
    private String industry_name1;
    private int industry_id2;
    private String industry_name2;
    private int industry_id3;
    private String industry_name3;
    /**
     * Declared as Object, so it can hold any value or null. A caller must check the runtime type
     * before casting, because a wrong cast throws ClassCastException.
     */
    private Object industry_id4;
    private Object industry_name4;
    /**
     * image, search_image and path are three separate Strings, and this class keeps no link
     * between them.
     */
    private String image;
    private String introduction;
    private String real_name;
    /**
     * Typed Object like the level 4 industry fields, while real_name beside it is a String, so
     * callers need an instanceof check before treating it as text.
     */
    private Object company_name;
    private int claim_state;
    private String search_image;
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

    public String getSearch_image() {
        return search_image;
    }

    public void setSearch_image(String search_image) {
        this.search_image = search_image;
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

    /**
     * Returns Object, so the result needs a cast; unlike getIndustry_id2 and getIndustry_id3, it
     * can also be null.
     */
    public Object getIndustry_id4() {
        return industry_id4;
    }

    public void setIndustry_id4(Object industry_id4) {
        this.industry_id4 = industry_id4;
    }

    public Object getIndustry_name4() {
        return industry_name4;
    }

    public void setIndustry_name4(Object industry_name4) {
        this.industry_name4 = industry_name4;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public Object getCompany_name() {
        return company_name;
    }

    public void setCompany_name(Object company_name) {
        this.company_name = company_name;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public int getModule_type() {
        return module_type;
    }

    public void setModule_type(int module_type) {
        this.module_type = module_type;
    }

    public int getClaim_state() {
        return claim_state;
    }

    public void setClaim_state(int claim_state) {
        this.claim_state = claim_state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
