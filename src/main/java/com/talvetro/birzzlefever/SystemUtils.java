/*
 * Reads Linux kernel files for memory, CPU frequency and core count; both memory queries go
 * through readMemInfo, which rescans /proc/meminfo for one field per call.
 */
package com.talvetro.birzzlefever;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Device capacity queries read from /proc and /sys.
 */
public class SystemUtils {

	/**
	 * Total memory in kB (MemTotal of /proc/meminfo).
	 */
	public static long getMemoryTotal() throws IOException {
		return readMemInfo("MemTotal:");
	}

	/**
	 * Free memory in MB: MemFree plus Cached of /proc/meminfo, since the kernel gives cached
	 * pages back on demand.
	 */
	public static long getFreeMemorySize() throws IOException {
		long lFree = readMemInfo("MemFree:");
		long lCached = readMemInfo("Cached:");
		// Both fields are in kB, so dividing by 1024 gives whole MB, e.g. 200000 + 300000 kB gives
		// 488.
		return (lFree + lCached) / 1024;
	}

	/**
	 * Maximum frequency of the first CPU in kHz; 0 when the kernel has no cpufreq entry for it
	 * (the value is only logged).
	 */
	public static long getCPUFrequencyMax() throws IOException {
		File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		if (!file.exists()) {
			return 0;
		}
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			// The first line holds the frequency in kHz.
			return Long.parseLong(reader.readLine().trim());
		} finally {
			reader.close();
		}
	}

	/**
	 * Number of CPU cores, counted from the cpuN entries of /sys/devices/system/cpu. Gives 1
	 * when the directory cannot be read.
	 */
	public static int getNumCores() {
		// Matches cpu0, cpu1 and so on, but not entries such as cpufreq or cpuidle.
		final Pattern cpuName = Pattern.compile("cpu[0-9]+");
		File dir = new File("/sys/devices/system/cpu/");
		File[] files = dir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return cpuName.matcher(pathname.getName()).matches();
			}
		});
		// listFiles returns null when the directory cannot be read; 1 then keeps the count at
		// least one.
		if (files == null || files.length == 0) {
			return 1;
		}
		return files.length;
	}

	// value in kB of one line of /proc/meminfo, e.g. "MemTotal:  1851836 kB"; 0 when absent
	private static long readMemInfo(String field) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// The label includes its colon and must start the line, so "Cached:" does not
				// match the "SwapCached:" line.
				if (line.startsWith(field)) {
					String[] parts = line.substring(field.length()).trim().split("\\s+");
					// Takes the first number after the label, e.g. "MemTotal:  1851836 kB" gives
					// 1851836.
					return Long.parseLong(parts[0]);
				}
			}
		} finally {
			reader.close();
		}
		// Reached only when no line starts with the field.
		return 0;
	}
}
