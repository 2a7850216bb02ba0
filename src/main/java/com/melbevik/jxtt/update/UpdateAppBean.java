/*
 * Carries the result of an update check, which UpdateCallback.parseJson builds and UpdateDialog
 * displays: version names, download URL, change log, size text, and whether the update is
 * mandatory. Every setter returns this, so calls can be chained on one instance.
 */
package com.melbevik.jxtt.update;

/**
 * 新版本信息
 */
public class UpdateAppBean {

    //"Yes" 有新版本，"no" 没有
    private String update;
    private String new_version;
    private String apk_file_url;
    private String update_log;
    private String target_size;
    private String name_version;
    //是否强制更新
    private boolean constraint;

    /**
     * Case-sensitive: only the exact string "Yes" counts, and null, "yes" or "no" all mean no
     * update.
     */
    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public String getNewVersion() {
        return new_version;
    }

    public UpdateAppBean setNewVersion(String new_version) {
        this.new_version = new_version;
        return this;
    }

    public String getApkFileUrl() {
        return apk_file_url;
    }

    public UpdateAppBean setApkFileUrl(String apk_file_url) {
        this.apk_file_url = apk_file_url;
        return this;
    }

    public String getUpdateLog() {
        return update_log;
    }

    public UpdateAppBean setUpdateLog(String update_log) {
        this.update_log = update_log;
        return this;
    }

    public String getTargetSize() {
        return target_size;
    }

    public UpdateAppBean setTargetSize(String target_size) {
        this.target_size = target_size;
        return this;
    }

    /**
     * The version text shown in the dialog title; it is separate from new_version, which names the
     * downloaded file.
     */
    public String getName_version() {
        return name_version;
    }

    public UpdateAppBean setName_version(String name_version) {
        this.name_version = name_version;
        return this;
    }

    /**
     * When true, UpdateDialog hides its close button and cannot be cancelled with the back key.
     */
    public boolean isConstraint() {
        return constraint;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }
}
