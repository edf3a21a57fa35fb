/*
 * Checks sound through the canvas's private player array: slot 0 holds the hit sound and slot 1
 * the music. Each is identified by comparing its sequence's tick length with that of a MIDI
 * resource on the test classpath. Music is seen started or stopped through the sequencer's
 * isRunning and isOpen.
 */
import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;

import org.junit.Test;

/**
 * Job 8: sound. MicroEmulator's MIDI player answers getState() with 0 whatever it does, so its
 * Java Sound sequencer is read instead. Each placeholder file has a note of its own length, so
 * the sequence's length tells which file a player was made from.
 */
public class SoundTest
{
    static Sequencer sequencer(Player p) throws Exception
    {
        return (Sequencer)Host.get(p,"sequencer");
    }

    static long ticks(Player p) throws Exception
    {
        return sequencer(p).getSequence().getTickLength();
    }

    static long ticks(String file) throws Exception
    {
        return MidiSystem.getSequence(SoundTest.class.getResourceAsStream(file)).getTickLength();
    }

    @Test
    public void stageMusicStartsAndPoundStopsAndRestartsIt() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Player[] p=(Player[])Host.get(c,"player");
        Host.startGame();
        Host.waitFor(() -> p[1]!=null&&sequencer(p[1]).isRunning());
        assertEquals(ticks("/1.mid"),ticks(p[1]));
        Player first=p[1];
        Host.key(Canvas.KEY_POUND);
        assertEquals(0,c.snd);
        // The first press turns sound off and closes the old sequencer; the second turns sound on
        // with a new Player object in slot 1, which is then seen running.
        assertFalse(sequencer(first).isOpen());
        Host.key(Canvas.KEY_POUND);
        assertEquals(1,c.snd);
        assertNotSame(first,p[1]);
        Host.waitFor(() -> sequencer(p[1]).isRunning());
    }

    @Test
    public void eachStageHasItsOwnMusic() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Player[] p=(Player[])Host.get(c,"player");
        // Index s holds the file stage s must play; the file numbers do not follow the stage
        // order.
        String[] files={"/1.mid","/3.mid","/4.mid","/2.mid","/5.mid","/7.mid","/9.mid"};
        Host.idle();
        c.snd=1;
        for(int s=0;s<files.length;s++)
        {
            c.stage=s;
            // With snd at 1, bgmrtn(1) loads the current stage's music, and bgmrtn(0) closes it.
            c.bgmrtn(1);
            assertEquals(files[s],ticks(files[s]),ticks(p[1]));
        }
        c.bgmrtn(0);
        assertFalse(sequencer(p[1]).isOpen());
    }

    @Test
    public void titleSoftKeyFlipsSoundAndItsLabel() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        c.mode=0;
        Host.soft1();
        assertEquals(0,c.snd);
        assertEquals("音無",Host.get(c,"soft1"));
        Host.soft1();
        assertEquals(1,c.snd);
        assertEquals("音有",Host.get(c,"soft1"));
    }

    @Test
    public void aHitPlaysTheHitSound() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Player[] p=(Player[])Host.get(c,"player");
        assertEquals(ticks("/hit.mid"),ticks(p[0]));
        CountDownLatch ended=new CountDownLatch(1);
        sequencer(p[0]).addMetaEventListener(m -> {
                // The latch falls on meta message type 47 from the hit player's sequencer; the
                // contact below must bring it within 10 s.
                if(m.getType()==47)
                    ended.countDown();
            });
        Host.idle();
        c.snd=1;
        // A type 5 enemy on the player's own spot, then a contact check with snd on, sets off the
        // hit sound.
        c.objset(5,c.objx[0],c.objy[0],30,30,1,1);
        c.objhantei(0,c.objx[0],c.objy[0],c.objxs[0],c.objys[0],0);
        assertTrue(ended.await(10,TimeUnit.SECONDS));
    }
}
