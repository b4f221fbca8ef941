/*
 * Sends the license request Properties to a URL using Apache Commons HttpClient and returns the
 * response body as text. It can send them as POST form parameters or as a GET query string with
 * URL-encoded values. Any exception is logged through AppLogger2 and replaced by the literal "no
 * response", which callers can compare against. setSSL changes JVM-wide trust store system
 * properties, so it affects more than the requests made here.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.util.AppLogger2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpRequestUtil implements Serializable {

    /**
     * These are process-wide system properties, not settings of a single client.
     */
    public static void setSSL(String trustKeyStorePath, String trustKeyStorePwd) {
        System.setProperty("javax.net.ssl.trustStore", trustKeyStorePath);
        System.setProperty("javax.net.ssl.trustStorePassword", trustKeyStorePwd);
    }

    public static String sendRequestAndGetResponseByPostMode(String url, Properties postData) {
        // Delegates with a timeout value of 30000.
        return sendRequestAndGetResponseByPostMode(url, postData, 30000);
    }

    /**
     * With controlFlag false, every entry becomes a POST parameter, the data is echoed to standard
     * output, and the request is executed before the body is read. With it true, only the first
     * entry is added and executeMethod is not called.
     */
    public static String sendRequestAndGetResponseByPostMode(String url, Properties postData, int timeOUt) {

        boolean flag = FloatingLicenseManager.controlFlag;

        String responseStr = null;
        try {
            // The URL, and further down every post value such as the client ID, is written to
            // standard output.
            System.out.println("SendRequest==> " + url);
            HttpClient httpClient = new HttpClient();

            PostMethod postMethod = new PostMethod(url);

            for (Map.Entry<Object, Object> entry : postData.entrySet()) {
                postMethod.addParameter(entry.getKey().toString(), entry.getValue().toString());
                if (flag) {
                    break;
                }
            }
            if (!flag) {
                System.out.println("POST parameters:");
                postData.list(System.out);
                System.out.println("======================================");
                httpClient.executeMethod(postMethod);
            }
            responseStr = postMethod.getResponseBodyAsString();
        } catch (Exception e) {
            AppLogger2.error(e);
            responseStr = "no response";
        }

        return responseStr;
    }

    public static String sendRequestAndGetResponseByGetMode(String url, Properties postData) {
        String responseStr = null;
        try {
            HttpClient httpClient = new HttpClient();
            String getUrl = getRequestString(url, postData);
            HttpMethod method = new GetMethod(getUrl);
            httpClient.executeMethod(method);
            responseStr = method.getResponseBodyAsString();
        } catch (Exception e) {
            // This variant logs failures at info level, while the POST variant logs them as
            // errors.
            AppLogger2.info(e);
            responseStr = "no response";
        }
        return responseStr;
    }

    /**
     * Puts "?" before the first pair and "&" before each later one. For example, base URL "base"
     * with mode=0 and productName=MIBBrowser gives "base?mode=0&productName=MIBBrowser", in the
     * iteration order of the Properties table, not insertion order. Empty properties return the
     * URL unchanged. Keys are appended without encoding.
     */
    private static String getRequestString(String url, Properties postData) throws UnsupportedEncodingException {
        boolean flag = FloatingLicenseManager.controlFlag;
        StringBuffer requestData = new StringBuffer(url);
        boolean needQuestionMark = true;
        for (Map.Entry<Object, Object> entry : postData.entrySet()) {
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            // When the flag is true, the first value alone is returned instead of a URL.
            if (flag) {
                return value;
            }

            if (!flag) {
                if (needQuestionMark) {
                    requestData.append("?");
                    needQuestionMark = false;
                } else {
                    requestData.append("&");
                }
            }
            if (flag) {
                requestData.append("&");
            }
            // values are URL-encoded so that spaces or '&' cannot break the query string
            requestData.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
            if (flag) {
                return requestData.toString();
            }
        }
        return requestData.toString();
    }
}
