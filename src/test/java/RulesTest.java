/*
 * Calls the game's rule methods directly, with Host.idle() parking the loop over a fresh game, so
 * each result comes from the call alone. Covered are collisions and damage in objhantei, the
 * inventory in motirtn, split, save and load, row spawning in objsetrtn and the digit layouts in
 * keyrtn.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules the jobs rest on, called directly with the game loop parked. */
public class RulesTest
{
    /** Puts an object of the given type at x,y (30x30 unless a block) and returns its slot. */
    static int put(jumpo.ImageCanvas c,int type,int x,int y,int xs,int ys)
    {
        // Drop odds and kind are both 1; slots are searched from the highest down, and finding
        // none means objset placed nothing at x,y.
        c.objset(type,x,y,xs,ys,1,1);
        for(int i=c.maxobj-1;i>0;i--)
            if(c.objf[i]&&c.objt[i]==type&&c.objx[i]==x&&c.objy[i]==y)
                return i;
        throw new AssertionError("no free slot");
    }

    @Test
    public void objhanteiReportsBlockedStandingAndBoth() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.idle();
        // A 100x10 block with its top at y 140. The 30x30 player at 900,100 is clear of it (0); at
        // 1010,105 its bottom, 135, is above the top, yet the call reports standing (1) and moves
        // the player to y 110, 140-30.
        put(c,1,1000,140,100,10);
        assertEquals(0,c.objhantei(0,900,100,30,30,0));
        assertEquals(1,c.objhantei(0,1010,105,30,30,0));
        assertEquals("seated on the top",110,c.objy[0]);
        put(c,1,1030,100,20,20);
        // At 1010,110 the player overlaps the 20x20 block and stands on the first one (3); at
        // 1040,90 it only overlaps (2), so 1 is standing, 2 blocked and 3 both.
        assertEquals(3,c.objhantei(0,1010,110,30,30,0));
        assertEquals(2,c.objhantei(0,1040,90,30,30,0));
    }

    @Test
    public void enemyContactCostsBothALifeAndScoresUnlessShielded() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.idle();
        int e=put(c,5,c.objx[0]+10,c.objy[0],30,30);
        c.sldcnt[0]=50;
        // With sldcnt at 50, contact with the type 5 enemy costs and scores nothing; at 0 the
        // player loses one life, the enemy drops to life 0 and wint is scored.
        c.objhantei(0,c.objx[0],c.objy[0],30,30,0);
        assertEquals(c.maxlifet,c.life[0]);
        assertEquals(0,c.score);
        c.sldcnt[0]=0;
        c.objhantei(0,c.objx[0],c.objy[0],30,30,0);
        assertEquals(c.maxlifet-1,c.life[0]);
        assertEquals(0,c.life[e]);
        assertEquals(c.wint,c.score);
    }

    @Test
    public void shotsScoreWintAndAMissileAlsoTheTargetsLife() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.idle();
        int t=put(c,8,2000,100,30,30);
        // A 12x12 player shot, type 98, inside a type 8 target leaves it at life 2 and scores
        // wint; with last argument 4, a fresh target goes to 0 and 3*wint more is scored, 4*wint
        // in all, which the enemy shot (99) then leaves unchanged.
        c.objhantei(98,2009,109,12,12,0);
        assertEquals(2,c.life[t]);
        assertEquals(c.wint,c.score);
        int u=put(c,8,2100,100,30,30);
        c.objhantei(98,2109,109,12,12,4);
        assertEquals(0,c.life[u]);
        assertEquals(c.wint+3*c.wint,c.score);
        c.objhantei(99,c.objx[0]+9,c.objy[0]+9,12,12,0);
        assertEquals(c.maxlifet-1,c.life[0]);
        assertEquals("enemy shots score nothing",4*c.wint,c.score);
    }

    @Test
    public void redBlocksHurtAPlayerStandingOnThem() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.idle();
        put(c,2,1000,140,100,10);
        // jikicnt is cleared first; standing on the type 2 block, the player's bottom at its top
        // of 140, then costs one life.
        c.jikicnt=0;
        c.objhantei(0,1010,110,30,30,0);
        assertEquals(c.maxlifet-1,c.life[0]);
    }

    @Test
    public void inventoryAddsUpToTenRemovesShiftingLeftAndClears() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.idle();
        // Kinds 1 to 4 fill the ten slots after the six starting items and each return 1; a
        // further add returns 0 and changes nothing. itemsu reads 9 with ten items and 8 with
        // nine.
        for(int k=1;k<=4;k++)
            assertEquals(1,c.motirtn(0,k));
        assertEquals(0,c.motirtn(0,6));
        assertArrayEquals(new int[]{1,2,3,4,5,6,1,2,3,4},c.moti);
        assertEquals(9,c.itemsu);
        // A first argument of 1 removes the item at the index given, here 2 at index 1, shifting
        // the rest left with 0 at the end; 3 empties the list.
        assertEquals(1,c.motirtn(1,1));
        assertArrayEquals(new int[]{1,3,4,5,6,1,2,3,4,0},c.moti);
        assertEquals(8,c.itemsu);
        c.motirtn(3,0);
        assertArrayEquals(new int[10],c.moti);
    }

    @Test
    public void splitKeepsEmptyFields() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        // Trailing empty fields are kept, unlike String.split with its default limit.
        assertArrayEquals(new String[]{"a","","b",""},c.split("a,,b,"));
        assertArrayEquals(new String[]{""},c.split(""));
    }

    @Test
    public void settingsSurviveSaveAndLoad() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        c.name="ID7-8";
        c.name2="hana";
        c.snd=0;
        c.nanido=2;
        c.base=1;
        c.keyass=2;
        c.save();
        c.name=c.name2="";
        c.snd=c.nanido=c.base=c.keyass=9;
        c.load();
        assertEquals("ID7-8 hana 0 2 1 2",c.name+" "+c.name2+" "+c.snd+" "+c.nanido+" "+c.base+" "+c.keyass);
        // A typed name may hold the separator; it must neither shift the numbers nor lose text.
        c.name2="a,,b";
        c.save();
        c.name2="";
        c.load();
        assertEquals("a,,b 0 2 1 2",c.name2+" "+c.snd+" "+c.nanido+" "+c.base+" "+c.keyass);
        c.snd=1;
        // snd goes back to 1 and is saved, so canvas and memory store both hold sound on for the
        // tests that follow in this JVM.
        c.save();
    }

    @Test
    public void rowsSpawnOnceEachInXOrderAheadOfThePlayer() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.idle();
        c.objx[0]=1000;
        // With the player at x 1000, objsetrtn spawns each stage 0 row below x 1150 in objdata
        // order, counting them in objp; a second call adds nothing, and the live slots number
        // exactly objp.
        c.objsetrtn();
        int ahead=0;
        while(c.objdata[0][ahead][1]<1150)
            ahead++;
        assertEquals(ahead,c.objp);
        c.objsetrtn();
        assertEquals(ahead,c.objp);
        int used=0;
        for(int i=1;i<c.maxobj;i++)
            if(c.objf[i])
                used++;
        assertEquals(ahead,used);
    }

    @Test
    public void digitKeysMoveAndFireAsEachLayoutSays() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        // Left, right and fire digits of layouts 0, 1 and 2, as the help screen lists them.
        int[][] keys={{Canvas.KEY_NUM4,Canvas.KEY_NUM6,Canvas.KEY_NUM5},
                      {Canvas.KEY_NUM4,Canvas.KEY_NUM5,Canvas.KEY_NUM1},
                      {Canvas.KEY_NUM5,Canvas.KEY_NUM6,Canvas.KEY_NUM3}};
        for(int k=0;k<3;k++)
        {
            // Each layout starts from a fresh idle game with rest on in mode 1, so keyrtn acts as
            // in play while the loop stays parked.
            Host.idle();
            c.rest=true;
            c.mode=1;
            c.keyass=k;
            c.keyrtn(keys[k][0]);
            assertEquals(4,c.jikimuki[0]);
            c.keyrtn(keys[k][1]);
            assertEquals(6,c.jikimuki[0]);
            c.keyrtn(keys[k][2]);
            assertTrue("layout "+k+" fires",c.tamaf[0]);
        }
    }
}
