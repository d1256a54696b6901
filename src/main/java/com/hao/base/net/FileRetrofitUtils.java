package com.hao.base.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Like {@link RetrofitUtils}, for the file server (chunked uploads and ranged downloads of chat
 * files): same converters, with longer read and write timeouts for the file bodies.
 */
public class FileRetrofitUtils {
    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_WRITE_TIMEOUT_SECONDS = 120;

    private static volatile FileRetrofitUtils instance;

    private final OkHttpClient client;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private FileRetrofitUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static FileRetrofitUtils getInstanse() {
        if (instance == null) {
            synchronized (FileRetrofitUtils.class) {
                if (instance == null) {
                    instance = new FileRetrofitUtils();
                }
            }
        }
        return instance;
    }

    /** The API {@code service} at {@code baseUrl} (which must end with "/"). */
    public <T> T createApi(String baseUrl, Class<T> service) {
        Retrofit retrofit;
        synchronized (retrofits) {
            retrofit = retrofits.get(baseUrl);
            if (retrofit == null) {
                retrofit = RetrofitUtils.build(client, baseUrl);
                retrofits.put(baseUrl, retrofit);
            }
        }
        return retrofit.create(service);
    }
}
