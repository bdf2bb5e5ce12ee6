/*
 * Lets several Printers share one Looper's message logging. For each looper a single dispatcher is
 * installed with setMessageLogging and relays every logged line to all printers registered for
 * that looper. The dispatcher is created when the first printer is added, and removing the last
 * printer uninstalls it and forgets the looper.
 */
package com.meituan.metrics.looper;

import android.os.Looper;
import android.util.Printer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Looper Printer 集中管理
 */
public class LooperPrinterManager {

    private Map<Looper, PrinterDispatcher> printersByLooper = new HashMap<>();
    private static volatile LooperPrinterManager instance;

    private LooperPrinterManager() {
    }

    public static LooperPrinterManager getInstance() {
        if (instance == null) {
            synchronized (LooperPrinterManager.class) {
                if (instance == null) {
                    instance = new LooperPrinterManager();
                }
            }
        }
        return instance;
    }

    public void addPrinter(Looper looper, Printer printer) {
        if (looper == null || printer == null) return;
        PrinterDispatcher dispatcher = printersByLooper.get(looper);
        if (dispatcher == null) {
            dispatcher = new PrinterDispatcher();
            // Replaces whatever logging printer the looper had before, so a printer set outside
            // this manager stops receiving lines.
            looper.setMessageLogging(dispatcher);
            printersByLooper.put(looper, dispatcher);
        }
        dispatcher.addPrinter(printer);
    }

    public void addMainPrinter(Printer printer) {
        addPrinter(Looper.getMainLooper(), printer);
    }

    public void removePrinter(Looper looper, Printer printer) {
        if (looper == null || printer == null) return;
        PrinterDispatcher dispatcher = printersByLooper.get(looper);
        if (dispatcher != null) {
            dispatcher.removePrinter(printer);
            // Once the set is empty, logging is switched off so the looper stops calling a
            // dispatcher with nothing to relay.
            if (dispatcher.getPrinterCount() <= 0) {
                looper.setMessageLogging(null);
                printersByLooper.remove(looper);
            }
        }
    }

    public void removeMainPrinter(Printer printer) {
        removePrinter(Looper.getMainLooper(), printer);
    }

    private static class PrinterDispatcher implements Printer {
        /**
         * A set, so adding the same printer twice keeps one entry and a single remove detaches it;
         * copy-on-write so println can iterate while printers are added or removed.
         */
        private Set<Printer> printers = new CopyOnWriteArraySet<>();

        PrinterDispatcher() {

        }

        int getPrinterCount() {
            return printers.size();
        }

        void addPrinter(Printer printer) {
            printers.add(printer);
        }

        void removePrinter(Printer printer) {
            printers.remove(printer);
        }

        @Override
        public void println(String x) {
            for (Printer p : printers) {
                if (p != null) {
                    p.println(x);
                }
            }
        }
    }
}
