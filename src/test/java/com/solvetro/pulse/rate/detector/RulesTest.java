package com.solvetro.pulse.rate.detector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The rules under the measure: the red average of a frame and the wave graph's ring buffer. */
public class RulesTest {

	@Test
	public void redAverageOfAYuvFrame() {
		// 2x2 frames: four Y bytes, then one V,U pair.
		assertEquals(254, ImageProcessing.decodeYUV420SPtoRedAvg(new byte[] { (byte) 235, (byte) 235, (byte) 235, (byte) 235, (byte) 128, (byte) 128 }, 2, 2));
		assertEquals(0, ImageProcessing.decodeYUV420SPtoRedAvg(new byte[] { 5, 5, 5, 5, (byte) 128, (byte) 128 }, 2, 2));
		// V, not U, raises red: 1192 * 84 + 1634 * 72 = 217776, and >> 10 that is 212.
		assertEquals(212, ImageProcessing.decodeYUV420SPtoRedAvg(new byte[] { 100, 100, 100, 100, (byte) 200, (byte) 128 }, 2, 2));
		// Half the pixels bright, half black: the sum is averaged over all four.
		assertEquals(127, ImageProcessing.decodeYUV420SPtoRedAvg(new byte[] { (byte) 235, 0, (byte) 235, 0, (byte) 128, (byte) 128 }, 2, 2));
		assertEquals(0, ImageProcessing.decodeYUV420SPtoRedAvg(null, 2, 2));
	}

	@Test
	public void ringBufferKeepsTheNewestAndDropsTheOldestWhenFull() {
		ThreeDataBuf buf = new ThreeDataBuf(3);
		buf.setData(new float[] { 1, 1, 1 });
		buf.setData(new float[] { 2, 2, 2 });
		buf.setData(new float[] { 3, 3, 3 });
		assertEquals(2, buf.getLength());
		assertArrayEquals(new float[] { 2, 2, 2 }, buf.getData(0), 0f);
		assertArrayEquals(new float[] { 3, 3, 3 }, buf.getData(1), 0f);
		assertNull(buf.getData(2));
	}
}
