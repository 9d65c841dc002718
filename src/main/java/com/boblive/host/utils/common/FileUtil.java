/*
 * Checks whether something exists at a file path.
 */
package com.boblive.host.utils.common;

import java.io.File;

public class FileUtil {

    public static boolean isHaveOfFile(String path) {
        // A directory also counts.
        return new File(path).exists();
    }
}
