/*
 * Scans an MP3 file for layer III frame headers and records each frame's byte offset, length and a
 * gain from its side info, without decoding any audio. load builds an instance and runs read. read
 * skips a leading ID3v2 tag, then steps from frame to frame, sliding one byte at a time past
 * anything that is not a valid header. The first frame fixes the sample rate and samples per
 * frame. writeFile copies a run of recorded frames byte for byte, so a cut needs no re-encoding.
 */
package ir.calsatix.ringtone.player.soundfile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * An MP3 (MPEG audio layer III) read frame by frame without decoding. Each frame keeps its place
 * in the file and a gain for the waveform: the largest global_gain of its side info.
 */
public class SoundFile {

    // kbit/s by bitrate index, for MPEG-1 and for MPEG-2/2.5 layer III
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * Both tables are indexed by the 4-bit bitrate index; frameLength rejects index 0 (free
     * format) and 15, so neither value ever reaches a table.
     */
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * MPEG-1 rates by sample rate index; MPEG-2 halves them and MPEG-2.5 quarters them, e.g. 44100
     * becomes 22050 or 11025.
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private final File file;
    private int numFrames;
    /**
     * Parallel arrays that are valid only below numFrames; addFrame doubles all three together
     * when they are full.
     */
    private int[] offsets = new int[256];
    private int[] lengths = new int[256];
    private int[] gains = new int[256];
    private int sampleRate;
    private int samplesPerFrame;

    private SoundFile(File file) {
        this.file = file;
    }

    /**
     * Reads the frames of the MP3 at path. Returns null when the listener stops the load; throws
     * when the file cannot be read or holds no MP3 frame.
     */
    public static SoundFile load(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile(new File(path));
        return soundFile.read(listener) ? soundFile : null;
    }

