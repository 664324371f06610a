/*
 * Stand-in for lzy OkGo (not the original): the result of a request, the converted body or the
 * failure.
 */
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final String message;

    private Response(T body, Throwable exception, String message) {
        this.body = body;
        this.exception = exception;
        this.message = message;
    }

    public static <T> Response<T> success(T body, String message) {
        return new Response<>(body, null, message);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception, String.valueOf(exception.getMessage()));
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }

    public String message() {
        return message;
    }
}
