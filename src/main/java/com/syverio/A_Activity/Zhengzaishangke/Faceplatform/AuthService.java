/*
 * Requests an OAuth client-credentials access token from the auth host and stores it in
 * common.access_token for later API calls. getAuth makes a blocking GET, so it has to run off the
 * main thread; Android rejects network calls there. Errors are never thrown: a failure or a reply
 * without access_token is only logged, and the previous token stays in place.
 */
package com.syverio.A_Activity.Zhengzaishangke.Faceplatform;

import android.text.TextUtils;
import android.util.Log;

import com.syverio.common;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取百度AI开放平台（人脸识别）的 access_token，存入 common.access_token。
 */
public class AuthService {
    private static final String TAG = AuthService.class.getSimpleName();

    /** 百度AI开放平台应用的 API Key 和 Secret Key */
    private static final String API_KEY = "BAIDU_AIP_API_KEY";
    private static final String SECRET_KEY = "BAIDU_AIP_SECRET_KEY";

    /** 默认访问百度；运行和测试时用系统属性 app.server（如 http://127.0.0.1:8080）指向本机的替代服务 */
    private static final String AUTH_HOST = "https://aip.baidubce.com";

    public static void getAuth() {
        // The key and secret travel in the query string together with
        // grant_type=client_credentials.
        String url = System.getProperty("app.server", AUTH_HOST) + "/oauth/2.0/token"
                + "?grant_type=client_credentials&client_id=" + API_KEY + "&client_secret=" + SECRET_KEY;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Both timeouts are 10 seconds, so an unreachable host ends in a logged exception
            // instead of blocking indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined with no separator, which is enough for a JSON body.
                result.append(line);
            }
            in.close();
            // optString returns "" when the field is absent, so the isEmpty check covers both a
            // missing and an empty token.
            String token = new JSONObject(result.toString()).optString("access_token");
            if (!TextUtils.isEmpty(token)) {
                common.access_token = token;
                Log.i(TAG, "获取access_token成功");
            } else {
                Log.i(TAG, "获取access_token失败: " + result);
            }
        } catch (Exception e) {
            Log.e(TAG, "获取access_token出错: " + e);
        } finally {
            // The connection is closed in finally on both success and error paths.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
