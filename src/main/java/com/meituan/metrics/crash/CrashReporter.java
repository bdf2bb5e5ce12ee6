/*
 * Converts a throwable into its printed stack trace and passes it, with environment info from
 * ErrorReporter, to a CrashLogger. start must run first, because report does nothing until start
 * has created and initialised that logger.
 */
package com.meituan.metrics.crash;

import android.content.Context;

import com.meituan.metrics.ErrorReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter {

  private volatile static CrashReporter instance;
  private CrashLogger writer;
  private boolean started = false;

  private CrashReporter() {
    this.started = false;
  }

  public static CrashReporter getInstance() {
    if (instance == null) {
      synchronized (CrashReporter.class) {
        if (instance == null) {
          instance = new CrashReporter();
        }
      }
    }
    return instance;
  }

  public void start(Context context) {
    this.started = true;
    this.writer = new CrashLogger(context);
    this.writer.init();
  }

  /**
   * Before start this is a no-op. printStackTrace renders the whole trace, including causes, into
   * the string that is written.
   */
  public void report(Throwable throwable, int tag, String threadName, boolean safeMode) {
    if (started && this.writer != null) {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      throwable.printStackTrace(printWriter);
      String report = stringWriter.toString();
      this.writer.writeCrash(report, ErrorReporter.getEnvInfo(), threadName, safeMode, true);
    }
  }
}
