/*
 * Accepts only files whose whole name is "cpu" followed by one or more digits, such as cpu0 or
 * cpu12, but not cpufreq.
 */
package com.belbera.android.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

final class CpuDirFilter implements FileFilter {
    public static final CpuDirFilter INSTANCE = new CpuDirFilter();

    @Override
    public final boolean accept(File pathname) {
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}
