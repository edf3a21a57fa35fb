/*
 * Plays the game with its loop running: each test boots to the title, usually starts a game, then
 * presses or holds keys and waits for the loop to move objects, score and switch modes. Objects
 * are found by type with slotOf. As the waits show, mode 0 is the title, 1 play, 2 the stage
 * intro, 3 the clear screen and 4 game over.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

/** Jobs 9 to 15: a game from its start to its end, with the loop running as in play. */
public class PlayTest
{
    /**
     * Slot 0 is the player, so the scan starts at 1; it gives the lowest slot holding a live
     * object of the type, or -1.
     */
    static int slotOf(jumpo.ImageCanvas c,int type)
    {
        for(int i=1;i<c.maxobj;i++)
            if(c.objf[i]&&c.objt[i]==type)
                return i;
        return -1;
    }

    @Test
    public void selectOnStartGivesSixItemsAndTheStageIntro() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        c.inpid=4;
        Host.key(-5);
        // Mode 2 is set at once by the key, before the loop runs; a new game holds item kinds 1 to
        // 6, with the rest of the ten slots empty.
        assertEquals(2,c.mode);
        assertEquals(0,c.stage);
        assertEquals("ｱｲﾃﾑ",Host.get(c,"soft1"));
        assertArrayEquals(new int[]{1,2,3,4,5,6,0,0,0,0},c.moti);
        Host.waitFor(() -> c.mode==1);
    }

    @Test
    public void arrowsWalkJumpAndFaceFrontAndSelectFires() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.startGame();
        int fuel=c.ene[0];
        c.keyPressed(-4);
        // Holding -4 walks the player right until x passes 260; on that walk fuel drops and objp
        // shows that the first row was spawned at x 400.
        Host.waitFor(() -> c.objx[0]>260);
        c.keyReleased(-4);
        assertTrue(c.ene[0]<fuel);
        assertTrue("the first row spawned ahead",c.objp>0&&c.objx[slotOf(c,1)]==400);
        Host.key(-5);
        assertTrue(c.tamaf[0]);
        assertEquals(c.tamasut-1,c.tamasu[0]);
        // Each later key waits for rdyf[0], so the jump and the turn each start from a ready
        // player.
        Host.waitFor(() -> c.rdyf[0]);
        Host.key(-1);
        assertTrue(c.jumpf[0]);
        Host.waitFor(() -> c.objy[0]<150);
        Host.waitFor(() -> c.rdyf[0]);
        Host.key(-2);
        assertEquals(8,c.jikimuki[0]);
    }

    @Test
    public void boxesRefillAndTheWallGoesBesideThePlayer() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.startGame();
        c.ene[0]=50;
        // objset takes type, x, y, width, height, drop odds and item kind, the same order as an
        // objdata row; this is a type 9 box of kind 3 placed 35 ahead.
        c.objset(9,c.objx[0]+35,190,20,20,1,3);
        c.keyPressed(-4);
        Host.waitFor(() -> slotOf(c,9)<0);
        c.keyReleased(-4);
        // Walking into the kind-3 box removed it and refilled fuel from 50 to within 10 of the
        // maximum.
        assertTrue(c.ene[0]>c.maxene[0]-10);
        c.life[0]=1;
        c.tamasu[0]=0;
        // From 1 life and 0 shots, boxuse 1 and 2 restore each to full.
        c.boxuse(1);
        c.boxuse(2);
        assertEquals(c.maxlife[0],c.life[0]);
        assertEquals(c.tamasut,c.tamasu[0]);
        c.objset(9,c.objx[0]+35,190,20,20,1,4);
        c.keyPressed(-4);
        // A kind-4 box sets kabef instead; SELECT spends it on a type 1 wall 20 wide, its left
        // side flush with the player's right edge at objx[0]+objxs[0].
        Host.waitFor(() -> c.kabef);
        c.keyReleased(-4);
        Host.key(-5);
        assertFalse(c.kabef);
        int wall=slotOf(c,1);
        assertEquals(c.objx[0]+c.objxs[0],c.objx[wall]);
        assertEquals(20,c.objxs[wall]);
    }

    @Test
    public void enemiesDropItemsThatArmTheNextShotOrRunATimer() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.idle();
        c.rest=true;
        c.mode=1; // paint runs the explosion; the loop stays parked
        c.objset(5,c.objx[0]+100,180,30,30,2,4);
        int enemy=slotOf(c,5);
        // Life 1 lets the single type 98 player shot below destroy the enemy.
        c.life[enemy]=1;
        c.objhantei(98,c.objx[enemy],c.objy[enemy]+9,12,12,0);
        Random odds=c.rand;
        c.rand=new Random()
        {
            public int nextInt()
            {
                return 1; // the 1-in-ritu drop always comes up
            }
        };
        // objrtn is called by hand because the loop is parked; the type 10 drop appears only
        // later, so the test waits for it before putting rand back.
        c.objrtn();
        Host.waitFor(() -> slotOf(c,10)>=0);
        c.rand=odds;
        int item=slotOf(c,10);
        assertEquals(4,c.itemsyu[item]);
        // Touching the item with the player's box stores kind 4 in the first free inventory slot,
        // index 6 after the six starting items.
        c.objhantei(0,c.objx[item],c.objy[item],c.objxs[0],c.objys[0],0);
        assertEquals(4,c.moti[6]);

        c.rest=false;
        Host.key(-4);
        Host.soft1();
        assertEquals(1,c.itemf);
        assertEquals("戻る",Host.get(c,"soft1"));
        // SELECT on the first entry uses item 1: it leaves the list, shifting 2 into slot 0, and
        // sets item2 to 1; the next SELECT fires with it, giving shot type 1, 50 wide, and
        // clearing item2.
        Host.key(-5);
        assertEquals(2,c.itemf);
        assertEquals(1,c.item2);
        assertEquals(2,c.moti[0]);
        Host.key(-5);
        assertEquals(1,c.tamat[0]);
        assertEquals(50,c.tamaxs[0]);
        assertEquals(0,c.item2);
        Host.soft1();
        // In the reopened menu, -4 moves to the second entry, now item 3; using it sets the shield
        // counter above 90 and leaves 2,4,5,6,4.
        Host.key(-4);
        Host.key(-5);
        assertTrue(c.sldcnt[0]>90);
        assertArrayEquals(new int[]{2,4,5,6,4,0,0,0,0,0},c.moti);
    }

    @Test
    public void passingTheGoalStartsTheNextStageAndTheLastOneClearsTheGame() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.startGame();
        c.score=70;
        // An x one past menend counts as passing the goal: the loop opens stage 1 and keeps the
        // score of 70 in maescore.
        c.objx[0]=c.menend+1;
        Host.waitFor(() -> c.mode==2);
        assertEquals(1,c.stage);
        assertEquals(70,c.maescore);
        Host.waitFor(() -> c.mode==1);
        c.keyPressed(-4);
        Host.waitFor(() -> c.objp>0);
        c.keyReleased(-4);
        // The first type 1 slot of stage 1 carries the seven fields of objdata[1][0].
        int row=slotOf(c,1);
        assertArrayEquals(c.objdata[1][0],new int[]{c.objt[row],c.objx[row],c.objy[row],c.objxs[row],
                                                    c.objys[row],c.itemritu[row],c.itemsyu[row]});
        // On the last stage the same goal shows mode 3, then returns to the title with no key.
        c.stage=c.maxstage;
        c.objx[0]=c.menend+1;
        Host.waitFor(() -> c.mode==3);
        Host.waitFor(() -> c.mode==0);
        assertEquals("音有",Host.get(c,"soft1"));
    }

    @Test
    public void gameOverRetriesWithTheStageStartScoreOrReturnsToTitle() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.startGame();
        c.maescore=30;
        c.score=45;
        // Fuel at 0 ends play as life 0 does; SELECT on game over retries the stage, taking the
        // score from 45 back to maescore 30 and resetting life to maxlifet.
        c.ene[0]=0;
        Host.waitFor(() -> c.mode==4);
        Host.key(-5);
        assertEquals(30,c.score);
        assertEquals(2,c.mode);
        assertEquals(c.maxlifet,c.life[0]);
        Host.waitFor(() -> c.mode==1);
        c.life[0]=0;
        Host.waitFor(() -> c.mode==4);
        // With no key pressed, game over goes back to the title by itself within waitFor's 15 s.
        Host.waitFor(() -> c.mode==0);
    }

    @Test
    public void inPlayMenuClosesRestsOrReturnsToTitle() throws Exception
    {
        jumpo.ImageCanvas c=Host.boot();
        Host.startGame();
        // Each time it opens, the menu's cursor sits on the return to the title: one step with -2
        // closes the menu, one with -1 reaches 休憩, and SELECT there sets rest until -3 clears it.
        Host.soft2();
        assertTrue(c.termf);
        assertEquals("ﾒﾆｭｰに戻りますか？",c.menuti);
        Host.key(-2);
        Host.key(-5);
        assertFalse(c.menuf);
        assertEquals(1,c.mode);
        Host.soft2();
        Host.key(-1);
        assertEquals("休憩",c.menuko[c.menuid]);
        Host.key(-5);
        assertTrue(c.rest);
        Host.key(-3);
        assertFalse(c.rest);
        Host.soft2();
        Host.key(-5);
        assertEquals(0,c.mode);
        assertEquals("音有",Host.get(c,"soft1"));
    }
}
