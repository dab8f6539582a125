/*
 * Runs several sensor sources as a single source. start gives all of them one shared
 * ChainCallback, and that callback uses completedCount and finished here to decide when to report.
 * Only the callback changes these fields, and start does not reset them.
 */
package org.eldatia.mintlib.sensor;

import android.content.Context;

public class SensorChain implements SensorSource
{
    private final SensorSource[] sources;
    private int completedCount;
    private boolean finished;
    /**
     * The varargs array is kept as given; its length is the number of results ChainCallback waits
     * for. An empty chain starts nothing and so never reports.
     */
    public SensorChain(final SensorSource... sources)
    {
        super();
        this.sources = sources;
    }
    static int incrementCompleted(final SensorChain chain)
    {
        return chain.completedCount++;
    }
    static boolean setFinished(final SensorChain chain, final boolean finished)
    {
        chain.finished = finished;
        return finished;
    }
    static SensorSource[] getSources(final SensorChain chain)
    {
        return chain.sources;
    }
    static int getCompletedCount(final SensorChain chain)
    {
        return chain.completedCount;
    }
    static boolean isFinished(final SensorChain chain)
    {
        return chain.finished;
    }
    @Override
    public void start(final Context context, final SamplerCallback callback)
    {
        final boolean testing = SensorSampler.testing;
        final ChainCallback chainCallback = new ChainCallback(this, callback);
        // Sources are started in array order; with testing set, only the first is started.
        for (final SensorSource sensorSource : this.sources)
        {
            sensorSource.start(context, chainCallback);
            if (testing)
            {
                break;
            }
        }
    }
}
