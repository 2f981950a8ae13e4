/*
 * Plays audio clips from file names or URLs. A static URL-to-clip map keeps each sound after its
 * first load so it can be replayed. All methods synchronize on the class, so the flag and the map
 * are used by one thread at a time.
 */
package de.melsatix.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

public final class AudioUtils {
    
    private static Hashtable<URL, AudioClip> cache = new Hashtable<URL, AudioClip>();
    
    
    private static boolean cacheEnabled = true;
    
    
    public static synchronized void disableSoundCaching(){
        cacheEnabled = false;
    }
    
    
    public static synchronized void enableSoundCaching(){
        cacheEnabled = true;
    }
    
    
    /**
     * Converts the path to a file: URL and delegates. Any failure is printed to System.err instead
     * of thrown.
     */
    public static synchronized void playSound(String filename){
        try {
            URL url = new File(filename).toURI().toURL();
            playSound(url);
        } catch (Exception x){
            System.err.println(x);
        }
    }
    
    
    /**
     * Plays a sound from the URL. Sounds are cached unless caching is disabled.
     */
    public static synchronized void playSound(URL url){
        AudioClip audioClip = null;
        
        if (cacheEnabled){
            audioClip = cache.get(url);
        }
        
        // With caching off, a new clip is made on each call and nothing is stored; clips cached
        // earlier remain in the map.
        if (audioClip == null){
            audioClip = Applet.newAudioClip(url);
            
            if (cacheEnabled){
                cache.put(url, audioClip);
            }
        }
        
        audioClip.play();
    }
}
