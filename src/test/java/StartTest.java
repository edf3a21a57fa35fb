/*
 * Boots to the title with every image loaded and the title soft labels, and checks that the
 * first-run name, ID digits-digits, was already saved: load() restores it over x.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 1 and 2: start, first run and saved settings. */
public class StartTest
{
    @Test
    public void bootsToTitleWithAllImagesAndAFirstRunName() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        for(int i=0;i<c.maximage;i++)
            assertNotNull("image "+i,c.images[i]);
        assertEquals(0,c.mode);
        assertEquals("音有",Host.get(c,"soft1"));
        assertEquals("終了",Host.get(c,"soft2"));
        assertTrue(c.name,c.name.matches("ID[0-9]+-[0-9]+"));
        String saved=c.name;
        c.name="x";
        c.load();
        assertEquals(saved,c.name);
    }
}
