package de.melsatix.util;

import java.io.File;

public final class NetUtils {

    private NetUtils() {
    }

    public static final String makeFileURL(String filename) {
        String url = filename;

        if (File.separatorChar == '\\') {
            url = url.replace('\\', '/');
            url = "file://localhost/" + url;
        } else {
            url = "file://" + url;
        }

        return url;
    }
}
