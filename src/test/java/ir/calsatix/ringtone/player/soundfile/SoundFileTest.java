/*
 * Builds MP3 files byte by byte from fixed frame headers and checks what SoundFile.load reads from
 * them: one global gain per frame, the sample rate and the samples per frame. It also checks that
 * writeFile copies a range of frames unchanged. A listener that answers false makes load return
 * null, and a file with no whole frame makes it throw IOException. UploadFragmentTest reuses
 * writeMp3 to build the song it cuts and uploads.
 */
package ir.calsatix.ringtone.player.soundfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * An MPEG-1 layer III frame, 128 kbit/s, 44100 Hz, mono (417 bytes), whose two granules have
     * the global gains gain and gain - 10.
     */
    static byte[] mono44100Frame(int gain) {
        // Every byte other than the four header bytes and the two gain fields stays zero, which
        // putBits relies on.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xfb;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xc0;
        putBits(frame, 32 + 9 + 5 + 4 + 21, gain);
        putBits(frame, 32 + 9 + 5 + 4 + 59 + 21, gain - 10);
        return frame;
    }

    /**
     * An MPEG-2 layer III frame, 64 kbit/s, 22050 Hz, stereo, with a CRC (208 bytes); its two
     * channels have the global gains gain - 5 and gain.
     */
    private static byte[] stereo22050Frame(int gain) {
        byte[] frame = new byte[208];
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xf2;
        frame[2] = (byte) 0x80;
        putBits(frame, 48 + 8 + 2 + 21, gain - 5);
        putBits(frame, 48 + 8 + 2 + 63 + 21, gain);
        return frame;
    }

    /**
     * ORs the low eight bits of value into b, most significant bit first, starting at bit start
     * counted from the top bit of b[0]. It never clears a bit, so it only writes correctly into
     * zeroed space, and values above 255 lose their high bits. Example: start 70 puts the first
     * bit into b[8] under mask 0x02 (70 >> 3 = 8, 70 & 7 = 6, 0x80 >> 6 = 0x02).
     */
    private static void putBits(byte[] b, int start, int value) {
        for (int i = 0; i < 8; i++)
            if (((value >> (7 - i)) & 1) != 0)
                b[(start + i) >> 3] |= (byte) (0x80 >> ((start + i) & 7));
    }

    /**
     * An MP3 of one mono 44100 Hz frame a gain, after an ID3v2 tag and a stray byte.
     */
    public static File writeMp3(File file, int... gains) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Sixteen bytes in all: a ten-byte ID3v2 header whose last size byte is 5, the five tag
        // bytes that size counts, then the stray 0x7f. The first frame therefore starts at offset
        // 16, and each later frame 417 bytes after the one before.
        out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 5, 1, 2, 3, 4, 5, 0x7f});
        for (int gain : gains)
            out.write(mono44100Frame(gain));
        FileOutputStream fileOut = new FileOutputStream(file);
        out.writeTo(fileOut);
        fileOut.close();
        return file;
    }

    @Test
    public void readsFramesAndWritesARangeOfThem() throws IOException {
        File mp3 = writeMp3(folder.newFile("a.mp3"), 100, 200, 150, 90);
        SoundFile soundFile = SoundFile.load(mp3.getPath(), null);
        assertEquals(4, soundFile.getFrameGains().length);
        // Each frame gives the larger of its two written gains; here that is the first granule's
        // (100 against 90).
        assertArrayEquals(new int[]{100, 200, 150, 90}, soundFile.getFrameGains());
        assertEquals(44100, soundFile.getSampleRate());
        assertEquals(1152, soundFile.getSamplesPerFrame());

        File cut = folder.newFile("cut.mp3");
        // Frames 1 and 2 (gains 200 and 150) are expected as raw frame bytes, with no ID3 tag
        // ahead of them.
        soundFile.writeFile(cut, 1, 2);
        byte[] expected = new byte[2 * 417];
        System.arraycopy(mono44100Frame(200), 0, expected, 0, 417);
        System.arraycopy(mono44100Frame(150), 0, expected, 417, 417);
        assertArrayEquals(expected, Files.readAllBytes(cut.toPath()));
        // Loading the cut again shows that the written frames parse on their own.
        assertArrayEquals(new int[]{200, 150}, SoundFile.load(cut.getPath(), null).getFrameGains());
    }

    @Test
    public void readsMpeg2StereoFramesAndStopsWhenTheListenerSaysSo() throws IOException {
        File mp3 = folder.newFile("b.mp3");
        byte[] frames = new byte[100 * 208];
        for (int i = 0; i < 100; i++)
            System.arraycopy(stereo22050Frame(60 + i), 0, frames, i * 208, 208);
        Files.write(mp3.toPath(), frames);
        SoundFile soundFile = SoundFile.load(mp3.getPath(), null);
        assertEquals(100, soundFile.getFrameGains().length);
        assertEquals(22050, soundFile.getSampleRate());
        assertEquals(576, soundFile.getSamplesPerFrame());
        // Frame 99 was written with 159 - 5 = 154 and 159. The expected 159 is again the larger
        // gain, here the second channel's.
        assertEquals(159, soundFile.getFrameGains()[99]);

        final double[] seen = new double[1];
        assertEquals(null, SoundFile.load(mp3.getPath(), new ProgressListener() {
            @Override
            public boolean onProgress(double complete) {
                seen[0] = complete;
                return false;
            }
        }));
        // The listener answers false to its first call, so seen holds the only fraction reported,
        // 0.64, and load is expected to stop there and return null instead of a SoundFile.
        assertEquals(64 / 100.0, seen[0], 1e-9);
    }

    @Test
    public void refusesAFileWithNoFrames() throws IOException {
        File text = folder.newFile("c.mp3");
        byte[] bytes = new byte[2000];
        Arrays.fill(bytes, (byte) 'x');
        // a header cut off by the end of the file is no frame either
        System.arraycopy(mono44100Frame(100), 0, bytes, 1800, 200);
        Files.write(text.toPath(), bytes);
        // Both the file whose only header is cut off by its end and a path that does not exist
        // must throw IOException; fail(path) names the one that did not.
        for (String path : new String[]{text.getPath(), text.getPath() + ".missing"}) {
            try {
                SoundFile.load(path, null);
                fail(path);
            } catch (IOException expected) {
            }
        }
    }
}
