package com.example.universalsdk.Mapper;

/**
 * The server's reply: status 1 is success, return_msg says what happened.
 */
public class BaseMapper {
    private int status;//状态
    private String return_msg;//提示信息

    public int getStatus() {
        return status;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
