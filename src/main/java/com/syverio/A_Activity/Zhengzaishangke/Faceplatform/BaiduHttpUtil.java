/*
 * Sends a form-encoded POST with the access token in the query string and returns the whole
 * response body as one string. Unlike AuthService.getAuth, errors propagate to the caller. The
 * connection is disconnected in every case.
 */
package com.syverio.A_Activity.Zhengzaishangke.Faceplatform;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 百度AI开放平台（人脸识别）的表单POST请求。
 */
public class BaiduHttpUtil {

    private static final String AIP_HOST = "https://aip.baidubce.com";

    /**
     * 以 access_token 调用百度接口，formParams 为已编码的表单内容，返回应答文本。
     * 运行和测试时系统属性 app.server 把百度的地址指向本机的替代服务。
     */
    public static String post(String url, String accessToken, String formParams) throws Exception {
        String target = System.getProperty("app.server", AIP_HOST) + url.substring(AIP_HOST.length());
        // The token is appended as is, without URL encoding.
        HttpURLConnection connection = (HttpURLConnection) new URL(target + "?access_token=" + accessToken).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(formParams.getBytes("UTF-8"));
            out.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            // Response lines are joined without newlines.
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
            in.close();
            return result.toString();
        } finally {
            connection.disconnect();
        }
    }
}
