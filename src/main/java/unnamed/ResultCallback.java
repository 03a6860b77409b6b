package unnamed;

/**
 * Progress and result of a long task, each with a code, a message and the raw data.
 */
public interface ResultCallback<T> {
    void onProgress(int code, String info, T orgData);

    void onResult(int code, String info, T orgData);
}
