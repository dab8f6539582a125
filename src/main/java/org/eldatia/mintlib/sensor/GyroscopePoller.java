/*
 * Runs on the gyroscope sampler's handler and records one reading per tick. It copies the latest
 * values into the next slot and reposts itself until every slot is filled. It then unregisters the
 * sensor and reports the filter's verdict on the samples.
 */
package org.eldatia.mintlib.sensor;

class GyroscopePoller implements Runnable
{
    final GyroscopeSampler owner;
    final SamplerCallback listener;
    GyroscopePoller(final GyroscopeSampler owner, final SamplerCallback listener)
    {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void run()
    {
        final boolean testing = SensorSampler.testing;
        // Once every slot is filled this guard makes any further run do nothing.
        if (GyroscopeSampler.getSampleIndex(this.owner) < GyroscopeSampler.getSamples(this.owner).length)
        {
            // Each slot gets its own copy instead of sharing latestValues' array.
            GyroscopeSampler.getSamples(this.owner)[GyroscopeSampler.getSampleIndex(this.owner)] = GyroscopeSampler.cloneValues(this.owner, GyroscopeSampler.getLatestValues(this.owner));
            GyroscopeSampler.incrementSampleIndex(this.owner);
            if (GyroscopeSampler.getSampleIndex(this.owner) != GyroscopeSampler.getSamples(this.owner).length)
            {
                GyroscopeSampler.getHandler(this.owner).postDelayed(this, (long) GyroscopeSampler.getDelayMs(this.owner));
                // With testing set, the sensor is stopped and a result is reported right after
                // this reading.
                if (testing)
                {
                    this.owner.stop();
                    this.listener.onResult(GyroscopeSampler.getFilter(this.owner).accept(GyroscopeSampler.getSamples(this.owner)));
                }
            }
            else
            {
                this.owner.stop();
                this.listener.onResult(GyroscopeSampler.getFilter(this.owner).accept(GyroscopeSampler.getSamples(this.owner)));
                // Clearing scheduled lets a later sensor event post a new poller.
                GyroscopeSampler.setScheduled(this.owner, false);
            }
        }
    }
}
