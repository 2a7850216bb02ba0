/*
 * Holds a response whose data is one DataBean object rather than a list, alongside recode and
 * reinfo. The nested DataBean keeps version strings, a size string, a file link, a log string and
 * two int codes. All of them pass through plain accessors without checks.
 */
package com.melbevik.jxtt.bean;

public class UpdateBean {

    /**
     * Null until setData runs, so getData().getNew_version() throws NullPointerException on a bean
     * that was never filled. Its position before recode has no effect on the accessors.
     */
    private DataBean data;
    private int recode;
    private String reinfo;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * new_version and target_size are strings, so numeric comparison needs parsing by the
         * caller. Compared as text, "10".compareTo("9") is negative, so "10" sorts before "9".
         */
        private String new_version;
        private String version_name;
        private String target_size;
        private String apk_file_url;
        private String niu_index_response;
        /**
         * constraint and is_ios are int codes with no range check. When unset, both read 0, which
         * cannot be told apart from an explicit 0.
         */
        private int constraint;
        private String update_log;

        private int is_ios;

        public int getIs_ios() {
            return is_ios;
        }

        public void setIs_ios(int is_ios) {
            this.is_ios = is_ios;
        }

        public String getUpdate_log() {
            return update_log;
        }

        public void setUpdate_log(String update_log) {
            this.update_log = update_log;
        }

        public int getConstraint() {
            return constraint;
        }

        public void setConstraint(int constraint) {
            this.constraint = constraint;
        }

        public String getNew_version() {
            return new_version;
        }

        public void setNew_version(String new_version) {
            this.new_version = new_version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getTarget_size() {
            return target_size;
        }

        public void setTarget_size(String target_size) {
            this.target_size = target_size;
        }

        public String getApk_file_url() {
            return apk_file_url;
        }

        public void setApk_file_url(String apk_file_url) {
            this.apk_file_url = apk_file_url;
        }

        public String getNiu_index_response() {
            return niu_index_response;
        }

        public void setNiu_index_response(String niu_index_response) {
            this.niu_index_response = niu_index_response;
        }
    }
}
