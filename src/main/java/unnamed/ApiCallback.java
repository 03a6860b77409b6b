package unnamed;

/**
 * Outcome of one gateway call, told on the main thread.
 */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(ApiResult<T> result);

    public abstract void onFailure(String msg);

    public void onUnauthorized() {
        onFailure("需要登录");
    }
}
