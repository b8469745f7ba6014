// Stand-in under the shortened name b.a.a.a_2: hands on to retrofit2.converter.gson.GsonConverterFactory.
package b.a.a;

import retrofit2.converter.gson.GsonConverterFactory;

public final class a_2 {

    private a_2() {
    }

    public static GsonConverterFactory a() {
        return GsonConverterFactory.create();
    }
}
