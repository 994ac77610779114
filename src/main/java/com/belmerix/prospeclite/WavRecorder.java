package com.belmerix.prospeclite;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records microphone audio into a .wav file and passes each buffer on to SpecSettings.
 */

public final class WavRecorder implements Runnable {

	/**
	 * Volatile so the loop sees stop requests from the task thread without holding the lock.
	 */
	private volatile boolean	recording;
	private volatile boolean	paused;
	private final Object		lock					= new Object();
	private File				outputFile;

	private int					defaultSampleRate	= 8000;
	private int					bitsPerSample		= 16;
	private int					channels			= 1;
	private AudioRecord			audioRecord			= null;
	private int					padding				= 0;
	private int					reserved			= 0;
	public double				bufferScale			= 1.0;
	private RandomAccessFile	output;
	private byte[]				buffer;
	public byte[]				audioBuffer;
	private int					bytesWritten;
	int totalBytesRead = 0;
	/**
	 * Read once when the object is made; later sample-rate changes need a new recorder.
	 */
	private int sampleRate = SpecSettings.getSampleRate();
	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	
	public WavRecorder() {
		setPaused(false);
	}

	public final void setOutputFile(File file) {
		this.outputFile = file;
	}

	public final void setRecording(final boolean isRecording) {
		synchronized (lock) {
			recording = isRecording;
			if (recording) {
				// Wakes run(), which waits on the same lock until recording is true.
				lock.notify(); // Notify to start if waiting
			}
		}
	}

	public final boolean isPaused() {
		synchronized (lock) {
			return paused;
		}
	}

	public final void setPaused(final boolean pauseState) {
		synchronized (lock) {
			paused = pauseState;
		}
	}

	@Override
	public final void run() {
		BufferedOutputStream  out;

		// Wait until recording is switched on
		synchronized (lock) {
			// Loops to guard against spurious wakeups; returns only once recording is set.
			while (!recording) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					throw new IllegalStateException("Wait() interrupted!", e);
				}
			}
		}

		// setOutputFile must be called before setRecording(true).
		if (outputFile == null)
			throw new IllegalStateException("fileName is null");
		else if (outputFile.exists())
			outputFile.delete();
		try {
			outputFile.createNewFile();
		} catch (final IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot create file: "
					+ outputFile.toString());
		}
		// Try to create a new recording file
		try {
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot Open File", e);

		}

		// Raised priority lowers the risk of buffer overruns while reading.
		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

		// Get the minimum buffer size required for the audio input
		int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT);

		// Raise small buffers to a fixed size for the common sample rates
		if (minSize < 2048 && sampleRate == 8000)
			minSize = 2048;
		else if (minSize < 4096 && sampleRate == 16000)
			minSize = 4096;
		else if (minSize < 5632 && sampleRate == 22000)
			minSize = 5632;
		else if (minSize < 12000 && sampleRate == 44100)
			minSize = 12000;
		// The buffer size is in bytes, so readers see one buffer per read.
		SpecSettings.setBufferSize(minSize);

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				sampleRate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, minSize);

		audioRecord.startRecording();

		try {
			output = new RandomAccessFile(outputFile, "rw");
			// A stale longer file would otherwise keep trailing bytes past the new data.
			output.setLength(0); // Set file length to 0, to prevent unexpected
									// behavior in case the file already existed
			output.writeBytes("RIFF");
			output.writeInt(0); // Final file size not known yet, write 0
			output.writeBytes("WAVE");
			output.writeBytes("fmt ");
			// The fmt and size fields are little-endian, so ints are byte-reversed while the RIFF
			// tags stay plain ASCII.
			output.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for
														// PCM
			output.writeShort(Short.reverseBytes((short) 1)); // AudioFormat,
																// 1 for PCM
			output.writeShort(Short.reverseBytes((short) channels));// Number of
																	// channels,
																	// 1 for
																	// mono,
																	// 2 for
																	// stereo
			output.writeInt(Integer.reverseBytes(SpecSettings.getSampleRate())); // Sample
																					// rate
			output.writeInt(Integer.reverseBytes(SpecSettings.getSampleRate()
					* bitsPerSample * channels / 8)); // Byte rate,
														// SampleRate*NumberOfChannels*BitsPerSample/8
			output.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8))); // Block
																							// align,
																							// NumberOfChannels*BitsPerSample/8
			output.writeShort(Short.reverseBytes((short) bitsPerSample)); // Bits
																			// per
																			// sample
			output.writeBytes("data");
			output.writeInt(0); // Data chunk size not known yet, write 0

			// The read buffer is exactly the AudioRecord buffer size, so each read asks for one
			// full buffer.
			buffer = new byte[minSize];
			// With bufferScale 1.0 this is the same size as buffer, e.g. 2048 bytes.
			audioBuffer = new byte[(int) (minSize / bufferScale)];
		} catch (final Exception e) {
			e.printStackTrace();
		}

		while (recording) {
			synchronized (lock) {
				// Keep waiting until unpaused by other thread setting bool
				if (paused) {
					try {
						// Timed wait so a stop request is noticed within 250 ms even when nothing
						// notifies.
						lock.wait(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
						throw new IllegalStateException("Wait() interrupted!",
								e);
					}

					continue;
				}

			}

			// Get audio data from stream
			final int bytesRead = audioRecord.read(buffer, 0, buffer.length);

			if (bytesRead == AudioRecord.ERROR_BAD_VALUE)
				throw new IllegalStateException(
						"read() returned AudioRecord.ERROR_BAD_VALUE");
			else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION)
				throw new IllegalStateException(
						"read() returned AudioRecord.ERROR_INVALID_OPERATION");
			else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION)
				throw new IllegalStateException(
						"read() returned AudioRecord.ERROR_INVALID_OPERATION");

			try {
				// Writes the whole buffer even if read returned fewer bytes, so bytesWritten
				// counts full buffers.
				output.write(buffer);
				SpecSettings.pushBuffer(buffer);

				bytesWritten += buffer.length;
			} catch (final IOException e) {
				e.printStackTrace();
			}
			totalBytesRead = totalBytesRead + bytesRead;
		}

		try {
			// Offset 4 is the RIFF size: 36 header bytes after it plus the data, e.g. 36+16000 =
			// 16036.
			output.seek(4); // Write size to RIFF header
			output.writeInt(Integer.reverseBytes(36 + bytesWritten));

			// Offset 40 is the data chunk size, just after the "data" tag.
			output.seek(40); // Write size to Subchunk2Size field
			SpecSettings.setDataSize(bytesWritten);
			output.writeInt(Integer.reverseBytes(bytesWritten));

		} catch (final IOException e) {
			e.printStackTrace();
		}
		audioRecord.stop();

		try {
			out.close();
		} catch (final IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot close buffered writer.", e);
		}

	}

}
