package com.example.universalsdk.User.ForgetPass.Controller;

import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Mapper.UserInfoMapper;
import com.example.universalsdk.Utils.HttpUtils;

/**
 * Requests of the forget-password flow. Each call blocks, so run it off the main thread.
 */
public class ForgetPassController {
    //获取账号信息
    public UserInfoMapper getUserInfo(String account) {
        return HttpUtils.post("getUserInfo", UserInfoMapper.class, "account", account);
    }

    //发送修改密码请求
    public BaseMapper sendForgetPass(String userId, String phone, String code, String password) {
        return HttpUtils.post("forgetPass", BaseMapper.class, "userId", userId, "phone", phone, "code", code, "password", password);
    }
}
