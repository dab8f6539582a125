/*
 * Runs on the sampler's handler and records one accelerometer reading per tick. It copies the
 * latest values into the next sample slot and reposts itself until every slot is filled. It then
 * unregisters the sensor and reports the filter's verdict on all samples.
 */
package org.eldatia.mintlib.sensor;

class AccelerometerPoller implements Runnable
{
    final AccelerometerSampler sampler;
    final SamplerCallback listener;
    AccelerometerPoller(final AccelerometerSampler sampler, final SamplerCallback listener)
    {
        this.sampler = sampler;
        this.listener = listener;
    }
    @Override
    public void run()
    {
        final boolean testing = SensorSampler.testing;
        // Once every slot is filled this guard makes any further run do nothing.
        if (AccelerometerSampler.getSampleIndex(this.sampler) < AccelerometerSampler.getSamples(this.sampler).length)
        {
            // Stores a fresh copy, so each slot keeps its own values rather than sharing
            // latestValues' array.
            AccelerometerSampler.getSamples(this.sampler)[AccelerometerSampler.getSampleIndex(this.sampler)] = AccelerometerSampler.cloneValues(this.sampler, AccelerometerSampler.getLatestValues(this.sampler));
            AccelerometerSampler.incrementSampleIndex(this.sampler);
            if (AccelerometerSampler.getSampleIndex(this.sampler) != AccelerometerSampler.getSamples(this.sampler).length)
            {
                AccelerometerSampler.getHandler(this.sampler).postDelayed(this, (long) AccelerometerSampler.getDelayMs(this.sampler));
                // With testing set, the sensor is stopped and a result is reported right after
                // this reading.
                if (testing)
                {
                    this.sampler.stop();
                    this.listener.onResult(AccelerometerSampler.getFilter(this.sampler).accept(AccelerometerSampler.getSamples(this.sampler)));
                }
            }
            else
            {
                this.sampler.stop();
                this.listener.onResult(AccelerometerSampler.getFilter(this.sampler).accept(AccelerometerSampler.getSamples(this.sampler)));
                // Clearing scheduled lets a later sensor event post a new poller.
                AccelerometerSampler.setScheduled(this.sampler, false);
            }
        }
    }
}
