// Stand-in under the shortened name com.e.a.a.a.g: hands on to retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory, giving io.a.x.
package com.e.a.a.a;

import io.a.x;
import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class g extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory factory = RxJava2CallAdapterFactory.create();

    private g() {
    }

    public static g a() {
        return new g();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != x.class) {
            return null;
        }
        Type observableType = Observable.class;
        if (returnType instanceof ParameterizedType) {
            final Type[] arguments = ((ParameterizedType) returnType).getActualTypeArguments();
            observableType = new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    return arguments.clone();
                }

                @Override
                public Type getRawType() {
                    return Observable.class;
                }

                @Override
                public Type getOwnerType() {
                    return null;
                }
            };
        }
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> adapter =
                (CallAdapter<Object, Object>) factory.get(observableType, annotations, retrofit);
        return new CallAdapter<Object, x<?>>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public x<?> adapt(Call<Object> call) {
                return new x<>((Observable<?>) adapter.adapt(call));
            }
        };
    }
}
