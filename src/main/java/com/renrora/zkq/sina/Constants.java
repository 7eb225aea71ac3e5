package com.renrora.zkq.sina;

/**
 * Settings for the Weibo OAuth2 login; SCOPE is one comma-separated list with no spaces.
 */
public interface Constants {
    /**
     * 微博开放平台的 App Key
     */
    String APP_KEY      = "YOUR_APP_KEY";
    /**
     * 替换为开发者的回调地址，与在微博开放平台设置的一致。
     */
    String REDIRECT_URL = "http://www.sina.com";
    /**
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数。
     * 通过 Scope，平台将开放更多的微博接口供开发者调用。
     * 与此同时，也需要用户授予开发者相应的权利。
     */
    String SCOPE        =
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
}
