/*
 * Collects a fixed number of accelerometer readings spaced by a delay and hands them to a filter.
 * Sensor events only refresh latestValues. The first event posts an AccelerometerPoller, which
 * then samples on its own timer, so the sampling rate follows delayMs rather than the rate at
 * which events arrive. The static accessors let the poller read and advance this instance's
 * private state.
 */
package org.eldatia.mintlib.sensor;

import android.hardware.SensorEvent;
import android.os.Handler;

public class AccelerometerSampler extends SensorSampler
{
    /**
     * One slot per sample, filled in order by the poller; its length decides when sampling ends.
     */
    private final float[][] samples;
    /**
     * Next slot to fill; it runs from 0 up to samples.length.
     */
    private int sampleIndex;
    private final Handler handler;
    private final int delayMs;
    private final SampleFilter filter;
    /**
     * Latest reading from the sensor, overwritten by each event and copied by the poller on each
     * tick.
     */
    private float[] latestValues;
    /**
     * True while a poller is pending, so that further events do not post a second one.
     */
    private boolean scheduled;
    private AccelerometerSampler(final int delayMs, final int sampleCount, final SampleFilter filter)
    {
        super();
        // Handler() binds to the current thread's Looper, so the sampler must be built on a thread
        // that has one.
        this.handler = new Handler();
        this.delayMs = delayMs;
        this.samples = new float[sampleCount][];
        this.filter = filter;
    }
    AccelerometerSampler(final int delayMs, final int sampleCount, final SampleFilter filter, final AccelerometerPoller poller)
    {
        this(delayMs, sampleCount, filter);
    }
    static int getDelayMs(final AccelerometerSampler sampler)
    {
        return sampler.delayMs;
    }
    static boolean setScheduled(final AccelerometerSampler sampler, final boolean scheduled)
    {
        sampler.scheduled = scheduled;
        return scheduled;
    }
    static float[] cloneValues(final AccelerometerSampler sampler, final float[] values)
    {
        return sampler.copyValues(values);
    }
    static float[][] getSamples(final AccelerometerSampler sampler)
    {
        return sampler.samples;
    }
    static Handler getHandler(final AccelerometerSampler sampler)
    {
        return sampler.handler;
    }
    static int incrementSampleIndex(final AccelerometerSampler sampler)
    {
        // Post-increment, so the value returned is the index before it was advanced.
        return sampler.sampleIndex++;
    }
    static float[] getLatestValues(final AccelerometerSampler sampler)
    {
        return sampler.latestValues;
    }
    static SampleFilter getFilter(final AccelerometerSampler sampler)
    {
        return sampler.filter;
    }
    static int getSampleIndex(final AccelerometerSampler sampler)
    {
        return sampler.sampleIndex;
    }
    @Override
    protected int getSensorType()
    {
        // 1 is the Android sensor type constant for the accelerometer.
        return 1;
    }
    @Override
    protected void onSensorEvent(final SensorEvent event, final SamplerCallback callback)
    {
        this.latestValues = event.values;
        if (!this.scheduled)
        {
            this.scheduled = true;
            // The first reading is taken delayMs after the first event, not at the moment the
            // event arrives.
            this.handler.postDelayed(new AccelerometerPoller(this, callback), (long) this.delayMs);
        }
    }
    private float[] copyValues(final float[] values)
    {
        final float[] copy = new float[values.length];
        System.arraycopy(values, 0, copy, 0, values.length);
        return copy;
    }
    public static AccelerometerSamplerBuilder builder()
    {
        return new AccelerometerSamplerBuilder();
    }
}
