/*
 * Robolectric tests for three helpers in this package: the battery curve from millivolts to
 * percent, a round trip of a synthetic tone through Gsm encode and decode, and Socnet data
 * loopback between init and deinit.
 */
package com.raldatec.SocBlueService.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativesTest {
	@Test
	public void batteryLevelFollowsMillivolts() {
		// Expected levels at points on the curve, including both ends: 4200 mV gives 100 and 2900
		// mV gives 0.
		assertEquals(39, BatteryCurve.levelForVoltage(3801));
		assertEquals(15, BatteryCurve.levelForVoltage(3700));
		assertEquals(100, BatteryCurve.levelForVoltage(4200));
		assertEquals(0, BatteryCurve.levelForVoltage(2900));
	}

	@Test
	public void gsmRoundTripsATone() {
		assertEquals(0, Gsm.init());
		short[] pcm = new short[320];
		double in = 0;
		for (int i = 0; i < pcm.length; i++) {
			// 320 samples of a 1 kHz sine at amplitude 8000, sampled at 8 kHz: eight samples per
			// cycle, forty cycles in all. The variable in accumulates the sum of squared samples.
			pcm[i] = (short) Math.round(8000 * Math.sin(2 * Math.PI * 1000 * i / 8000.0));
			in += pcm[i] * (double) pcm[i];
		}
		byte[] amr = new byte[128];
		// The encoder is expected to write 64 bytes into a larger buffer; only those bytes are
		// decoded.
		assertEquals(64, Gsm.encode(pcm, amr));
		short[] out = new short[400];
		assertEquals(320, Gsm.decode(java.util.Arrays.copyOf(amr, 64), out));
		double e = 0;
		for (short s : out)
			e += s * (double) s;
		// The decoded samples are not compared one by one; the test only requires their energy to
		// stay within a factor of ten of the input energy.
		assertTrue("energy " + e + " vs " + in, e > in / 10 && e < in * 10);
	}

	@Test
	public void socnetLoopsBack() {
		assertEquals(0, Socnet.init());
		// setData is expected to return the number of values stored, and getData the number copied
		// back.
		assertEquals(3, Socnet.setData(new short[] {1, 2, 3}));
		short[] got = new short[3];
		assertEquals(3, Socnet.getData(got));
		assertArrayEquals(new short[] {1, 2, 3}, got);
		assertEquals(0, Socnet.deinit());
	}
}
