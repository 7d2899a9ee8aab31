package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.bravelin.rooksdk.sdk.models.CustomValue;
import de.bravelin.rooksdk.sdk.network.Environment;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton class to provide access to the API.
 * <p>
 * Use the getter functions to get the corresponding singletons. With this, you can do network calls.
 */
public final class ApiClient {
    /**
     * Must stay first. Static fields initialise in textual order, and the static block below calls
     * INSTANCE.getOkHttpClient(), which needs INSTANCE and okHttpClientLazy already set.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    /**
     * The client is built on the first getValue() and then shared.
     */
    public static final Lazy okHttpClientLazy = LazyKt.lazy(ApiClient::createOkHttpClient);
    public static final Gson gson;
    public static final Retrofit retrofit;

    /**
     * Model converter setup on Gson. This enables parsing and conversion from JSON to the given custom model classes.
     */
    static {

        // Both directions of CustomValue conversion are registered on the one Gson.
        gson = new GsonBuilder()
                .registerTypeAdapter(CustomValue.class, new CustomValue.CustomValueSerializer())
                .registerTypeAdapter(CustomValue.class, new CustomValue.CustomValueDeserializer()).create();

        // Built once at class load, so the base URL is fixed by the environment current at that
        // moment.
        Retrofit builtRetrofit = new Retrofit.Builder()
                .baseUrl(EnvironmentConfig.INSTANCE.getUrl())
                .client(INSTANCE.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        Intrinsics.checkNotNullExpressionValue(builtRetrofit, "build(...)");
        retrofit = builtRetrofit;
    }

    /**
     * Creates a new OkHttpClient instance.
     * <p>
     * This method configures timeouts and, outside production, body logging.
     */
    public static final OkHttpClient createOkHttpClient() {


        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS);
        // Full request and response bodies are logged only outside production.
        if (EnvironmentConfig.INSTANCE.getEnvironment() != Environment.PRODUCTION) {
            final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }

        return builder.build();
    }

    /**
     * Getter for the shared, lazily created OkHttpClient instance.
     */
    public final OkHttpClient getOkHttpClient() {
        return (OkHttpClient) okHttpClientLazy.getValue();
    }

    /**
     * Getter for the shared Retrofit instance.
     */
    public final Retrofit getRetrofit() {
        return retrofit;
    }
}
