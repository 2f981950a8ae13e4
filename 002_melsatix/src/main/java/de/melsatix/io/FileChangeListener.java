package de.melsatix.io;

import java.io.File;

/**
 * Informed by {@link FileNotification} when the modification time of a file changes.
 */
public interface FileChangeListener {

    public void fileChanged(File file);
}
