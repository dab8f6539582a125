/*
 * Merges the results of all sources in a SensorChain into one answer for the outer listener. The
 * first passing result is reported at once. Otherwise the last result is reported once every
 * source has answered.
 */
package org.eldatia.mintlib.sensor;

class ChainCallback implements SamplerCallback
{
    final SensorChain chain;
    final SamplerCallback listener;
    ChainCallback(final SensorChain chain, final SamplerCallback listener)
    {
        super();
        this.chain = chain;
        this.listener = listener;
    }
    @Override
    public void onError(final Exception ex)
    {
        // An error counts as a failed result toward completion.
        this.onResult(false);
    }
    @Override
    public void onResult(final boolean passed)
    {
        // The count rises before the checks, so the last source's result sees completedCount equal
        // to the number of sources.
        SensorChain.incrementCompleted(this.chain);
        if (passed && !SensorChain.isFinished(this.chain))
        {
            this.listener.onResult(true);
            // Once finished is set, later results are counted but never reported.
            SensorChain.setFinished(this.chain, true);
        }
        else if (SensorChain.getCompletedCount(this.chain) == SensorChain.getSources(this.chain).length && !SensorChain.isFinished(this.chain))
        {
            this.listener.onResult(passed);
            SensorChain.setFinished(this.chain, true);
        }
    }
}
