/*
 * Checks that GearsHeadingAppender writes a compass heading into a network fix's extras, computed
 * from accelerometer and magnetometer readings. The test resets the singleton and registers both
 * sensors with Robolectric's SensorManager. It calls suspend, sends one reading from each sensor,
 * appends the heading to a fix and then calls resume.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Network fixes get the compass heading the locator reads from the accelerometer and the
 * magnetometer while fixes are wanted.
 */
@RunWith(RobolectricTestRunner.class)
public class GearsHeadingAppenderTest {

    @Test
    public void networkFixGetsTheCompassHeading() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        // Clearing the private static instance makes getInstance build a new appender against the
        // sensors registered here, after ContextHolder has been given the application context.
        Field instance = GearsHeadingAppender.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);

        GearsHeadingAppender appender = GearsHeadingAppender.getInstance();
        appender.suspend();
        // device lying flat, magnetic field pointing west: the device's top faces east
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{-30f, 0f, -40f}).build());

        // With gravity along +z and the field's horizontal part along −x, east (the field crossed
        // with gravity) comes out along +y, the device's top, so the azimuth is 90 degrees.
        Location fix = new Location("gears");
        appender.appendHeading(fix);
        // The heading is read as a float extra named heading, with -1 returned when it is missing,
        // and half a degree of tolerance.
        assertEquals(90f, fix.getExtras().getFloat("heading", -1f), 0.5f);
        appender.resume();
    }
}
