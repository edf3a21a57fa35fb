/*
 * Confirms that exit from the title saves the settings and ends the MIDlet, watching the host's
 * currentMIDlet by reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 16: exit from the title. */
public class ExitTest
{
    @Test
    public void yesSavesTheSettingsAndEndsTheMidlet() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        // The host's running MIDlet; when one ends, its launcher takes the place.
        Field current=MIDletBridge.class.getDeclaredField("currentMIDlet");
        current.setAccessible(true);
        Object midlet=Host.get(c,"midlet");
        assertSame(midlet,current.get(null));
        c.nanido=2;
        c.keyass=1;
        Host.soft2();
        assertEquals("終了しますか？",c.menuti);
        Host.key(-5);
        Host.waitFor(() -> current.get(null)!=midlet);
        // Zeroing the fields first makes the asserts after load() depend on the saved record, not
        // on values left in memory.
        c.nanido=0;
        c.keyass=0;
        c.load();
        assertEquals(2,c.nanido);
        assertEquals(1,c.keyass);
    }
}
