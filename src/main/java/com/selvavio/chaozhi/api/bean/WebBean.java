/*
 * Groups a target, content, type, url and title with a navigation flag and a nested Data block of
 * identity, token, channel and platform fields. Callers read the top-level strings directly and
 * reach the details through getData(). getData() returns null until setData is called. Data
 * repeats the exact, case-sensitive platform checks found on the video bean.
 */
package com.selvavio.chaozhi.api.bean;

public class WebBean {
    private String to;
    private String content;
    private String type;
    /**
     * Starts as true, so a bean whose flag is never set reports navigation on. Only setNav(false)
     * turns it off.
     */
    private boolean nav = true;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    private String url;
    private String title;

    public String getTitle() {
        return title;
    }

    public boolean isNav() {
        return nav;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNav(boolean nav) {
        this.nav = nav;
    }

    /**
     * Null until setData is called. getData hands back this same object, so callers must check for
     * null before reading its fields.
     */
    private Data data;

    /**
     * This is a non-static inner class, so code that builds one needs an enclosing WebBean
     * instance, as in webBean.new Data().
     */
    public class Data {
        private int type;
        private String name;
        private String avatar;
        private String imAccid;
        private String to_name;
        private String id;
        private String token;
        private String platform;
        /**
         * product_id and ttl are primitive ints, so they read as 0 when never set. That 0 cannot
         * be told apart from an explicit zero.
         */
        private int product_id;
        private int ttl;
        private String mobile;
        private String channel_name;

        public String getAvatar() {
            return avatar;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getId() {
            return id;
        }

        public String getImAccid() {
            return imAccid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPlatform() {
            return platform;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getTo_name() {
            return to_name;
        }

        public String getToken() {
            return token;
        }

        public int getTtl() {
            return ttl;
        }

        public int getType() {
            return type;
        }

        /**
         * Matches only the exact lowercase "aliyun". "Aliyun" or a null platform gives false, and
         * isMt follows the same rule for "mt".
         */
        public boolean isAliyun() {
            if ("aliyun".equals(platform)) {
                return true;
            }
            return false;
        }

        public boolean isMt() {
            if ("mt".equals(platform)) {
                return true;
            }
            return false;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImAccid(String imAccid) {
            this.imAccid = imAccid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setTo_name(String to_name) {
            this.to_name = to_name;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTtl(int ttl) {
            this.ttl = ttl;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public String getContent() {
        return content;
    }

    public Data getData() {
        return data;
    }

    public String getTo() {
        return to;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
