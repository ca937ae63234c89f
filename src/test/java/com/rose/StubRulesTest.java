package com.rose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.rose.swing.IPEditor;
import com.rose.util.RoseTools;

/**
 * The rules of the stand-ins that jobs rest on: the ip editor takes only an address, and the
 * password kept in the settings file comes back from its encoding.
 */
public class StubRulesTest {

	/** The key gui.GuiConfig passes (CONFIG_ENCDOE_DECODE_KEY). */
	private static final int SETTINGS_KEY = 0x524F5345;

	@Test
	public void ipEditorRefusesWhatIsNoAddress() {
		IPEditor editor = new IPEditor();
		assertEquals("0.0.0.0", editor.getText());
		assertTrue(editor.setIPAddress("192.168.10.3"));
		assertEquals(0xC0A80A03, editor.getIPInt());
		for (String bad : new String[] { "256.1.1.1", "1.2.3", "1.2.3.4.5", "a.b.c.d", "1..2.3", "-1.2.3.4" }) {
			assertFalse(bad, editor.setIPAddress(bad));
			assertEquals(bad, "192.168.10.3", editor.getText());
		}
	}

	@Test
	public void settingsPasswordSurvivesEncodeDecode() {
		String password = "Adm1n-pass";
		byte[] encoded = RoseTools.encode(SETTINGS_KEY, password);
		assertFalse(Arrays.equals(password.getBytes(), encoded));
		assertEquals(password, new String(RoseTools.decode(SETTINGS_KEY, encoded)));
		assertArrayEquals(new byte[0], RoseTools.decode(SETTINGS_KEY, RoseTools.encode(SETTINGS_KEY, "")));
	}
}
