package unnamed;

import com.ralnovan.mobile.env.GatewayConfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

/**
 * Makes the gateway API interfaces. The gateway URL is read when the factory is made, so reset
 * lets the next getInstance take a changed gateway setting.
 */
public class ApiFactory {
    /**
     * The gateway path of an API method.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Path {
        String value();
    }

    private static ApiFactory instance;
    private final String baseUrl;

    private ApiFactory(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static synchronized ApiFactory getInstance() {
        if (instance == null) {
            instance = new ApiFactory(GatewayConfig.getGateway());
        }
        return instance;
    }

    public void reset() {
        synchronized (ApiFactory.class) {
            instance = null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            String path = method.getAnnotation(Path.class).value();
            ParameterizedType callType = (ParameterizedType) method.getGenericReturnType();
            return new ApiCall<>(baseUrl + "/" + path, args[0], callType.getActualTypeArguments()[0]);
        });
    }
}
