/*
 * HttpClient calls this on the request's worker thread, so UI work must be posted from it.
 */
package app.server;

/**
 * Answer of an HttpClient request: the HTTP status (-1 when the request failed) and the body.
 */
public interface HttpCallback {
    void onResponse(int status, String body);
}
