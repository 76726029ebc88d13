/*
 * Builds one Ogg page with OggPage.buildPage and checks that OggCrc.update over the whole page
 * gives the same value as org.xiph.speex.OggCrc.checksum, both starting from 0.
 */
package com.galranex.ogg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OggCrcTest {
    @Test
    public void pageChecksumMatchesTheOggReference() {
        byte[] page = OggPage.buildPage(2, 0, 1234, 0, 1, new byte[] {5});
        assertEquals("OggS", new String(page, 0, 4));
        assertEquals(org.xiph.speex.OggCrc.checksum(0, page, 0, page.length),
                OggCrc.update(0, page, 0, page.length));
    }
}
