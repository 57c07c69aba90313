/*
 * Callback through which an OAID lookup reports whether an id was supplied, and the id.
 */
package com.elravo.dogcourier;

/** OAID的回调 */
public interface AppIdsUpdater {
	void OnIdsAvalid(boolean supplied, String id);
}
