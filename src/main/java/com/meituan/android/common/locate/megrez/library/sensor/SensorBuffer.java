package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.meituan.android.common.locate.megrez.library.NativeStub;
import com.meituan.android.common.locate.megrez.library.model.SensorSample;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SensorBuffer implements SensorEventListener {

	//an interface to set a sample listener.
	public static interface SampleListener {
		public void onSample(SensorSample sample);
	}

	/**
	 * Buffered samples, sorted by timestamps in ascending order.
	 */
	private ArrayList<SensorSample> samples = new ArrayList<SensorSample>();

	// The reset threshold
	private double threshold = 0;
	
	private boolean resetPending = false;

	private long lastTimestamp = 0;

	// add a listener of the sample.
	private SampleListener sampleListener;

	/**
	 * Sort samples in place.
	 *
	 * @param samples The samples to be processed.
	 */
	private void sortSamples(List<SensorSample> samples) {
		Collections.sort(samples, new Comparator<SensorSample>() {
			public int compare(SensorSample f1, SensorSample f2) {
				return f1.time < f2.time ? -1 : f1.time == f2.time ? 0 : 1;
			}
		});
	}

	/**
	 * Process a set of samples and obtain the algorithm output.
	 *
	 * @param samples The samples to be processed.
	 * @return
	 */
	private boolean processSamples(ArrayList<SensorSample> samples) {
		
		double timeStamps[] = new double[samples.size()];
		int types[] = new int[samples.size()];
		Object values[] = new Object[samples.size()];
		for (int i = 0; i < samples.size(); i++) {
			timeStamps[i] = samples.get(i).time;
			types[i] = samples.get(i).type;
			values[i] = samples.get(i).values;
		}
		boolean ret = NativeStub.a(timeStamps, types, values, samples.size());
		return ret;
	}

	/**
	 * Sort the buffered samples if they are beyond flush rate, and then invoke
	 * the algorithm with the buffered IMU data. An error is set in case
	 * of failure cases.
	 */
    private void flushIfFull() {
		// The buffer is flushed once it holds at least getTotalRate() samples. A rate of 0 would
		// flush on every event.
		if (samples.size() >= SensorConfig.getTotalRate()) {

			// The first full batch after reset() is discarded rather than processed.
			if (resetPending) {
				resetPending = false;
				samples.clear();
			} else {
				sortSamples(samples);
				// Records the newest event time so later events older than it are dropped, which
				// keeps batches moving forward in time.
				lastTimestamp = samples.get(samples.size() - 1).getEventTimestamp();

				// Process samples even if there is at least one IMU sample.
				boolean ret = processSamples(samples);

				// clear after buffered samples get processed
				samples.clear();
				if (!ret) {
				    // A native failure raises error code 1 through ErrorDispatcher on the sensor
				    // thread.
				    ErrorDispatcher.setError(1);
				}
			}
		}
	}

	/**
	 * clear the samples in the buffer
	 */
	public void clear() {
		samples.clear();
	}

	/**
	 * Reset the state of the sensor buffer.
	 *
	 * @param threshold Timestamps greater than this value will be recorded.
	 */
	public void reset(double threshold) {
		samples.clear();
		this.threshold = threshold;
		resetPending = true;
		lastTimestamp = 0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// nothing, we don't handle this event.
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// If data is not valid, just return.
		if (event == null || event.values == null || event.values.length == 0) {
			return;
		}
		/*
		 * pass the event to the barometer reader.
		 */
		BarometerReader.getListener().onSensorChanged(event);

		// The flush runs before the current event is added, so it sees only earlier samples.
		flushIfFull();

		SensorSample sample = null;

		// Events are compared in nanoseconds here, while threshold below is compared against
		// sample.time.
		if (event.timestamp < lastTimestamp) {
			return;
		}

		// Pressure and other sensor types are not buffered; pressure only feeds BarometerReader
		// above.
		if (event.sensor.getType() == android.hardware.Sensor.TYPE_ACCELEROMETER) {
			//accelerometer
			sample = new SensorSample(event.timestamp,
					0, event.values.clone());
		} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			//gyroscope
			sample = new SensorSample(event.timestamp,
					2, event.values.clone());
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			//magnetic field.
			sample = new SensorSample(event.timestamp,
					1, event.values.clone());
		}

		// add this sample to sample buffer.
		if (sample != null) {
			// Samples at or before the reset threshold are skipped, including before they reach
			// the sample listener.
			if (threshold >= sample.time) {
				// not including this.
				return;
			}

			if(sampleListener != null) {
				sampleListener.onSample(sample);
			}

			samples.add(sample);
		}
	}


}
