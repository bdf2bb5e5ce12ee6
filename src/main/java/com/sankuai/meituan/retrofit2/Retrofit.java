/*
 * Builds a dynamic proxy for a service interface. Each call of a non-Object method looks up a
 * cached ServiceMethod and hands a new ServiceCall, built from that method and the arguments, to
 * the method's call adapter. The lookup methods choose how a return type is produced and how
 * bodies are converted both ways. Each lookup tries built-in cases first, then the factories in
 * the order they were added, and throws when none fits. Builder checks the base URL and call
 * factory and fixes the interceptor chain.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns an interface of annotated methods into a client: each method builds a {@link Request}
 * from its annotations and arguments, the request runs through the interceptors and the raw call
 * factory, and the response body is converted by the first converter factory that knows its type.
 */
public final class Retrofit {

    /**
     * Keeps one ServiceMethod per interface Method, so later calls of the same method reuse the
     * one already built.
     */
    private final Map<Method, ServiceMethod> serviceMethodCache = new ConcurrentHashMap<Method, ServiceMethod>();

    final HttpUrl baseUrl;

    final RawCall.Factory callFactory;

    final List<Converter.Factory> converterFactories;

    final List<CallAdapter.Factory> adapterFactories;

    final List<Interceptor> interceptors;

    Retrofit(HttpUrl baseUrl, RawCall.Factory callFactory, List<Converter.Factory> converterFactories,
             List<CallAdapter.Factory> adapterFactories, List<Interceptor> interceptors) {
        this.baseUrl = baseUrl;
        this.callFactory = callFactory;
        // Wrapped read-only; Builder.build passes fresh copies, so no builder keeps a reference to
        // these lists.
        this.converterFactories = Collections.unmodifiableList(converterFactories);
        this.adapterFactories = Collections.unmodifiableList(adapterFactories);
        this.interceptors = Collections.unmodifiableList(interceptors);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        // Proxy can only implement interfaces, so a class is rejected up front.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // equals, hashCode and toString act on the handler.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ServiceMethod serviceMethod = loadServiceMethod(method);
                // Every invocation gets its own ServiceCall object holding these arguments.
                return serviceMethod.callAdapter.adapt(new ServiceCall<Object>(Retrofit.this, serviceMethod, args));
            }
        });
    }

    ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethodCache.get(method);
        // Two threads meeting an uncached method may each build a ServiceMethod; the later put
        // replaces the earlier one.
        if (result == null) {
            result = new ServiceMethod(this, method);
            serviceMethodCache.put(method, result);
        }
        return result;
    }

    CallAdapter<?> callAdapter(final Type returnType, Annotation[] annotations) {
        // Call return types are handled here before any factory: Call<User> yields response type
        // User, and the call is returned as is.
        if (getRawType(returnType) == Call.class) {
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo>");
            }
            // For Call<? extends User> the upper bound User is used.
            final Type responseType = getParameterUpperBound((ParameterizedType) returnType);
            return new CallAdapter<Call<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public <R> Call<?> adapt(Call<R> call) {
                    return call;
                }
            };
        }
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter<?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        if (type == ResponseBody.class) {
            return new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) {
                    return value;
                }
            };
        }
        if (type == Void.class) {
            return new Converter<ResponseBody, Void>() {
                @Override
                public Void convert(ResponseBody value) {
                    // Void discards the body, closing it at once, and yields null.
                    value.close();
                    return null;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    Converter<Object, RequestBody> requestBodyConverter(Type type, Annotation[] annotations) {
        // Matches RequestBody and any subclass, such as MultipartBody, which is passed through
        // unchanged.
        if (type == RequestBody.class || type instanceof Class && RequestBody.class.isAssignableFrom((Class<?>) type)) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) throws IOException {
                    return (RequestBody) value;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<Object, RequestBody>) converter;
            }
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Other types, such as type variables or generic arrays, fall back to Object, which never
        // equals Call.class.
        return Object.class;
    }

    static Type getParameterUpperBound(ParameterizedType type) {
        // Only the first type argument is read; for ? super T the upper bound is Object.
        Type paramType = type.getActualTypeArguments()[0];
        if (paramType instanceof WildcardType) {
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }

    public static final class Builder {

        private HttpUrl baseUrl;

        private RawCall.Factory callFactory;

        private final List<Converter.Factory> converterFactories = new ArrayList<Converter.Factory>();

        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<CallAdapter.Factory>();

        private final List<Interceptor> interceptors = new ArrayList<Interceptor>();

        public Builder() {
        }

        /**
         * Relative method paths are resolved against this URL, so it should end with '/'.
         */
        public Builder baseUrl(String baseUrl) {
            HttpUrl httpUrl = HttpUrl.parse(baseUrl);
            if (httpUrl == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            this.baseUrl = httpUrl;
            return this;
        }

        public Builder callFactory(RawCall.Factory factory) {
            this.callFactory = factory;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            // Order matters: the first factory that returns a converter for a type wins.
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        /**
         * Interceptors run in the order they are added, before the call factory.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptors(List<Interceptor> interceptors) {
            this.interceptors.addAll(interceptors);
            return this;
        }

        public Retrofit build() {
            // Neither the base URL nor the call factory has a default.
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (callFactory == null) {
                throw new IllegalStateException("Call factory required.");
            }
            // Copied, so interceptors added to the builder later do not change this Retrofit.
            List<Interceptor> chain = new ArrayList<Interceptor>(interceptors);
            // The mock switch (MockConfig) sees every request last, just before the transport.
            chain.add(new MockInterceptor());
            // The converter and adapter lists are copied too, so one builder can produce several
            // independent instances.
            return new Retrofit(baseUrl, callFactory, new ArrayList<Converter.Factory>(converterFactories),
                    new ArrayList<CallAdapter.Factory>(adapterFactories), chain);
        }
    }
}
