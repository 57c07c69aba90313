package com.elravo.dogcourier;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** CPU和内存信息，系统没有给出的数值为0，名称为空 */
public class e {

	/** CPU核数 */
	public static int a() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** CPU最高频率，单位kHz */
	public static int b() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
			return Integer.parseInt(reader.readLine().trim());
		} catch (IOException | RuntimeException ex) {
			return 0;
		}
	}

	/** CPU名称 */
	public static String c() {
		String name = f("/proc/cpuinfo", "Hardware");
		return name.isEmpty() ? f("/proc/cpuinfo", "model name") : name;
	}

	/** 可用内存，单位KB */
	public static long d() {
		return g("MemAvailable");
	}

	/** 总内存，单位KB */
	public static long e() {
		return g("MemTotal");
	}

	private static long g(String key) {
		String value = f("/proc/meminfo", key).replace("kB", "").trim();
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}

	/** 文件里"key : value"一行的value */
	private static String f(String file, String key) {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			for (String line; (line = reader.readLine()) != null; ) {
				int colon = line.indexOf(':');
				if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
					return line.substring(colon + 1).trim();
				}
			}
		} catch (IOException ex) {
		}
		return "";
	}
}
