/*
 * Stand-in for the SDK's account server (a sign-in service) and its SMS gateway, so the
 * forget-password flow can run on this machine. Accounts come from accounts.txt beside it;
 * codes are printed here instead of sent. Start: java stubs/server/AccountServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    public static final Map<String, String> codes = new ConcurrentHashMap<>();//每个手机号最后发送的验证码
    private static final Random random = new Random();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Account server on http://localhost:" + server.getAddress().getPort());
    }

    //启动服务器，port为0时任选端口
    public static HttpServer start(int port) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/accounts.txt"));
        Map<String, String[]> accounts = new HashMap<>();//账号 -> id, 账号, 手机号, 密码
        for (String line : lines.subList(1, lines.size())) {
            String[] account = line.split(",", -1);
            accounts.put(account[1], account);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
            }
            byte[] reply = answer(exchange.getRequestURI().getPath(), form, accounts).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String answer(String path, Map<String, String> form, Map<String, String[]> accounts) {
        switch (path) {
            case "/getUserInfo": {
                String[] account = accounts.get(form.get("account"));
                if (account == null) {
                    return reply(0, "账号不存在");
                }
                return "{\"status\":1,\"return_msg\":\"\",\"id\":\"" + account[0] + "\",\"account\":\"" + account[1]
                        + "\",\"phone\":\"" + account[2] + "\"}";
            }
            case "/sendSms": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(form.get("phone"), code);
                System.out.println(form.get("type") + " code for " + form.get("phone") + ": " + code);
                return reply(1, "验证码已发送");
            }
            case "/forgetPass": {
                String userId = form.get("userId");
                for (String[] account : accounts.values()) {
                    //有id按id查找，否则按手机号查找
                    if (userId.isEmpty() ? account[2].equals(form.get("phone")) : account[0].equals(userId)) {
                        if (!account[2].equals(form.get("phone"))) {
                            return reply(0, "手机号与账号不符");
                        }
                        if (!form.get("code").equals(codes.get(account[2]))) {
                            return reply(0, "验证码错误");
                        }
                        account[3] = form.get("password");
                        codes.remove(account[2]);
                        return reply(1, "密码修改成功");
                    }
                }
                return reply(0, "账号不存在");
            }
            default:
                return reply(0, "未知请求");
        }
    }

    private static String reply(int status, String message) {
        return "{\"status\":" + status + ",\"return_msg\":\"" + message + "\"}";
    }
}
