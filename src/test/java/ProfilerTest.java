/*
 * Sends System.out to a buffer and calls Profiler twice: once before init and once after two timed
 * runs of section 3. It checks that the report mentions each case.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProfilerTest {

    @Test
    public void reportListsTheTimedSection() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is captured in the buffer, and the finally block restores the old stream even if
        // an assertion fails.
        System.setOut(new PrintStream(buf));
        try {
            Profiler.printReport();
            Profiler.init();
            Profiler.begin(3, "physics");
            Profiler.end(3);
            Profiler.begin(3, "physics");
            Profiler.end(3);
            Profiler.printReport();
        } finally {
            System.setOut(old);
        }
        String out = buf.toString();
        assertTrue(out.startsWith("Profile is not initialized"));
        assertTrue(out.indexOf("physics - avg: ") > 0);
        assertTrue(out.indexOf("cnt: 2 times") > 0);
    }
}
