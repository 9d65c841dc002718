/*
 * Reads an HTTP or HTTPS response and hands the result to a subclass. A non-2xx status or any
 * IOException goes to onError; otherwise the whole body is buffered into one byte array and passed
 * to onDataReceived. Both handle methods follow the same order: status check, header capture, body
 * read, stream close, then onComplete in finally.
 */
package com.chuanglan.shanyan_sdk.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * 处理接口返回数据
 */
public abstract class ResponseHandler {


    private void onResponseHeaders(Pair header) {
    }

    private void onComplete() {
    }

    /**
     * Copies the stream in 2048-byte chunks until read returns -1; on an IOException the trace is
     * printed and the exception is rethrown for the caller to report.
     */
    private byte[] readStream(InputStream inputstream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            while ((len = inputstream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (null != byteArrayOutputStream) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // ByteArrayOutputStream keeps its contents after close, so the full body is still returned
        // here.
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * getResponseCode sends the request if it has not been sent yet, so the connection only needs
     * to be set up before this call.
     */
    public void handleResponse(HttpURLConnection connection) {
        BufferedInputStream is = null;
        try {
            // For status 404 this calls onError("Bad Response Code404", "404"); the return still
            // runs the finally block, so onComplete follows while the stream is still null.
            if (connection.getResponseCode() < 200 || connection.getResponseCode() >= 300) {
                onError("Bad Response Code" + connection.getResponseCode(), "" + connection.getResponseCode());
                return;
            }

            String contentType = connection.getContentType();
            int contentLength = connection.getContentLength();
            // Content length is -1 when the server sends none; only the type and length are passed
            // here, and the body has not been read yet.
            onResponseHeaders(new Pair(contentType, contentLength));
            is = new BufferedInputStream(connection.getInputStream());
            byte[] reponseBody = readStream(is);
            onDataReceived(reponseBody);
        } catch (IOException e) {
            // A connect or read failure reports, for example, errorType
            // "java.net.SocketTimeoutException" with the exception text as the message, and
            // onDataReceived is not called.
            onError(e.toString(), e.getClass().getName());
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on every exit path: success, bad status and IOException.
            onComplete();
        }
    }


    /**
     * Receives the complete body, possibly empty, once per successful response.
     */
    protected abstract void onDataReceived(byte[] data);


    /**
     * Called at most once per handled response, with a type that is either the status code as text
     * or an exception class name.
     */
    public abstract void onError(String ex, String errorType);

    /**
     * Same steps as handleResponse, applied to an HTTPS connection.
     */
    public void handleSecureResponse(HttpsURLConnection connection) {
        BufferedInputStream is = null;
        try {
            if (connection.getResponseCode() < 200 || connection.getResponseCode() >= 300) {
                onError("Bad Response Code" + connection.getResponseCode(), "" + connection.getResponseCode());
                return;
            }
            String contentType = connection.getContentType();
            int contentLength = connection.getContentLength();
            onResponseHeaders(new Pair(contentType, contentLength));
            is = new BufferedInputStream(connection.getInputStream());
            byte[] reponseBody = readStream(is);
            onDataReceived(reponseBody);
        } catch (IOException e) {
            onError(e.toString(), e.getClass().getName());
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            onComplete();
        }
    }
}
