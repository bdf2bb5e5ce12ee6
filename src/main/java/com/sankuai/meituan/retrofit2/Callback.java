package com.sankuai.meituan.retrofit2;

/**
 * Result of {@link Call#enqueue}, delivered on the main thread.
 */
public interface Callback<T> {

    /**
     * Any HTTP response, also one with an error status; check {@link Response#isSuccessful()}.
     */
    void onResponse(Call<T> call, Response<T> response);

    /**
     * The request could not be made, or its response could not be converted.
     */
    void onFailure(Call<T> call, Throwable t);
}
