/*
 * Runs AudioRecorder on a thread of its own while ShadowAudioRecord feeds it input from a scripted
 * source. That source stops the recording from inside a read once a chosen read count is reached.
 * The first test records a tone for 300 reads, runs SpeexFileEncoder.encode on the file, and
 * counts the bytes that reach ShadowAudioTrack. The second test lowers maxSeconds to 1 and starts
 * recording only after the thread has already waited past that limit.
 */
package com.galranex.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galranex.speex.encode.SpeexFileEncoder;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication is still out of the build
public class VoiceRoundTripTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordedSpeexFilePlaysBackEveryFrame() throws Exception {
        // 300 frames (6 s) fill more than one Ogg page
        final int frames = 300;
        // One-element arrays let the anonymous source, declared first, reach the recorder built
        // afterwards and change the read count.
        final AudioRecorder[] recorder = new AudioRecorder[1];
        final int[] reads = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] pcm, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // A sine wave with amplitude 8000, advancing 0.3 radians per sample. The reads
                    // × size term carries the phase on across reads, so the wave runs on without a
                    // break.
                    pcm[offset + i] = (short) (8000 * Math.sin((reads[0] * size + i) * 0.3));
                }
                if (++reads[0] == frames) {
                    // The 300th read turns recording off on the recorder's own thread, so the run
                    // loop ends after that frame.
                    recorder[0].setRecording(false);
                }
                return size;
            }
        });
        File spx = new File(tmp.getRoot(), "voice.spx");
        recorder[0] = new AudioRecorder(spx.getPath());
        recorder[0].setRecording(true);
        Thread thread = new Thread(recorder[0]);
        thread.start();
        thread.join(20000);
        // join returns after 20 s even if the thread is still running. This assert separates a
        // finished recording from a timeout.
        assertTrue(recorder[0].isFinished());

        final int[] bytes = new int[1];
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> bytes[0] += data.length);
        new SpeexFileEncoder(spx).encode();
        // 300 frames × 160 samples × 2 bytes per 16-bit sample gives 96000 bytes. Matching that
        // needs every recorded frame to come back out.
        assertEquals(frames * 160 * 2, bytes[0]);
    }

    @Test
    public void theTimeLimitCountsFromTheStartOfRecordingNotFromTheThreadsStart() throws Exception {
        final AudioRecorder[] recorder = new AudioRecorder[1];
        final int[] reads = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] pcm, int offset, int size, boolean blocking) {
                if (++reads[0] == 50) {
                    recorder[0].setRecording(false);
                }
                return size;
            }
        });
        recorder[0] = new AudioRecorder(new File(tmp.getRoot(), "late.spx").getPath());
        // maxSeconds is set by reflection to 1 so the limit can be passed within a short test.
        ReflectionHelpers.setField(recorder[0], "maxSeconds", 1); // instead of 60
        Thread thread = new Thread(recorder[0]);
        thread.start();
        Thread.sleep(2100); // the thread waits longer than the limit before recording starts
        recorder[0].setRecording(true);
        thread.join(20000);
        // All 50 reads took place. A limit counted from the thread's start would have been
        // exceeded during the 2.1 s wait and would have cut them short.
        assertEquals(50, reads[0]);
    }
}
