/*
 * Prints bytes as a hex dump, sixteen per line. Each line shows a hex column padded to full width,
 * three spaces, then an ASCII column where non-printable bytes appear as dots. Every overload
 * funnels into the five-argument form, with System.out as the default stream. Each finished line
 * goes to the LogSink's debug method when one is given, otherwise to the PrintStream.
 */
package com.fenbetix.util;

import java.io.PrintStream;

public class HexDump {
	private HexDump() {
	}

	public static void hexDump(String input) {
		if (input == null) {
			return;
		} else {
			// getBytes uses the platform default charset.
			hexDump(input.getBytes());
		}
	}

	public static void hexDump(byte[] input, PrintStream out) {
		hexDump(input, out, (LogSink)null);
	}

	public static void hexDump(byte[] input, PrintStream out, LogSink sink) {
		if (input == null) {
			return;
		} else {
			// trailing zero bytes are not dumped
			int length;
			for(length = input.length - 1; length >= 0 && input[length] == 0; --length) {
			}

			// The loop leaves length at the index of the last nonzero byte, or at -1 when every
			// byte is zero, so adding one turns it into a count; an all-zero array prints nothing.
			++length;
			hexDump(input, 0, length, out, sink);
		}
	}

	public static void hexDump(byte[] input) {
		hexDump(input, System.out);
	}

	public static void hexDump(byte[] input, int length) {
		if (input == null) {
			return;
		} else {
			hexDump(input, 0, length);
		}
	}

	public static void hexDump(byte[] input, int offset, int length) {
		if (input == null) {
			return;
		} else {
			hexDump(input, offset, length, System.out);
		}
	}

	public static void hexDump(byte[] input, int offset, int length, PrintStream out) {
		hexDump(input, offset, length, out, (LogSink)null);
	}

	public static void hexDump(byte[] input, int offset, int length, PrintStream out, LogSink sink) {
		if (input == null) {
			// Unlike the other overloads, null input is reported to out rather than ignored, and
			// sink is not used.
			out.println("can't hex dump null");
		} else {
			StringBuffer line = new StringBuffer(256);
			int lineOff = 0;

			while(length > 0) {
				// Each pass covers at most 16 bytes; a length of 20 gives a line of 16 and then a
				// line of 4.
				int lineLen = length <= 16 ? length : 16;

				int col;
				for(col = 0; col < 16; ++col) {
					// Positions past this line's count or past the array end become three spaces,
					// so the ASCII column always starts at the same place.
					if (col < lineLen && offset + lineOff + col < input.length) {
						line.append(decToHex(input[offset + lineOff + col]) + " ");
					} else {
						line.append("   ");
					}
				}

				line.append("   ");

				for(col = 0; col < lineLen && offset + lineOff + col < input.length; ++col) {
					// Only codes 32 to 127 print as characters; bytes are signed, so values above
					// 127 arrive negative and become dots.
					if (input[offset + lineOff + col] >= 32 && input[offset + lineOff + col] <= 127) {
						line.append((char)input[offset + lineOff + col]);
					} else {
						line.append(".");
					}
				}

				String msg = line.toString();
				line.setLength(0);
				if (sink != null) {
					sink.debug(msg);
				} else {
					out.println(msg);
				}

				length -= lineLen;
				// Stops once the line's last position lies past the array, so a length larger than
				// the remaining bytes does not keep printing blank lines.
				if (offset + lineOff + lineLen - 1 >= input.length) {
					break;
				}

				lineOff += 16;
			}

		}
	}

	public static void main(String[] argv) {
	}

	private static char hexDigit(byte b) {
		// Maps 0 to 9 onto '0' to '9' (ASCII 48 up) and 10 to 15 onto 'A' to 'F' (ASCII 65 up).
		return b < 10 ? (char)(b + 48) : (char)(b - 10 + 65);
	}

	public static String decToHex(byte b) {
		StringBuffer line = new StringBuffer();
		// Masking with 240 and 15 splits the byte into high and low nibbles without sign
		// extension; byte -1 gives 15 and 15, so "FF".
		line.append(hexDigit((byte)((b & 240) >> 4)));
		line.append(hexDigit((byte)(b & 15)));
		return line.toString();
	}
}
