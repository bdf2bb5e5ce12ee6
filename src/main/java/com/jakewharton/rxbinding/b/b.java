/*
 * Turns a TextView's text changes into an RxJava stream: subscribing on the UI thread attaches a
 * TextWatcher that forwards each onTextChanged sequence, emits the current text at once, and
 * unsubscribing detaches the watcher again.
 */
package com.jakewharton.rxbinding.b;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding.internal.MainThreadSubscription;
import com.jakewharton.rxbinding.internal.Preconditions;

import rx.Observable;
import rx.Subscriber;

final class b implements Observable.OnSubscribe {
  private final TextView a_4;

  public b(TextView textView) {
    this.a_4 = textView;
  }

  public void a(final Subscriber<? super CharSequence> subscriber) {
    Preconditions.checkUiThread();

    final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(s);
          }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
    a_4.addTextChangedListener(watcher);

    // Unsubscribing runs onUnsubscribe, which removes this same watcher instance, so the view
    // stops calling into the subscriber.
    subscriber.add(new MainThreadSubscription() {
      @Override
      protected void onUnsubscribe() {
        a_4.removeTextChangedListener(watcher);
      }
    });

    // Emit initial value.
    subscriber.onNext(a_4.getText());
  }

  /**
   * Raw OnSubscribe entry point; casts the argument to a Subscriber and hands it to a.
   */
  @Override
  public void call(Object o) {
    a((Subscriber) o);
  }
}
