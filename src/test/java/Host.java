/*
 * Boots the game once per JVM in MicroEmulator and hands each test its live canvas, put back on
 * the title on every boot() call. Tests then act through key(), soft1() and soft2(), which call
 * the canvas's own handlers. They read private state with get() and wait on the game thread with
 * waitFor(). idle() parks that thread so rules can be called directly.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;

import org.microemu.MIDletBridge;
import org.microemu.app.Main;

/**
 * Boots the real MIDlet in MicroEmulator, as the README's start command does, and drives its
 * live canvas the way the host does: key presses with the phone's key codes and the canvas's
 * own soft-key commands. Each test class runs in a JVM of its own (see pom.xml).
 */
class Host
{
    /**
     * Shared by every test in the JVM; null until the first boot().
     */
    static jumpo.ImageCanvas c;

    interface Cond
    {
        boolean ok() throws Exception;
    }

    static jumpo.ImageCanvas boot() throws Exception
    {
        if(c==null)
        {
            // The start command's class loader turns the game's new Thread into a MIDletThread
            // that carries the MIDlet's context; --appclassloader system leaves a plain Thread,
            // which could then load images before the host knows the MIDlet. An inheritable
            // context gives the game thread the same start.
            Field contexts=MIDletBridge.class.getDeclaredField("threadMIDletContexts");
            contexts.setAccessible(true);
            // Set before Main.main, so the threads the game starts already inherit the context.
            contexts.set(null,new InheritableThreadLocal<Object>());
            Main.main(new String[]{"-d","org/microemu/device/large/device.xml",
                                   "--appclassloader","system","--rms","memory","jumpo"});
            waitFor(() -> jumpo.display!=null&&jumpo.display.getCurrent() instanceof jumpo.ImageCanvas);
            c=(jumpo.ImageCanvas)jumpo.display.getCurrent();
            // Tests begin only once firstf reads 0 and the soft-key command exists, so soft1()
            // never passes a null Command.
            waitFor(() -> c.firstf==0&&get(c,"soft1Command")!=null);
        }
        // Back to the title as a test before may have left it.
        c.mode=0;
        c.inpid=0;
        c.infof=false;
        c.menuf=false;
        c.termf=false;
        c.rest=false;
        // bgmrtn(0) stops any music a test left playing, and softset restores the title labels,
        // the first following snd.
        c.bgmrtn(0);
        c.softset(c.snd==0?"音無":"音有","終了");
        return c;
    }

    /** Polls until cond holds; fails after 15 s. */
    static void waitFor(Cond cond) throws Exception
    {
        long end=System.currentTimeMillis()+15000;
        while(!cond.ok())
        {
            if(System.currentTimeMillis()>end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Reads a private field, for state the game keeps private. */
    static Object get(Object o,String name) throws Exception
    {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass is not found.
        Field f=o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void key(int code)
    {
        // Press and release come back to back, so nothing that needs a held key happens; tests
        // that walk call keyPressed and keyReleased themselves.
        c.keyPressed(code);
        c.keyReleased(code);
    }

    /** The soft key holding the command softset made from its first label (音有, ｱｲﾃﾑ...). */
    static void soft1() throws Exception
    {
        c.commandAction((Command)get(c,"soft1Command"),c);
    }

    /** The soft key holding 終了. */
    static void soft2() throws Exception
    {
        c.commandAction((Command)get(c,"soft2Command"),c);
    }

    /** From the title, starts a new game with SELECT on スタート and waits for play. */
    static void startGame() throws Exception
    {
        // Mode 1 follows the stage intro, which is mode 2.
        c.inpid=4;
        key(-5);
        waitFor(() -> c.mode==1);
    }

    /**
     * Parks the game loop and paint in a mode neither acts on, then sets up a new game, so rules
     * can be called directly. The loop counts wait down at the top of a tick, so once it reads 0
     * any tick begun in play has ended.
     */
    static void idle() throws Exception
    {
        c.mode=-1;
        c.wait=1;
        waitFor(() -> c.wait==0);
        c.gamestart();
        // Written again after gamestart so the loop stays parked whatever gamestart left in mode.
        c.mode=-1;
    }
}
