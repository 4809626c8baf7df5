package com.loopj.android.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * RequestParams类
 * 主要负责请求参数，请求文件，请求流等相关的设置工作。
 * {@link FormBody} / {@link MultipartBody}
 */

public class RequestParams {

    /**
     * LinkedHashMap keeps put order for query strings, form fields and multipart parts. Putting an
     * existing key replaces the value but keeps its position.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams= new LinkedHashMap<>();
    /**
     * Held fully in memory, and sent only when setRepeatable(true) was called.
     */
    private byte[] rawBody;
    private String contentType = defaultContentType;
    private boolean repeatable;

    public static final String defaultContentType = "application/octet-stream";

    /**
     * Adds a key/value string pair to the request.
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    /**
     * Returns an HTTP URL-encoded string of all key/value parameters.
     */
    public String toUrlEncodedString() {
        // An empty result makes the client skip adding a query string.
        if (urlParams.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns true when the supplied key has a value.
     */
    public boolean has(String key) {
        return urlParams.containsKey(key);
    }

    /**
     * Adds an int value to the request using the provided key name.
     */
    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    /**
     * Adds a long value to the request using the provided key name.
     */
    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    /**
     * Adds a File to the request.
     */
    public void putFile(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    /**
     * Reads an input stream into the raw request bytes.
     */
    public void putStream(String key, InputStream stream, String name, String mimeType, boolean autoClose) {
        // The stream is read fully into memory, and a later call replaces the bytes from an
        // earlier one.
        if (stream == null) return;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = stream.read(buf)) != -1) {
                buffer.write(buf, 0, len);
            }
            rawBody = buffer.toByteArray();

            // A null mimeType keeps the current content type.
            if (mimeType != null) {
                contentType = mimeType;
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to read stream", e);
        } finally {
            // The stream is closed only when autoClose is true; otherwise the caller must close it.
            if (autoClose) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Adds an Object to the request.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            return;
        }
        putString(key, String.valueOf(value));
    }


    public void putString(String key, String value) {
        // A null key or value is dropped silently, and a repeated key overwrites the earlier
        // value.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /**
     * Sets content type used when sending the raw stream bytes.
     */
    public void setContentType(String contentType) {
        if (contentType != null) {
            this.contentType = contentType;
        }
    }

    /**
     * Sends the raw stream bytes as the request body when set.
     */
    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    /**
     * Builds the matching OkHttp request body.
     */
    public RequestBody toRequestBody(String contentTypeOverride) {
        // Precedence is raw bytes first (only when repeatable), then multipart if any file was
        // added, else a form. The override applies only to raw bytes.
        if (repeatable && rawBody != null) {
            return RequestBody.create(MediaType.parse(contentTypeOverride == null ? contentType : contentTypeOverride), rawBody);
        }
        if (!fileParams.isEmpty()) {
            // String fields are written before all files, and every file is typed as
            // application/octet-stream.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(MediaType.parse(defaultContentType), entry.getValue()));
            }
            return multipartBuilder.build();
        }
        // With no params at all this yields an empty form body.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        return formBuilder.build();
    }

    @Override
    public String toString() {
        return toUrlEncodedString();
    }
}
