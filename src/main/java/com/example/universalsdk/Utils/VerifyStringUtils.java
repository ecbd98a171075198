package com.example.universalsdk.Utils;

/**
 * Checks user input before it is sent.
 */
public class VerifyStringUtils {
    //密码合法返回null，否则返回错误提示
    public static String verifyPass(String pass) {
        if (pass.length() < 6 || pass.length() > 16) {
            return "密码长度须为6-16位";
        }
        if (!pass.matches("[0-9a-zA-Z]+")) {
            return "密码只能包含字母和数字";
        }
        return null;
    }
}
