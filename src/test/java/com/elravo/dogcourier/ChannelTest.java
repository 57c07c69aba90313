/*
 * Checks the channel values JavaInterface reads from the zip comment of the APK at sourceDir, and
 * that onQueryID carries the QID to Unity.
 */
package com.elravo.dogcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ChannelTest extends AppStart {

	/** the app's APK, with the channel data in its zip comment */
	private void apk(String comment) throws IOException {
		// A throwaway zip with one entry; the comment is written when the stream closes, and
		// sourceDir is pointed at the new file so the following reads see it.
		File file = File.createTempFile("game", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.setComment(comment);
		}
		MainActivity.appContext.getApplicationInfo().sourceDir = file.getPath();
	}

	@Test
	public void channelComesFromTheApk() throws IOException {
		java.setUnityGameObjectName("Game");
		apk("{\"channel\":\"huawei\",\"qid\":\"1001\",\"sqid\":\"7\",\"hume_channel\":\"88\"}");
		assertEquals("1001", JavaInterface.GetChanel_QID());
		assertEquals("huawei", JavaInterface.GetChannel_Name());
		assertEquals("7", JavaInterface.GetChannel_SQID());
		assertNull(JavaInterface.GetChannel_XmlFile());
		java.GetQueryID();
		assertTrue(sent("Game onQueryID 1001"));
		// With qid "0" the QID comes from hume_channel and the name falls back to
		// "version_official"; an empty hume_channel or a comment that is not JSON gives "0".
		apk("{\"qid\":\"0\",\"hume_channel\":\"88\"}");
		assertEquals("88", JavaInterface.GetChanel_QID());
		assertEquals("version_official", JavaInterface.GetChannel_Name());
		apk("{\"hume_channel\":\"\"}");
		assertEquals("0", JavaInterface.GetChanel_QID());
		apk("not json");
		assertEquals("0", JavaInterface.GetChanel_QID());
	}
}
