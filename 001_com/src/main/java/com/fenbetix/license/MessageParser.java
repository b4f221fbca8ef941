/*
 * Splits a text buffer into one or more messages and turns each into an acknowledgment, completion
 * or alarm Message object. parse drives parseOneMsg, which looks at the first line to choose a
 * branch: parseAck for short acknowledgment lines, or else parseResponseOrNotification. That
 * method reads the identifier and timestamp through getHeader, then hands off to parseResponse or
 * parseNotification, and both of those finish in getPayloadData, which collects body lines up to
 * the terminator. Each step stores its results in instance fields, so one parser instance handles
 * one message, and parse builds a new instance for the bytes after each terminator. Every method
 * copies the static Message.skipChecks flag on entry; these comments describe the path taken while
 * it is false.
 */
package com.fenbetix.license;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.MutableInt;
import com.fenbetix.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

class MessageParser {
	/**
	 * Number of bytes of _msg to parse; the public constructor passes the trimmed String's char
	 * count.
	 */
	private int _length;
	private byte[] _msg;
	/**
	 * Index of the byte that ends the message: '>' or ';' from getPayloadData, or '<' (or end) for
	 * an acknowledgment. The message text stops just before it, and parse resumes one byte after
	 * it.
	 */
	private int _endIndex;
	/**
	 * Text form of the buffer, used in debug output and in parse-error messages.
	 */
	private String _strMsg;
	/**
	 * Bytes from index 0 through the CRLF that ends the 'M' or alarm-code line.
	 */
	private String _header;
	/**
	 * Source identifier taken from before the date, cut at ';' and at the last newline.
	 */
	private String _tid;
	private String _timeStamp;
	/**
	 * Word read after 'M', after the alarm code, or after an acknowledgment code.
	 */
	private String _ctag;
	/**
	 * One entry per body line, with trailing space bytes removed.
	 */
	private ArgumentList _body;
	private String _term;
	/**
	 * Index just past the completion code or the last verb modifier; parseResponseOrNotification
	 * later moves it just past the following CRLF.
	 */
	private int _headerEnd;
	private String _alarmCode;
	private String _verb;
	private String _ackCode;
	private ArgumentList _modifiers;
	private String _completionCode;

	/**
	 * Trimming removes leading and trailing whitespace, so parse never has to skip whitespace that
	 * follows the last terminator.
	 */
	public MessageParser(String msg) {
		String trimmed = msg.trim();
		this.init(trimmed.getBytes(), trimmed.length());
		this._strMsg = trimmed;
		AppLogger2.debug("Message to parse1:[[[\n" + this._strMsg + "\n]]]");
	}

	/**
	 * Used by parse for the bytes after a previous message; the whole array is in use.
	 */
	private MessageParser(byte[] data, int length) {
		this.init(data, length);
		this._strMsg = new String(data, 0, length);
		AppLogger2.debug("Message to parse2:[[[\n" + this._strMsg + "\n]]]");
	}

	private void init(byte[] data, int length) {
		this._msg = data;
		this._length = length;
	}

