package mivevan;

import android.util.Log;

import java.io.Writer;

/**
 * Writer that sends text to the Android debug log, one log entry per line written.
 */
public class LogWriter extends Writer{
	private final String tag;
	private StringBuilder buffer = new StringBuilder(128);

	/**
	 * Create a LogWriter.
	 *
	 * @param tag string that will tag log messages made with this writer
	 */
	public LogWriter(String tag) {
		this.tag = tag;
	}

	/**
	 * Log any buffered output.
	 */
	private void logBuffer() {
		// An empty buffer logs nothing, so blank lines and repeated flushes add no entries.
		if (buffer.length() > 0) {
			Log.d(tag, buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}

	/**
	 * Finish and close this Writer.  Any output currently in the buffer will
	 * be logged.
	 */
	@Override
	public void close() {
		logBuffer();
	}

	/**
	 * Flush this Writer.  Any output currently in the buffer will be logged.
	 */
	@Override
	public void flush() {
		logBuffer();
	}

	/**
	 * Write a portion of an array of characters to this Writer.
	 *
	 * @param cbuf the array of characters
	 * @param off the offset from which to start writing characters
	 * @param len the number of characters to write
	 */
	@Override
	public void write(char[] cbuf, int off, int len) {
		for (int i=0 ; i<len ; ++i) {
			char c = cbuf[off + i];
			// The newline itself is never stored; it only ends the current entry. Text without a
			// trailing newline waits for flush or close.
			if (c == '\n') {
				logBuffer();
			}
			else {
				buffer.append(c);
			}
		}
	}
}
