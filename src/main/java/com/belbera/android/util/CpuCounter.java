/*
 * Counts the device's CPU cores once, when the class loads, by listing the entries under
 * /sys/devices/system/cpu/ whose names CpuDirFilter accepts. If that listing throws, the runtime's
 * processor count is used instead, and getCoreCount returns whichever value was stored.
 */
package com.belbera.android.util;

import com.belbera.android.application.config.StoragePaths;

import java.io.File;

public final class CpuCounter {
    public static final CpuCounter INSTANCE = new CpuCounter();
    
    private static  int coreCount;
    private static String marker;

    static {
        coreCount = 1;
        marker = "111";
        
        if (StoragePaths.isDebug()){marker = "111";}
        try {
            if (StoragePaths.isDebug()){marker = "111";}
            
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");

            if (StoragePaths.isDebug()){marker = "111";}
            if (StoragePaths.isDebug()){marker = "111";}File[] files = dir.listFiles(CpuDirFilter.INSTANCE);

            if (StoragePaths.isDebug()){marker = "111";}
            // With entries cpu0 to cpu7 present the count is 8. listFiles returns null when the
            // directory cannot be read, and reading length then throws into the catch below.
            coreCount = files.length;

            if (StoragePaths.isDebug()){marker = "111";}
        } catch (Exception e) {

            if (StoragePaths.isDebug()){marker = "111";}
            e.printStackTrace();

            if (StoragePaths.isDebug()){marker = "111";}
            coreCount = Runtime.getRuntime().availableProcessors();
            
            if (StoragePaths.isDebug()){marker = "111";}
        }
    }
    
    private CpuCounter() {
    }

    public final int getCoreCount() {
        return coreCount;
    }
}