    private boolean read(ProgressListener listener) throws IOException {
        long size = file.length();
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        // Holds one whole frame; frameLength never exceeds 1441 bytes, so 4096 is always enough.
        byte[] frame = new byte[4096];
        int pos = 0;
        try {
            // pos is the file offset of the next byte read, so it has to start after the skipped
            // ID3 bytes.
            pos = skipId3(in);
            while (true) {
                // The mark lets a failed 4-byte header match be undone, so the scan can resume one
                // byte later.
                in.mark(4);
                try {
                    in.readFully(frame, 0, 4);
                } catch (EOFException e) {
                    break;
                }
                int length = frameLength(frame);
                if (length < 0) {
                    // not a frame header: look one byte further
                    in.reset();
                    in.skipBytes(1);
                    pos++;
                    continue;
                }
                try {
                    // A file that ends mid-frame just ends the scan, and the partial frame is not
                    // recorded.
                    in.readFully(frame, 4, length - 4);
                } catch (EOFException e) {
                    break;
                }
                if (numFrames == 0) {
                    int version = (frame[1] >> 3) & 3;
                    // E.g. version bits 2 (MPEG-2) with rate index 0 give 44100 >> 1 = 22050 Hz
                    // and 576 samples per frame.
                    sampleRate = SAMPLE_RATES[(frame[2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                    samplesPerFrame = version == 3 ? 1152 : 576;
                }
                addFrame(pos, length, frameGain(frame));
                pos += length;
                // Progress is reported every 64 frames as bytes read over file size. A false
                // answer stops the load, and load then returns null.
                if (listener != null && numFrames % 64 == 0 && !listener.onProgress((double) pos / size))
                    return false;
            }
        } finally {
            in.close();
        }
        // A file with no valid frame header anywhere throws instead of giving an empty SoundFile.
        if (numFrames == 0)
            throw new IOException("No MP3 frame in " + file);
        // A final 1.0 is always reported, and the listener can still cancel at that point.
        return listener == null || listener.onProgress(1.0);
    }

    /**
     * Skips an ID3v2 tag at the start of the file; returns the bytes skipped.
     */
    private static int skipId3(DataInputStream in) throws IOException {
        byte[] head = new byte[10];
        in.mark(10);
        if (in.read(head) == 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            // The size is syncsafe, 7 bits per byte: size bytes 00 00 02 01 give 2 * 128 + 1 =
            // 257, so 267 bytes are skipped, counting the 10-byte header.
            int size = ((head[6] & 0x7f) << 21) | ((head[7] & 0x7f) << 14) | ((head[8] & 0x7f) << 7)
                    | (head[9] & 0x7f);
            // When the footer flag is set, a 10-byte footer follows the tag body.
            if ((head[5] & 0x10) != 0)
                size += 10;
            in.skipBytes(size);
            return size + 10;
        }
        // With no tag, the stream rewinds so the first 10 bytes are scanned as audio.
        in.reset();
        return 0;
    }

    /**
     * The length in bytes of the layer III frame whose header starts h, or -1 for no such header.
     */
    static int frameLength(byte[] h) {
        int version = (h[1] >> 3) & 3;
        int bitrateIndex = (h[2] >> 4) & 15;
        int rateIndex = (h[2] >> 2) & 3;
        // A header needs all 11 sync bits set, a known version (1 is reserved), layer bits 01 for
        // layer III, and a bitrate and sample rate index that have a table entry.
        if ((h[0] & 0xff) != 0xff || (h[1] & 0xe0) != 0xe0 || version == 1 || ((h[1] >> 1) & 3) != 1
                || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3)
            return -1;
        int rate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int padding = (h[2] >> 1) & 1;
        if (version == 3)
            return 144000 * BITRATES_V1[bitrateIndex] / rate + padding;
        // MPEG-2 and 2.5 frames hold half as many samples, hence 72000; e.g. 64 kbit/s at 22050 Hz
        // gives 208 bytes plus padding.
        return 72000 * BITRATES_V2[bitrateIndex] / rate + padding;
    }

    /**
     * The largest global_gain over the granules and channels of the frame's side info.
     */
    private static int frameGain(byte[] f) {
        boolean v1 = ((f[1] >> 3) & 3) == 3;
        boolean mono = ((f[3] >> 6) & 3) == 3;
        int channels = mono ? 1 : 2;
        // Side info starts after the 4-byte header, or after 6 bytes when the protection bit is 0
        // and a CRC follows. Then main_data_begin and the private bits are skipped, and for MPEG-1
        // also scfsi, 4 bits per channel.
        int bit = ((f[1] & 1) == 0 ? 6 : 4) * 8;
        bit += v1 ? 9 + (mono ? 5 : 3) + 4 * channels : 8 + (mono ? 1 : 2);
        int gain = 0;
        for (int granule = 0; granule < (v1 ? 2 : 1); granule++) {
            for (int ch = 0; ch < channels; ch++) {
                // global_gain sits 21 bits into each granule entry, after part2_3_length (12 bits)
                // and big_values (9 bits); an entry is 59 bits in MPEG-1 and 63 in MPEG-2.
                gain = Math.max(gain, bits(f, bit + 21, 8));
                bit += v1 ? 59 : 63;
            }
        }
        return gain;
    }

    private static int bits(byte[] b, int start, int count) {
        int value = 0;
        for (int i = start; i < start + count; i++)
            value = (value << 1) | ((b[i >> 3] >> (7 - (i & 7))) & 1);
        return value;
    }

    private void addFrame(int offset, int length, int gain) {
        if (numFrames == offsets.length) {
            // Capacity doubles, e.g. the 257th frame grows the arrays from 256 to 512.
            offsets = Arrays.copyOf(offsets, numFrames * 2);
            lengths = Arrays.copyOf(lengths, numFrames * 2);
            gains = Arrays.copyOf(gains, numFrames * 2);
        }
        offsets[numFrames] = offset;
        lengths[numFrames] = length;
        gains[numFrames] = gain;
        numFrames++;
    }

    /**
     * Writes numFrames frames from startFrame, as they are in this file, to outFile.
     */
    public void writeFile(File outFile, int startFrame, int numFrames) throws IOException {
        // The numFrames parameter shadows the field; startFrame + numFrames must not exceed the
        // frames recorded, and an existing outFile is truncated.
        RandomAccessFile in = new RandomAccessFile(file, "r");
        FileOutputStream out = new FileOutputStream(outFile);
        byte[] buffer = new byte[4096];
        try {
            for (int i = startFrame; i < startFrame + numFrames; i++) {
                in.seek(offsets[i]);
                in.readFully(buffer, 0, lengths[i]);
                out.write(buffer, 0, lengths[i]);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public int[] getFrameGains() {
        // Returns a copy trimmed to the recorded frames, so callers cannot change this file's
        // gains.
        return Arrays.copyOf(gains, numFrames);
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }
}
