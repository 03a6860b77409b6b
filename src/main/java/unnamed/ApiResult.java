/*
 * Holds the parsed response of a successful gateway call unchanged.
 */
package unnamed;

public class ApiResult<T> {
    private final T response;

    public ApiResult(T response) {
        this.response = response;
    }

    public T getResponse() {
        return response;
    }
}
