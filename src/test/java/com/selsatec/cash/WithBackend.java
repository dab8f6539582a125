package com.selsatec.cash;

import com.selsatec.stub.Backend;
import com.squareup.picasso.PicassoProvider;

import org.eldatia.mintlib.GetURL;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Test base: one stand-in backend per class (a class may make its own first, in @BeforeClass), the app pointed at it, Picasso ready. */
public abstract class WithBackend {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) backend = new Backend();
        GetURL.baseUrl = backend.url("");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }
}
