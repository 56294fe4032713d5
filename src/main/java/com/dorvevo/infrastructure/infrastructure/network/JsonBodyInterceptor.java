/*
 * Merges a fixed map of string parameters into the JSON body of outgoing OkHttp requests.
 * intercept reads the body as text and forwards the request unchanged when the body is not a JSON
 * object or the URL ends in an image or video suffix. Otherwise it places the parameters' JSON
 * before the original fields and resends the result as a JSON POST.
 */
package com.dorvevo.infrastructure.infrastructure.network;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

class JsonBodyInterceptor implements Interceptor {
    /**
     * Content type for the rebuilt body and for serialising the params.
     */
    private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Null turns the interceptor off; an empty map still rebuilds the request as a POST.
     */
    private ArrayMap<String, String> mParamsMap;

    JsonBodyInterceptor(ArrayMap<String, String> paramsMap) {
        mParamsMap = paramsMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String originBodyJsonStr = "";

        Request originRequest = chain.request();
        if (mParamsMap == null) {
            // 没有需要添加的参数 则直接返回原请求的网络响应结果
            return chain.proceed(originRequest);
        }
        // 原请求Body
        RequestBody originBody = originRequest.body();
        originBodyJsonStr = bodyToString(originBody);
        // An empty or missing body skips this check, so the params alone become the new body.
        if (originBodyJsonStr.length() > 0) {
            // 判断原请求是否为json格式
            try {
                // Only a JSON object parses here; arrays and form bodies throw and are forwarded
                // unchanged.
                new JSONObject(originBodyJsonStr);
            } catch (Exception e) {
                // json解析报错则直接返回原请求网络响应结果
                return chain.proceed(originRequest);
            }
        }
        if (isMediaRequest(originRequest.url().toString())) {
            // 如果是图片视频类的原请求，则不处理直接返回网络结果
            return chain.proceed(originRequest);
        }
        /**
         * 需要添加参数的paramsJson
         * */
        String paramsJson = new Gson().toJson(mParamsMap);

        StringBuffer appendResultBuffer = new StringBuffer();

        /**
         * 需要添加的参数的appendResultBuffer直接拼接的方法
         * */
        String processResultStr;
        String originBodyResultStr;

        // Writing the params through a RequestBody and reading it back gives the same UTF-8 text
        // as paramsJson.
        originBodyResultStr = bodyToString(RequestBody.create(JSON, paramsJson));
        // 去掉参数json末尾的"}"，再拼接原请求体中的字段
        processResultStr = originBodyResultStr.substring(0, originBodyResultStr.length() - 1);
        // With an original body of {"b":2} the result is {"a":"1","b":2}, or {"b":2} with no params;
        // a body of two chars or fewer, such as {}, just closes the params object.
        appendResultBuffer
                .append(processResultStr)//加参数
                .append(originBodyJsonStr.length() > 2 ? (mParamsMap.isEmpty() ? "" : ",") + originBodyJsonStr.substring(1, originBodyJsonStr.length()) : "}");
        RequestBody postBody = RequestBody.create(
                JSON, appendResultBuffer.toString());
        // post() replaces both the body and the method, so a GET request leaves here as a POST.
        originRequest = originRequest.newBuilder().post(postBody).build();

        return chain.proceed(originRequest);
    }

    /**
     * request直接转化
     */
    private static String bodyToString(final RequestBody rb) {
        // Writes the body into an okio Buffer and reads it back as UTF-8. A null body or a write
        // failure yields an empty string, which intercept treats as no body.
        try {
            final Buffer buffer = new Buffer();
            if (rb != null)
                rb.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }

    /**
     * 判断请求的URL是否为多媒体
     */
    private static boolean isMediaRequest(String urlStr) {
        // The suffix runs from the last dot to the end of the full URL, so a query string after
        // the extension prevents a match.
        String fileSuffix = urlStr
                .substring(urlStr.lastIndexOf("."), urlStr.length())
                .toLowerCase();
        return ".png".equals(fileSuffix) ||

                ".mpeg".equals(fileSuffix) || ".mp4".equals(fileSuffix) ||

                ".jpg".equals(fileSuffix) || ".jpeg".equals(fileSuffix) ||

                ".webp".equals(fileSuffix);
    }
}
