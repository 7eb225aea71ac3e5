package com.renrora.zkq.user;

/**
 * The logged-in member, as H5 sends it through getUserInfoFromJS.
 */
public class User {
    public String token; //令牌
    public String memberId;
    public String phone;
    public String name;

    @Override
    public String toString() {
        return "User{" +
                "token='" + token + '\'' +
                ", memberId='" + memberId + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
