/*
 * Drives the title menu by keys. The cursor inpid runs over five entries: 0 name, 1 help, 2
 * difficulty, 3 key layout and 4 start. The 0 key moves the text position base. Each setting is
 * checked by how it wraps, and difficulty also by the values a new game takes.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Jobs 3 to 7 and 18: the title menu and the settings it changes. */
public class TitleTest
{
    @Test
    public void cursorWrapsOverTheFiveEntries() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        // From 0, -1 wraps up to 4 and -2 wraps down to 0; the digits 8 and 2 step down and up, so
        // 1, then 0, then 4.
        Host.key(-1);
        assertEquals(4,c.inpid);
        Host.key(-2);
        assertEquals(0,c.inpid);
        Host.key(Canvas.KEY_NUM8);
        assertEquals(1,c.inpid);
        Host.key(Canvas.KEY_NUM2);
        Host.key(Canvas.KEY_NUM2);
        assertEquals(4,c.inpid);
    }

    @Test
    public void nameFormStoresTheTypedName() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        // boot leaves the cursor on entry 0, so SELECT shows the name form, prefilled with name2
        // and capped at 6 characters.
        Host.key(-5);
        Host.waitFor(() -> jumpo.display.getCurrent() instanceof Form);
        Form form=(Form)jumpo.display.getCurrent();
        assertEquals("名前入力",form.getTitle());
        TextField input=(TextField)form.get(0);
        assertEquals(c.name2,input.getString());
        assertEquals(6,input.getMaxSize());
        input.setString("taro");
        c.commandAction((Command)Host.get(c,"nameCommand"),form);
        assertEquals("taro",c.name2);
        Host.waitFor(() -> jumpo.display.getCurrent()==c);
    }

    @Test
    public void selectOpensAndClosesTheHelpScreen() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        c.inpid=1;
        Host.key(-5);
        assertTrue(c.infof);
        Host.key(-5);
        assertFalse(c.infof);
        Host.key(-5);
        // While help is shown, -2 closes it as well.
        Host.key(-2);
        assertFalse(c.infof);
    }

    @Test
    public void difficultyCyclesAndSetsANewGame() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        c.inpid=2;
        c.nanido=1;
        // -4 steps difficulty up and -3 down, both wrapping between 0 and 2.
        Host.key(-4);
        assertEquals(2,c.nanido);
        Host.key(-4);
        assertEquals(0,c.nanido);
        Host.key(-3);
        assertEquals(2,c.nanido);
        // Per difficulty: score per hit, life, fuel, shots, enemy fire odds.
        int[][] rules={{5,5,350,40,35},{10,4,300,30,30},{15,3,250,20,25}};
        for(int n=0;n<3;n++)
        {
            c.mode=0;
            c.nanido=n;
            // Mode goes back to 0 so each new game starts from the title after the previous one
            // left play running.
            Host.startGame();
            assertArrayEquals(rules[n],new int[]{c.wint,c.life[0],c.ene[0],c.tamasu[0],c.tamaritut});
        }
    }

    @Test
    public void keyLayoutCycles() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        c.inpid=3;
        c.keyass=0;
        Host.key(-4);
        assertEquals(1,c.keyass);
        Host.key(-4);
        Host.key(-4);
        assertEquals(0,c.keyass);
        Host.key(-3);
        assertEquals(2,c.keyass);
    }

    @Test
    public void zeroMovesTheTextDownAndWraps() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        c.base=2;
        // base takes four values, 0 to 3, and wraps from 3 to 0.
        Host.key(Canvas.KEY_NUM0);
        assertEquals(3,c.base);
        Host.key(Canvas.KEY_NUM0);
        assertEquals(0,c.base);
    }
}
