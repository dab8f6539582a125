/*
 * Collects settings for a GyroscopeSampler, starting from a 1000 ms delay, 10 samples and a
 * default ThresholdSampleFilter. The setters chain, and build passes the current values.
 */
package org.eldatia.mintlib.sensor;

public class GyroscopeSamplerBuilder
{
    private int delayMs;
    private int sampleCount;
    private SampleFilter filter;
    public GyroscopeSamplerBuilder()
    {
        this.delayMs = 1000;
        this.sampleCount = 10;
        // No setter exists for the filter, so samplers from this builder use this one.
        this.filter = new ThresholdSampleFilter();
    }
    public GyroscopeSamplerBuilder setDelayMs(final int delayMs)
    {
        this.delayMs = delayMs;
        return this;
    }
    public GyroscopeSampler build()
    {
        return new GyroscopeSampler(this.delayMs, this.sampleCount, this.filter, null);
    }
    public GyroscopeSamplerBuilder setSampleCount(final int sampleCount)
    {
        this.sampleCount = sampleCount;
        return this;
    }
}
