/*
 * Sends a form-style body over POST to serverUrl plus "/" plus path, and maps the JSON reply onto
 * the requested BaseMapper subclass with Gson. Any exception, such as a refused connection,
 * becomes a status-0 reply whose message begins with 无法连接服务器, so callers check getStatus instead
 * of catching. The call blocks until the reply is read.
 */
package com.example.universalsdk.Utils;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Mapper.BaseMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a form to the account server and parses its JSON reply.
 */
public class HttpUtils {
    //发送请求，params为名称和值交替排列
    public static <T extends BaseMapper> T post(String path, Class<T> type, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                // Only values are URL-encoded; names are appended as given. For example ("phone",
                // "138 0") gives phone=138+0. An odd count or a null value throws inside the try
                // and ends as an error reply.
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(CommonStatus.getInstance().serverUrl + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), type);
        } catch (Exception e) {//无法连接服务器
            JsonObject error = new JsonObject();
            error.addProperty("status", 0);
            error.addProperty("return_msg", "无法连接服务器：" + e);
            return new Gson().fromJson(error, type);
        }
    }
}
