/*
 * Base for low-priority background work. The constructor sets minimum priority, and run pauses 50
 * ms before calling runNice. Any Exception from runNice is printed to System.err instead of ending
 * the thread with a stack trace.
 */
package de.melsatix.util;

public abstract class NiceThread extends Thread {
    
    
    
    public NiceThread(){
        this.setPriority(Thread.MIN_PRIORITY);
    }

    
    
    @Override
    public void run(){
        // wait briefly before starting the work
        try {
            sleep(50);
        } catch (InterruptedException x){
            // ignore
        }
        
        try {
            runNice();
        } catch (Exception x){
            System.err.println(x);
        }
    }

    public abstract void runNice();
}
