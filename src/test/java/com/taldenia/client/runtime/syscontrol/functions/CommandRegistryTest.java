package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.syscontrol.SysControlDispatcherTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import static com.taldenia.client.runtime.syscontrol.SysControlDispatcherTest.Fixture.i;
import static org.junit.Assert.assertEquals;

/**
 * The CUSTOM group (16000-16047) as SysControlLoader registers it: a stored text file read by
 * byte range and line by line.
 */
public class CommandRegistryTest {

    @Test
    public void storedTextFileReadByRangeAndByLine() throws Exception {
        SysControlDispatcherTest.Fixture f = new SysControlDispatcherTest.Fixture(null);
        FileOutputStream out = new FileOutputStream(new File(f.root, "ada/org/app/lines.txt"));
        out.write("first\r\nsecond\nlast".getBytes("US-ASCII"));
        out.close();

        // Offset 7 skips the seven bytes of "first\r\n", and length 6 takes exactly "second".
        assertEquals("second", f.call(16045, 22, new Object[] {"file:///ADA/lines.txt", i(7), i(6)}));
        assertEquals("first", f.call(16046, 22, new Object[] {"file:///ADA/lines.txt"}));
        assertEquals("second", f.call(16046, 22, new Object[] {"file:///ADA/lines.txt"}));
        // CRLF and bare LF both end a line and are stripped; the last line has no ending, so it
        // comes back with #EOF appended.
        assertEquals("last#EOF", f.call(16046, 22, new Object[] {"file:///ADA/lines.txt"}));
    }
}
