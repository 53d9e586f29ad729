// Stand-in for the OkGo library (com.lzy.okgo), written for this project: real HTTP through okhttp3.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final int code;
    private final String message;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, int code, String message, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.code = code;
        this.message = message;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        return new Response<>(body, raw.code(), raw.message(), null, raw);
    }

    /**
     * code is the HTTP status, or -1 when no response came (network failure, cancel, bad URL).
     */
    public static <T> Response<T> error(int code, String message, Throwable exception, okhttp3.Response raw) {
        return new Response<>(null, code, message, exception, raw);
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Null when no response came. Its body is already closed.
     */
    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
