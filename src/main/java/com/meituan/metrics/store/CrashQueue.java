/*
 * Holds crash events in an in-memory queue and notifies the ErrorReporter's event listener as each
 * one is accepted. Crash records are persisted through CrashDao, which uses the database opened by
 * init. Callers drain queued events in bulk, save crashes synchronously or on the background
 * executor, load them up to the configured report limit and delete sent ones by guid.
 */
package com.meituan.metrics.store;

import android.content.Context;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.crash.CrashInfo;
import com.meituan.metrics.event.Event;
import com.meituan.metrics.store.db.CrashDao;
import com.meituan.metrics.store.db.CrashDatabase;
import com.meituan.metrics.util.thread.BackgroundExecutor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CrashQueue {

  private static CrashQueue instance;

  private int capacity = Integer.MAX_VALUE;
  private BlockingQueue<Event> queue;

  public CrashQueue() {
    queue = new LinkedBlockingQueue<>();
  }

  public static CrashQueue getInstance() {
    if (instance == null) {
      synchronized (CrashQueue.class) {
        if (instance == null) {
          instance = new CrashQueue();
        }
      }
    }
    return instance;
  }

  private void dispatch(final Event event) {
    ErrorReporter.getInstance().getEventListener().onEvent(event);
  }

  public void init(Context context) {
    CrashDatabase.getInstance().open(context);
  }

  /**
   * With sync true the row is written before this returns; otherwise the insert runs later on the
   * background executor and this returns at once.
   */
  public void saveCrash(final CrashInfo crashInfo, boolean sync) {
    if (sync) {
      CrashDao.insertCrash(crashInfo);
    } else {
      BackgroundExecutor.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          CrashDao.insertCrash(crashInfo);
        }
      });
    }
  }

  public void enqueue(Event event) {
    // The listener is told only of events that are non-null, valid and actually accepted by the
    // queue.
    if (event != null && event.isValid() && queue.size() < capacity && queue.offer(event)) {
      dispatch(event);
    }
  }

  public void drain(Collection<? super Event> c) {
    queue.drainTo(c);
  }

  public void deleteByGuids(String[] guids) {
    if (guids != null) {
      CrashDao.deleteByGuids(guids);
    }
  }

  public List<CrashInfo> loadCrashes() {
    return CrashDao.queryCrashes(ErrorReporter.getInstance().getConfig().getCrashReportLimit());
  }
}
