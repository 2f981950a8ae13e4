/*
 * Runs external commands and copies their output and error streams, line by line, to a
 * caller-supplied sink; it can also read the current call stack. execute builds and starts the
 * process, closes its stdin, then calls one output and one error redirect method. Each redirect
 * method starts its own thread that reads until end of stream, so lines arrive asynchronously and
 * the two streams can interleave. When no target is given, the shared STDOUT sink is used. The
 * stack helpers throw and catch a throwaway exception and read frames from its stack trace by
 * index.
 */
package de.melsatix.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public final class SystemUtils {
    
    /**
     * Fallback sink used by execute when the target is null; each line goes to System.out.
     */
    private static StreamRedirectionTarget STDOUT = new StreamRedirectionTarget(){
        @Override
        public void println(String s) {
            System.out.println(s);
        }
    };
    
    /**
     * Frame 0 of the trace is this method and frame 1 is its caller, so starting at 2 prints from
     * the caller's caller upward.
     */
    public static void printCallHierarchy(PrintStream out){
        try {
            // The exception exists only to capture the stack at this point and is caught at once.
            throw new RuntimeException("Dummy");
        } catch (Exception x) {
            for (int j = 2; j < x.getStackTrace().length; j++){
                out.println("stacktrace=" + x.getStackTrace()[j]);
            }
        }
    }
    
    /**
     * Frame 2 + offset is read. With offset 0 this is the caller's caller, since 0 is this method
     * and 1 its caller. Offset 1 goes one frame further up. An index past the stack depth throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getCallingOperationName(int offset){
        try {
            throw new RuntimeException("Dummy");
        } catch (Exception x) {
            return x.getStackTrace()[2 + offset].getMethodName();
        }
    }
    
    
    /**
     * Returns at once without waiting. The started thread copies the process's error stream to
     * target until end of stream, then closes the reader. An IOException ends the copy and is
     * printed to System.err.
     */
    public static void redirectErrorStream(final Process process, final PrintStream target){
        Thread thread = new Thread(){
            @Override
            public void run() {
                this.setName("JavaGPE-ErrorStreamRedirection");
                this.setPriority(Thread.MAX_PRIORITY);
                
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                    while (true){
                        String line = in.readLine();
                        // readLine returns null only when the process side of the stream is
                        // closed, which ends the loop and the thread.
                        if (line == null) break;
                        target.println(line);
                    }
                } catch (IOException x) {
                    System.err.println(x);
                }
            }
        };
        thread.start();
    }
    
    /**
     * Same loop as the PrintStream overload, but each line goes to a StreamRedirectionTarget.
     */
    public static void redirectErrorStream(final Process process, final StreamRedirectionTarget target){
        Thread thread = new Thread(){
            @Override
            public void run() {
                this.setName("JavaGPE-ErrorStreamRedirection");
                this.setPriority(Thread.MAX_PRIORITY);
                
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                    while (true){
                        String line = in.readLine();
                        if (line == null) break;
                        target.println(line);
                    }
                } catch (IOException x) {
                    System.err.println(x);
                }
            }
        };
        thread.start();
    }
    
    /**
     * The process's standard output is read through getInputStream, which is the input side as
     * seen from this JVM.
     */
    public static void redirectOutputStream(final Process process, final PrintStream target){
        Thread thread = new Thread(){
            @Override
            public void run() {
                this.setName("JavaGPE-OutputStreamRedirection");
                this.setPriority(Thread.MAX_PRIORITY);
                
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    while (true){
                        String line = in.readLine();
                        if (line == null) break;
                        target.println(line);
                    }
                } catch (IOException x) {
                    System.err.println(x);
                }
            }
        };
        thread.start();
    }
    
    public static void redirectOutputStream(final Process process, final StreamRedirectionTarget target){
        Thread thread = new Thread(){
            @Override
            public void run() {
                this.setName("JavaGPE-OutputStreamRedirection");
                this.setPriority(Thread.MAX_PRIORITY);
                
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    while (true){
                        String line = in.readLine();
                        if (line == null) break;
                        target.println(line);
                    }
                } catch (IOException x) {
                    System.err.println(x);
                }
            }
        };
        thread.start();
    }
    
    
    /**
     * A null directory makes ProcessBuilder use this JVM's working directory. With waitfor false
     * it returns 0 straight away, so 0 does not mean success. With waitfor true it blocks until
     * the process ends and returns its exit code, but the reader threads are not joined.
     */
    public static int execute(StreamRedirectionTarget target, boolean waitfor, File directory, String... cmd) throws IOException, InterruptedException{
        ProcessBuilder builder = new ProcessBuilder(cmd);
        builder.directory(directory);
        Process p = builder.start();
        // Closing stdin gives the child end of input, so a command that reads stdin does not wait
        // for data.
        p.getOutputStream().close();
        
        // Both readers start before any waitFor, because an unread pipe can fill and stall the
        // child. Output and error share one target, so their lines can mix.
        redirectOutputStream(p, target != null? target : STDOUT);
        redirectErrorStream(p,  target != null? target : STDOUT);
        
        if (waitfor){
            p.waitFor();
            return p.exitValue();
        }
        
        return 0;
    }
}
