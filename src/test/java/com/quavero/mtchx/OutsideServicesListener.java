package com.quavero.mtchx;

import com.quavero.mtchx.stub.OutsideServices;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.util.Map;

/**
 * Surefire's listener (pom): starts the outside-services stand-in (stubs/) once for the test JVM and points the app's
 * service settings at it before any test runs. The maker's map SDK reads its base address once per JVM, so it stays with
 * this one.
 */
public class OutsideServicesListener extends RunListener {
    private OutsideServices services;

    @Override
    public void testRunStarted(Description description) throws Exception {
        services = OutsideServices.start();
        for (Map.Entry<String, String> setting : services.settings().entrySet()) {
            System.setProperty(setting.getKey(), setting.getValue());
        }
    }

    @Override
    public void testRunFinished(Result result) {
        services.stop();
    }
}
