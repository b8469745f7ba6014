// Stand-in under the shortened name b.m_2: hands on to retrofit2.Retrofit (and b.m_2.a_2 to retrofit2.Retrofit.Builder).
package b;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class m_2 {

    private final Retrofit retrofit;

    private m_2(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }

    public static final class a_2 {

        private final Retrofit.Builder builder = new Retrofit.Builder();

        public a_2 a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        public a_2 a(OkHttpClient client) {
            builder.client(client);
            return this;
        }

        public a_2 a(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        public a_2 a(CallAdapter.Factory factory) {
            builder.addCallAdapterFactory(factory);
            return this;
        }

        public m_2 a() {
            return new m_2(builder.build());
        }
    }
}
