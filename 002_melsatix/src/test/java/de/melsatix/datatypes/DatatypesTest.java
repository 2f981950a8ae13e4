/*
 * Checks two datatypes behaviours against real time and the garbage collector. A UICronJob that
 * calls setFinished during its run must not be run again by Cron. An AgingHashtable holding an
 * entry must become collectable once it is no longer referenced.
 */
package de.melsatix.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DatatypesTest {

    @Test(timeout = 20000)
    public void aUiJobThatFinishesInItsRunIsNotRunAgain() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        Cron.getInstance().add(new UICronJob() {
            public void run() {
                runs.incrementAndGet();
                setFinished();
            }
        }, Cron.ONE_SECOND);
        // Polls until the first run, so the later 2.5 s wait counts from it; the 20 s timeout ends
        // the test if Cron never runs the job.
        while (runs.get() == 0) {
            Thread.sleep(50);
        }
        // two more intervals
        Thread.sleep(2500);
        assertEquals(1, runs.get());
    }

    @Test(timeout = 20000)
    public void aDroppedTableIsFreed() throws Exception {
        AgingHashtable<String, String> table = new AgingHashtable<String, String>(60);
        table.put("key", "value");
        WeakReference<Object> ref = new WeakReference<Object>(table);
        table = null;
        // System.gc is only a request, so it is repeated up to 100 times with 20 ms pauses until
        // the weak reference clears.
        for (int i = 0; i < 100 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(ref.get());
    }
}
