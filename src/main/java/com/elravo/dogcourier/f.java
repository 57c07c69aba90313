package com.elravo.dogcourier;

/** OAID的回调 */
public interface f {
	void OnIdsAvalid(boolean supplied, String id);
}
