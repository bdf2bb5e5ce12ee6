package com.jakewharton.rxbinding.b;

import android.widget.TextView;

import rx.Observable;

/**
 * Static factory methods for creating {@linkplain Observable observables} for {@link android.widget.TextView}.
 */
public final class a {
  /**
   * Create an observable of character sequences for text changes on {@code view}.
   * <p>
   * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe
   * to free this reference.
   */
  public static Observable<CharSequence> a(TextView view) {
    return Observable.create(new b(view));
  }
}
