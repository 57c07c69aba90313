/*
 * Reads CPU and memory figures from the Linux proc and sys files; the name and memory getters
 * share readValue's line scan, and the memory getters then strip the unit and parse the number.
 */
package com.elravo.dogcourier;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** CPU和内存信息，系统没有给出的数值为0，名称为空 */
public class HardwareInfo {

	/** CPU核数 */
	public static int getCPUCoreNum() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** CPU最高频率，单位kHz */
	public static int getCPUMaxFreqK() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
			// A missing file, an empty file (readLine gives null) or a non-numeric value all end
			// in the catch and give 0.
			return Integer.parseInt(reader.readLine().trim());
		} catch (IOException | RuntimeException ex) {
			return 0;
		}
	}

	/** CPU名称 */
	public static String getCPUName() {
		String name = readValue("/proc/cpuinfo", "Hardware");
		// Falls back to the "model name" line when no "Hardware" line is present.
		return name.isEmpty() ? readValue("/proc/cpuinfo", "model name") : name;
	}

	/** 可用内存，单位KB */
	public static long getAvailableMemoryKB() {
		return readMemInfoKB("MemAvailable");
	}

	/** 总内存，单位KB */
	public static long getTotalMemoryKB() {
		return readMemInfoKB("MemTotal");
	}

	private static long readMemInfoKB(String key) {
		// A line "MemTotal:  8000000 kB" yields "8000000 kB", which becomes "8000000" and then
		// 8000000.
		String value = readValue("/proc/meminfo", key).replace("kB", "").trim();
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}

	/** 文件里"key : value"一行的value */
	private static String readValue(String file, String key) {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			for (String line; (line = reader.readLine()) != null; ) {
				int colon = line.indexOf(':');
				// The text before the first colon must match the key exactly after trimming, and
				// the first matching line wins; lines without a colon, or starting with one, are
				// skipped.
				if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
					return line.substring(colon + 1).trim();
				}
			}
		} catch (IOException ex) {
		}
		return "";
	}
}
