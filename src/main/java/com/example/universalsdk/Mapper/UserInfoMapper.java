package com.example.universalsdk.Mapper;

/**
 * The server's reply to an account lookup.
 */
public class UserInfoMapper extends BaseMapper {
    private String id;//用户id
    private String account;//账号
    private String phone;//手机号

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }
}
