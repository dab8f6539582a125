/*
 * Collects a fixed number of gyroscope readings spaced by a delay and passes them to a filter.
 * Sensor events only refresh latestValues. The first event posts a GyroscopePoller, which then
 * samples on its own timer, so the spacing follows delayMs rather than how often events arrive.
 * The static accessors let the poller read and advance this instance's private state.
 */
package org.eldatia.mintlib.sensor;

import android.hardware.SensorEvent;
import android.os.Handler;

public class GyroscopeSampler extends SensorSampler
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
     * Latest reading from the sensor, overwritten by each event and copied on each tick.
     */
    private float[] latestValues;
    /**
     * True while a poller is pending, so that further events do not post another one.
     */
    private boolean scheduled;
    private GyroscopeSampler(final int delayMs, final int sampleCount, final SampleFilter filter)
    {
        super();
        // Handler() binds to the current thread's Looper, so construction must happen on a thread
        // that has one.
        this.handler = new Handler();
        this.delayMs = delayMs;
        this.samples = new float[sampleCount][];
        this.filter = filter;
    }
    GyroscopeSampler(final int delayMs, final int sampleCount, final SampleFilter filter, final GyroscopePoller poller)
    {
        this(delayMs, sampleCount, filter);
    }
    static SampleFilter getFilter(final GyroscopeSampler sampler)
    {
        return sampler.filter;
    }
    static boolean setScheduled(final GyroscopeSampler sampler, final boolean scheduled)
    {
        sampler.scheduled = scheduled;
        return scheduled;
    }
    static float[] cloneValues(final GyroscopeSampler sampler, final float[] values)
    {
        return sampler.copyValues(values);
    }
    static float[] getLatestValues(final GyroscopeSampler sampler)
    {
        return sampler.latestValues;
    }
    static int incrementSampleIndex(final GyroscopeSampler sampler)
    {
        // Post-increment, so the value returned is the index before it was advanced.
        return sampler.sampleIndex++;
    }
    static float[][] getSamples(final GyroscopeSampler sampler)
    {
        return sampler.samples;
    }
    static int getSampleIndex(final GyroscopeSampler sampler)
    {
        return sampler.sampleIndex;
    }
    static Handler getHandler(final GyroscopeSampler sampler)
    {
        return sampler.handler;
    }
    static int getDelayMs(final GyroscopeSampler sampler)
    {
        return sampler.delayMs;
    }
    @Override
    protected int getSensorType()
    {
        // 4 is the Android sensor type constant for the gyroscope.
        return 4;
    }
    @Override
    protected void onSensorEvent(final SensorEvent event, final SamplerCallback callback)
    {
        this.latestValues = event.values;
        if (this.scheduled == false)
        {
            this.scheduled = true;
            // The first reading is taken delayMs after the first event.
            this.handler.postDelayed(new GyroscopePoller(this, callback), (long) this.delayMs);
        }
    }
    private float[] copyValues(final float[] values)
    {
        final float[] copy = new float[values.length];
        System.arraycopy(values, 0, copy, 0, values.length);
        return copy;
    }
    public static GyroscopeSamplerBuilder builder()
    {
        return new GyroscopeSamplerBuilder();
    }
}
