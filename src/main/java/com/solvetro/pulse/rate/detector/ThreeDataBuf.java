/*
 * Fixed-size ring of three-float samples that drops the oldest once full. One slot always stays
 * empty so that start equal to end means empty, so size n holds n−1 samples.
 */
package com.solvetro.pulse.rate.detector;

public class ThreeDataBuf {

	private int start = 0;
	private int end = 0;
	private int n;

	private float[][] data;

	public ThreeDataBuf(int size)
	{
		n = size;
		data = new float[n][3];
		start = 0;
		end = 0;
	}

	public float[] getData(int index) {
		float[] f = null;
		// Returns null past the length. For example, with n=10, start=3 and end=1 the length is 8,
		// and index 0 reads slot 3.
		if (index < (this.n + this.end - this.start) % this.n) {
			f = this.data[(index + this.start) % this.n];
		}
		return f;
	}

	public int getLength() {
		return (this.n + this.end - this.start) % this.n;
	}

	public void setData(float[] values) 
	{
		this.data[this.end][0] = values[0];
		this.data[this.end][1] = values[1];
		this.data[this.end][2] = values[2];
		this.end = (1 + this.end);
		this.end %= this.n;
		if (this.end == this.start)
			this.start = (1 + this.start);
		this.start %= this.n;
	}
}
