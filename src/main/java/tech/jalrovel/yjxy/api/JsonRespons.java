package tech.jalrovel.yjxy.api;

/**
 * The server's reply envelope: {"success": 1|0, "msg": "...", "data": T}. success 1 means OK.
 */
public class JsonRespons<T> {
    private int success;
    private String msg;
    private T data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
