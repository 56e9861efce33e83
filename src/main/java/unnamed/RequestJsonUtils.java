package unnamed;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJsonUtils {

    public static final int URL_HOST = 0;
    public static final int URL_FILE = 1;
    public static final int URL_PROTOCOL = 2;

    /**
     * 获取 url 的 host for 域名解析
     *
     * @param json
     * @return
     */
    public static String getUrlHost(String json) {
        StringBuilder hostBuilder = new StringBuilder();
        try {
            URL url = new URL(json);
            String host = url.getHost();
            hostBuilder.append(host);
        } catch (MalformedURLException e) {
            Logger.INSTANCE.debug("DnsUtils", "[getUrlHost :] receive host　fail");
        }
        return hostBuilder.toString();
    }

    /**
     * 获取 json字符串中 url 的 url string for webview加载
     *
     * @param json
     * @return json url
     */
    public static String getUrlFromJson(String json) {
        StringBuilder urlBuilder = new StringBuilder();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            String urlString = null;
            if (json.contains("url")) {
                urlString = jsonObject.optString("url");
            }

            if (!TextUtils.isEmpty(urlString)) {
                urlBuilder.append(urlString);
            } else {
                urlBuilder = null;
            }
        } catch (JSONException e) {
            urlBuilder = null;
        }

        return (urlBuilder == null) ? null : urlBuilder.toString();
    }

    /**
     * 获取 json字符串中 url 的 url string for webview加载
     *
     * @param json
     * @return 拼接了 params 的 url
     */
    public static String getUrlWithParams(String json) {
        StringBuilder urlBuilder = new StringBuilder();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            String urlString = null; // "url"
            String paramString = null; // "params"
            if (json.contains("url")) {
                urlString = jsonObject.optString("url");
            }

            if (json.contains("params")) {
                paramString = getParamsString(json);
            }

            if (!TextUtils.isEmpty(urlString)) {
                // url
                urlBuilder.append(urlString);
                if (!TextUtils.isEmpty(paramString)) {
                    urlBuilder.append("?");
                    urlBuilder.append(paramString);
                }
            } else {

                urlBuilder = null;
            }
        } catch (JSONException e) {
            urlBuilder = null;
        }

        return (urlBuilder == null) ? null : urlBuilder.toString();
    }

    /**
     * 解析 json 字符串获取 headers map
     *
     * @param json
     * @return
     */
    public static Map<String, Object> getHeaders(String json) {
        Map<String, Object> headersMap = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(json)) {
            if (json.contains("headers")) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject headersObj = jsonObject.optJSONObject("headers");

                    if (headersObj != null) {

                        Iterator iterator = headersObj.keys();
                        Object key = null;
                        Object value = null;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            value = headersObj.optString((String) key);
                            headersMap.put((String) key, value);
                        }
                    }
                } catch (JSONException e) {
                    return headersMap;
                }
            }
        }

        return headersMap;
    }

    /**
     * 解析 json 字符串获取 params 拼接的 key=value 字符串
     *
     * @param json
     * @return
     */
    public static String getParamsString(String json) {
        if (!TextUtils.isEmpty(json)) {
            if (json.contains("params")) {
                StringBuilder builder = new StringBuilder();
                JSONObject jsonObject = null;
                try {
                    JSONObject paramsObj = null;
                    jsonObject = new JSONObject(json);

                    paramsObj = jsonObject.optJSONObject("params");


                    if (paramsObj != null) {
                        Iterator iterator = paramsObj.keys();
                        Object key = null;
                        Object value = null;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            value = paramsObj.optString((String) key);
                            builder.append(key).append("=").append(value).append("&");
                        }
                        String str = builder.toString();
                        if (!TextUtils.isEmpty(str)) {
                            return str.substring(0, str.length() - 1);
                        }
                    }
                } catch (JSONException e) {
                    return "";
                }
            }
        }

        return "";
    }

    /**
     * 获取请求 参数map
     *
     * @param json
     */
    public static Map<String, Object> getRequestBodyParams(int type, String json) {

        if (type == 1) { // post

            if (!TextUtils.isEmpty(json)) {
                if (json.contains("params")) {
                    JSONObject paramsObj = null;
                    JSONObject jsonObject = null;
                    Map<String, Object> params = null;
                    try {
                        jsonObject = new JSONObject(json);
                        String adType = jsonObject.optString("adtype");
                        String jsonParams = null;
                        if (!TextUtils.isEmpty(adType) && adType.equals("snmi")) {
                            jsonParams = jsonObject.optString("params");
                            params = new HashMap<String, Object>();
                            params.put("data", jsonParams);
                        } else {
                            jsonParams = jsonObject.optString("params");
                            params = new HashMap<>();
                            Logger.INSTANCE.debug("DnsUtils", "getRequestBodyParams: " + jsonParams);
                            paramsObj = new JSONObject(jsonParams);
                            Iterator iterator = paramsObj.keys();

                            Object key = null;
                            Object value = null;
                            while (iterator.hasNext()) {
                                key = iterator.next();
                                value = paramsObj.optString((String) key);
                                params.put((String) key, value);
                            }
                        }

                    } catch (JSONException e) {
                        params = null;
                    }
                    return params;
                }
            }
        } else if (type == 0) {
            // get

        }

        return null;
    }

    /**
     * 获取json结果集返回
     *
     * @param json
     * @param type
     * @return
     */
    public static String getResultMessage(String json, int type) {
        if (!TextUtils.isEmpty(json)) {
            if (type == 0) { // success
                if (json.contains("success")) {
                    return extractJsonString(json, "success");
                }
            } else { // error
                if (json.contains("error")) {
                    return extractJsonString(json, "error");
                }
            }
        }
        return null;
    }

    private static String extractJsonString(String json,
                                            String key) {
        String result = null;
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                result = jsonObject.optString(key);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (JSONException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * 组装 javascript 脚本
     *
     * @param methodName 回调方法
     * @param results    回调结果
     * @return
     */
    public static String buildJavascript(String methodName, String results) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:").append(methodName);
        builder.append("(").append(toJsStringLiteral(results)).append(");");

        return builder.toString();
    }

    private static String toJsStringLiteral(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.replace("'", "\\u0027")
                .replace("%", "\\u0025")
                .replace("<", "\\u003c")
                .replace(">", "\\u003e")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 获取 json 中的method
     * 返回 0 ：get
     * 返回 1 ：post
     *
     * @param json
     * @return
     */
    public static int getRequestMethod(String json) {
        String method;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(json) && json.contains("method")) {
            try {
                jsonObject = new JSONObject(json);
                method = jsonObject.optString("method");

                if (!TextUtils.isEmpty(method)) {

                    if ("get".equalsIgnoreCase(method)) {
                        return 0;
                    } else if ("post".equalsIgnoreCase(method)) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }

            } catch (JSONException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 获取 json 字符串中的 adType
     *
     * @param json
     * @return
     */
    public static String getAdType(String json) {
        String adType;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(json) && json.contains("adtype")) {
            try {
                jsonObject = new JSONObject(json);
                adType = jsonObject.optString("adtype");
                return adType;
            } catch (JSONException e) {
                return "";
            }
        } else {
            return "";
        }

    }

    /**
     * 根据域名类型返回 url
     *
     * @param json    json string
     * @param urlType url type
     * @return url string
     */
    public static String getUrlByType(String json, int urlType) {
        StringBuilder urlBuilder = new StringBuilder();
        String url = null;
        if (urlType == 0) { // url_host
            url = getUrlWithParams(json);
        } else if (urlType == 1) { // url_file
            url = getUrlFromJson(json);
        }
        if (url != null) {
            urlBuilder.append(url);
        }
        return urlBuilder.toString();
    }

    /**
     * 获取base64
     *
     * @param json
     * @return
     */
    public static boolean isBase64(String json) {
        if (json.contains("base64")) {
            JSONObject jsonObject = null;
            boolean base64 = false;
            try {
                jsonObject = new JSONObject(json);
                base64 = jsonObject.optBoolean("base64", false);
            } catch (JSONException e) {
                return false;
            }
            return base64;
        } else {
            return false;
        }
    }

    /**
     * resbase64
     * @param json
     * @return
     */
    public static boolean isResBase64(String json) {
        if (json.contains("resBase64")) {
            JSONObject jsonObject = null;
            boolean base64 = false;
            try {
                jsonObject = new JSONObject(json);
                base64 = jsonObject.optBoolean("resBase64", false);
            } catch (JSONException e) {
                return false;
            }
            return base64;
        } else {
            return false;
        }
    }
}