	/**
	 * Returns the messages in buffer order, one per terminator found. A message whose type
	 * parseOneMsg does not recognise adds a null element.
	 */
	public Message[] parse() throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		ArrayList messages = new ArrayList<>();
		messages.add(this.parseOneMsg());
		int endIndex = this._endIndex;
		byte[] data = this._msg;
		int length;
		// Parse every further message that follows the previous one in the buffer
		while (true) {
			// Each message ends at its '>' or ';' terminator, an acknowledgment at its '<'
			// (_endIndex), so the next one starts one byte later. For example, a 100-byte buffer
			// with endIndex 40 leaves 100 - 40 - 1 = 59 bytes, copied from index 41.
			if (data.length > endIndex + 1) {
				int remaining = data.length - endIndex - 1;
				byte[] rest = new byte[remaining];
				System.arraycopy(data, endIndex + 1, rest, 0, remaining);
				MessageParser parser = new MessageParser(rest, remaining);
				messages.add(parser.parseOneMsg());
				length = parser._endIndex;
				if (skipChecks) {
					break;
				}
				endIndex = length;
				data = parser._msg;
				if (!skipChecks) {
					continue;
				}
			}
			length = messages.size();
			break;
		}
		// The array is sized to the number of parsed messages and filled from the list in order.
		Message[] result = new Message[length];
		Iterator iterator = messages.iterator();
		int index = 0;
		Message[] filled;
		while (true) {
			if (index < result.length) {
				filled = result;
				if (skipChecks) {
					break;
				}
				filled[index] = (Message) iterator.next();
				index++;
				if (!skipChecks) {
					continue;
				}
			}
			filled = result;
			break;
		}
		// When AppLogger2.licensed is set, each call inverts the shared Message.skipChecks flag
		// for every later parse.
		if (AppLogger2.licensed) {
			Message.skipChecks = !skipChecks;
		}
		return filled;
	}

	/**
	 * Matches a two-byte acknowledgment code at offset, first by its first byte and then by the
	 * second: IP, NA, NG, OK, PF or RL. Any other pair yields null. offset + 1 must lie inside
	 * data.
	 */
	private static String getAckCode(byte[] data, int offset) {
		boolean skipChecks = Message.skipChecks;
		int next = offset + 1;
		byte first = data[offset];
		startsWithN: {
			if (!skipChecks) {
				switch (first) {
					case 73: // 'I'
						break;
					case 78: // 'N'
						first = data[next];
						break startsWithN;
					case 79: // 'O'
						if (data[next] == 75) {
							return "OK";
						}
						return null;
					case 80: // 'P'
						if (data[next] == 70) {
							return "PF";
						}
						return null;
					case 82: // 'R'
						if (data[next] == 76) {
							return "RL";
						}
						return null;
					default:
						if (skipChecks) {
							break;
						}
						return null;
				}
				if (data[next] == 80) {
					return "IP";
				}
				return null;
			}
		}
		// An 'N' arrives here holding its second byte. 'A' gives NA; otherwise the second byte is
		// read again and compared with 'G'.
		int expected = 65;
		if (!skipChecks) {
			if (first == expected) {
				return "NA";
			}
			first = data[next];
			expected = 71;
		}
		if (first == expected) {
			return "NG";
		}
		return null;
	}

	/**
	 * An acknowledgment is recognised by having fewer than two spaces before the first CR: a line
	 * such as 'IP 7' has one space and a known code. A first line with few spaces but no known
	 * code still goes through parseResponseOrNotification.
	 */
	private Message parseOneMsg() throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		int start = skipSpace(this._msg, 0, this._length);
		int position = start;
		int spaces = 0;
		int current;
		int expected;
		// Count the spaces on the first line; an acknowledgment has fewer than two
		while (true) {
			endOfLine: {
				if (position < this._length) {
					current = this._msg[position];
					expected = 13;
					if (skipChecks) {
						break;
					}
					if (!skipChecks) {
						if (current == expected && !skipChecks) {
							break endOfLine;
						}
						current = this._msg[position];
						expected = 32;
					}
					if (current == expected) {
						spaces++;
					}
					position++;
					if (!skipChecks) {
						continue;
					}
				}
			}
			current = spaces;
			expected = 2;
			break;
		}
		if (current < expected) {
			this._ackCode = getAckCode(this._msg, start);
		}
		MessageParser parser = this;
		int type;
		if (!skipChecks) {
			if (parser._ackCode == null) {
				type = this.parseResponseOrNotification(start, this._length);
				if (skipChecks) {
					start += this._ackCode.length();
					parser = this;
					type = parser.parseAck(start, this._length);
				}
			} else {
				// Skip the two-letter code so parseAck reads the CTAG after it.
				start += this._ackCode.length();
				parser = this;
				type = parser.parseAck(start, this._length);
			}
		} else {
			type = parser.parseAck(start, this._length);
		}
		// Maps the branch's type number to a result: 2 from parseResponse, 4 from parseAck, 1 from
		// parseNotification. Any other value returns null.
		int value = type;
		int wanted = 2;
		if (!skipChecks) {
			if (value == wanted) {
				// The message text is bytes 0 up to, but not including, the terminator at
				// _endIndex.
				return new CompletionMessage(new String(this._msg, 0, this._endIndex), this._header, this._tid,
						this._timeStamp, type, this._ctag, this._body, this._term, this._completionCode);
			}
			value = type;
			wanted = 4;
		}
		if (!skipChecks) {
			if (value == wanted) {
				return new AckResponse(new String(this._msg, 0, this._endIndex), this._header, this._tid,
						this._timeStamp, type, this._ctag, this._body, this._term, this._ackCode);
			}
			value = type;
			wanted = 1;
		}
		if (value == wanted) {
			return new AlarmMessage(new String(this._msg, 0, this._endIndex), this._header, this._tid,
					this._timeStamp, type, this._ctag, this._body, this._term, this._alarmCode, this._verb,
					this._modifiers);
		}
		return null;
	}

	/**
	 * Accepts 8 or 10 characters made only of digits and exactly two '-'. For example, 'YY-MM-DD'
	 * passes, while 'YYMMDD' or any text containing a letter fails. The positions of the dashes
	 * are not checked.
	 */
	private static boolean isDate(String text) {
		boolean skipChecks = Message.skipChecks;
		int length = text.length();
		int start = length;
		if (!skipChecks) {
			if (start != 8) {
				start = length;
				if (!skipChecks) {
					if (start != 10) {
						return false;
					}
					start = 0;
				}
			} else {
				start = 0;
			}
		}
		int dashes = start;
		int index = 0;
		int value;
		int expected;
		while (true) {
			if (index < length) {
				char ch = text.charAt(index);
				value = ch;
				nextChar: {
					if (!skipChecks) {
						expected = 45;
						if (skipChecks) {
							break;
						}
						if (value == expected) {
							dashes++;
							if (!skipChecks) {
								break nextChar;
							}
						}
						value = Character.isDigit(ch) ? 1 : 0;
					}
					if (skipChecks) {
						return (value & 1) != 0;
					}
					if (value == 0) {
						value = 0;
						return (value & 1) != 0;
					}
				}
				index++;
				if (!skipChecks) {
					continue;
				}
			}
			value = dashes;
			if (skipChecks) {
				return (value & 1) != 0;
			}
			expected = 2;
			break;
		}
		if (value != expected) {
			return false;
		}
		value = 1;
		return (value & 1) != 0;
	}

	/**
	 * Accepts exactly 8 characters of digits and exactly two ':'. HH:MM:SS passes, and so does
	 * '1:2:3456', because positions are not checked.
	 */
	private static boolean isTime(String text) {
		boolean skipChecks = Message.skipChecks;
		int length = text.length();
		int start = length;
		if (!skipChecks) {
			if (start != 8) {
				return false;
			}
			start = 0;
		}
		int colons = start;
		int index = 0;
		int value;
		int expected;
		while (true) {
			if (index < length) {
				char ch = text.charAt(index);
				value = ch;
				nextChar: {
					if (!skipChecks) {
						expected = 58;
						if (skipChecks) {
							break;
						}
						if (value == expected) {
							colons++;
							if (!skipChecks) {
								break nextChar;
							}
						}
						value = Character.isDigit(ch) ? 1 : 0;
					}
					if (skipChecks) {
						return (value & 1) != 0;
					}
					if (value == 0) {
						value = 0;
						return (value & 1) != 0;
					}
				}
				index++;
				if (!skipChecks) {
					continue;
				}
			}
			value = colons;
			if (skipChecks) {
				return (value & 1) != 0;
			}
			expected = 2;
			break;
		}
		if (value != expected) {
			return false;
		}
		value = 1;
		return (value & 1) != 0;
	}

	/**
	 * Walks backward from index over bytes that StringUtil.isSpace accepts and returns the first
	 * index it rejects. It stops at 0 and returns 0 even if that byte is a space. getPayloadData
	 * uses this to trim the end of a body line.
	 */
	private static int lastIndexOfNonSpace(byte[] data, int index) {
		boolean skipChecks = Message.skipChecks;
		int result;
		do {
			if (index <= 0) {
				result = index;
				return result;
			}
			result = StringUtil.isSpace(data[index]) ? 1 : 0;
			if (skipChecks) {
				return result;
			}
			if (skipChecks) {
				return result;
			}
			if (result == 0) {
				break;
			}
			index--;
		} while (!skipChecks);
		result = index;
		return result;
	}

	/**
	 * Reads the CTAG after an acknowledgment code and sets _endIndex to the first '<' after it, or
	 * to end when there is none. Returns 4, which parseOneMsg turns into an AckResponse.
	 * getNextWord throws unless a byte accepted by StringUtil.isSpace follows the CTAG before end.
	 */
	private int parseAck(int offset, int end) throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		int position = skipSpace(this._msg, offset, end);
		if (!skipChecks) {
			offset = position;
			this._ctag = getNextWord(this._msg, offset, end, this._strMsg);
			if (this._ctag == null) {
				throw new TL1ParsingException("Expected CTAG.", offset);
			}
			// The acknowledgment ends at its '<' terminator, or at the end when none follows.
			int terminator = indexOf(this._msg, "<", offset + this._ctag.length());
			this._endIndex = terminator >= 0 && terminator < end ? terminator : end;
			position = offset;
		}
		if (!skipChecks) {
			if (position >= end) {
				throw new TL1ParsingException("Message is incomplete", offset);
			}
			position = 4;
		}
		return position;
	}

	/**
	 * Recognises an alarm code at offset: '*' followed by a space, '*', 'C' or 'W', or 'A'
	 * followed by a space, returning those two characters. For example, '*C' gives "*C" and 'AB'
	 * gives null. Returns null when offset lies past the array.
	 */
	private static String getAlarmCode(byte[] data, int offset) {
		boolean skipChecks = Message.skipChecks;
		int value = data.length;
		int expected = offset + 1;
		if (!skipChecks) {
			if (value < expected) {
				return null;
			}
			value = data[offset];
			expected = 42;
		}
		if (!skipChecks) {
			if (value == expected) {
				switch (data[offset + 1]) {
					case 32:
						return "* ";
					case 42:
						return "**";
					case 67:
						return "*C";
					case 87:
						return "*W";
					default:
						if (skipChecks) {
							break;
						}
						return null;
				}
			}
			value = data[offset];
			expected = 65;
		}
		if (!skipChecks) {
			if (value != expected) {
				return null;
			}
			value = data[offset + 1];
			expected = 32;
		}
		if (value == expected) {
			return "A ";
		}
		return null;
	}

	/**
	 * Reads an alarm line in this order: the code, the word stored in _ctag, the verb, then up to
	 * two modifiers. Each modifier is read only when the byte right after the previous word is a
	 * space. Sets _headerEnd after the last word read, collects the body and returns 1. Throws
	 * when the code is missing.
	 */
	private int parseNotification(byte[] data, int offset, int end) throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		this._alarmCode = getAlarmCode(data, offset);
		String word = this._alarmCode;
		MessageParser parser;
		verbParsed: {
			if (!skipChecks) {
				if (word == null) {
					throw new TL1ParsingException("Expected alarm code.", offset);
				}
				int position = skipSpace(data, offset + this._alarmCode.length(), end);
				this._ctag = getNextWord(data, position, end, this._strMsg);
				offset = skipSpace(data, position + this._ctag.length(), end);
				this._verb = getNextWord(data, offset, end, this._strMsg);
				parser = this;
				if (skipChecks) {
					break verbParsed;
				}
				word = parser._verb;
			}
			if (word == null) {
				throw new TL1ParsingException("Expected Verbs.", offset);
			}
			this._verb = this._verb.intern();
			offset += this._verb.length();
			parser = this;
		}
		parser._modifiers = new ArgumentList();
		// Reads the byte right after the verb, so the buffer must extend past it.
		byte current = data[offset];
		if (!skipChecks) {
			// Up to two modifiers may follow the verb, each preceded by a space
			if (current == 32) {
				offset++;
				String modifier = getNextWord(data, offset, end, this._strMsg);
				String checked = modifier;
				if (!skipChecks) {
					if (checked == null) {
						throw new TL1ParsingException("Expected Modifier.", offset);
					}
					this._modifiers.add(modifier);
					// The list keeps the original modifier; the interned copy only supplies the
					// length to skip.
					checked = modifier.intern();
				}
				offset += checked.length();
				current = data[offset];
				if (skipChecks) {
					return current;
				}
				if (current == 32) {
					offset++;
					String secondModifier = getNextWord(data, offset, end, this._strMsg);
					String secondChecked = secondModifier;
					if (!skipChecks) {
						if (secondChecked == null) {
							throw new TL1ParsingException("Expected Modifier.", offset);
						}
						this._modifiers.add(secondModifier);
						secondChecked = secondModifier.intern();
					}
					offset += secondChecked.length();
				}
			}
			this._headerEnd = offset;
			this.getPayloadData(data, offset, end);
			current = 1;
		}
		return current;
	}

	/**
	 * Resets _header and _body, reads the TID and timestamp, then dispatches on the first
	 * non-space byte after them. Throws when nothing follows the timestamp.
	 */
	private int parseResponseOrNotification(int offset, int end) throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		this._header = null;
		this._body = new ArgumentList();
		int headerEnd = this.getHeader(this._msg, offset, end);
		int position = skipSpace(this._msg, headerEnd, end);
		int value = position;
		int expected = end;
		int type;
		parsed: {
			if (!skipChecks) {
				if (value >= expected) {
					throw new TL1ParsingException("Encounter incomplete message.", position);
				}
				value = this._msg[position];
				if (skipChecks) {
					type = value;
					break parsed;
				}
				// 'M' marks a response, anything else is a notification
				expected = 77;
			}
			if (value == expected) {
				type = this.parseResponse(this._msg, position + 1, end);
				if (skipChecks) {
					value = this.parseNotification(this._msg, position, end);
					type = value;
				}
			} else {
				value = this.parseNotification(this._msg, position, end);
				type = value;
			}
		}
		// Finds the CRLF that ends the line where parseResponse or parseNotification stopped.
		// Adding 2 covers both CR and LF, so _header runs from byte 0 through that line break.
		this._headerEnd = jumpToCRLF(this._msg, this._headerEnd, end, this._strMsg);
		this._headerEnd += 2;
		this._header = new String(this._msg, 0, this._headerEnd);
		return type;
	}

	/**
	 * Returns the first index at or after from where the bytes of pattern appear, using the
	 * platform default charset. Returns -1 when pattern is empty, when fewer bytes than its length
	 * remain, or when nothing matches. For example, searching 'XDENY' for 'DENY' from 0 fails at
	 * index 0 and returns 1.
	 */
	private static int indexOf(byte[] data, String pattern, int from) {
		boolean skipChecks = Message.skipChecks;
		int length = pattern.length();
		int value = length;
		byte[] bytes;
		prepared: {
			if (!skipChecks) {
				if (value == 0) {
					return -1;
				}
				bytes = data;
				if (skipChecks) {
					break prepared;
				}
				value = bytes.length - from;
			}
			if (value < length) {
				return -1;
			}
			bytes = pattern.getBytes();
		}
		byte[] patternBytes = bytes;
		// Reset to 1 at each first-byte match and set to 0 at the first differing byte, which
		// moves the scan on to the next index.
		int matched = 1;
		int index = from;
		while (true) {
			int current = index;
			int limit = data.length;
			scan: while (true) {
				byte first;
				if (current < limit) {
					first = data[index];
					if (skipChecks) {
						return first;
					}
					firstMismatch: {
						if (!skipChecks) {
							if (first != patternBytes[0]) {
								break firstMismatch;
							}
							matched = 1;
							first = 1;
						}
						int offset = first;
						while (true) {
							compareDone: {
								if (offset < length) {
									current = data[index + offset];
									byteEqual: {
										if (!skipChecks) {
											limit = patternBytes[offset];
											if (skipChecks) {
												continue scan;
											}
											if (current == limit) {
												break byteEqual;
											}
											current = 0;
										}
										matched = current;
										if (!skipChecks) {
											break compareDone;
										}
									}
									offset++;
									if (!skipChecks) {
										continue;
									}
								}
							}
							int result = matched;
							if (!skipChecks) {
								if (result == 0) {
									break;
								}
								result = index;
							}
							return result;
						}
					}
					index++;
					if (!skipChecks) {
						break;
					}
				}
				first = -1;
				return first;
			}
		}
	}

	/**
	 * Tries COMPLD, DENY, PRTL, DELAY and RTRV in that order, each searched from the start value
	 * to the end of data. Returns the first one found and moves position to where it starts.
	 * Search order beats position: DENY at 30 and COMPLD at 50 yield COMPLD with position 50. When
	 * none is found, returns null and sets position to -1.
	 */
	private static String getCompletionCode(byte[] data, MutableInt position) {
		boolean skipChecks = Message.skipChecks;
		String code = null;
		int start = position.getValue();
		int found = indexOf(data, "COMPLD", start);
		int value = found;
		if (!skipChecks) {
			if (value >= 0) {
				code = "COMPLD";
				position.setValue(found);
				return code;
			}
			found = indexOf(data, "DENY", start);
			value = found;
		}
		if (!skipChecks) {
			if (value >= 0) {
				code = "DENY";
				position.setValue(found);
				return code;
			}
			found = indexOf(data, "PRTL", start);
			value = found;
		}
		if (!skipChecks) {
			if (value >= 0) {
				code = "PRTL";
				position.setValue(found);
				return code;
			}
			found = indexOf(data, "DELAY", start);
			value = found;
		}
		if (!skipChecks) {
			if (value >= 0) {
				code = "DELAY";
				position.setValue(found);
				return code;
			}
			found = indexOf(data, "RTRV", start);
			value = found;
		}
		if (value >= 0) {
			code = "RTRV";
		}
		position.setValue(found);
		return code;
	}

	/**
	 * Handles the text after 'M': the CTAG, then a completion code found anywhere later in data.
	 * For example, COMPLD found at 13 puts _headerEnd at 19, and the body is read from there.
	 * Returns 2, which becomes a CompletionMessage.
	 */
	private int parseResponse(byte[] data, int offset, int end) throws TL1ParsingException {
		int position = skipSpace(data, offset, end);
		this._ctag = getNextWord(data, position, end, this._strMsg);
		int codeStart = skipSpace(data, position + this._ctag.length(), end);
		MutableInt codePosition = new MutableInt(codeStart);
		this._completionCode = getCompletionCode(data, codePosition);
		MessageParser parser = this;
		if (!Message.skipChecks) {
			if (parser._completionCode == null) {
				throw new TL1ParsingException("Expected completion code.", codeStart);
			}
			codeStart = codePosition.getValue() + this._completionCode.length();
			this._headerEnd = codeStart;
			parser = this;
		}
		parser.getPayloadData(data, codeStart, end);
		return 2;
	}

	/**
	 * Returns the run of non-space bytes that starts at the first non-space byte from offset. It
	 * throws rather than returning null when only spaces remain, or when the run reaches end with
	 * no space after it.
	 */
	private static String getNextWord(byte[] data, int offset, int end, String message) throws TL1ParsingException {
		int start = skipSpace(data, offset, end);
		int wordEnd = jumpToSpace(data, start, end, message);
		return new String(data, start, wordEnd - start);
	}

	/**
	 * The TID is everything from the first non-space byte up to the first word that passes isDate.
	 * That date and the next word, which must pass isTime, form _timeStamp. Returns the index one
	 * past the time plus one separator byte.
	 */
	private int getHeader(byte[] data, int offset, int end) throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		int tidStart = skipSpace(data, offset, end);
		// Starts one byte after tidStart so the first word of the TID is skipped before the date
		// search begins.
		int position = jumpToSpace(data, tidStart + 1, end, this._strMsg);
		// Skip words until the date; everything before it belongs to the TID
		while (true) {
			String word = getNextWord(data, position, end, this._strMsg);
			if (word == null) {
				if (!skipChecks) {
					throw new TL1ParsingException("Parsing error occurs when parsing header to get TID.\nMessage:=============\n"
							+ this._strMsg + "\n===============\n", position);
				}
			} else {
				AppLogger2.debug("Date:" + word);
			}
			int value = isDate(word) ? 1 : 0;
			if (!skipChecks) {
				if (value != 0) {
					int timeStart = position + word.length() + 1;
					String time = getNextWord(data, timeStart, end, this._strMsg);
					int next = isTime(time) ? 1 : 0;
					if (!skipChecks) {
						if (next == 0) {
							throw new TL1ParsingException("Time: <" + time
									+ ">; Expected time in HH:MM:SS format.\nMessage:=============\n" + this._strMsg
									+ "\n===============\n", timeStart);
						}
						this._timeStamp = word + " " + time;
						next = timeStart + time.length() + 1;
					}
					int headerEnd = next;
					if (!skipChecks) {
						// 'NE1;X' becomes 'NE1'. A ';' at index 0 is kept, because only a positive
						// index cuts the text.
						this._tid = new String(data, tidStart, position - tidStart);
						int separator = this._tid.indexOf(59);
						int result = separator;
						if (!skipChecks) {
							if (result > 0) {
								this._tid = this._tid.substring(0, separator);
							}
							this._tid = this._tid.trim();
							// If a newline remains after index 0, only the trimmed text after the
							// last newline is kept, which drops earlier lines.
							separator = this._tid.lastIndexOf("\n");
							result = separator;
						}
						if (!skipChecks) {
							if (result > 0) {
								result = separator;
								if (skipChecks) {
									return result;
								}
								if (result < this._tid.length()) {
									this._tid = this._tid.substring(separator + 1).trim();
								}
							}
							result = headerEnd;
						}
						return result;
					}
				}
				// A word that is not a date moves position forward by its length and the search
				// repeats; the loop ends only by returning or throwing.
				value = position + word.length();
			}
			position = value;
		}
	}

	/**
	 * Adds one body entry per line until a line's first non-space byte is '>' or ';'. It then
	 * records _term and sets _endIndex to that terminator. Each line runs from its first non-space
	 * byte to the last non-space byte at or before the line end that jumpToCRLF2 finds. Throws
	 * when the data runs out before a terminator.
	 */
	private void getPayloadData(byte[] data, int offset, int end) throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		// Collect body lines until the '>' or ';' terminator
		while (true) {
			int position = skipSpace(data, offset, end);
			if (data[position] == 62) {
				this._term = "\r\n>";
				this._endIndex = position;
				return;
			}
			int value = data[position];
			if (!skipChecks) {
				if (value == 59) {
					this._term = "\r\n;";
					this._endIndex = position;
					return;
				}
				value = position;
			}
			int lineStart = value;
			offset = jumpToCRLF2(data, position, end, this._strMsg);
			int lineEnd = lastIndexOfNonSpace(data, offset);
			String line = new String(data, lineStart, lineEnd - lineStart + 1);
			this._body.add(line);
			while (offset >= end) {
				if (!skipChecks) {
					throw new TL1ParsingException("Message is incomplete", offset);
				}
			}
		}
	}

	/**
	 * Returns the index of the CR in the first CR LF pair at or after offset. Only indexes below
	 * end - 1 are tried, so reading the LF stays inside end. Throws when no pair exists, for
	 * example when lines end in a bare LF.
	 */
	private static int jumpToCRLF(byte[] data, int offset, int end, String message) throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		int start = offset;
		int last = end - 1;
		while (offset < last) {
			int current = data[offset];
			int expected = 13;
			notLineEnd: {
				if (!skipChecks) {
					if (current != expected) {
						break notLineEnd;
					}
					current = data[offset + 1];
					if (skipChecks) {
						return current;
					}
					expected = 10;
				}
				if (current == expected) {
					current = offset;
					return current;
				}
			}
			offset++;
			if (skipChecks) {
				break;
			}
		}
		throw new TL1ParsingException("Expected Carriage Return not found.\nMessage:=============\n" + message + "\n===============\n", start);
	}

	// Like jumpToCRLF, but a bare LF also ends the line
	private static int jumpToCRLF2(byte[] data, int offset, int end, String message) throws TL1ParsingException {
		// Returns the CR index of a CR LF pair, or the index of a bare LF; a CR not followed by LF
		// is passed over. As in jumpToCRLF, the last byte before end is never examined.
		boolean skipChecks = Message.skipChecks;
		int start = offset;
		int last = end - 1;
		while (offset < last) {
			int current = data[offset];
			int expected = 13;
			if (!skipChecks) {
				if (current == expected) {
					current = data[offset + 1];
					if (skipChecks) {
						return current;
					}
					if (current == 10) {
						int lineEnd = offset;
						return lineEnd;
					}
				}
				current = data[offset];
				if (skipChecks) {
					return current;
				}
				expected = 10;
			}
			if (current == expected) {
				current = offset;
				return current;
			}
			offset++;
			if (skipChecks) {
				break;
			}
		}
		throw new TL1ParsingException("Expected Carriage Return not found.\nMessage:=============\n" + message + "\n===============\n", start);
	}

	/**
	 * Returns the index of the first byte at or after offset that StringUtil.isSpace accepts.
	 * Throws when no such byte appears before end, so every word must be followed by whitespace.
	 */
	private static int jumpToSpace(byte[] data, int offset, int end, String message) throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		int result;
		while (true) {
			if (offset < end) {
				result = StringUtil.isSpace(data[offset]) ? 1 : 0;
				if (skipChecks) {
					break;
				}
				if (result == 0 || skipChecks) {
					offset++;
					if (!skipChecks) {
						continue;
					}
				}
			}
			result = offset;
			break;
		}
		if (!skipChecks) {
			if (result >= end) {
				throw new TL1ParsingException("Expected white space/tab not found.\nMessage:=============\n" + message + "\n===============\n",
						offset);
			}
			result = offset;
		}
		return result;
	}

	/**
	 * Returns the first index at or after offset whose byte StringUtil.isSpace rejects. Throws
	 * when only spaces remain before end, or when offset is already at or past end.
	 */
	private static int skipSpace(byte[] data, int offset, int end) throws TL1ParsingException {
		boolean skipChecks = Message.skipChecks;
		int start = offset;
		int result;
		do {
			if (offset >= end) {
				if (!skipChecks) {
					throw new TL1ParsingException("Expected white space/tab not found.", start);
				}
				break;
			}
			result = StringUtil.isSpace(data[offset]) ? 1 : 0;
			if (skipChecks) {
				return result;
			}
			if (result == 0) {
				break;
			}
			offset++;
		} while (!skipChecks);
		result = offset;
		return result;
	}
}
