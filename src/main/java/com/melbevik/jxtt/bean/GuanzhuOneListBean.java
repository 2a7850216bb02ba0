/*
 * Holds a response made of a status code, a message and a list of DataBean items, each carrying
 * ids, counts, state flags, names, times, text, image URLs and links. All fields are private and
 * reached through getters and setters that store and return values as given, with no checks.
 * ZuopinguanliZixunAdapter reads the item list and builds its rows from type, image, content,
 * real_name, create_time and agree_num.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

public class GuanzhuOneListBean {

    /**
     * recode and reinfo sit alongside data, and nothing in this class checks or links the three.
     */
    private int recode;
    private String reinfo;
    /**
     * Null until setData is called, since no initial list is created.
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
     * One item of the list. Its ints read 0, and its references (image included) read null, until
     * their setters run, so a reader sees 0 both for a real zero and for a value never set.
     */
    public static class DataBean {

        private int user_id;
        private String header_img;
        /**
         * Shown by the adapter in layouts two and three; layout two concatenates it with an empty
         * string first, while layout three passes it straight to setText.
         */
        private String real_name;
        private String company_name;
        private int commen_num; // 评论数
        /**
         * The adapter turns this into text with an empty-string concatenation before showing it.
         */
        private int agree_num; //点赞数
        private int article_id; // 文章id
        private int module_type; // 1 文章 2 会议 3 活动 4 找源头
        private int agree_state; //是否赞过 0=未点赞 1=已点赞
        private int follow_state; //关注状态 0=未关注 1=已关注 2= 不显示关注按钮 3=自己
        private int play_num; // 播放数
        /**
         * Kept as a String, and the adapter shows it exactly as stored, with no parsing or
         * formatting.
         */
        private String create_time;
        /**
         * ZuopinguanliZixunAdapter sends every item with type 2 to its first row layout before it
         * looks at the image count.
         */
        private int type; // 1视频 2文章
        private String add_time;
        /**
         * Shown as text in all four of the adapter's row layouts.
         */
        private String content;
        private String share_url;
        private int template_id;
        /**
         * Image URLs in order. For items whose type is not 2, the adapter picks a layout by the
         * list's size (none, one or two, three or more) and shows at most the first three. For
         * type 2 items it loads only the first image, if there is one.
         */
        private List<String> image;
        private String video_link;
        private int authentication_state;//认证状态 0=未认证 1=个人 2=企业
        private int fans_num; // 粉丝数
        private int share_num; // 分享数
        private int push_state;//0 取消置顶 1 置顶

        public int getPush_state() {
            return push_state;
        }

        public void setPush_state(int push_state) {
            this.push_state = push_state;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHeader_img() {
            return header_img;
        }

        public void setHeader_img(String header_img) {
            this.header_img = header_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public int getAuthentication_state() {
            return authentication_state;
        }

        public void setAuthentication_state(int authentication_state) {
            this.authentication_state = authentication_state;
        }

        public String getVideo_link() {
            return video_link;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        public int getCommen_num() {
            return commen_num;
        }

        public void setCommen_num(int commen_num) {
            this.commen_num = commen_num;
        }

        public int getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(int agree_num) {
            this.agree_num = agree_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getShare_num() {
            return share_num;
        }

        public void setShare_num(int share_num) {
            this.share_num = share_num;
        }

        public int getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(int follow_state) {
            this.follow_state = follow_state;
        }

        public int getAgree_state() {
            return agree_state;
        }

        public void setAgree_state(int agree_state) {
            this.agree_state = agree_state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public int getModule_type() {
            return module_type;
        }

        public void setModule_type(int module_type) {
            this.module_type = module_type;
        }

        public int getPlay_num() {
            return play_num;
        }

        public void setPlay_num(int play_num) {
            this.play_num = play_num;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public int getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(int template_id) {
            this.template_id = template_id;
        }

        /**
         * Returns the stored list itself, so a caller that changes it also changes this item.
         */
        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }
    }
}
