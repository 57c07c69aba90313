package oaid;

/** Stand-in for the device's OAID service, whose SDK no registry serves: a device that offers no OAID unless a test gives it one. */
public class OaidService {

	/** the device's OAID; null when it offers none */
	public static String id;
}
