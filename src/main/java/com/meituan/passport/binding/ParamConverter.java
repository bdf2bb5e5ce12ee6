/*
 * Holds either a fixed value or a ParamProvider, and answers get(), getParam() and getValue()
 * alike. The extra factories are aliases of ofValue and ofSupplier, and check, prepare and resolve
 * make the same call.
 */
package com.meituan.passport.binding;

/**
 * Resolve ParamProvider into Raw Object and cache it
 */
public class ParamConverter<T> {
    private ParamProvider<T> supplier;
    private T value;

    private ParamConverter(ParamProvider<T> supplier) {
        this.setSupplier(supplier);
    }

    private ParamConverter(T value) {
        this.setValue(value);
    }

    public static <T> ParamConverter<T> ofSupplier(ParamProvider<T> supplier) {
        return new ParamConverter<>(supplier);
    }

    public static <T> ParamConverter<T> ofValue(T value) {
        return new ParamConverter<>(value);
    }

    public static <T> ParamConverter<T> wrap(T value) {
        return ofValue(value);
    }

    public static <T> ParamConverter<T> wrap(ParamProvider<T> supplier) {
        return ofSupplier(supplier);
    }

    public static <T> ParamConverter<T> of(T value) {
        return ofValue(value);
    }

    public static <T> ParamConverter<T> convert(ParamProvider<T> supplier) {
        return ofSupplier(supplier);
    }

    public T get() {
        return getValue();
    }

    public T getParam() {
        return getValue();
    }

    public void check() {
        resolve();
    }

    public void prepare() {
        resolve();
    }

    /**
     * Resolve data inside ParamProvider and cache it
     * (do not use cache if call this method multiple times)
     */
    public void resolve() {
        // Reads the supplier afresh on every call and overwrites the cached value. With no
        // supplier it does nothing, so a fixed value is kept.
        if (supplier != null) {
            this.value = supplier.getParam();
        }
    }

    public void setSupplier(ParamProvider<T> supplier) {
        this.supplier = supplier;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        // A non-null cached value wins. Otherwise a present supplier is read live on every call
        // without caching; before resolve, for example, an EditTextParam gives the current text
        // each time. A supplier that returns null sends later reads back to the supplier.
        return value == null && supplier != null ? supplier.getParam() : value;
    }
}
