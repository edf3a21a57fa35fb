/*
 * Runs a side-scrolling jump-and-shoot game as a MIDlet: the MIDlet constructor shows one canvas
 * and starts the canvas's own thread, which loads 42 images and the saved settings, then ticks
 * about every 100 ms. In play mode each tick spawns rows from the per-stage level table as the
 * player nears them, moves the player, enemies and shots, and then applies walking, jumping,
 * gravity, pickups, damage and removal through one shared collision routine. All game objects live
 * in parallel arrays indexed by slot, with slot 0 the player, and every step reads and writes
 * those arrays directly. paint draws the current mode and also counts down most timers, switching
 * between the stage banner, play, game over and clear screens, while key and soft-key callbacks
 * change the mode, the menus and the player's movement flags. Settings persist in a record store
 * as one comma-separated record, and a score can be posted over HTTP from a separate thread.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Does all its setup in the constructor rather than in startApp, so loading begins as soon as the
 * MIDlet is created; the lifecycle methods do nothing, and exit goes through ImageCanvas.termuse,
 * which calls destroyApp and notifyDestroyed itself.
 */
public class jumpo
    extends MIDlet
{
    /**
     * Static so the canvas can swap between itself and the name-entry form through jumpo.display
     * without holding a reference to the MIDlet.
     */
    static Display display = null;
    static Thread runner;

    public jumpo()
    {
        display = Display.getDisplay( this);
        ImageCanvas canvas = new ImageCanvas(this);
        // The canvas is made current before its thread starts, so the loading bar drawn by paint
        // is visible while run loads the images.
        display.setCurrent(canvas);
        // The canvas is also the Runnable: its run method is the whole game loop and does not
        // return.
        runner = new Thread( canvas );
        runner.start();
    }

    /**
     * Empty because the game thread is already running from the constructor; the in-game pause
     * uses the canvas's rest flag.
     */
    public void startApp()
    {
    }

    public void pauseApp()
    {
    }
   
    /**
     * Empty; termuse calls it just before notifyDestroyed, after saving the settings.
     */
    public void destroyApp( boolean b )
    {
    }

    /**
     * Holds all game state and does loading, ticking, drawing and input for every screen; objects
     * are kept as parallel arrays of maxobj slots, so one slot index selects the same object in
     * each array.
     */
    static class ImageCanvas
        extends Canvas
        implements Runnable,CommandListener
    {
        /**
         * The two soft keys; softset replaces both Command objects whenever the left label
         * changes, and commandAction matches on these current references.
         */
        private Command soft1Command;
        private Command soft2Command;
        /**
         * Back command of the name-entry form built by nameinp; commandAction copies the typed
         * text when it fires.
         */
        private Command nameCommand;
        /**
         * Reused by load as the running field index while parsing the saved record.
         */
        public int id;
        /**
         * True while run creates the first settings record: paint shows the initialisation
         * message, and keys and commands are ignored until run clears it.
         */
        boolean kidof;
        TextField input;
        StringItem output;
        Form form;
        /**
         * player[0] is the hit sound prefetched in the constructor; player[1] is the stage music,
         * recreated by bgmrtn for each start because stop closes it.
         */
        private Player[] player;

        /**
         * Images 0.png to 41.png are loaded into images by index, and paint refers to them by
         * those fixed indices.
         */
        final int maximage=42;
        Image[] images;
        Thread thread;
        // objdata の初期化で使うため先に生成する
        Random rand=new Random();
        /**
         * The play area is 240 by 240; the bottom 30 pixels hold the ground strip and HUD, so an
         * object of height ys rests on the ground at y = maxy-30-ys, for example 180 for the
         * 30-pixel player.
         */
        final int maxx=240;
        final int maxy=240;
        /**
         * Labels currently on the soft keys; softset compares the left one to decide whether to
         * rebuild the commands.
         */
        String soft1;
        String soft2;
        /**
         * 0 title menu, 1 play, 2 stage-start banner, 3 game clear, 4 game over; run ticks the
         * game only in mode 1, and paint moves 2 to 1, and 3 or 4 to 0, when their counters run
         * out.
         */
        int mode;
        /**
         * firstf stays 1 until run has loaded the images and settings; firstcnt is the loading
         * progress in percent, drawn as the bar width in pixels.
         */
        int firstf;
        int firstcnt;
        /**
         * 1 plays the hit sound and the music, 0 is silent; saved with the other settings.
         */
        int snd;
        /**
         * While nonzero, keys and commands are ignored and paint skips the game screens; run
         * lowers it by one per tick.
         */
        int wait;
        final int waitt=10;
        int keywait;
        final int keywaitt=3;
        /**
         * jikim selects between the two animation frames of each sprite; jikimove flips it when
         * jikicnt passes 3, so every fourth tick, or every tick while speed-up is active.
         */
        boolean jikim;
        int jikicnt;
        boolean sndf;
        /**
         * Text column positions 6 pixels apart, used by the help overlay and the menu box; index
         * 12 (81) is the column used for headings.
         */
        int[] strx={9,15,21,27,33,39,45,51,57,63,69,75,81,87,
                    93,99,105,111,117,123,129,135,141,147,153,
                    159,165,171,177,183,189,195,201,207,213,219,
                    226,231};
        /**
         * Text baselines 12 pixels apart starting at 20, one per row of the help overlay and the
         * menu.
         */
        int[] stry={20,32,44,56,68,80,92,104,116,128,140,152,
                    164,176,188,200,212,224};
        /**
         * Vertical offset 0 to 3 added to the y of every drawString; key 0 cycles it, and it is
         * saved with the settings.
         */
        int base;
        boolean endf;
        /**
         * rankf is set once a score has been sent and is cleared by gamestart; rank holds the
         * server's reply, empty until conn returns.
         */
        boolean rankf;
        String rank;
        /**
         * State of the confirm menu drawn by paint: menuid is the highlighted row, menusu the
         * index of the last option (1 for two options, 2 for three), menux and menuy its offset,
         * menujx its width in 6-pixel characters, menuti and menutii the title and its strx
         * column, menuko the option labels.
         */
        boolean menuf;
        int menuid;
        int menusu;
        int menux;
        int menuy;
        int menujx;
        String menuti;
        int menutii;
        String[] menuko;
        /**
         * True while the soft-key confirm menu is open; a second press of the right soft key
         * closes it.
         */
        boolean termf;
        /**
         * Shows the full-screen help overlay; toggled from the title menu and closed by up or
         * down.
         */
        boolean infof;
        /**
         * Title menu cursor: 0 name, 1 help, 2 difficulty, 3 key layout, 4 start; up and down wrap
         * it between 0 and inpidmax.
         */
        int inpid;
        int inpidmax;
        /**
         * Pause chosen from the in-game menu: run stops ticking, and paint stops the scroll and
         * the countdowns of effects and messages; the next key press clears it.
         */
        boolean rest;
        /**
         * Index of the last stage, so stages run 0 to 6 and objdata needs seven entries; stagecnt
         * is the banner or end-screen countdown, decremented once per paint.
         */
        final int maxstage=6;
        int stage;
        final int stagecntt=20;
        int stagecnt;
        /**
         * itemf is 0 in normal play, 1 while picking from the inventory and 2 while a weapon item
         * is armed; item1 is the highlighted slot, item2 the armed item code, and itemsu the index
         * of the last filled slot.
         */
        int itemf;
        int item1;
        int item2;
        int itemsu;
        /**
         * Inventory of up to ten item codes 1 to 6, packed from slot 0; motis gives the display
         * name for each code, with index 0 meaning none.
         */
        final int maxmoti=10;
        int[] moti;
        final String[] motis={"なし","ﾚｰｻﾞｰ","ﾋﾞｰﾑ","ｼｰﾙﾄﾞ",
                              "ﾐｻｲﾙ","ｽﾋﾟｰﾄﾞ","ﾌﾗｲ"};
        /**
         * name is the random ID made on first run and sent with the score; name2 is the player's
         * typed name, at most 6 characters, shown in the story text.
         */
        String name;
        String name2;
        /**
         * maescore is the score when the current stage began; a retry from game over restores
         * score to it.
         */
        int score;
        int maescore;
        /**
         * Furthest x the player has reached on this stage; jikimove keeps the player from going
         * more than 240 pixels back from it.
         */
        int limx;
        /**
         * scnt is the background scroll offset, 0 to 240; scntf is the player's horizontal step
         * from the last objrtn, whose sign tells paint which way to scroll.
         */
        int scnt;
        int scntf;
        /**
         * Odds divisor for enemy shields and chatter: a check passes when |rand % 200| is 1, which
         * is 2 of the 399 possible remainders, about once in 200 tries.
         */
        int monitemritu;
        /**
         * Labels for difficulty and key layout, indexed by nanido and keyass.
         */
        final String[] nanidos={"低","中","高"};
        int nanido;
        final String[] keyasss={"中","左","右"};
        int keyass;
        /**
         * Set by gamestart from the difficulty: points per hit, player lives, fuel, shots, and the
         * enemies' firing divisor, where a smaller divisor means more shots and jumps.
         */
        int wint;
        int maxlifet;
        int maxenet;
        int tamasut;
        int tamaritut;
        /**
         * kasot is the jump impulse: the first jump tick lifts 3 times it, 30 pixels, and each
         * later tick 3 less. The other cnt constants are durations in ticks or paints for the hit
         * flash, explosion, message, shield, speed-up and flight.
         */
        final int kasot=10;
        final int damcntt=3;
        final int bakucntt=6;
        final int smescntt=10;
        final int sldcntt=100;
        final int spdcntt=100;
        final int flycntt=100;
        /**
         * Shots move 12 pixels per tick, and a normal shot is 12 by 12.
         */
        final int tamasoku=12;
        /**
         * World x of the goal line; passing it ends the stage in jikimove, and monmove keeps
         * enemies left of it.
         */
        final int menend=6000;
     
        /**
         * Slots 0 to 19 of the object table; slot 0 is the player, objset puts blocks in 1 to 11
         * and everything else in 12 to 19, and each parallel array below has one entry per slot.
         */
        final int maxobj=20;
        /**
         * Number of rows of objdata[stage] already spawned; objsetrtn resumes from here each tick.
         */
        int objp;
        /**
         * objf marks a live slot; objx and objy are the top-left corner in world coordinates,
         * objxs and objys the size, and objt the type: 0 player, 1 to 3 blocks, 4 to 8 enemies, 9
         * box, 10 dropped item.
         */
        boolean[] objf;
        int[] objx;
        int[] objy;
        int[] objxs;
        int[] objys;
        int[] objt;
        /**
         * movef means walking or flying in the facing direction this tick; rdyf means standing, so
         * a jump may start; jumpf means in a jump; jyuuf means the jump has used up its lift and
         * its fall now speeds up.
         */
        boolean[] movef;
        boolean[] rdyf;
        boolean[] jumpf;
        boolean[] jyuuf;

        /**
         * kaso is the jump lift left, counting down from kasot; jyuu counts ticks of falling after
         * the lift is spent and sets the fall speed jyuu*3+8.
         */
        int[] kaso;
        int[] jyuu;
        /**
         * Lives and fuel per slot; a slot explodes in objrtn when either drops below 1. damcnt is
         * the hit-flash countdown.
         */
        int[] maxlife;
        int[] life;
        int[] maxene;
        int[] ene;
        int[] damcnt;
        /**
         * Facing per slot in keypad directions: 2 up, 4 left, 6 right, 8 facing front or moving
         * down.
         */
        int[] jikimuki;
        /**
         * Enemy step in pixels per tick: 3 for enemies, 0 for blocks, boxes and items.
         */
        int[] move;
        /**
         * Firing divisor: a slot fires when |rand % tamaritu| is 1, so the value 1 given to
         * blocks, boxes and items never fires, since rand % 1 is always 0. tamasu is the shots
         * left.
         */
        int[] tamaritu;
        int[] tamasu;
        /**
         * itemritu is the drop divisor checked when the slot's explosion ends; itemsyu is the code
         * it carries: the supply kind for a box, the item it may drop for an enemy.
         */
        int[] itemritu;
        int[] itemsyu;
        /**
         * Floating message text per slot and its countdown in paints.
         */
        int[] smescnt;
        String[] smes;
        /**
         * Remaining ticks of shield, speed-up and flight; flycnt1 steps through a five-phase bob
         * and flycnt2 is the resulting vertical draw offset.
         */
        int[] sldcnt;
        int[] spdcnt;
        int[] flycnt;
        int[] flycnt1;
        int[] flycnt2;
        /**
         * Explosion countdown and position, kept apart from objx and objy because the slot itself
         * is freed when it explodes.
         */
        int[] bakucnt;
        int[] bakux;
        int[] bakuy;
        /**
         * One shot per slot: tamaf live, tamamuki direction, tamax to tamays its box, tamat its
         * kind (0 normal, 1 laser, 2 beam, 4 missile).
         */
        boolean[] tamaf;
        int[] tamamuki;
        int[] tamax;
        int[] tamay;
        int[] tamaxs;
        int[] tamays;
        int[] tamat;
        /**
         * beemf allows one enemy laser at a time across all enemies; kabef means a wall supply is
         * ready, so the next fire places a block instead of shooting.
         */
        boolean beemf;
        boolean kabef;

        /**
         * Level layout, one array per stage; each row is {type, x, y, width, height, drop divisor,
         * item code}. Rows are listed in ascending x because objsetrtn spawns them in order. An
         * item code of 99 becomes a random 1 to 6 in objset; a drop divisor of 1 never drops,
         * while 2 drops about half the time. The three rows with rand terms pick one of three
         * lanes 60 pixels apart once, when the canvas is built, so that choice holds for the whole
         * run.
         */
        final int[][][] objdata={
/*1*/{{1,   400,170,100,10,1,1},
      {1,   520,110,100,10,1,1},
      {1,   640, 50,100,10,1,1},
      {1,   760,110,100,10,1,1},
      {1,   890,170,100,10,1,1},
      {1,  1110,140,200,20,1,1},
      {2,  1120,209,180,10,1,1},
      {9,  1430, 90, 20,20,1,3},
      {1,  1540,160, 20,50,1,1},
      {1,  1660,110, 20,100,1,1},
      {1,  1780,160, 20,50,1,1},
      {1,  1900,110, 20,100,1,1},
      {9,  2200,100, 20,20,1,2},
      {1,  2360,  0, 20,90,1,1},
      {3,  2360, 90, 20,40,1,1},
      {1,  2360,130, 20,80,1,1},
      {1,  2490,120, 50,10,1,1},
      {9,  2500, 40, 20,20,1,3},
      {2,  2640,120, 50,10,1,1},
      {5,  2640,180, 30,30,2,99},
      {1,  2780,120, 50,10,1,1},
      {1,  2920,120, 50,10,1,1},
      {5,  2920,180, 30,30,1,1},
      {7,  3150,180, 30,30,1,1},
      {1,  3210,140,200,10,1,1},
      {9,  3300, 50, 20,20,1,1},
      {1,  3490, 90, 20,120,1,1},
      {4,  3590, 10, 30,30,2,3},
      {9,  3670,150, 20,20,1,2},
      {4,  3790, 10, 30,30,1,1},
      {1,  3820,150, 20,20,1,1},
      {3,  3880, 90, 20,20,1,1},
      {1,  3940, 30, 20,20,1,1},
      {9,  3940,150, 20,20,1,3},
      {1,  4030,100, 80,10,1,1},
      {1,  4170,140, 80,10,1,1},
      {1,  4310,100, 80,10,1,1},
      {8,  4360, 70, 30,30,1,1},
      {5,  4360,180, 30,30,2,99},
      {1,  4560,130, 40,20,1,1},
      {1,  4700, 70, 20,90,1,1},
      {6,  4830,180, 30,30,1,1},
      {1,  4840, 40, 20,80,1,1},
      {9,  4840,130, 20,20,1,3},
      {1,  4970, 80, 20,70,1,1},
      {1,  5110,130, 20,80,1,1},
      {1,  5220, 50,170,10,1,1},
      {6,  5280,180, 30,30,2,5},
      {9,  5330, 30, 20,20,1,2},
      {1,  5450,130, 20,80,1,1},
      {1,  5560,100, 90,10,1,1},
      {1,  5740,100, 90,10,1,1}},

/*2*/{{1,  400, 140,20,20,1,1},
      {1,  450, 100,300,10,1,1},
      {5,  490, 180,30,30,1,1},
      {5,  600, 70, 30,30,2,99},
      {1,  780, 140,20,20,1,1},
      {7,  850, 180,30,30,1,1},
      {9,  890, 30, 20,20,1,3},
      {1,  890, 100,20,110,1,1},
      {4,  1050,30, 30,30,2,1},
      {3,  1170,50, 20,160,1,1},
      {3,  1220,50, 20,160,1,1},
      {3,  1270,50, 20,160,1,1},
      {4,  1370,40, 30,30,1,1},
      {9,  1390,110,20,20,1,2},
      {1,  1440,190,430,20,1,1},
      {1,  1460,130,410,20,1,1},
      {1,  1480,70, 390,20,1,1},
      {1,  1500,0,  370,30,1,1},
      {9,  1730,50+Math.abs(rand.nextInt()%3)*60,20,20,1,1},
      {8,  1770,40+Math.abs(rand.nextInt()%3)*60,30,30,1,1},
      {2,  1840,69+Math.abs(rand.nextInt()%3)*60,30,20,1,1},
      {1,  2030,140,20,70,1,1},
      {1,  2110,100,110,10,1,1},
      {8,  2170,180,30,30,1,1},
      {9,  2260,10, 20,20,1,3},
      {1,  2330,100,130,10,1,1},
      {5,  2430,70, 30,30,1,1},
      {4,  2430,150,30,30,2,2},
      {1,  2540,140,20,70,1,1},
      {6,  2630,180,30,30,1,1},
      {1,  2640,100,370,10,1,1},
      {9,  2820,20, 20,20,1,1},
      {9,  2820,120,20,20,1,2},
      {4,  2960,20, 30,30,1,1},
      {7,  3130,180,30,30,1,1},
      {2,  3220,209,460,10,1,1},
      {1,  3270,120,40,10,1,1},
      {1,  3430,120,40,10,1,1},
      {9,  3440,10, 20,20,1,3},
      {5,  3530,180,30,30,2,99},
      {1,  3590,120,40,10,1,1},
      {4,  3780,40, 30,30,2,6},
      {1,  3880,0,  120,90,1,1},
      {1,  3880,120,120,90,1,1},
      {3,  3880,90, 20,30,1,1},
      {3,  3930,90, 20,30,1,1},
      {3,  3980, 90,20,30,1,1},
      {4,  4080,30, 30,30,1,1},
      {8,  4090,180,30,30,1,1},
      {1,  4120,130,70,20,1,1},
      {9,  4250,40, 20,20,1,4},
      {9,  4320,10, 20,20,1,3},
      {5,  4470,180,30,30,1,1},
      {9,  4570,40, 20,20,1,2},
      {1,  4570,140,20,20,1,1},
      {1,  4660,100,250,10,1,1},
      {8,  4690,70, 30,30,1,1},
      {7,  4940,180,30,30,2,4},
      {1,  4990,130,20,80,1,1},
      {5,  5090,180,30,30,1,1},
      {4,  5200,20, 30,30,1,1},
      {1,  5200,130,20,80,1,1},
      {5,  5300,180,30,30,1,1},
      {1,  5410,130,20,80,1,1},
      {1,  5510,130,110,10,1,1},
      {8,  5560,100,30,30,1,1},
      {6,  5690,180,30,30,2,99},
      {1,  5840,130,20,80,1,1}},

/*3*/{{1,  410, 0,   20,80,1,1},
      {1,  410, 130, 20,80,1,1},
      {7,  470, 180, 30,30,2,99},
      {1,  530, 170, 20,40,1,1},
      {7,  590, 180, 30,30,1,1},
      {1,  650, 0,   20,40,1,1},
      {1,  650, 90,  20,120,1,1},
      {1,  870, 100, 130,10,1,1},
      {9,  920, 50,  20,20,1,3},
      {5,  970, 70,  30,30,1,1},
      {1,  1020,160, 150,10,1,1},
      {1,  1190,60,  160,10,1,1},
      {5,  1310,30,  30,30,1,1},
      {1,  1410,150, 30,30,1,1},
      {6,  1460,180, 30,30,1,1},
      {4,  1580,50,  30,30,2,99},
      {1,  1580,150, 30,30,1,1},
      {9,  1750,110, 20,20,1,2},
      {2,  1810,120, 190,10,1,1},
      {5,  1960,90,  30,30,1,1},
      {8,  1960,180, 30,30,1,1},
      {9,  2100,20,  20,20,1,3},
      {1,  2100,120, 20,90,1,1},
      {1,  2190,0,   20,90,1,1},
      {6,  2190,180, 30,30,1,1},
      {4,  2280,0,   30,30,1,1},
      {1,  2280,120, 20,90,1,1},
      {1,  2370,0,   20,90,1,1},
      {6,  2370,180, 30,30,2,99},
      {1,  2460,120, 20,90,1,1},
      {4,  2520,20,  30,30,1,1},
      {1,  2580,140, 110,10,1,1},
      {5,  2630,110, 30,30,1,1},
      {8,  2770,180, 30,30,1,1},
      {1,  2780,0,   20,100,1,1},
      {9,  2780,110, 20,20,1,1},
      {1,  2880,140, 110,10,1,1},
      {5,  2960,110, 30,30,2,99},
      {1,  3080,140, 20,70,1,1},
      {4,  3130,20,  30,30,1,1},
      {1,  3200,120, 20,90,1,1},
      {1,  3310,90,  20,120,1,1},
      {4,  3370,20,  30,30,1,1},
      {9,  3380,110, 20,20,1,4},
      {3,  3450,60,  20,150,1,1},
      {1,  3560,120, 190,10,1,1},
      {9,  3580,30,  20,20,1,3},
      {6,  3690,90,  30,30,1,1},
      {1,  3820,120, 160,10,1,1},
      {9,  3890,30,  20,20,1,2},
      {5,  3920,90,  30,30,1,1},
      {4,  4100,20,  30,30,1,1},
      {1,  4100,120, 20,90,1,1},
      {1,  4170,80,  170,10,1,1},
      {5,  4250,50,  30,30,1,1},
      {1,  4390,120, 20,90,1,1},
      {7,  4440,180, 30,30,2,99},
      {4,  4510,20,  30,30,1,1},
      {1,  4510,100, 30,30,1,1},
      {9,  4630,120, 20,20,1,3},
      {1,  4740,100, 30,30,1,1},
      {5,  4740,180, 30,30,1,1},
      {1,  4840,140, 360,10,1,1},
      {1,  4870,70,  300,10,1,1},
      {9,  4990,10,  20,20,1,2},
      {6,  5090,110, 30,30,1,1},
      {4,  5370,20,  30,30,1,1},
      {1,  5370,140, 20,70,1,1},
      {7,  5470,180, 30,30,1,1},
      {7,  5580,180, 30,30,2,99},
      {7,  5690,180, 30,30,1,1},
      {1,  5800,140, 20,70,1,1}},

/*4*/{{1,  410, 130,190,10,1,1},
      {6,  570, 100, 30,30,1,1},
      {1,  690, 90,  50,10,1,1},
      {4,  700, 140, 30,30,1,1},
      {1,  840, 130, 50,10,1,1},
      {5,  850, 100, 30,30,2,99},
      {1,  970, 90,  50,10,1,1},
      {7,  1060,180, 30,30,1,1},
      {4,  1130,20,  30,30,1,1},
      {1,  1140,140, 20,70,1,1},
      {9,  1250,10,  20,20,1,3},
      {1,  1250,80,  20,60,1,1},
      {1,  1350,140, 20,70,1,1},
      {9,  1400,160, 20,20,1,4},
      {2,  1450,209, 430,10,1,1},
      {1,  1460,100, 10,10,1,1},
      {4,  1500,20,  30,30,1,1},
      {1,  1540,150, 10,10,1,1},
      {1,  1550,70,  10,10,1,1},
      {6,  1590,180, 30,30,1,1},
      {1,  1630,130, 10,10,1,1},
      {1,  1710,90,  10,10,1,1},
      {1,  1710,170, 10,10,1,1},
      {4,  1770,60,  30,30,2,99},
      {1,  1790,140, 10,10,1,1},
      {1,  1880,120, 20,120,1,1},
      {9,  2070,120, 20,20,1,3},
      {8,  2140,180, 30,30,1,1},
      {8,  2170,140, 30, 30,1,1},
      {1,  2170,170, 30, 40,1,1},
      {8,  2200,100, 30, 30,2,99},
      {1,  2200,130, 30, 40,1,1},
      {9,  2260,140, 20,20,1,2},
      {1,  2360,90,  170,10,1,1},
      {5,  2470,60,   30,30,1,1},
      {6,  2470,180,  30,30,1,1},
      {1,  2640,140,  20,70,1,1},
      {7,  2710,180,  30,30,1,1},
      {4,  2780,30,   30,30,1,1},
      {1,  2780,100,  20,50,1,1},
      {1,  2950,100,  20,50,1,1},
      {6,  3050,180,  30,30,1,1},
      {9,  3130,50,   20,20,1,1},
      {1,  3130,140,  70,20,1,1},
      {1,  3200,50,   200,10,1,1},
      {5,  3280,20,   30,30,1,1},
      {6,  3350,180,  30,30,1,1},
      {1,  3480,120,  210,10,1,1},
      {5,  3630,90,   30,30,2,99},
      {4,  3850,80,   30,30,1,1},
      {1,  3900,130,  40,30,1,1},
      {9,  3910,50,   20,20,1,3},
      {8,  4060,90,   30,30,1,1},
      {3,  4060,120,  30, 50,1,1},
      {1,  4060,170,  30, 40,1,1},
      {9,  4230,60, 20,20,1,2},
      {1,  4230,120,   120,10,1,1},
      {5,  4310,90,   30,30,1,1},
      {1,  4430,50,   120,10,1,1},
      {9,  4480,110,  20,20,1,3},
      {6,  4500,20,   30,30,2,99},
      {1,  4630,120,  120,10,1,1},
      {5,  4710,90,   30,30,1,1},
      {1,  4860,150,  30,60,1,1},
      {4,  4870,20,   30,30,1,1},
      {1,  5080,70,   50,30,1,1},
      {6,  5110,180,  30,30,1,1},
      {4,  5190,80,   30,30,1,1},
      {1,  5330,70,   50,30,1,1},
      {5,  5350,40,   30,30,1,1},
      {6,  5560,180,  30,30,2,99},
      {4,  5640,40,   30,30,1,1},
      {1,  5740,120,  70,20,1,1}},

/*5*/{{1,  410, 0,   480,100,1,1},
      {1,  410, 140, 140,70,1,1},
      {1,  550, 180, 50,30,1,1},
      {1,  600, 140, 150,70,1,1},
      {8,  720, 110, 30,30,1,1},
      {1,  750, 180, 50,30,1,1},
      {1,  800, 140, 90,70,1,1},
      {8,  860, 110, 30,30,1,1},
      {1,  990, 140, 60,10,1,1},
      {5,  1020,110, 30,30,2,99},
      {1,  1100,100, 70,10,1,1},
      {1,  1200,50,  90,10,1,1},
      {5,  1260,20,  30,30,1,1},
      {9,  1360,50,  20,20,1,3},
      {1,  1360,120, 20,90,1,1},
      {4,  1480,40,  30,30,1,1},
      {1,  1480,150, 20,60,1,1},
      {1,  1600,90,  20,120,1,1},
      {6,  1660,180, 30,30,1,1},
      {1,  1730,160, 20,50,1,1},
      {1,  1820,100, 170,10,1,1},
      {5,  1920,70,  30,30,2,99},
      {6,  2080,180, 30,30,1,1},
      {1,  2130,140, 70,10,1,1},
      {2,  2130,209, 340,10,1,1},
      {9,  2150,20, 20, 20,1,4},
      {9,  2150,60, 20, 20,1,2},
      {8,  2280,180, 30,30,2,99},
      {3,  2290,0, 20,130,1,1},
      {1,  2400,140, 70,10,1,1},
      {5,  2430,110, 30,30,1,1},
      {9,  2570,60, 20, 20,1,3},
      {1,  2570,120, 20,90,1,1},
      {6,  2670,180, 30,30,1,1},
      {1,  2690,50, 80,20,1,1},
      {9,  2880,50, 20, 20,1,1},
      {1,  2880,150, 20,60,1,1},
      {7,  2920,180, 30,30,1,1},
      {1,  2990,50, 100,20,1,1},
      {5,  3060,20, 30,30,1,1},
      {1,  3140,90, 50,10,1,1},
      {6,  3150,180, 30,30,1,1},
      {1,  3240,140, 50,10,1,1},
      {4,  3250,30,30,30,2,99},
      {1,  3340,90, 50,10,1,1},
      {1,  3430,40, 50,10,1,1},
      {6,  3440,180, 30,30,1,1},
      {1,  3520,90, 50,10,1,1},
      {5,  3540,60, 30,30,1,1},
      {1,  3630,140, 50,10,1,1},
      {4,  3750,30, 30, 30,1,1},
      {1,  3750,80,  20,130,1,1},
      {9,  3870,120, 20, 20,1,3},
      {6,  3950,180, 30,30,1,1},
      {9,  4030,120, 20, 20,1,2},
      {1,  4090,100, 380,10,1,1},
      {5,  4160,70, 30, 30,1,1},
      {6,  4200,180, 30,30,2,1},
      {3,  4450,110, 20,100,1,1},
      {7,  4500,180, 30,30,1,1},
      {1,  4560,150, 20,60,1,1},
      {4,  4730,70, 30, 30,1,1},
      {1,  4730,150, 20,60,1,1},
      {4,  4890,30, 30, 30,2,6},
      {1,  4910,150, 20,60,1,1},
      {6,  5010,180, 30,30,1,1},
      {1,  5120,0,  20,120,1,1},
      {9,  5170,10, 20, 20,1,3},
      {1,  5170,40,  20,120,1,1},
      {1,  5220,0,   20,120,1,1},
      {8,  5310,180, 30,30,1,1},
      {1,  5400,140, 110,10,1,1},
      {6,  5460,110, 30,30,1,1},
      {1,  5520,50, 100,10,1,1},
      {1,  5670,100, 110,10,1,1},
      {5,  5730,70, 30, 30,1,1}},

/*6*/{{1,  410, 140,30,10,1,1},
      {2,  410, 209,750,10,1,1},
      {4,  480, 120,30,30,1,1},
      {1,  550, 140,30,10,1,1},
      {1,  640, 50,30,10,1,1},
      {4,  640, 120,30,30,2,99},
      {1,  730, 140,30,10,1,1},
      {6,  730, 180,30,30,1,1},
      {7,  790, 0, 30,30,1,1},
      {1,  840, 50,30,10,1,1},
      {4,  960, 20,30,30,1,1},
      {1,  960, 140,30,10,1,1},
      {5,  1130,110,30,30,1,1},
      {1,  1130,140,30,10,1,1},
      {9,  1240,40, 20, 20,1,3},
      {1,  1240,120,20,90,1,1},
      {1,  1350,120,190,10,1,1},
      {5,  1410,90, 30,30,1,1},
      {1,  1470,170,20,40,1,1},
      {2,  1540,120,150,10,1,1},
      {1,  1540,170, 50,10,1,1},
      {8,  1550,140,30,30,2,99},
      {1,  1650,170, 20,40,1,1},
      {1,  1690,120, 160,10,1,1},
      {1,  1720,170, 50,10,1,1},
      {8,  1730,140, 30,30,1,1},
      {5,  1760,90, 30,30,1,1},
      {4,  1940,50, 30,30,1,1},
      {1,  2020,140, 20,70,1,1},
      {6,  2090,180, 30,30,1,1},
      {9,  2100,60,  20, 20,1,3},
      {9,  2100,100, 20, 20,1,2},
      {1,  2190,120, 20,90,1,1},
      {4,  2260,40, 30,30,2,99},
      {1,  2360,140, 20,70,1,1},
      {7,  2400,180, 30,30,1,1},
      {1,  2450,130, 50,10,1,1},
      {1,  2550,100, 50,10,1,1},
      {6,  2570,180,30,30,1,1},
      {1,  2640,70,70,10,1,1},
      {5,  2660,40,30,30,1,1},
      {1,  2780,120,110,20,1,1},
      {5,  2820,90,30,30,1,1},
      {7,  2930,180,30,30,2,99},
      {9,  3010,30,20,20,1,1},
      {1,  3010,120,20, 20,1,1},
      {6,  3040,180,30,30,1,1},
      {1,  3130,150,20, 20,1,1},
      {4,  3210,20,30,30,1,1},
      {1,  3210,90,20, 20,1,1},
      {1,  3290,150,20, 20,1,1},
      {1,  3370,90,20, 20,1,1},
      {1,  3450,90,170, 10,1,1},
      {5,  3530,60,30, 30,1,1},
      {9,  3700,30,20, 20,1,3},
      {3,  3700,90,20, 120,1,1},
      {6,  3780,180,30, 30,1,1},
      {3,  3860, 90,20, 120,1,1},
      {4,  3930, 60, 30, 30,1,1},
      {9,  3930,140, 20, 20,1,4},
      {3,  4010, 90,20, 120,1,1},
      {6,  4080,180, 30,30,1,1},
      {1,  4160, 50,190, 10,1,1},
      {9,  4160,120, 20, 20,1,2},
      {2,  4160,209, 190, 10,1,1},
      {5,  4240, 50,30, 30,1,1},
      {4,  4440, 40,30, 30,1,1},
      {1,  4520,120, 60, 20,1,1},
      {5,  4540, 90,30, 30,2,99},
      {1,  4640,120, 60, 20,1,1},
      {5,  4660, 90,30, 30,1,1},
      {1,  4860,120,200, 10,1,1},
      {6,  4900,90,30, 30,1,1},
      {1,  4930,40,70, 10,1,1},
      {9,  4960,10, 20, 20,1,3},
      {8,  4960,180,30, 30,1,1},
      {7,  5110,180,30, 30,1,1},
      {1,  5160,120,20, 90,1,1},
      {1,  5250,100,30, 20,1,1},
      {4,  5260,30,30, 30,1,1},
      {1,  5340,130,30, 20,1,1},
      {8,  5400,30,30, 30,1,1},
      {1,  5400,60,30, 20,1,1},
      {1,  5450,150,30, 20,1,1},
      {1,  5600, 140,30,20,1,1},
      {5,  5660,180,30,30,2,99},
      {4,  5660,20,30,30,1,1},
      {1, 5730,120,20, 90,1,1}},

/*7*/{{8,  410,90,30, 30,1,1},
      {1,  410,120,30, 90,1,1},
      {4,  500,20, 30,30,1,1},
      {8,  640,90, 30,30,2,99},
      {1,  640,120,30, 90,1,1},
      {4,  710,20, 30,30,1,1},
      {8,  830,90, 30,30,1,1},
      {1,  830,120,30, 90,1,1},
      {7,  910, 180,30,30,1,1},
      {1,  980, 110,220,10,1,1},
      {5,  1140,80, 30,30,1,1},
      {1,  1260,60,60,10,1,1},
      {8,  1280,30, 30,30,2,99},
      {1,  1370, 110,60,10,1,1},
      {6,  1390,80, 30,30,1,1},
      {1,  1480,160,60,10,1,1},
      {9,  1600, 120,20,20,1,3},
      {9,  1600,160,20, 20,1,4},
      {2,  1640, 209,350,10,1,1},
      {4,  1680,20, 30,30,1,1},
      {8,  1700,180, 30,30,1,1},
      {1,  1790, 80, 60,10,1,1},
      {8,  1890,180, 30,30,1,1},
      {4,  1920,20, 30,30,1,1},
      {3,  2160,0, 20, 210,1,1},
      {5,  2220,180, 30,30,1,1},
      {4,  2230,20, 30,30,1,1},
      {9,  2230, 90,20,20,1,2},
      {9,  2310, 90,20,20,1,3},
      {4,  2410,30, 30,30,1,1},
      {5,  2410,180, 30, 30,1,1},
      {1,  2510,120,20, 90,1,1},
      {1,  2610, 110,50,10,1,1},
      {8,  2620, 80, 30,30,1,1},
      {1,  2700, 50, 50,10,1,1},
      {6,  2700,180, 30, 30,1,1},
      {9,  2710,10, 20,20,1,1},
      {1,  2780,130, 50,10,1,1},
      {5,  2800,100, 30, 30,2,99},
      {3,  2940,0, 270,80,1,1},
      {1,  2940,140,30, 70,1,1},
      {7,  2980,180, 30,30,1,1},
      {1,  3020, 140,30,70,1,1},
      {7,  3060,130, 30,30,1,1},
      {1,  3100, 140,30,70,1,1},
      {7,  3140, 80, 30,30,1,1},
      {1,  3180, 140,30,70,1,1},
      {4,  3320, 80, 30,30,1,1},
      {1,  3320, 150,20,60,1,1},
      {6,  3390, 180,30,30,1,1},
      {1,  3460, 120,20,90,1,1},
      {7,  3540,180, 30,30,1,1},
      {1,  3630,120,20,120,1,1},
      {1,  3730,110,40,30,1,1},
      {6,  3740, 80, 30,30,1,1},
      {1,  3820, 50, 60,20,1,1},
      {5,  3850,20, 30,30,2,99},
      {9,  3950, 70, 20,20,1,3},
      {2,  3950,110,20,50,1,1},
      {9,  4080,120,20,20,1,2},
      {1,  4100, 40,50,10,1,1},
      {6,  4110,10, 30,30,1,1},
      {5,  4160,180,30,30,2,99},
      {4,  4320,90, 30,30,1,1},
      {1,  4360,40, 50,10,1,1},
      {6,  4370,10, 30, 30,1,1},
      {7,  4440,0, 30,30,1,1},
      {8,  4540,90,30,30,1,1},
      {1,  4540,120,40,10,2,99},
      {1,  4580,80,20,130,1,1},
      {1,  4670,120,80,10,1,1},
      {4,  4700,30,30,30,1,1},
      {5,  4760, 180,30,30,1,1},
      {1,  4810,150,70,10,1,1},
      {1,  4910, 80, 70,10,1,1},
      {9,  4940,60, 20, 20,1,3},
      {7,  5010,180,30,30,1,1},
      {7,  5080,110,30,30,2,99},
      {8,  5230,90,30,30,1,1},
      {1,  5230,120,40,10,1,1},
      {1,  5270,60, 20,170,1,1},
      {1,  5350,150,60,60,1,1},
      {5,  5370,120,30,30,1,1},
      {1,  5520,120,20,90,1,1},
      {6,  5580,180, 30,30,1,1},
      {4,  5590,10, 30,30,1,1},
      {1,  5660,140,20, 70,1,1},
      {6,  5730,180,30,30,1,1},
      {1,  5830,0,  30,80,1,1},
      {1,  5830,120,30,90,1,1}}
};

        /**
         * Starts a new game from the title: refills the inventory with one of each item, sets the
         * difficulty values, resets score and stage, and shows the stage-1 banner through mode 2.
         */
        public void gamestart()
        {
            // Clears all ten slots, then fills slots 0 to 5 with codes 1 to 6; itemsu 5 is the
            // index of the last of these six.
            for(int i=0;i<maxmoti;i++)
                moti[i]=0;
            moti[0]=1;
            moti[1]=2;
            moti[2]=3;
            moti[3]=4;
            moti[4]=5;
            moti[5]=6;
            itemsu=5;

            // Easier settings give fewer points per hit but more lives, fuel and shots, and a
            // higher divisor so enemies fire and jump less often.
            switch(nanido)
            {
            case 0:
                wint=5;
                maxlifet=5;  //やられ回数
                maxenet=350; //燃費(km)
                tamasut=40;  //球最大数
                tamaritut=35; //球率
                break;
            case 1:
                wint=10;
                maxlifet=4;  //やられ回数
                maxenet=300; //燃費(km)
                tamasut=30;  //球最大数
                tamaritut=30; //球率
                break;
            case 2:
                wint=15;
                maxlifet=3;  //やられ回数
                maxenet=250; //燃費(km)
                tamasut=20;  //球最大数
                tamaritut=25; //球率
                break;
            }
            // Cleared so the score of this new game can be sent for ranking.
            rankf=false;
            score=0;
            maescore=0;
            stage=0;
            stagecnt=stagecntt;
            // Mode 2 shows the stage banner; paint switches to mode 1 and starts the music when it
            // runs out.
            mode=2;
            // meninit must come after the switch, since it copies maxlifet, maxenet and tamasut
            // into the player's slot.
            meninit();
        }

        /**
         * Resets the object table for a stage start or retry: slot 0 gets a fresh player with full
         * life, fuel and shots, every other slot is freed, and objp and limx restart so the level
         * table spawns from its first row again.
         */
        public void meninit()
        {
            objp=0;
            // With limx 240, jikimove's lower bound limx-240 is 0, so the player cannot go left of
            // x 0 at the stage start.
            limx=240;
            jikimuki[0]=8;
            objf[0]=true;
            objx[0]=120-objxs[0]/2;
            objy[0]=180;
            objxs[0]=30;
            objys[0]=30;
            objt[0]=0;
            movef[0]=false;
            rdyf[0]=false;
            jumpf[0]=false;
            jyuuf[0]=false;
            kaso[0]=0;
            jyuu[0]=0;
            maxlife[0]=maxlifet;
            life[0]=maxlife[0];
            maxene[0]=maxenet;
            ene[0]=maxene[0];
            damcnt[0]=0;
            move[0]=0;
            tamaritu[0]=1;
            tamasu[0]=tamasut;
            itemritu[0]=1;
            itemsyu[0]=0;
            smescnt[0]=0;
            smes[0]="";
            sldcnt[0]=0;
            spdcnt[0]=0;
            flycnt[0]=0;
            flycnt1[0]=0;
            flycnt2[0]=0;
            bakucnt[0]=0;
            bakux[0]=0;
            bakuy[0]=0;
            tamaf[0]=false;
            tamamuki[0]=0;
            tamax[0]=0;
            tamay[0]=0;
            // A normal shot is 12 by 12; keyB sets the size again for each shot.
            tamaxs[0]=12;
            tamays[0]=12;
            tamat[0]=0;
            item1=0;
            item2=0;
            itemf=0;
            // Frees slots 1 to 19 and zeroes their state, so no explosion, shot or effect from the
            // previous attempt carries over.
            for(int i=1;i<maxobj;i++)
            {
                jikimuki[i]=8;
                objf[i]=false;
                objx[i]=0;
                objy[i]=0;
                objxs[i]=0;
                objys[i]=0;
                objt[i]=100;
                movef[i]=false;
                rdyf[i]=false;
                jumpf[i]=false;
                jyuuf[i]=false;
                kaso[i]=0;
                jyuu[i]=0;
                maxlife[i]=maxlifet;
                life[i]=maxlife[i];
                maxene[i]=maxenet;
                ene[i]=maxene[i];
                damcnt[i]=0;
                move[i]=0;
                tamaritu[i]=1;
                tamasu[i]=tamasut;
                itemritu[i]=1;
                itemsyu[i]=0;
                smescnt[i]=0;
                smes[i]="";
                sldcnt[i]=0;
                spdcnt[i]=0;
                flycnt[i]=0;
                flycnt1[i]=0;
                flycnt2[i]=0;
                bakucnt[i]=0;
                bakux[i]=0;
                bakuy[i]=0;
                tamaf[i]=false;
                tamamuki[i]=0;
                tamax[i]=0;
                tamay[i]=0;
                tamaxs[i]=12;
                tamays[i]=12;
                tamat[i]=0;
            }
            // Requests a collection after the previous stage's strings and state are dropped.
            System.gc();
        }

        /**
         * Spawns level rows once they come within reach of the player; run calls it first in each
         * play tick.
         */
        public void objsetrtn()
        {
            for(int i=objp;i<objdata[stage].length;i++)
            {
                // A row spawns once its x is less than the player's right edge plus 120: with the
                // player at x 1000 and width 30, rows with x under 1150 spawn, just past the
                // screen's right edge at world x 1135. If objset finds no free slot, the row is
                // still counted in objp and is not tried again.
                if(objdata[stage][i][1]<objx[0]+objxs[0]+120)
                {
                    objset(objdata[stage][i][0],objdata[stage][i][1],objdata[stage][i][2],objdata[stage][i][3],objdata[stage][i][4],objdata[stage][i][5],objdata[stage][i][6]);
                    objp++;
                }
            }
        }

        /**
         * Puts one object into the first free slot of its range and sets its type-specific step,
         * lives and firing divisor; the remaining per-slot state is reset so nothing carries over
         * from the slot's previous occupant.
         */
        public void objset(int type,int x,int y,int xs,int ys,
                           int ritu,int syu)
        {
            int s=0;
            int e=0;
            // Blocks (types 1 to 3) take slots 0 to 11, where slot 0 is passed over because the
            // player keeps it live; all other types take 12 to 19. With no free slot the object is
            // dropped.
            if(type<4) //障害物
            {
                s=0;
                e=12;
            }
            else //その他
            {
                s=12;
                e=maxobj;
            }
            for(int i=s;i<e;i++)
            {
                if(objf[i]==false)
                {
                    objf[i]=true;
                    objx[i]=x;
                    objy[i]=y;
                    objxs[i]=xs;
                    objys[i]=ys;
                    objt[i]=type;
                    switch(objt[i])
                    {
                    // Blocks never move or fire; green blocks (type 3) can be worn down by the
                    // player's shots, since only types 1, 2 and 9 are excluded from shot damage.
                    case 1: //障害物
                    case 2:
                    case 3:
                        move[i]=0;
                        maxlife[i]=5;
                        tamaritu[i]=1;
                        break;
                    // Enemies step 3 pixels per tick and fire with the difficulty's divisor; type
                    // 7 takes 2 hits, type 8 takes 3, the rest 1.
                    case 4:
                        move[i]=3;
                        maxlife[i]=1;
                        tamaritu[i]=tamaritut;
                        break;
                    case 5:
                        move[i]=3;
                        maxlife[i]=1;
                        tamaritu[i]=tamaritut;
                        break;
                    case 6:
                        move[i]=3;
                        maxlife[i]=1;
                        tamaritu[i]=tamaritut;
                        break;
                    case 7:
                        move[i]=3;
                        maxlife[i]=2;
                        tamaritu[i]=tamaritut;
                        break;
                    case 8:
                        move[i]=3;
                        maxlife[i]=3;
                        tamaritu[i]=tamaritut;
                        break;
                    // Boxes and dropped items get 100 lives; a dropped item spends one per tick in
                    // objrtn, so it vanishes after 100 ticks unless picked up.
                    case 9: //BOX
                        move[i]=0;
                        maxlife[i]=100;
                        tamaritu[i]=1;
                        break;
                    case 10: //アイテム
                        move[i]=0;
                        maxlife[i]=100;
                        tamaritu[i]=1;
                        break;
                    }
                    life[i]=maxlife[i];
                    // New objects face left (4), so a flier (type 7) starts by rising and a ground
                    // walker by walking left.
                    jikimuki[i]=4;
                    itemritu[i]=ritu;
                    itemsyu[i]=syu;
                    // Code 99 means a random item: |rand % 6| is 0 to 5, giving 1 to 6.
                    if(itemsyu[i]==99)
                        itemsyu[i]=1+Math.abs(rand.nextInt()%6);
                    movef[i]=false;
                    rdyf[i]=false;
                    jumpf[i]=false;
                    jyuuf[i]=false;
                    kaso[i]=0;
                    jyuu[i]=0;
                    maxene[i]=maxenet;
                    ene[i]=maxene[i];
                    damcnt[i]=0;
                    tamasu[i]=tamasut;
                    smescnt[i]=0;
                    smes[i]="";
                    sldcnt[i]=0;
                    spdcnt[i]=0;
                    flycnt[i]=0;
                    flycnt1[i]=0;
                    flycnt2[i]=0;
                    bakucnt[i]=0;
                    tamaf[i]=false;
                    // Pushes i past e so only the first free slot is filled.
                    i+=maxobj;
                }
            }
        }

        /**
         * Called from the MIDlet constructor: allocates all per-slot arrays, puts the game on the
         * title with loading still pending, and prefetches the hit sound. Images and settings are
         * loaded later by run.
         */
        public ImageCanvas(jumpo m)
        {
            // Kept so termuse can end the MIDlet.
            midlet=m;
            id=1;
            kidof=false;
            player=new Player[2];
            images=new Image[maximage];
            soft1="";
            soft2="";
            mode=0;
            // firstf 1 makes paint show the loading bar and blocks input until run finishes
            // loading.
            firstf=1;
            firstcnt=0;
            snd=1; //有効
            wait=0;
            keywait=0;
            jikim=false;
            jikicnt=0;
            sndf=true;
            base=3;

            endf=true;
            rankf=false;
            rank="なし";
            menuf=false;
            menuid=0;
            menusu=1;
            menux=0;
            menuy=0;
            menujx=0;
            menuti="";
            menutii=0;
            menuko=new String[15];
            termf=false;
            infof=false;
            inpid=0;
            inpidmax=4;
            rest=false;
            stage=0;
            stagecnt=0;
            itemf=0;
            item1=0;
            item2=0;
            itemsu=0;
            moti=new int[maxmoti];
            name="ID";
            name2="あなた";
            scnt=0;
            scntf=0;
            monitemritu=200;
            // Defaults to medium difficulty and the first key layout; load overwrites these with
            // the saved values.
            nanido=1;
            keyass=0;
            wint=10;

            objp=0;
            objf=new boolean[maxobj];
            objx=new int[maxobj];
            objy=new int[maxobj];
            objxs=new int[maxobj];
            objys=new int[maxobj];
            objt=new int[maxobj];
            movef=new boolean[maxobj];
            rdyf=new boolean[maxobj];
            jumpf=new boolean[maxobj];
            jyuuf=new boolean[maxobj];
            kaso=new int[maxobj];
            jyuu=new int[maxobj];
            maxlife=new int[maxobj];
            life=new int[maxobj];
            maxene=new int[maxobj];
            ene=new int[maxobj];
            damcnt=new int[maxobj];
            jikimuki=new int[maxobj];
            move=new int[maxobj];
            tamaritu=new int[maxobj];
            tamasu=new int[maxobj];
            itemritu=new int[maxobj];
            itemsyu=new int[maxobj];
            smescnt=new int[maxobj];
            smes=new String[maxobj];
            sldcnt=new int[maxobj];
            spdcnt=new int[maxobj];
            flycnt=new int[maxobj];
            flycnt1=new int[maxobj];
            flycnt2=new int[maxobj];
            bakucnt=new int[maxobj];
            bakux=new int[maxobj];
            bakuy=new int[maxobj];
            tamaf=new boolean[maxobj];
            tamamuki=new int[maxobj];
            tamax=new int[maxobj];
            tamay=new int[maxobj];
            tamaxs=new int[maxobj];
            tamays=new int[maxobj];
            tamat=new int[maxobj];
            beemf=false;
            kabef=false;

            // Soft-key commands on the canvas go to commandAction; the name form registers the
            // same listener in nameinp.
            setCommandListener(this);
            try
            {
                // Loads and prefetches the hit sound once; if anything fails, player[0] stays null
                // and play does nothing.
                InputStream in=this.getClass().getResourceAsStream("/hit.mid");
                player[0]=Manager.createPlayer(in,"audio/midi");
                player[0].setLoopCount(1);
                player[0].prefetch();
            }
            catch(Exception e)
            {}
        }

	/**
	 * Game thread: loads resources, makes sure a settings record exists, loads it, then loops
	 * forever doing one game tick and one repaint about every 100 ms.
	 */
	public void run()
	{
            try
            {
                // One try covers the whole loop, so the first image that fails to load ends
                // loading and leaves the later entries null.
                for(int i=0;i<maximage;i++)
                {
                    images[i]=Image.createImage("/"+i+".png");
                    // Progress in percent before image i is counted: i=21 gives 21*100/42 = 50,
                    // and the last image, i=41, gives 97.
                    firstcnt=(i*100/maximage);
                    repaint();
                }
            }
            catch(Exception e)
            {
            }
            try
            {
                // An empty store means first run: kidof shows the initialisation message, a random
                // ID is made, and save writes it as record 1 so load below finds a record.
                RecordStore r_store=RecordStore.openRecordStore("rec",true);
                if(r_store.getNumRecords() == 0)
                {
                    r_store.closeRecordStore();
                    kidof=true;
                    repaint();
                    // The ID is two numbers from 0 to 9999 joined by a hyphen, without zero
                    // padding, for example ID42-9051.
                    name="ID"+(Math.abs(rand.nextInt()%10000)+"-"+
                               Math.abs(rand.nextInt()%10000));
                    save();
                }
                else
                    r_store.closeRecordStore();
            }
            catch(RecordStoreException e)
            {}
            // Cleared even if the record store threw, so input is not blocked for good.
            kidof=false;
            // Replaces the constructor defaults with the saved name, name2, sound, difficulty,
            // text offset and key layout.
            load();
            System.gc();
            firstf=0;
            // On the title the left soft key shows the sound state and toggles it.
            if(snd==0)
                softset("音無","終了");
            else
                softset("音有","終了");

            while(true)
            {
                if(wait>0)
                    wait--;
                // The play tick runs only in mode 1 and not while resting. Spawning comes first so
                // new rows act this tick, and objrtn comes last so it applies movement, gravity
                // and collisions to the flags and positions set by the earlier steps, then frees
                // dead or passed objects.
                if(mode==1&&rest==false)
                {
                    objsetrtn();
                    jikimove();
                    monmove();
                    tamamove();
                    objrtn();
                }
                // Repaint is requested in every mode, since paint also runs the banner, explosion
                // and end-screen countdowns.
                repaint();
                try
                {
                    // A fixed 100 ms pause, so a tick takes that plus its own work; durations
                    // counted in ticks are roughly tenths of a second.
                    Thread.sleep(100);
                }
                catch(Exception e)
                {}
            }
        }

        /**
         * Handles the two soft keys and the name form's command; input is ignored while loading or
         * during first-run setup.
         */
        public void commandAction(Command c,Displayable s)
        {
            if(firstf!=0||wait!=0||
               kidof==true)
                return;
            else
            {
                if(c==soft1Command)
                {
                    // On the title, the left soft key toggles sound and relabels itself with the
                    // new state.
                    if(mode==0)
                    {
                        if(snd==1)
                        {
                            snd=0;
                            softset("音無","終了");
                        }
                        else
                        {
                            snd=1;
                            softset("音有","終了");
                        }
                        if(mode==1)
                            bgmrtn(snd);
                    }
                    else if(mode==1)
                    {
                        // In play, the left soft key opens or closes the inventory picker, but
                        // only when slot 0 holds an item, which for the packed inventory means it
                        // is not empty.
                        if(moti[0]==0)
                            ;
                        else
                        {
                            // Both branches clear item2, so a weapon armed through motiuse is
                            // dropped if the picker is toggled before it is fired.
                            if(itemf==0)
                            {
                                menuf=false;
                                itemf=1;
                                item1=0;
                                item2=0;
                                termf=false;
                                softset("戻る","終了");
                            }
                            else
                            {
                                menuf=false;
                                itemf=0;
                                item1=0;
                                item2=0;
                                termf=false;
                                softset("ｱｲﾃﾑ","終了");
                            }
                        }
                    }
                }
                if(c==soft2Command)
                {
                    // The right soft key opens a yes/no menu on the title and a yes/no/rest menu
                    // in play, or closes the menu if it is already open; opening it also leaves
                    // the inventory picker.
                    if(termf==false&&(mode==0||mode==1))
                    {
                        menuid=0;
                        menusu=1;
                        menux=74;
                        menuy=70;
                        if(mode==0)
                        {
                            menuti="終了しますか？";
                            // menujx is the title width in 6-pixel characters, which sizes the box
                            // drawn by paint.
                            menujx=14;
                        }
                        else
                        {
                            menujx=18;
                            menuti="ﾒﾆｭｰに戻りますか？";
                        }
                        menutii=0;
                        menuko[0]="はい";
                        menuko[1]="いいえ";
                        if(mode==1)
                        {
                            menuko[2]="休憩";
                            // menusu 2 adds the rest option as a third row.
                            menusu=2;
                        }
                        itemf=0;
                        menuf=true;
                        termf=true;
                    }
                    else
                    {
                        menuf=false;
                        termf=false;
                        itemf=0;
                    }
                }
                if(c==nameCommand)
                {
                    // Takes the typed name, which the TextField limits to 6 characters, and
                    // returns to the game canvas; termuse saves it on exit.
                    name2=input.getString();
                    jumpo.display.setCurrent(this);
                }
            }
        }

        /**
         * Any key press ends rest and starts the stage music again.
         */
        public synchronized void keyPressed(int keyCode)
        {
            // Keys are ignored while loading or during first-run setup; keyCode 0 is ignored as
            // well.
            if(firstf!=0||wait!=0)
                return;
            if(keyCode==0)
                return;
            if(kidof==true)
                return;
            if(rest==true&&mode==1)
                bgmrtn(1);
            rest=false;
            keyrtn(keyCode);
        }

        /**
         * Releasing any key stops walking or flying; a jump already under way continues, since
         * objrtn drives it from jumpf and kaso rather than movef.
         */
        public synchronized void keyReleased(int keyCode)
        {
            if(keyCode==0)
                return;
            if(kidof==true)
                return;
            movef[0]=false;
        }

        /**
         * Dispatches one key by mode and menu state. The negative codes are handset-specific
         * directional and select keys (up -1, down -2, left -3, right -4, select -5), and number
         * keys 1, 3, 4, 5 and 6 are mapped through the key layout keyass.
         */
        public void keyrtn(int keyCode)
        {
            switch(keyCode)
            {
            case -5: //中
                // keyB runs first on every select press; it returns at once while a menu is open
                // and acts only in play, so on other screens select goes straight to the handling
                // below.
                keyB();
                if(menuf==true)
                {
                    // Runs the highlighted menu option: menuid 0 is yes, 1 no, 2 rest.
                    if(termf==true)
                        termuse(menuid);
                }
                else if(mode==0)
                {
                    // On the title, select opens name entry, toggles help or starts the game; rows
                    // 2 and 3 change with left and right instead.
                    if(inpid==0)
                    {
                        nameinp();
                    }
                    else if(inpid==1)
                    {
                        if(infof==true)
                            infof=false;
                        else
                            infof=true;
                    }
                    else if(inpid==4)
                    {
                        softset("ｱｲﾃﾑ","終了");
                        gamestart();
                    }
                }
                else if(mode==4)
                {
                    // On the game-over screen select retries the current stage: score goes back to
                    // its value when the stage began, and mode 2 shows the banner again. This
                    // works only while the game-over countdown runs, since paint returns to the
                    // title when it ends.
                    score=maescore;
                    meninit();
                    // Places the player at x 105, standing on the ground at y 180, facing front.
                    objx[0]=120-objxs[0]/2;
                    objy[0]=180;
                    jikimuki[0]=8;
                    // stagecnt 20 gives the banner 20 paints, about 2 seconds at one paint per
                    // tick.
                    stagecnt=stagecntt;
                    mode=2;
                    itemf=0;
                    bgmrtn(0);
                }
                break;
            case -4: //右
                if(mode==0)
                {
                    // Left and right cycle difficulty 0 to 2 and key layout 0 to 2 with
                    // wrap-around on their title rows.
                    if(inpid==2)
                    {
                        nanido++;
                        if(nanido>2)
                            nanido=0;
                    }
                    else if(inpid==3)
                    {
                        keyass++;
                        if(keyass>2)
                            keyass=0;
                    }
                }
                // keyR acts only in play, so on the title this press only changes the settings
                // above.
                keyR();
                break;
            case -3: //左
                if(mode==0)
                {
                    if(inpid==2)
                    {
                        nanido--;
                        if(nanido<0)
                            nanido=2;
                    }
                    else if(inpid==3)
                    {
                        keyass--;
                        if(keyass<0)
                            keyass=2;
                    }
                }
                keyL();
                break;
            case -2: //下
            case Canvas.KEY_NUM8:
                {
                    // Any up or down press closes the help overlay.
                    infof=false;
                }
                if(menuf==true)
                {
                    menuid++;
                    if(menuid>menusu)
                        menuid=0;
                }
                else if(mode==0)
                {
                    inpid++;
                    if(inpid>inpidmax)
                        inpid=0;
                }
                else if(mode==1)
                {
                    // In the picker, up and down jump a whole row of five slots, matching the
                    // HUD's two rows; passing itemsu wraps to slot 0. With item1 3 and itemsu 5,
                    // down gives 8, which is over 5, so item1 becomes 0.
                    if(itemf==1)
                    {
                        item1+=5;
                        if(item1>itemsu)
                            item1=0;
                    }
                    else
                    {
                        // While flying, down moves the player down; otherwise it only turns the
                        // player to face front, and not in mid-jump.
                        if(flycnt[0]>0)
                        {
                            jikimuki[0]=8;
                            movef[0]=true;
                        }
                        else
                        {
                            movef[0]=false;
                            if(jumpf[0]==false)
                                jikimuki[0]=8;
                        }
                    }
                }
                break;
            case -1: //上
            case Canvas.KEY_NUM2:
                {
                    infof=false;
                }
                if(menuf==true)
                {
                    menuid--;
                    if(menuid<0)
                        menuid=menusu;
                }
                else if(mode==0)
                {
                    inpid--;
                    if(inpid<0)
                        inpid=inpidmax;
                }
                else if(mode==1)
                {
                    if(itemf==1)
                    {
                        item1-=5;
                        if(item1<0)
                            item1=itemsu;
                    }
                    else
                    {
                        if(flycnt[0]>0)
                        {
                            jikimuki[0]=2;
                            movef[0]=true;
                        }
                        else
                        {
                            // On foot, up starts a jump only when objrtn has marked the player as
                            // standing; the jump then runs in objrtn from kaso.
                            if(rdyf[0]==true)
                            {
                                rdyf[0]=false;
                                jumpf[0]=true;
                                kaso[0]=kasot;
                                movef[0]=false;
                            }
                        }
                    }
                }
                break;
            // In play, # toggles sound and starts or stops the music to match.
            case Canvas.KEY_POUND: //音
                if(mode==1)
                {
                    if(snd==1)
                        snd=0;
                    else
                        snd=1;
                    bgmrtn(snd);
                }
                break;
            case Canvas.KEY_STAR: //ランキング
                // Sends once per run; gamestart clears rankf. The request runs on a thread of its
                // own, so keys and painting go on while it waits; the reply shows when it comes.
                if(mode==0&&rankf==false&&score>0)
                {
                    rank="";
                    rankf=true;
                    new Thread()
                    {
                        public void run()
                        {
                            rank=conn();
                        }
                    }.start();
                }
                break;
            // Key 0 cycles the text offset 0, 1, 2, 3, 0.
            case Canvas.KEY_NUM0: //文字位置調整
                base++;
                if(base>3)
                    base=0;
                break;
            // Layout 0 moves with 4 and 6 and fires with 5; layout 1 moves with 4 and 5 and fires
            // with 1; layout 2 moves with 5 and 6 and fires with 3, matching the help text.
            case Canvas.KEY_NUM1:
                if(keyass==1)
                    keyB();
                break;
            case Canvas.KEY_NUM3:
                if(keyass==2)
                    keyB();
                break;
            case Canvas.KEY_NUM4:
                if(keyass==0||keyass==1)
                    keyL();
                break;
            case Canvas.KEY_NUM5:
                switch(keyass)
                {
                case 0:
                    keyB();
                    break;
                case 1:
                    keyR();
                    break;
                case 2:
                    keyL();
                    break;
                }
                break;
            case Canvas.KEY_NUM6:
                if(keyass==0||keyass==2)
                    keyR();
                break;
            }
        }

        /**
         * Left in play: moves the picker cursor back one slot, wrapping to itemsu, or faces left
         * and walks until the key is released.
         */
        public void keyL()
        {
            if(mode==1)
            {
                if(itemf==1)
                {
                    item1--;
                    if(item1<0)
                        item1=itemsu;
                }
                else
                {
                    jikimuki[0]=4;
                    movef[0]=true;
                }
            }
        }

        /**
         * Right in play: moves the picker cursor forward one slot, wrapping to 0, or faces right
         * and walks until the key is released.
         */
        public void keyR()
        {
            if(mode==1)
            {
                if(itemf==1)
                {
                    item1++;
                    if(item1>itemsu)
                        item1=0;
                }
                else
                {
                    jikimuki[0]=6;
                    movef[0]=true;
                }
            }
        }

        /**
         * Fire action in play: uses the picked item while the picker is open; otherwise places a
         * wall block or fires, but only once the player's previous shot is gone, since each slot
         * has a single shot.
         */
        public void keyB()
        {
            if(menuf==true)
                return;
            else
            {
                if(mode==1&&itemf==1)
                {
                    motiuse();
                }
                else if(mode==1&&tamaf[0]==false)
                {
                    // A ready wall supply puts a 20 by 20 blue block beside the player on the
                    // facing side, or above when facing front; for a player at (500, 180) facing
                    // left the block goes to (480, 185), vertically centred on the player.
                    if(kabef==true)
                    {
                        kabef=false;
                        if(jikimuki[0]==4)
                            objset(1,objx[0]-20,objy[0]+(objys[0]-20)/2,20,20,1,1);
                        else if(jikimuki[0]==6)
                            objset(1,objx[0]+objxs[0],objy[0]+(objys[0]-20)/2,20,20,1,1);
                        else
                            objset(1,objx[0]+(objxs[0]-20)/2,objy[0]-20,20,20,1,1);
                    }
                    else
                    {
                        // No shot is fired while facing front (8).
                        if(jikimuki[0]!=8)
                        {
                            switch(item2)
                            {
                            default:
                                // Normal shot, using one of the shot supply: it starts centred on
                                // the player and is moved half the player's width forward, so at x
                                // 500 facing right tamax is 509, then 524.
                                if(tamasu[0]>0)
                                {
                                    tamasu[0]--;
                                    tamaf[0]=true;
                                    tamaxs[0]=tamasoku;
                                    tamays[0]=tamasoku;
                                    tamax[0]=objx[0]+(objxs[0]-tamaxs[0])/2;
                                    tamay[0]=objy[0]+(objys[0]-tamays[0])/2;
                                    tamat[0]=0;
                                    if(jikimuki[0]==4)
                                    {
                                        tamamuki[0]=4;
                                        tamax[0]-=objxs[0]/2;
                                    }
                                    else
                                    {
                                        tamamuki[0]=6;
                                        tamax[0]+=objxs[0]/2;
                                    }
                                }
                                break;
                            // The laser is 50 by 2 and uses no shots; from the player's centre it
                            // is shifted to sit just outside the facing side: objx+15-65 = objx-50
                            // when facing left, objx+30 when facing right.
                            case 1: //レーザー
                                tamaf[0]=true;
                                tamaxs[0]=50;
                                tamays[0]=2;
                                tamax[0]=objx[0]+objxs[0]/2;
                                tamay[0]=objy[0]+(objys[0]-tamays[0])/2;
                                tamat[0]=item2;
                                if(jikimuki[0]==4)
                                {
                                    tamamuki[0]=4;
                                    tamax[0]-=tamaxs[0]+objxs[0]/2;
                                }
                                else
                                {
                                    tamamuki[0]=6;
                                    tamax[0]+=objxs[0]/2;
                                }
                                // Special weapons are single-use: the armed code and picker state
                                // are cleared after firing.
                                item2=0;
                                itemf=0;
                                smescnt[0]=smescntt;
                                smes[0]="ﾚｰｻﾞｰ発射!";
                                break;
                            // The beam is a 2-pixel-wide column from the top of the screen down to
                            // the ground, 210 tall, placed at the player's facing edge; tamamove
                            // then sweeps it sideways.
                            case 2: //ビーム
                                tamaf[0]=true;
                                tamaxs[0]=2;
                                tamays[0]=maxy-30;
                                tamax[0]=objx[0]+objxs[0]/2;
                                tamay[0]=0;
                                tamat[0]=item2;
                                if(jikimuki[0]==4)
                                {
                                    tamamuki[0]=4;
                                    tamax[0]-=objxs[0]/2;
                                }
                                else
                                {
                                    tamamuki[0]=6;
                                    tamax[0]+=objxs[0]/2;
                                }
                                item2=0;
                                itemf=0;
                                smescnt[0]=smescntt;
                                smes[0]="ﾋﾞｰﾑ発射!";
                                break;
                            // The missile is fired like a normal shot but uses no shot supply;
                            // objhantei turns its hit into a kill with bonus points.
                            case 4: //ミサイル
                                tamaf[0]=true;
                                tamaxs[0]=12;
                                tamays[0]=12;
                                tamax[0]=objx[0]+(objxs[0]-tamaxs[0])/2;
                                tamay[0]=objy[0]+(objys[0]-tamays[0])/2;
                                tamat[0]=item2;
                                if(jikimuki[0]==4)
                                {
                                    tamamuki[0]=4;
                                    tamax[0]-=objxs[0]/2;
                                }
                                else
                                {
                                    tamamuki[0]=6;
                                    tamax[0]+=objxs[0]/2;
                                }
                                item2=0;
                                itemf=0;
                                smescnt[0]=smescntt;
                                smes[0]="ﾐｻｲﾙ発射!";
                                break;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Applies the highlighted inventory item: codes 1, 2 and 4 arm a weapon for the next fire,
         * while 3, 5 and 6 start a 100-tick shield, speed-up or flight at once. The slot is then
         * removed and the picker closed.
         */
        public void motiuse()
        {
            switch(moti[item1])
            {
            case 0:
                break;
            case 1:
                smescnt[0]=smescntt;
                smes[0]="ﾚｰｻﾞｰｾｯﾄ!";
                kabef=false;
                // itemf 2 keeps the armed weapon's name and icon over the player until it is
                // fired.
                itemf=2;
                item2=moti[item1];
                break;
            case 2:
                smescnt[0]=smescntt;
                smes[0]="ﾋﾞｰﾑｾｯﾄ!";
                kabef=false;
                itemf=2;
                item2=moti[item1];
                break;
            case 3:
                smescnt[0]=smescntt;
                smes[0]="ｼｰﾙﾄﾞｵﾝ!";
                sldcnt[0]=sldcntt;
                itemf=0;
                break;
            case 4:
                smescnt[0]=smescntt;
                smes[0]="ﾐｻｲﾙｾｯﾄ!";
                kabef=false;
                itemf=2;
                item2=moti[item1];
                break;
            case 5:
                smescnt[0]=smescntt;
                smes[0]="ｽﾋﾟｰﾄﾞｱｯﾌﾟ!";
                spdcnt[0]=spdcntt;
                itemf=0;
                break;
            case 6:
                smescnt[0]=smescntt;
                smes[0]="ﾕｰｷｬﾝﾌﾗｲ!";
                flycnt[0]=flycntt;
                itemf=0;
                break;
            }
            // Removes the used slot and shifts the later ones down, keeping the inventory packed.
            motirtn(1,item1);
            item1=0;
            softset("ｱｲﾃﾑ","終了");
        }

        /**
         * Per-tick player upkeep: animation timing, the backward limit, and the goal check that
         * moves on to the next stage or to the clear screen.
         */
        public void jikimove()
        {
            if(keywait>0)
                keywait--;
            jikicnt++;
            // jikicnt runs 1, 2, 3, 0, so jikim flips every fourth tick; with speed-up it resets
            // on each tick, so jikim flips each tick and jikicnt stays 0.
            if(jikicnt>3||spdcnt[0]>0)
            {
                sndf=true;
                jikim=(!jikim);
                jikicnt=0;
            }
            // The player can go back at most 240 pixels, one screen width, from the furthest point
            // reached.
            if(objx[0]<limx-240)
                objx[0]=limx-240;
            else if(objx[0]>menend)
            {
                // Past the goal the next stage is prepared, keeping the score as maescore for
                // retries, or after stage 6 the clear screen runs for 30 paints; music stops
                // either way and the banner restarts it.
                if(stage<maxstage)
                {
                    stage++;
                    maescore=score;
                    meninit();
                    objx[0]=120-objxs[0]/2;
                    objy[0]=180;
                    jikimuki[0]=8;
                    stagecnt=stagecntt;
                    mode=2;
                    bgmrtn(0);
                }
                else
                {
                    stagecnt=30;
                    mode=3;
                    bgmrtn(0);
                }
            }
        }

        /**
         * Per-tick enemy behaviour for slots 1 to 19: moves each enemy by its type, then may give
         * it a shield, a chat line or a shot. Each move is undone if objhantei reports an overlap
         * (result 2 or 3).
         */
        public void monmove()
        {
            for(int i=1;i<maxobj;i++)
            {
                if(objf[i]==false)
                    continue;

                if(objt[i]==4) //ロボ
                {
                    // Robots (type 4) float and pick one of 8 moves each tick: cases 0 to 3 step
                    // toward the player on one axis, cases 4 to 7 step in a fixed direction
                    // regardless of the player. Moves stay between y 0 and the ground and between
                    // x 0 and the goal.
                    switch(Math.abs(rand.nextInt()%8))
                    {
                    case 0:
                        if(objy[i]>objy[0]&&objy[i]>0)
                        {
                            objy[i]-=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objy[i]+=move[i];
                        }
                        break;
                    case 1:
                        if(objy[i]<objy[0]&&objy[i]<maxy-(30+objys[i]))
                        {
                            objy[i]+=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objy[i]-=move[i];
                        }
                        break;
                    case 2:
                        if(objx[i]>objx[0]&&objx[i]>0)
                        {
                            objx[i]-=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objx[i]+=move[i];
                        }
                        break;
                    case 3:
                        if(objx[i]<objx[0]&&objx[i]<menend-objxs[i])
                        {
                            objx[i]+=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objx[i]-=move[i];
                        }
                        break;
                    case 4:
                        if(objy[i]>0)
                        {
                            objy[i]-=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objy[i]+=move[i];
                        }
                        break;
                    case 5:
                        if(objy[i]<maxy-(30+objys[i]))
                        {
                            objy[i]+=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objy[i]-=move[i];
                        }
                        break;
                    case 6:
                        if(objx[i]>0)
                        {
                            objx[i]-=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objx[i]+=move[i];
                        }
                        break;
                    case 7:
                        if(objx[i]<menend-objxs[i])
                        {
                            objx[i]+=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objx[i]-=move[i];
                        }
                        break;
                    }
                }
                if(objt[i]==5) //追撃
                {
                    // Chasers (type 5) move only sideways: 4 of 10 outcomes step toward the
                    // player, 2 step left or right, and 6 to 9 stand still; gravity in objrtn
                    // keeps them on platforms.
                    switch(Math.abs(rand.nextInt()%10))
                    {
                    case 0:
                    case 4:
                        if(objx[i]>objx[0]&&objx[i]>0)
                        {
                            objx[i]-=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objx[i]+=move[i];
                        }
                        break;
                    case 1:
                    case 5:
                        if(objx[i]<objx[0]&&objx[i]<menend-objxs[i])
                        {
                            objx[i]+=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objx[i]-=move[i];
                        }
                        break;
                    case 2:
                        if(objx[i]>0)
                        {
                            objx[i]-=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objx[i]+=move[i];
                        }
                        break;
                    case 3:
                        if(objx[i]<menend-objxs[i])
                        {
                            objx[i]+=move[i];
                            if(objhantei(i,objx[i],objy[i],
                                         objxs[i],objys[i],objt[i])>1)
                                objx[i]-=move[i];
                        }
                        break;
                    }
                }
                // Ground walkers (type 6) walk toward the player and turn around once they pass
                // the player's x.
                if(objt[i]==6) //地上
                {
                    switch(jikimuki[i])
                    {
                    case 4:
                        objx[i]-=move[i];
                        if(objx[i]<objx[0])
                            jikimuki[i]=6;
                        if(objhantei(i,objx[i],objy[i],
                                     objxs[i],objys[i],objt[i])>1)
                            objx[i]+=move[i];
                        break;
                    case 6:
                        objx[i]+=move[i];
                        if(objx[i]>objx[0])
                            jikimuki[i]=4;
                        if(objhantei(i,objx[i],objy[i],
                                     objxs[i],objys[i],objt[i])>1)
                            objx[i]-=move[i];
                        break;
                    }
                    // A standing walker jumps when |rand % (2*tamaritu)| is 0, 1 of 119 remainders
                    // for tamaritu 30, so about once in 119 ticks.
                    if((Math.abs(rand.nextInt()%(tamaritu[i]*2))<1)&&rdyf[i]==true)
                    {
                        rdyf[i]=false;
                        jumpf[i]=true;
                        kaso[i]=kasot;
                        movef[i]=false;
                    }
                }
                // Fliers (type 7) ignore gravity and bounce vertically: any facing other than 8
                // rises until blocked or above y 0, then 8 falls until blocked or at the ground,
                // and so on.
                if(objt[i]==7) //空中
                {
                    switch(jikimuki[i])
                    {
                    case 2:
                    case 4:
                    case 6:
                        objy[i]-=move[i];
                        if(objhantei(i,objx[i],objy[i],
                                     objxs[i],objys[i],objt[i])>1||
                           objy[i]<0)
                        {
                            objy[i]+=move[i];
                            jikimuki[i]=8;
                        }
                        break;
                    case 8:
                        objy[i]+=move[i];
                        if(objhantei(i,objx[i],objy[i],
                                     objxs[i],objys[i],objt[i])>1||
                           objy[i]>maxy-objys[i]-30)
                        {
                            objy[i]-=move[i];
                            jikimuki[i]=2;
                        }
                        break;
                    }
                }
                // Cannons (type 8) only turn: when |rand % 14| is under 3, 5 of 27 remainders,
                // they flip facing, which picks their sprite.
                if(objt[i]==8) //砲撃
                {
                    if(Math.abs(rand.nextInt()%14)<3&&
                       rest==false)
                    {
                        if(jikimuki[i]==6)
                            jikimuki[i]=4;
                        else
                            jikimuki[i]=6;
                    }
                }

                // At most one of three events happens per enemy per tick; first, an unshielded
                // flier may raise its shield for sldcntt ticks.
                if(Math.abs(rand.nextInt()%monitemritu)==1&&
                   sldcnt[i]==0&&objt[i]==7)
                {
                    smescnt[i]=smescntt;
                    smes[i]="ｼｰﾙﾄﾞｵﾝ!";
                    sldcnt[i]=sldcntt;
                }
                else if((Math.abs(rand.nextInt()%monitemritu)==1&&
                   sldcnt[i]==0&&objt[i]>3&&objt[i]<9))
                {
                    // Otherwise an enemy of type 4 to 8 may show a chat line for smescntt paints;
                    // cases 1, 3 and 4 set text only when their condition holds, and otherwise the
                    // timer restarts with the slot's previous text.
                    smescnt[i]=smescntt;
                    switch(Math.abs(rand.nextInt()%10))
                    {
                    case 0:
                        smes[i]="うししし!";
                        break;
                    case 1:
                        if(objx[i]<objx[0])
                            smes[i]="まてまて!";
                        break;
                    case 2:
                        smes[i]="ｴﾙﾒｽ萌え～";
                        break;
                    case 3:
                        if(nanido==2)
                            smes[i]="手強い!";
                        break;
                    case 4:
                        if(nanido==0)
                            smes[i]="楽勝だね";
                        break;
                    case 5:
                        smes[i]="ﾄﾘﾖﾝｸﾚﾏﾝｽ?";
                        break;
                    case 6:
                        smes[i]="81.3 J-WAVE";
                        break;
                    case 7:
                        smes[i]="ｴﾙﾒｽ万歳!";
                        break;
                    default:
                        switch(objt[i])
                        {
                        case 4:
                            smes[i]="ふわふわ～";
                            break;
                        case 5:
                            smes[i]="どろーん";
                            break;
                        case 6:
                            smes[i]="飛びます!";
                            break;
                        case 7:
                            smes[i]="上り下り";
                            break;
                        case 8:
                            smes[i]="砲撃開始!";
                            break;
                        }
                        break;
                    }
                }
                else if(objt[i]>1&&
                        Math.abs(rand.nextInt()%tamaritu[i])==1&&
                        tamaf[i]==false&&tamasu[i]>0&&
                        Math.abs(objx[0]-objx[i])<120)
                {
                    // Otherwise an enemy fires when its divisor check passes, its last shot is
                    // gone, it has shots left and it is within 120 pixels of the player
                    // horizontally; blocks, boxes and items pass objt>1 but their divisor 1 never
                    // fires.
                    tamaf[i]=true;
                    // Half the time, a robot fires a downward laser when no enemy laser is out: 2
                    // by 50 from its top centre, moved down by tamamove; lasers do not use up
                    // shots.
                    if(objt[i]==4&&
                       Math.abs(rand.nextInt()%2)==1&&(!beemf))
                    {
                        beemf=true;
                        tamat[i]=1;
                        tamaxs[i]=2;
                        tamays[i]=50;
                        tamax[i]=objx[i]+objxs[i]/2;
                        tamay[i]=objy[i];
                        tamamuki[i]=8;
                        smescnt[i]=smescntt;
                        smes[i]="ﾚｰｻﾞｰ発射!";
                    }
                    else if(objt[i]==8&&
                            Math.abs(rand.nextInt()%2)==1&&(!beemf))
                    {
                        // Half the time, a cannon fires a 50 by 2 horizontal laser toward the
                        // player when no enemy laser is out, starting at its left edge, or ending
                        // there when the player is to its left.
                        beemf=true;
                        tamat[i]=1;
                        tamaxs[i]=50;
                        tamays[i]=2;
                        tamax[i]=objx[i];
                        tamay[i]=objy[i]+objys[i]/2;
                        if(objx[0]<objx[i])
                        {
                            tamamuki[i]=4;
                            tamax[i]-=tamaxs[i];
                        }
                        else
                        {
                            tamamuki[i]=6;
                        }
                        smescnt[i]=smescntt;
                        smes[i]="ﾚｰｻﾞｰ発射!";
                    }
                    else
                    {
                        // Normal enemy shot toward the player, placed like the player's: centred
                        // on the enemy, then half its width forward.
                        tamasu[i]--;
                        tamaxs[i]=tamasoku;
                        tamays[i]=tamasoku;
                        tamax[i]=objx[i]+(objxs[i]-tamaxs[i])/2;
                        tamay[i]=objy[i]+(objys[i]-tamays[i])/2;
                        tamat[i]=0;
                        if(objx[0]<objx[i])
                        {
                            tamamuki[i]=4;
                            tamax[i]-=objxs[i]/2;
                        }
                        else
                        {
                            tamamuki[i]=6;
                            tamax[i]+=objxs[i]/2;
                        }
                    }
                }
            }
        }

        /**
         * Moves every live shot 12 pixels in its direction and ends it when it hits something that
         * stops it or leaves range. Player shots are checked as mover 98 and enemy shots as 99, so
         * objhantei applies damage to the right side.
         */
        public void tamamove()
        {
            for(int i=0;i<maxobj;i++)
            {
                if(tamaf[i]==false)
                    continue;
                else
                {
                    switch(tamamuki[i])
                    {
                    case 4:
                        tamax[i]-=tamasoku;
                        break;
                    case 6:
                        tamax[i]+=tamasoku;
                        break;
                    case 8:
                        tamay[i]+=tamasoku;
                        break;
                    }
                    if(i==0)
                    {
                        // Normal shots and missiles stop on an overlap (result 2 or 3); lasers and
                        // beams pass through and go on hitting whatever they overlap.
                        if(objhantei(98,tamax[i],tamay[i],tamaxs[i],tamays[i],tamat[i])>1&&
                           (tamat[i]==0||tamat[i]==4))
                        {
                            tamaf[i]=false;
                        }
                    }
                    else
                    {
                        if(objhantei(99,tamax[i],tamay[i],tamaxs[i],tamays[i],tamat[i])>1&&
                           (tamat[i]==0||tamat[i]==4))
                        {
                            tamaf[i]=false;
                        }
                    }
                    // On screen the player's left edge sits at 105, so a shot ends when its x
                    // passes the right edge at 240 or goes 15 pixels beyond the left edge; leaving
                    // range clears beemf whichever slot the shot belongs to.
                    if(tamax[i]>objx[0]+120+objxs[0]/2||
                       tamax[i]<objx[0]-120)
                    {
                        tamaf[i]=false;
                        if(beemf)
                            beemf=false;
                    }
                    // Downward robot lasers end below the screen bottom, which also frees beemf.
                    if(tamay[i]>maxy)
                    {
                        tamaf[i]=false;
                        beemf=false;
                    }
                }
            }
        }

        /**
         * Applies movement and physics after the AI has set its intents, then handles deaths and
         * removal. Slots of types 1, 2, 3, 4, 7 and 9 skip the physics, so blocks, boxes, robots
         * and fliers stay where they are put, while the player, chasers, walkers, cannons and
         * dropped items walk, jump and fall.
         */
        public void objrtn()
        {
            // Cleared each tick so paint scrolls the background only on ticks where the player
            // really moved sideways.
            scntf=0;
            for(int i=0;i<maxobj;i++)
            {
                if(objf[i]==true&&
/*障害物,ロボ*/     objt[i]!=1&&objt[i]!=2&&objt[i]!=3&&objt[i]!=4&&
/*特殊移動*/        objt[i]!=7&&
/*BOX*/             objt[i]!=9)
                {
                    int nx=0;
                    int ny=0;
                    // Walking or flying step of a third of the object's size, 10 pixels for the
                    // 30-pixel player, or half, 15, with speed-up unless flying.
                    if(movef[i]==true)
                    {
                        switch(jikimuki[i])
                        {
                        case 2:
                            if(spdcnt[i]>0&&flycnt[i]==0)
                                ny-=objys[i]/2;
                            else
                                ny-=objys[i]/3;
                            break;
                        case 4:
                            if(spdcnt[i]>0&&flycnt[i]==0)
                                nx-=objxs[i]/2;
                            else
                                nx-=objxs[i]/3;
                            break;
                        case 6:
                            if(spdcnt[i]>0&&flycnt[i]==0)
                                nx+=objxs[i]/2;
                            else
                                nx+=objxs[i]/3;
                            break;
                        case 8:
                            if(spdcnt[i]>0&&flycnt[i]==0)
                                ny+=objys[i]/2;
                            else
                                ny+=objys[i]/3;
                            break;
                        }
                    }
                    // Jump: rises 3*kaso and drifts kaso sideways when facing left or right; kaso
                    // then counts down, and once it reaches 0, jyuuf makes jyuu grow each tick so
                    // the later fall speeds up.
                    if(jumpf[i]==true)
                    {
                        ny-=kaso[i]*3;
                        switch(jikimuki[i])
                        {
                        case 4:
                            nx-=kaso[i];
                            break;
                        case 6:
                            nx+=kaso[i];
                            break;
                        }
                        if(jyuuf[i]==true)
                            jyuu[i]++;
                        if(kaso[i]>0)
                        {
                            kaso[i]--;
                            if(kaso[i]==0)
                                jyuuf[i]=true;
                        }
                    }
                    // The step is tested at the target position and applied only without an
                    // overlap: result 0 (free) or 1 (standing) moves, 2 or 3 leaves the object
                    // where it was.
                    int ob=objhantei(i,objx[i]+nx,objy[i]+ny,objxs[i],objys[i],objt[i]);
                    if(ob<2)
                    {
                        objx[i]+=nx;
                        objy[i]+=ny;
                        // Fuel drops by one on each tick the player moves sideways, so 300 fuel at
                        // medium lasts 300 moving ticks; below 20 a warning shows, and at 0 the
                        // player explodes below.
                        if(i==0&&nx!=0)
                        {
                            scntf=nx;
                            ene[i]--;
                            if(ene[i]<20)
                            {
                                smescnt[i]=smescntt;
                                smes[i]="LOW FUEL!";
                            }
                        }
                        // limx only grows, recording the furthest point reached.
                        if(i==0&&nx>0&&objx[0]>limx)
                        {
                            limx=objx[0];
                        }
                    }
                    // While flying there is no gravity: flycnt1 cycles 0 to 4, giving flycnt2
                    // offsets 0, 2, 3, 2, 0 for the drawn bob, and y is kept between 0 and the
                    // ground.
                    if(flycnt[i]>0) //空中
                    {
                        switch(flycnt1[i]++)
                        {
                        case 0:
                            flycnt2[i]=0;
                            break;
                        case 1:
                            flycnt2[i]=2;
                            break;
                        case 2:
                            flycnt2[i]=3;
                            break;
                        case 3:
                            flycnt2[i]=2;
                            break;
                        case 4:
                            flycnt2[i]=0;
                            flycnt1[i]=0;
                            break;
                        }

                        if(objy[i]>maxy-(30+objys[i]))
                            objy[i]=maxy-(30+objys[i]);
                        if(objy[i]<0)
                            objy[i]=0;
                    }
                    else
                    {
                        // Above the ground, standing on something (result 1 or 3 at the current
                        // position) ends the jump and allows a new one; otherwise the object falls
                        // jyuu*3+8 pixels. Walking off a ledge falls a steady 8 per tick since
                        // jyuu stays 0; a jump from the ground, ignoring obstacles, gains 22, 19,
                        // 16, 13, 10, 7, 4, 1 pixels, peaking 92 pixels up on the eighth tick.
                        if(objy[i]<maxy-(30+objys[i]))
                        {
                            int ob1=objhantei(i,objx[i],objy[i],objxs[i],objys[i],objt[i]);
                            if(ob1==1||ob1==3)
                            {
                                rdyf[i]=true;
                                jumpf[i]=false;
                                jyuuf[i]=false;
                                jyuu[i]=0;
                            }
                            else
                            {
                                objy[i]+=jyuu[i]*3+8;
                            }
                            if(objy[i]<0)
                                objy[i]=0;
                        }
                        else
                        {
                            // At or below ground level the object is put back on the ground and
                            // counts as standing.
                            objy[i]=maxy-(30+objys[i]);
                            rdyf[i]=true;
                            jumpf[i]=false;
                            jyuuf[i]=false;
                            jyuu[i]=0;
                        }
                    }
                    // Dropped items lose one life per tick and disappear after 100 ticks.
                    if(objt[i]==10)
                    {
                        life[i]--;
                        if(life[i]<1)
                            objf[i]=false;
                    }
                }
                // Any slot with no life or fuel explodes, the player for 18 paints and others for
                // 6, placed so a 30-pixel image is centred on the object; when the countdown ends,
                // paint starts game over or may drop the enemy's item.
                if(objf[i]==true&&
                   (life[i]<1||ene[i]<1))
                {
                    if(i==0)
                        bakucnt[i]=(bakucntt*3);
                    else
                        bakucnt[i]=bakucntt;
                    bakux[i]=objx[i]+(objxs[i]-30)/2;
                    bakuy[i]=objy[i]+(objys[i]-30)/2;
                    objf[i]=false;
                    sldcnt[i]=0;
                    spdcnt[i]=0;
                    flycnt[i]=0;
                    damcnt[i]=0;
                }
                // Objects whose right edge is more than 360 pixels behind the player are freed
                // without an explosion, making room for new spawns.
                if(objf[i]==true&&
                   objx[i]+objxs[i]<objx[0]-360)
                {
                    objf[i]=false;
                    sldcnt[i]=0;
                    spdcnt[i]=0;
                    flycnt[i]=0;
                }
            }
        }

        //n 98:自機の弾 99:敵の弾
        public int objhantei(int n,int x,int y,int xs,int ys,int t)
        {
            // Tests mover n's box (x, y, xs, ys, type t) against every other live slot, applying
            // pickups, damage and landing as side effects; returns 0 for nothing, 1 when standing
            // on something, 2 for an overlap, 3 for both. For shots n is 98 or 99 and t is tamat;
            // those values match no slot, so every live slot is checked.
            int r=0;
            boolean d=false;
            for(int i=0;i<maxobj;i++)
            {
                if(objf[i]==false||
                   n==i)
                    continue;
                // Overlap with 5 pixels of slack on each side: a 30-wide mover overlaps a 20-wide
                // target at x 100 when 75 < x < 115.
                if(objx[i]-(xs-5)<x&&objx[i]+(objxs[i]-5)>x&&
                   objy[i]-(ys-5)<y&&objy[i]+(objys[i]-5)>y)
                {
                    // Lasers and beams (t 1 or 2) tested as 98 or 99 never count as blocked, so
                    // tamamove lets them through.
                    if((n==98&&(t==1||t==2))||
                       (n==99&&(t==1||t==2)))
                        ;
                    else
                    {
                        // An overlap after a standing result gives 3, otherwise 2; d marks a blue
                        // or red block, which takes no pickup or damage.
                        if(r==1||
                           r==3)
                            r=3;
                        else
                            r=2;

/*障害*/                if(objt[i]==1||objt[i]==2)
                            d=true;
                    }

                    if(d==false)
                    {
                        // Body contact, tested when the player moves or an enemy of type 4 to 8
                        // moves into the player: a touched box applies its supply, a touched
                        // dropped item goes into the inventory, and a touched enemy, unless the
                        // player is shielded, costs both sides one life and scores wint.
                        if(n==0||
                           (i==0&&t>3&&t<9))
                        {
                            if(objt[i]==9) //BOX
                            {
                                objf[i]=false;
                                boxuse(itemsyu[i]);
                            }
                            else if(objt[i]==10) //ｱｲﾃﾑ
                            {
                                objf[i]=false;
                                // motirtn returns 0 when all ten slots are full; the item is then
                                // lost, but the GET message still shows.
                                motirtn(0,itemsyu[i]);
                                smescnt[0]=smescntt;
                                smes[0]=motis[itemsyu[i]]+"GET!";
                            }
                            else
                            {
                                if(objt[i]>3&&sldcnt[0]==0) //敵キャラ
                                {
                                    if(snd==1)
                                        play(0);
                                    life[0]--;
                                    damcnt[0]=damcntt;
                                    life[i]--;
                                    damcnt[i]=damcntt;
                                    score+=wint;
                                }
                            }
                        }
                        else if(sldcnt[i]==0&&objt[i]!=1&&objt[i]!=2&&objt[i]!=9&&
                                ((n==98&&i!=0)||
                                 (n==99&&i==0)))
                        {
                            // Shot hit: player shots (98) hurt anything but the player, blue and
                            // red blocks and boxes; enemy shots (99) hurt only the player; a
                            // shielded target takes nothing, and each player-shot hit scores wint.
                            if(snd==1)
                                play(0);
                            if(n==98)
                                score+=wint;

                            life[i]--;
                            damcnt[i]=damcntt;
                            // A missile adds the target's remaining lives as points after the hit
                            // and kills it: a 3-life cannon at medium gives 10 for the hit plus
                            // 2*10, 30 in all.
                            if(t==4) //ﾐｻｲﾙはScore+ライフ残り
                            {
                                score+=life[i]*wint;
                                life[i]=0;
                            }
                        }
                    }
                }
                // Standing test: the target must cover the mover's middle third (for a 30-wide
                // mover, objx[i] < x+20 and its right edge > x+10), the mover's bottom must be
                // within 15 pixels of the target's top, and neither may be a box; shots are
                // excluded.
                if(objx[i]-xs<x-xs/3&&objx[i]+objxs[i]>x+xs/3&&
                   objy[i]-15<y+ys&&objy[i]+15>y+ys&&
                   t!=9&&
/*ＢＯＸ*/     objt[i]!=9&&
/*弾*/         n!=98&&n!=99)
                {
                    // Snaps the mover onto the target's top by writing objy[n] directly.
                    objy[n]=objy[i]-ys;
                    if(n==98&&(t==1||t==2))
                        ;
                    else if(n==99&&(t==1||t==2))
                        ;
                    else if(r==2||
                            r==3)
                        r=3;
                    else
                        r=1;

                    // Standing on a red block costs the player a life on each tick where jikicnt
                    // is 0: every fourth tick normally, every tick with speed-up.
                    if(n==0&&objt[i]==2&&jikicnt==0)  //赤ブロックでダメージ
                    {
                        life[n]--;
                        damcnt[n]=damcntt;
                    }
                }
/*左*/      if(objx[i]-(xs-15)<x&&objx[i]+(objxs[i]-15)>x&&
/*下*/         objy[i]+objys[i]==y+ys&&
/*下地*/       y==maxy-(30+ys)&&
/*自機*/       n==0)
                {
                    // When the player stands on the ground beside an object that also rests on the
                    // ground and they overlap within 15 pixels of slack, the player is pushed 10
                    // pixels away from it.
                    if(objx[i]>x)
                        objx[n]-=objxs[n]/3;
                    else
                        objx[n]+=objxs[n]/3;
                }
            }
            return r;
        }

        /**
         * Applies a box's supply by code: 1 full life, 2 full shots, 3 full fuel, 4 a wall block
         * for the next fire, which also closes the picker and drops any armed weapon; other codes
         * do nothing.
         */
        public void boxuse(int t)
        {
            switch(t)
            {
            case 1:
                smescnt[0]=smescntt;
                smes[0]="LIFE回復!";
                life[0]=maxlife[0];
                break;
            case 2:
                smescnt[0]=smescntt;
                smes[0]="SHOT補給!";
                tamasu[0]=tamasut;
                break;
            case 3:
                ene[0]=maxene[0];
                smescnt[0]=smescntt;
                smes[0]="FUEL補給!";
                break;
            case 4:
                itemf=0;
                item1=0;
                item2=0;
                kabef=true;
                smescnt[0]=smescntt;
                smes[0]="壁準備OK!";
                break;
            }
        }

        /**
         * f 1 restarts the current stage's music when sound is on, and f 0 stops it; each stage
         * index 0 to 6 has its own MIDI resource, and a load failure is caught, leaving the music
         * silent.
         */
        public void bgmrtn(int f)
        {
            if(f==1)
            {
                if(snd==1)
                {
                    stop(1);
                    try
                    {
                        switch(stage)
                        {
                        case 0:
                            {
                                InputStream in=this.getClass().getResourceAsStream("/1.mid");
                                player[1]=Manager.createPlayer(in,"audio/midi");
                            }
                            break;
                        case 1:
                            {
                                InputStream in=this.getClass().getResourceAsStream("/3.mid");
                                player[1]=Manager.createPlayer(in,"audio/midi");
                            }
                            break;
                        case 2:
                            {
                                InputStream in=this.getClass().getResourceAsStream("/4.mid");
                                player[1]=Manager.createPlayer(in,"audio/midi");
                            }
                            break;
                        case 3:
                            {
                                InputStream in=this.getClass().getResourceAsStream("/2.mid");
                                player[1]=Manager.createPlayer(in,"audio/midi");
                            }
                            break;
                        case 4:
                            {
                                InputStream in=this.getClass().getResourceAsStream("/5.mid");
                                player[1]=Manager.createPlayer(in,"audio/midi");
                            }
                            break;
                        case 5:
                            {
                                InputStream in=this.getClass().getResourceAsStream("/7.mid");
                                player[1]=Manager.createPlayer(in,"audio/midi");
                            }
                            break;
                        case 6:
                            {
                                InputStream in=this.getClass().getResourceAsStream("/9.mid");
                                player[1]=Manager.createPlayer(in,"audio/midi");
                            }
                            break;
                        }
                        // -1 loops the stage music until it is stopped.
                        player[1].setLoopCount(-1);
                        player[1].prefetch();
                    }
                    catch(Exception e)
                    {}
                    play(1);
                }
            }
            else
                stop(1);
        }

        /**
         * Runs a confirm-menu choice: 0 (yes) saves and exits on the title, or returns from play
         * to the title; 1 (no) closes the menu; 2 (rest) pauses play and its music until the next
         * key press.
         */
        public void termuse(int i)
        {
            if(i==0)
            {
                if(mode==0)
                {
                    save();
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                }
                else
                {
                    // Returning to the title keeps the score, so the ranking key can send it.
                    if(snd==0)
                        softset("音無","終了");
                    else
                        softset("音有","終了");
                    bgmrtn(0);
                    termf=false;
                    menuf=false;
                    inpid=0;
                    mode=0;
                }
            }
            else if(i==1)
            {
                termf=false;
                menuf=false;
            }
            else if(i==2)
            {
                termf=false;
                menuf=false;
                rest=true;
                bgmrtn(0);
            }
        }

        /**
         * Draws the screen for the current state and also advances the countdowns that drive mode
         * changes, so these timers move once per paint. Drawing order is background, effects,
         * shots and objects, then the player, explosions and HUD, then the banner or end screens,
         * then the help, key-layout and menu overlays on top.
         */
        public void paint(Graphics g)
    	{
            g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,
                                   Font.SIZE_SMALL));
	    // First-run setup message, shown while kidof is set during loading.
	    if((wait!=0||firstf!=0)&&kidof==true)
            {
                g.setColor(0,0,0);
                g.fillRect(0,0,getWidth(),getHeight());
                g.setColor(255,255,255);
                g.drawString("ﾃﾞｰﾀ初期化をしています。",48,120,g.LEFT|g.BOTTOM);
                g.drawString("しばらくお待ちください。",48,140,g.LEFT|g.BOTTOM);
            }
            else if(firstf==1)
            {
                // Loading bar: a 100-pixel track inside a white frame, filled firstcnt pixels in
                // green.
                g.setColor(0,0,0);
                g.fillRect(0,0,getWidth(),getHeight());
                g.setColor(255,255,255);
                g.drawString("NOW LOADING",87,120+base,g.LEFT|g.BOTTOM);
                g.setColor(255,255,255);
                g.fillRect(68,140,104,10);
                g.setColor(0,0,0);
                g.fillRect(70,142,100,6);
                g.setColor(0,255,0);
                g.fillRect(70,142,firstcnt,6);
            }
	    else if(wait==0&&firstf==0)
            {
                g.setColor(0,0,0);
                g.fillRect(0,0,getWidth(),getHeight());
                if(mode==0)
                {
                    // Title screen: images[0] at the top and images[7] as the cursor, 25 pixels
                    // per menu row; rows 2 and 3 also show left and right arrow images.
                    g.drawImage(images[0],20,10,g.LEFT|g.TOP);
                    g.drawImage(images[7],78,70+inpid*25,g.LEFT|g.TOP);
                    if(inpid==2||inpid==3)
                    {
                        g.drawImage(images[41],136,121+(inpid-2)*25,g.LEFT|g.TOP);
                        g.drawImage(images[40],156,121+(inpid-2)*25,g.LEFT|g.TOP);
                    }

                    g.setColor(255,255,255);
                    g.drawString("名前変更",100,80+base,g.LEFT|g.BOTTOM);
                    g.drawString("遊び方",100,105+base,g.LEFT | g.BOTTOM);
                    g.drawString("難易度 "+nanidos[nanido],100,130+base,g.LEFT | g.BOTTOM);
                    g.drawString("ｷｰ配置 "+keyasss[keyass],100,155+base,g.LEFT | g.BOTTOM);
                    g.drawString("スタート",100,180+base,g.LEFT | g.BOTTOM);
                    g.setColor(255,255,0);
                    // Shows the ranking reply once a score has been sent, which stays blank until
                    // conn returns, or the * prompt when there is a score to send.
                    if(rankf==true)
                        g.drawString(rank,78,205+base,g.LEFT | g.BOTTOM);
                    else if(score>0)
                        g.drawString("*:ランキング",78,205+base,g.LEFT | g.BOTTOM);
                    g.setColor(0,255,0);
                    g.drawString("2008 taro",90,230+base,g.LEFT | g.BOTTOM);
                }
                if(mode==1)
                {
                    // Background scroll follows the player's last sideways step: forward 1 per
                    // paint, 2 with speed-up, and backward only while the player is not at the
                    // back limit; it stops while resting.
                    if(rest==false)
                    {
                        if(scntf>0)
                        {
                            if(spdcnt[0]>0)
                                scnt+=2;
                            else
                                scnt++;
                        }
                        else if(scntf<0&&objx[0]>limx-240)
                        {
                            if(spdcnt[0]>0)
                                scnt-=2;
                            else
                                scnt--;
                        }
                    }
                    // Two copies of the stage background, images 33 to 39 by stage, side by side
                    // at -scnt and 240-scnt cover the screen; scnt wraps between 0 and 240.
                    g.drawImage(images[33+stage],-scnt,0,g.LEFT | g.TOP); //背景
                    g.drawImage(images[33+stage],-scnt+240,0,g.LEFT | g.TOP); //背景
                    if(scnt>240)
                        scnt=0;
                    if(scnt<0)
                        scnt=240;

                    // Within 120 pixels of the goal, a yellow line is drawn at its screen x,
                    // 120+(6000-objx[0]), with two player frames beyond it.
                    if(objx[0]+120>menend)
                    {
                        g.setColor(255,255,0);
                        g.drawLine(120+(menend-objx[0]),0,
                                   120+(menend-objx[0]),maxy);
                        g.drawImage(images[1],120+(menend-objx[0])+40,maxy-30-objys[0],g.LEFT | g.TOP);
                        g.drawImage(images[2],120+(menend-objx[0])+70,maxy-30-objys[0],g.LEFT | g.TOP);
                    }

                    // Screen x for any world x is 120 - objxs[0]/2 + (x - objx[0]), so the player
                    // stays at 105; this loop draws shield, hit-flash, flight and speed effects
                    // and counts their timers down, except while resting.
                    for(int i=0;i<maxobj;i++)
                    {
                        if(sldcnt[i]>0&&objf[i]==true)
                        {
                            if(rest==false)
                                sldcnt[i]--;
                            // Effect images are skipped on even counts 2 to 20, so an effect
                            // blinks during its last 20 paints.
                            if(sldcnt[i] == 2 ||
                               sldcnt[i] == 4 ||
                               sldcnt[i] == 6 ||
                               sldcnt[i] == 8 ||
                               sldcnt[i] == 10 || 
                               sldcnt[i] == 12 || 
                               sldcnt[i] == 14 || 
                               sldcnt[i] == 16 || 
                               sldcnt[i] == 18 || 
                               sldcnt[i] == 20)
                                ;
                            else
                                g.drawImage(images[20],120-objxs[0]/2+(objx[i]-objx[0])-(36-objxs[i])/2,objy[i]-(36-objys[i])/2+flycnt2[i],g.LEFT|g.TOP);
                        }
                        // damcnt counts down even while resting, drawing the hit flash centred
                        // over the object.
                        if(damcnt[i]>0)
                        {
                            damcnt[i]--;
                            g.drawImage(images[11],120-objxs[0]/2+(objx[i]-objx[0])-(36-objxs[i])/2,objy[i]-(36-objys[i])/2+flycnt2[i],g.LEFT|g.TOP);
                        }
                        if(flycnt[i]>0&&objf[i]==true)
                        {
                            if(rest==false)
                                flycnt[i]--;
                            if(flycnt[i] == 2 ||
                               flycnt[i] == 4 ||
                               flycnt[i] == 6 ||
                               flycnt[i] == 8 ||
                               flycnt[i] == 10 || 
                               flycnt[i] == 12 || 
                               flycnt[i] == 14 || 
                               flycnt[i] == 16 || 
                               flycnt[i] == 18 || 
                               flycnt[i] == 20)
                                ;
                            else
                                g.drawImage(images[22],120-objxs[0]/2+(objx[i]-objx[0]),objy[i]-27+flycnt2[i],g.LEFT|g.TOP);
                            // When flight ends the bob resets and rdyf is cleared, so the player
                            // must land before jumping again.
                            if(flycnt[i]==0)
                            {
                                flycnt1[i]=0;
                                flycnt2[i]=0;
                                rdyf[i]=false;
                            }
                        }
                        if(spdcnt[i]>0&&objf[i]==true)
                        {
                            if(rest==false)
                                spdcnt[i]--;
                            if(spdcnt[i] == 2 ||
                               spdcnt[i] == 4 ||
                               spdcnt[i] == 6 ||
                               spdcnt[i] == 8 ||
                               spdcnt[i] == 10 || 
                               spdcnt[i] == 12 || 
                               spdcnt[i] == 14 || 
                               spdcnt[i] == 16 || 
                               spdcnt[i] == 18 || 
                               spdcnt[i] == 20)
                                ;
                            else
                                g.drawImage(images[21],120-objxs[0]/2+(objx[i]-objx[0]),objy[i]+flycnt2[i],g.LEFT|g.TOP);
                        }
                    }
                    for(int i=0;i<maxobj;i++)
                    {
                        if(tamaf[i]==true)
                        {
                            // Player shots: normal image, yellow laser box, red beam box, or
                            // missile image; enemy shots: normal image or yellow laser.
                            if(i==0)
                            {
                                switch(tamat[i])
                                {
                                case 0:
                                    g.drawImage(images[12],120-objxs[0]/2+(tamax[0]-objx[0]),tamay[0],g.LEFT | g.TOP);
                                    break;
                                case 1: //レーザー
                                    g.setColor(255,255,0);
                                    g.fillRect(120-objxs[0]/2+(tamax[0]-objx[0]),tamay[0],tamaxs[0],tamays[0]);
                                    break;
                                case 2: //ビーム
                                    g.setColor(255,0,0);
                                    g.fillRect(120-objxs[0]/2+(tamax[0]-objx[0]),tamay[0],tamaxs[0],tamays[0]);
                                    break;
                                case 4: //ミサイル
                                    g.drawImage(images[17],120-objxs[0]/2+(tamax[0]-objx[0]),tamay[0],g.LEFT | g.TOP);
                                    break;
                                }
                            }
                            else
                            {
                                switch(tamat[i])
                                {
                                case 0: //敵通常
                                    g.drawImage(images[7],120-objxs[0]/2+(tamax[i]-objx[0]),tamay[i],g.LEFT | g.TOP);
                                    break;
                                case 1: //レーザー
                                    g.setColor(255,255,0);
                                    g.fillRect(120-objxs[0]/2+(tamax[i]-objx[0]),tamay[i],tamaxs[i],tamays[i]);
                                    break;
                                }
                            }
                        }
                        if(objf[i]==true)
                        {
                            // Blocks are drawn as a 2-pixel coloured frame around white: blue type
                            // 1, red type 2, green type 3.
                            switch(objt[i])
                            {
                            case 1: //青ブロック
                                g.setColor(0,0,255);
                                g.fillRect(120-objxs[0]/2+(objx[i]-objx[0]),objy[i],objxs[i],objys[i]);
                                g.setColor(255,255,255);
                                g.fillRect(120-objxs[0]/2+(objx[i]-objx[0]+2),objy[i]+2,objxs[i]-4,objys[i]-4);
                                break;
                            case 2: //赤ブロック
                                g.setColor(255,0,0);
                                g.fillRect(120-objxs[0]/2+(objx[i]-objx[0]),objy[i],objxs[i],objys[i]);
                                g.setColor(255,255,255);
                                g.fillRect(120-objxs[0]/2+(objx[i]-objx[0]+2),objy[i]+2,objxs[i]-4,objys[i]-4);
                                break;
                            case 3: //緑ブロック
                                g.setColor(0,120,0);
                                g.fillRect(120-objxs[0]/2+(objx[i]-objx[0]),objy[i],objxs[i],objys[i]);
                                g.setColor(255,255,255);
                                g.fillRect(120-objxs[0]/2+(objx[i]-objx[0]+2),objy[i]+2,objxs[i]-4,objys[i]-4);
                                break;
                            }
                            if(objt[i]==9)
                            {
                                // Boxes show a letter for their supply: L life, S shots, F fuel, K
                                // wall.
                                g.drawImage(images[13],120-objxs[0]/2+(objx[i]-objx[0]),objy[i],g.LEFT|g.TOP);
                                switch(itemsyu[i])
                                {
                                case 1:
                                    g.setColor(0,120,0);
                                    g.drawString("L",120-objxs[0]/2+(objx[i]-objx[0])+8,objy[i]+15+base,g.LEFT | g.BOTTOM);
                                    break;
                                case 2:
                                    g.setColor(255,0,0);
                                    g.drawString("S",120-objxs[0]/2+(objx[i]-objx[0])+8,objy[i]+15+base,g.LEFT | g.BOTTOM);
                                    break;
                                case 3:
                                    g.setColor(0,255,0);
                                    g.drawString("F",120-objxs[0]/2+(objx[i]-objx[0])+8,objy[i]+15+base,g.LEFT | g.BOTTOM);
                                    break;
                                case 4:
                                    g.setColor(0,0,255);
                                    g.drawString("K",120-objxs[0]/2+(objx[i]-objx[0])+8,objy[i]+15+base,g.LEFT | g.BOTTOM);
                                    break;
                                }
                            }
                            else if(objt[i]==10)
                            {
                                // Dropped items blink on even lives 2 to 20, their last 20 ticks;
                                // item code k uses images[13+k].
                                if(life[i] == 2 ||
                                   life[i] == 4 ||
                                   life[i] == 6 ||
                                   life[i] == 8 ||
                                   life[i] == 10 ||
                                   life[i] == 12 ||
                                   life[i] == 14 ||
                                   life[i] == 16 ||
                                   life[i] == 18 ||
                                   life[i] == 20)
                                    ;
                                else
                                    g.drawImage(images[13+itemsyu[i]],120-objxs[0]/2+(objx[i]-objx[0]),objy[i],g.LEFT|g.TOP);
                            }
                            else if(objt[i]>3)
                            {
                                // Cannons show one of two images by facing; other enemies
                                // alternate frames 23+2*(t-4) and 24+2*(t-4), so type 4 uses 23
                                // and 24 and type 7 uses 29 and 30, holding the second frame while
                                // resting.
                                if(objt[i]==8)
                                {
                                    if(jikimuki[i]==4)
                                        g.drawImage(images[31],120-objxs[0]/2+(objx[i]-objx[0]),objy[i],g.LEFT | g.TOP);
                                    else
                                        g.drawImage(images[32],120-objxs[0]/2+(objx[i]-objx[0]),objy[i],g.LEFT | g.TOP);
                                }
                                else
                                {
                                    if(jikim==true&&rest==false)
                                        g.drawImage(images[23+2*(objt[i]-4)],120-objxs[0]/2+(objx[i]-objx[0]),objy[i],g.LEFT | g.TOP);
                                    else
                                        g.drawImage(images[24+2*(objt[i]-4)],120-objxs[0]/2+(objx[i]-objx[0]),objy[i],g.LEFT | g.TOP);
                                }
                            }

                            if(smescnt[i]>0)
                            {
                                g.setColor(255,255,0);
                                // The message rises as its count falls: at count 10 it sits 10
                                // pixels above the object's top, at 1 it sits 19 above.
                                g.drawString(smes[i],120-objxs[0]/2+(objx[i]-objx[0]),objy[i]+smescnt[i]-10-10+base,g.LEFT | g.BOTTOM);
                                if(rest==false)
                                    smescnt[i]--;
                            }
                        }
                    }
                    if(objf[0]==true) //自機
                    {
                        // While picking, the highlighted item's name and icon show over the
                        // player; while armed, the armed item's.
                        if(itemf==1)
                        {
                            g.setColor(255,255,255);
                            g.drawString(motis[moti[item1]],
                                         120-objxs[0]/2+12,
                                         objy[0]+flycnt2[0]+base,
                                         g.LEFT | g.BOTTOM);
                            g.drawImage(images[13+moti[item1]],
                                        120-objxs[0]/2,objy[0]-12+flycnt2[0],
                                        g.LEFT|g.TOP);
                        }
                        else if(itemf==2)
                        {
                            g.setColor(255,255,255);
                            g.drawString(motis[item2],
                                         120-objxs[0]/2+12,objy[0]+flycnt2[0]+base,
                                         g.LEFT | g.BOTTOM);
                            g.drawImage(images[13+item2],
                                        120-objxs[0]/2,objy[0]-12+flycnt2[0],
                                        g.LEFT|g.TOP);
                        }

                        // A small block icon above the player shows that a wall supply is ready.
                        if(kabef==true)
                        {
                            g.setColor(0,0,255);
                            g.fillRect(120-objxs[0]/2+10,objy[0]-12,10,10);
                            g.setColor(255,255,255);
                            g.fillRect(120-objxs[0]/2+2+10,objy[0]+2-12,6,6);
                        }
                        // Player sprite by facing, two frames each: front uses images 1 and 2,
                        // left 3 and 4, right 5 and 6.
                        switch(jikimuki[0])
                        {
                        case 2:
                        case 8:
                            if(jikim==true)
                                g.drawImage(images[1],120-objxs[0]/2,objy[0]+flycnt2[0],g.LEFT | g.TOP);
                            else
                                g.drawImage(images[2],120-objxs[0]/2,objy[0]+flycnt2[0],g.LEFT | g.TOP);
                            break;
                        case 4:
                            if(jikim==true)
                                g.drawImage(images[3],120-objxs[0]/2,objy[0]+flycnt2[0],g.LEFT | g.TOP);
                            else
                                g.drawImage(images[4],120-objxs[0]/2,objy[0]+flycnt2[0],g.LEFT | g.TOP);
                            break;
                        case 6:
                            if(jikim==true)
                                g.drawImage(images[5],120-objxs[0]/2,objy[0]+flycnt2[0],g.LEFT | g.TOP);
                            else
                                g.drawImage(images[6],120-objxs[0]/2,objy[0]+flycnt2[0],g.LEFT | g.TOP);
                            break;
                        }
                    }
                    for(int i=0;i<maxobj;i++)
                    {
                        // Explosion frames: images[9] while more than 3 paints remain, then
                        // images[10].
                        if(bakucnt[i]>0)
                        {
                            if(bakucnt[i]>3)
                                g.drawImage(images[9],120-objxs[0]/2+(bakux[i]-objx[0]),bakuy[i],g.LEFT | g.TOP);
                            else
                                g.drawImage(images[10],120-objxs[0]/2+(bakux[i]-objx[0]),bakuy[i],g.LEFT | g.TOP);
                            bakucnt[i]--;
                            if(bakucnt[i]==0)
                            {
                                // The player's explosion ending starts game over with 80 paints to
                                // retry; an enemy's may drop its item code as a 12 by 12 dropped
                                // item centred where it was, when |rand % itemritu| is 1.
                                if(i==0)
                                {
                                    stagecnt=stagecntt*4;
                                    mode=4;
                                    bgmrtn(0);
                                }
                                else
                                {
                                    if(Math.abs(rand.nextInt()%itemritu[i])==1)
                                        objset(10,objx[i]+(objxs[i]-12)/2,objy[i]+(objys[i]-12)/2,
                                               12,12,1,itemsyu[i]);
                                }
                            }
                        }
                    }

                    for(int i=0;i<10;i++)
                    {
                        // Ten 30-pixel ground tiles shifted by objx[0] mod 30 so the ground
                        // scrolls with the player; at objx[0] 95 the first tile starts at -35.
                        g.drawImage(images[8],i*30-(objx[0]-((objx[0]/30)*30))-30,maxy-30,g.LEFT | g.TOP);
                    }
                    g.setColor(255,255,0);
                    g.drawString("SCORE",5,maxy-17+base,g.LEFT | g.BOTTOM);
                    g.setColor(255,255,255);
                    g.drawString(""+score,5,maxy-5+base,g.LEFT | g.BOTTOM);

                    g.setColor(255,255,0);
                    g.fillRect(45,maxy-15,30,10);
                    g.setColor(255,0,0);
                    g.fillRect(47,maxy-13,26,6);

                    g.setColor(0,255,0); //LIFE
                    g.drawString("LIFE",45,maxy-17+base,g.LEFT | g.BOTTOM);
                    g.setColor(0,0,255);
                    // Gauges are 26 pixels at full and scale by the maximum, so 3 lives of 4 gives
                    // 3*26/4 = 19 pixels; negative values are clamped to 0 first.
                    if(life[0]<0)
                        life[0]=0;
                    g.fillRect(47,maxy-13,life[0]*26/maxlife[0],6);

                    g.setColor(255,255,0);

                    g.fillRect(85,maxy-15,30,10);
                    g.setColor(255,0,0);
                    g.fillRect(87,maxy-13,26,6);

                    g.drawString("SHOT",85,maxy-17+base,g.LEFT | g.BOTTOM);
                    g.setColor(0,0,255);
                    if(tamasu[0]<0)
                        tamasu[0]=0;
                    g.fillRect(87,maxy-13,tamasu[0]*26/tamasut,6);

                    g.setColor(255,255,0);
                    g.fillRect(125,maxy-15,30,10);
                    g.setColor(255,0,0);
                    g.fillRect(127,maxy-13,26,6);

                    g.setColor(0,255,255);
                    g.drawString("FUEL",125,maxy-17+base,g.LEFT | g.BOTTOM);
                    g.setColor(0,0,255);
                    if(ene[0]<0)
                        ene[0]=0;
                    g.fillRect(127,maxy-13,ene[0]*26/maxene[0],6);

                    // Inventory: slots 0 to 4 on the top row and 5 to 9 below, 14 pixels apart
                    // from x 165; while picking, a 14-pixel box outlines slot item1.
                    if(moti[0]==0)
                    {
                        g.setColor(255,255,255);
                        g.drawString("NO ITEM",170,maxy-12+base,g.LEFT | g.BOTTOM);
                    }
                    else
                    {
                        for(int i=0;i<maxmoti;i++) //ｱｲﾃﾑ表示
                        {
                            if(moti[i]>0)
                            {
                                if(i<5)
                                    g.drawImage(images[13+moti[i]],165+14*i,maxy-28,g.LEFT|g.TOP);
                                else
                                    g.drawImage(images[13+moti[i]],165+14*(i-5),maxy-14,g.LEFT|g.TOP);
                                if(itemf==1)
                                {
                                    g.setColor(255,255,255);
                                    if(item1<5)
                                    {
                                        g.drawLine(164+item1*14,maxy-29,177+item1*14,maxy-29);
                                        g.drawLine(164+item1*14,maxy-29,164+item1*14,maxy-16);
                                        g.drawLine(177+item1*14,maxy-29,177+item1*14,maxy-16);
                                        g.drawLine(164+item1*14,maxy-16,177+item1*14,maxy-16);
                                    }
                                    else
                                    {
                                        g.drawLine(164+(item1-5)*14,maxy-15,177+(item1-5)*14,maxy-15);
                                        g.drawLine(164+(item1-5)*14,maxy-15,164+(item1-5)*14,maxy-2);
                                        g.drawLine(177+(item1-5)*14,maxy-15,177+(item1-5)*14,maxy-2);
                                        g.drawLine(164+(item1-5)*14,maxy-2,177+(item1-5)*14,maxy-2);
                                    }
                                }
                            }
                        }
                    }
                }
                // Stage banner: counts stagecnt down, then enters play and starts the stage music.
                if(mode==2)
                {
                    if(stagecnt>0)
                    {
                        stagecnt--;
                        g.setColor(0,255,255);
                        g.drawString("STAGE "+(stage+1)+" START",78,maxy/2+base,g.LEFT | g.BOTTOM);
                    }
                    else
                    {
                        mode=1;
                        bgmrtn(1);
                    }
                }
                // Clear screen: tiles of images[10] and the score for 30 paints, then back to the
                // title; softset runs on each paint here but rebuilds the commands only when the
                // label changes.
                if(mode==3)
                {
                    if(stagecnt>0)
                    {
                        stagecnt--;
                        for(int i=0;i<8;i++)
                            {
                            for(int i2=0;i2<8;i2++)
                            {
                                g.drawImage(images[10],
                                            i*30,i2*30,
                                            g.LEFT|g.TOP);
                            }
                        }
                        g.setColor(255,255,255);
                        g.fillRect(80,80,100,50);
                        g.setColor(0,0,0);
                        g.fillRect(82,82,96,46);
                        g.setColor(255,255,0);
                        g.drawString("GAME CLEAR!",100,maxy/2-20+base,g.LEFT | g.BOTTOM);
                        g.drawString("SCORE "+score,100,maxy/2+base,g.LEFT | g.BOTTOM);
                    }
                    else
                    {
                        inpid=0;
                        mode=0;
                    }
                    if(snd==0)
                        softset("音無","終了");
                    else
                        softset("音有","終了");
                }

                // Game over: tiles of images[25], the score, and the retry count stagecnt/10, from
                // 7 down to 0 over 80 paints; when it ends the game returns to the title.
                if(mode==4)
                {
                    if(stagecnt>0)
                    {
                        stagecnt--;
                        for(int i=0;i<8;i++)
                        {
                            for(int i2=0;i2<8;i2++)
                            {
                                g.drawImage(images[25],
                                            i*30,i2*30,
                                            g.LEFT|g.TOP);
                            }
                        }
                        g.setColor(255,255,255);
                        g.fillRect(60,80,140,70);
                        g.setColor(0,0,0);
                        g.fillRect(62,82,136,66);
                        g.setColor(255,0,0);
                        g.drawString("GAME OVER",105,maxy/2-20+base,g.LEFT | g.BOTTOM);
                        g.drawString("SCORE "+score,105,maxy/2+base,g.LEFT | g.BOTTOM);
                        g.setColor(255,255,0);
                        g.drawString("HIT SEL KEY RETRY "+(stagecnt/10),72,maxy/2+20+base,g.LEFT | g.BOTTOM);
                    }
                    else
                    {
                        inpid=0;
                        mode=0;
                    if(snd==0)
                        softset("音無","終了");
                    else
                        softset("音有","終了");
                    }
                }
                // Help overlay drawn over any screen; its key lines follow the chosen key layout,
                // and name2 appears in the story text.
                if(infof==true)
                {
                    g.setColor(255,255,255);
                    g.fillRect(2,2,maxx-4,maxy-4);
                    g.setColor(0,0,255);
                    g.fillRect(4,4,maxx-8,maxy-8);
                    g.setColor(255,255,0);
                    g.drawString("＊物語＊",strx[12],stry[0]+base,g.LEFT | g.BOTTOM);
                    g.setColor(255,255,255);
                    g.drawString(name2+"は悪の帝国ｴﾙﾒｽが持つ究極の兵器",strx[0],stry[1]+base,g.LEFT | g.BOTTOM);
                    g.drawString("ﾎﾟﾛｻｽの設計図を盗み出す事に成功した。",strx[0],stry[2]+base,g.LEFT | g.BOTTOM);
                    g.drawString("愛機ﾍﾞｱﾝで仲間の待つ合流地点まで走れ!",strx[0],stry[3]+base,g.LEFT | g.BOTTOM);
                    g.setColor(255,255,0);
                    g.drawString("＊操作＊",strx[12],stry[5]+base,g.LEFT | g.BOTTOM);
                    g.setColor(255,255,255);
                    switch(keyass)
                    {
                    case 0:
                        g.drawString("← or 4：左移動     → or 6：右移動",strx[0],stry[6]+base,g.LEFT | g.BOTTOM);
                        g.drawString("↓ or 8：正面を向く ↑ or 2：ジャンプ",strx[0],stry[7]+base,g.LEFT | g.BOTTOM);
                        g.drawString("中 or 5：弾を撃つ、アイテムを使う",strx[0],stry[8]+base,g.LEFT | g.BOTTOM);
                        break;
                    case 1:
                        g.drawString("← or 4：左移動     → or 5：右移動",strx[0],stry[6]+base,g.LEFT | g.BOTTOM);
                        g.drawString("↓ or 8：正面を向く ↑ or 2：ジャンプ",strx[0],stry[7]+base,g.LEFT | g.BOTTOM);
                        g.drawString("中 or 1：弾を撃つ、アイテムを使う",strx[0],stry[8]+base,g.LEFT | g.BOTTOM);
                        break;
                    case 2:
                        g.drawString("← or 5：左移動     → or 6：右移動",strx[0],stry[6]+base,g.LEFT | g.BOTTOM);
                        g.drawString("↓ or 8：正面を向く ↑ or 2：ジャンプ",strx[0],stry[7]+base,g.LEFT | g.BOTTOM);
                        g.drawString("中 or 3：弾を撃つ、アイテムを使う",strx[0],stry[8]+base,g.LEFT | g.BOTTOM);
                        break;
                    }

                    g.setColor(255,255,0);
                    g.drawString("＊アイテム＊",strx[12],stry[10]+base,g.LEFT | g.BOTTOM);
                    g.setColor(255,255,255);
                    g.drawImage(images[14],strx[0],stry[11]-10,g.LEFT | g.TOP);
                    g.drawString("：直進レーザー",strx[2],stry[11]+base,g.LEFT | g.BOTTOM);
                    g.drawImage(images[15],strx[20],stry[11]-10,g.LEFT | g.TOP);
                    g.drawString("：縦型ビーム",strx[22],stry[11]+base,g.LEFT | g.BOTTOM);
                    g.drawImage(images[16],strx[0],stry[12]-10,g.LEFT | g.TOP);
                    g.drawString("：防御シールド",strx[2],stry[12]+base,g.LEFT | g.BOTTOM);
                    g.drawImage(images[17],strx[20],stry[12]-10,g.LEFT | g.TOP);
                    g.drawString("：強力ミサイル",strx[22],stry[12]+base,g.LEFT | g.BOTTOM);
                    g.drawImage(images[18],strx[0],stry[13]-10,g.LEFT | g.TOP);
                    g.drawString("：速度アップ",strx[2],stry[13]+base,g.LEFT | g.BOTTOM);
                    g.drawImage(images[19],strx[20],stry[13]-10,g.LEFT | g.TOP);
                    g.drawString("：空中遊泳",strx[22],stry[13]+base,g.LEFT | g.BOTTOM);

                    g.setColor(255,255,0);
                    g.drawString("＊補給物資＊",strx[12],stry[15]+base,g.LEFT | g.BOTTOM);
                    g.setColor(255,255,255);
                    g.drawString("Ｌ：ライフ回復      Ｓ：ショット補給",strx[0],stry[16]+base,g.LEFT | g.BOTTOM);
                    g.drawString("Ｆ：燃料補給        Ｋ：壁を作る",strx[0],stry[17]+base,g.LEFT | g.BOTTOM);
                }

                // On the key-layout row of the title, a panel previews the controls for the
                // selected layout.
                if(mode==0&&inpid==3)
                {
                    g.setColor(255,255,255);
                    g.fillRect(2,2,maxx-4,60);
                    g.setColor(0,0,255);
                    g.fillRect(4,4,maxx-8,56);
                    g.setColor(255,255,255);
                    switch(keyass)
                    {
                    case 0:
                        g.drawString("← or 4：左移動     → or 6：右移動",strx[0],stry[0]+base,g.LEFT | g.BOTTOM);
                        g.drawString("↓ or 8：正面を向く ↑ or 2：ジャンプ",strx[0],stry[1]+base,g.LEFT | g.BOTTOM);
                        g.drawString("中 or 5：弾を撃つ、アイテムを使う",strx[0],stry[2]+base,g.LEFT | g.BOTTOM);
                        break;
                    case 1:
                        g.drawString("← or 4：左移動     → or 5：右移動",strx[0],stry[0]+base,g.LEFT | g.BOTTOM);
                        g.drawString("↓ or 8：正面を向く ↑ or 2：ジャンプ",strx[0],stry[1]+base,g.LEFT | g.BOTTOM);
                        g.drawString("中 or 1：弾を撃つ、アイテムを使う",strx[0],stry[2]+base,g.LEFT | g.BOTTOM);
                        break;
                    case 2:
                        g.drawString("← or 5：左移動     → or 6：右移動",strx[0],stry[0]+base,g.LEFT | g.BOTTOM);
                        g.drawString("↓ or 8：正面を向く ↑ or 2：ジャンプ",strx[0],stry[1]+base,g.LEFT | g.BOTTOM);
                        g.drawString("中 or 3：弾を撃つ、アイテムを使う",strx[0],stry[2]+base,g.LEFT | g.BOTTOM);
                        break;
                    }
                }

                // Confirm menu: a white box sized from menujx and menusu, filled with a blue
                // gradient one line per pixel, a cyan bar on row menuid, the title on stry[0] and
                // the options on the following rows.
                if(menuf==true||termf==true)
                {
                    g.setColor(255,255,255);
                    g.fillRect(5+menux,5+menuy,menujx*6+10,(menusu+2)*12+10);
                    // Blue drops by one per line from 255; with two options the fill is (1+2)*12+6
                    // = 42 lines.
                    for(int i=0;i<(menusu+2)*12+6;i++)
                    {
                        g.setColor(0,0,255-i);
                        g.drawLine(7+menux,7+menuy+i,7+menux+menujx*6+5,7+menuy+i);
                    }
                    g.setColor(0,255,255);
                    // The bar's y, 21+menuid*12, sits over option row menuid+1, since row 0 holds
                    // the title.
                    g.fillRect(8+menux,21+menuid*12+menuy,menujx*6+3,12);

                    g.setColor(0,255,0);
                    g.drawString(menuti,strx[menutii]+menux,stry[0]+menuy+base,g.LEFT | g.BOTTOM);
                    g.setColor(255,255,255);
                    for(int i=0;i<=menusu;i++)
                    {
                        g.drawString(menuko[i],strx[0]+menux,stry[i+1]+menuy+base,g.LEFT | g.BOTTOM);
                    }
                }
            }
        }

        /**
         * Reads record 1 as name, name2, snd, nanido, base, keyass, in the order save writes them.
         * A name2 typed with commas spans several fields, so it takes all but the last four.
         */
        public void load()
        {
            try
            {
                // Opens or creates the store; run has already written record 1 on first start.
                RecordStore r_store=RecordStore.openRecordStore("rec",true);
                String strs[];
                byte p[];
                // Record IDs start at 1, and save writes only record 1.
                p=r_store.getRecord(1);
                // split keeps empty fields, so an empty name2 still holds its position in the
                // record.
                strs=split(new String(p));
                id=0;
                name=strs[id++];
                name2=strs[id++];
                while(id<strs.length-4)
                    name2+=","+strs[id++];
                snd=Integer.parseInt(strs[id++]);
                nanido=Integer.parseInt(strs[id++]);
                base=Integer.parseInt(strs[id++]);
                keyass=Integer.parseInt(strs[id]);
                r_store.closeRecordStore();
            }
            catch(RecordStoreException e)
            {
            }
        }

        /**
         * The first save adds the record, which gets ID 1 in a new store; later saves overwrite
         * record 1. The order here must match load. Only name2, the typed name, may contain a
         * comma: load splits on commas and reads the other fields by position.
         */
        public void save()
        {
            try
            {
                RecordStore r_store=RecordStore.openRecordStore("rec",true);
                String tempString="";
                byte p[];
                // Fields go out without a trailing comma, for example ID1-2,abc,1,0,3,2 for sound
                // on, easy, offset 3 and layout 2.
                tempString+=(name+",");
                tempString+=(name2+",");
                tempString+=(snd+",");
                tempString+=(nanido+",");
                tempString+=(base+",");
                tempString+=keyass;
                // Uses the platform default encoding, the same one load uses in new String(p).
                p=tempString.getBytes();
                // A new store gives the first added record ID 1, which load reads.
                if(r_store.getNumRecords() == 0)
                    r_store.addRecord(p,0,p.length);
                else
                    r_store.setRecord(1,p,0,p.length);
                r_store.closeRecordStore();
            }
            catch(RecordStoreException e)
            {
            }
        }

        /**
         * Posts the player's ID, score, typed name, key layout and difficulty as a form body and
         * returns the whole response text, which the title shows as the ranking; keyrtn runs it on
         * its own thread.
         */
        public String conn() //戻り値　websiteからのレスポンス
        {
            String result="";
            String strURL="http://ranking.example/i/iappli/jump/ranking.cgi";
            try
            {
                HttpConnection c=null;
                InputStream is=null;
                OutputStream os=null;

                // true asks the connection to throw on timeouts rather than wait indefinitely.
                c=(HttpConnection)Connector.open(strURL,Connector.READ_WRITE,true);
                c.setRequestMethod(HttpConnection.POST);
                c.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                os=c.openOutputStream();
                // Values are concatenated into the body as they are.
                os.write(
                    (
                        "name="+name+
                        "&"+
                        "score="+score+
                        "&"+
                        "name2="+name2+
                        "&"+
                        "keyass="+keyass+
                        "&"+
                        "nanido="+nanido
                    ).getBytes()
                    );
                os.close();
                is=c.openInputStream();
                ByteArrayOutputStream bis=new ByteArrayOutputStream();
                byte [] temp=new byte[1];

                int i=0;
                // Reads one byte at a time until read returns -1, then converts with the default
                // encoding; result is assigned only after the full read, so any IOException
                // returns an empty string and the title shows a blank ranking.
                while ((i=is.read(temp))>=0)
                    bis.write(temp);

		result= bis.toString();
                bis.close();
                is.close();
                c.close();
            }
            catch (IOException ioe)
            {
            }
            return result; //返信を戻す
        }

        /**
         * Relabels both soft keys, rebuilding them only when the left label differs. The check
         * compares references, which works for the literal labels passed here because equal Java
         * string literals are the same object; a change to only the right label is not applied.
         */
        public void softset(String soft1,String soft2)
        {
            if(this.soft1!=soft1)
            {
                this.soft1=soft1;
                this.soft2=soft2;
                removeCommand(soft1Command);
                removeCommand(soft2Command);
                soft1Command=new Command(soft1,Command.SCREEN,1);
                soft2Command=new Command(soft2,Command.SCREEN,2);
                addCommand(soft1Command);
                addCommand(soft2Command);
            }
        }

        /**
         * Switches to a form for editing name2, limited to 6 characters; the form's back command
         * lands in commandAction, which copies the text and returns to the canvas.
         */
        public void nameinp()
        {
            output = new StringItem("","半角6文字まで");
            input = new TextField("名前",name2,6,TextField.ANY);
            nameCommand=new Command("戻る",Command.SCREEN,1);
            form = new Form("名前入力");
            form.append(input);
            form.append(output);
            form.addCommand(nameCommand);
            form.setCommandListener(this);
            jumpo.display.setCurrent(form);
        }

        /**
         * The inventory is kept packed from slot 0, so moti[0]==0 means it is empty. itemsu is the
         * index of the last filled slot, not a count: 5 after gamestart gives six items. Action 0
         * returns 0 and discards the item when all maxmoti slots are full. Action 1 shifts later
         * items left and zeroes the last slot.
         */
        public int motirtn(int action,int n)
        {
            int r=0;
            switch(action)
            {
            // Adds code n at the first empty slot; i=maxmoti stops the scan.
            case 0: //セット
                for(int i=0;i<maxmoti;i++)
                {
                    if(moti[i]==0)
                    {
                        moti[i]=n;
                        i=maxmoti;
                        r=1;
                        itemsu++;
                    }
                }
                break;
            // Removes slot n by shifting later slots left: with {1,2,3,4,5,6,0,...} and itemsu 5,
            // removing slot 2 gives {1,2,4,5,6,0,...} and itemsu 4.
            case 1: //削除
                for(int i=0;i<maxmoti;i++)
                {
                    if(i==n)
                    {
                        for(int s=i;s<maxmoti-1;s++)
                        {
                            moti[s]=moti[s+1];
                        }
                        moti[maxmoti-1]=0;
                        i=maxmoti;
                        r=1;
                        itemsu--;
                    }
                }
                break;
            // Returns 1 when code n is held in any slot.
            case 2: //チェック
                for(int i=0;i<maxmoti;i++)
                {
                    if(moti[i]==n)
                    {
                        i=maxmoti;
                        r=1;
                    }
                }
                break;
            // Empties the inventory and resets itemsu.
            case 3: //クリア
                for(int i=0;i<maxmoti;i++)
                {
                    moti[i]=0;
                    itemsu=0;
                }
                break;
            }
            return r;
        }

        /**
         * Splits on ',' and keeps empty fields, giving one more entry than there are commas.
         * "a,,b" gives {"a","","b"}; an empty string gives {""}.
         */
        public String[] split(String original)
        {
            int value=',';

	    int pos = original.length();
            int count=0;

            // First pass counts fields: each lastIndexOf call, stepping left from the end, finds
            // either one comma or the -1 that ends the loop, and each adds one field; for "a,b" it
            // finds 1, then -1, so count is 2.
            while (pos >= 0)
            {
                pos = original.lastIndexOf(value,pos-1);
		count++;
            }
            String strArray[]=new String[count];
            int i=0,t=original.length()+1;
            do
            {
                // Second pass fills the array from the back, with t one past the current field's
                // end plus one, so the field is substring(i+1, t-1); for "a,b", t 4 gives i 1 and
                // "b", then t 2 gives i -1 and "a".
                i=original.lastIndexOf(value,t-2);
                count--;
		strArray[count]=original.substring(i+1,t-1);
                t=i+1;
            }
            while (i>=0);
            return strArray;
        }
        /**
         * Rewinds to the start and plays; any failure, including a player that was never created,
         * is ignored and no sound plays.
         */
        private void play(int no)
        {
            try
            {
                player[no].setMediaTime(0);
                player[no].start();
            }
            catch(Exception e)
            {}
        }

        /**
         * Stops and closes the player, so it cannot start again; bgmrtn creates a new one for the
         * next music start.
         */
        private void stop(int no)
        {
            try
            {
                player[no].stop();
                player[no].close();
            }
            catch(Exception e)
            {}
        }

        /**
         * The owning MIDlet, set first in the constructor and used by termuse to exit.
         */
        private final jumpo midlet;
    }
}
