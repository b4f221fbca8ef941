package com.valnedor;

import java.awt.image.RGBImageFilter;

public class RolloverFilter extends RGBImageFilter {
	private int brightnessOffset;

	public RolloverFilter(int brightnessOffset) {
		this.brightnessOffset = brightnessOffset;
		// Leaves the color model alone so every pixel goes through filterRGB, even in indexed
		// images.
		canFilterIndexColorModel = false;
	}

	// Turns the pixel into a gray of its luminance, brightened by the offset and capped at 255.
	public int filterRGB(int x, int y, int rgb) {
		int r = (rgb & 0x00ff0000) >> 16;
		int g = (rgb & 0x0000ff00) >> 8;
		int b = (rgb & 0x000000ff);
		// Rec. 709 luma weights; e.g. pure white with offset 40 gives 295, capped to 255. Negative
		// offsets are not clamped at 0.
		int brightness = (int) Math.min(
				0.2125F * r + 0.7154F * g + 0.0721F * b + brightnessOffset,
				255F);
		// Alpha is kept as is; the gray value goes into all three color channels.
		return (rgb & 0xff000000) | (brightness << 16) | (brightness << 8)
				| brightness;
	}
}
