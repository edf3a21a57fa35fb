/*
 * Checks the star key on the title: it posts the score to a ranking server reached through the
 * http.proxyHost and http.proxyPort properties, and shows the reply in rank. One test runs
 * stubs/RankingServer.java as a child java process, one a single-connection socket that answers
 * late, and one has no server.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 17: ranking, through the stand-in server started as the README starts it. */
public class RankingTest
{
    static final String URL="http://ranking.example/i/iappli/jump/ranking.cgi";

    static int freePort() throws Exception
    {
        try(ServerSocket s=new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    /**
     * These properties hold for the whole JVM, so each test sets its own port before pressing the
     * key.
     */
    static void useProxyPort(int port)
    {
        System.setProperty("http.proxyHost","localhost");
        System.setProperty("http.proxyPort",""+port);
    }

    @Test
    public void starOnTitlePostsTheScoreOnceAndShowsTheReply() throws Exception
    {
        int port=freePort();
        Process server=new ProcessBuilder("java","stubs/RankingServer.java",""+port)
            .redirectErrorStream(true).start();
        try
        {
            // The server prints this line only after server.start(), so waiting for it keeps the
            // POST below from racing the start.
            assertTrue(new BufferedReader(new InputStreamReader(server.getInputStream()))
                       .readLine().contains("listening"));
            useProxyPort(port);
            // Another player ahead, so the reply depends on the score the game sends.
            HttpURLConnection other=(HttpURLConnection)new URL(URL).openConnection();
            other.setDoOutput(true);
            try(OutputStream os=other.getOutputStream())
            {
                // 500 is stored under another name, so the game's 300 ranks second of two: RANK
                // 2/2.
                os.write("name=ID1-1&score=500&name2=a&keyass=0&nanido=1".getBytes());
            }
            assertEquals(200,other.getResponseCode());

            jumpo.ImageCanvas c=Host.boot();
            c.score=300;
            Host.key(Canvas.KEY_STAR);
            assertTrue(c.rankf);
            Host.waitFor(() -> "RANK 2/2".equals(c.rank));
            String shown=c.rank;
            c.score=900;
            Host.key(Canvas.KEY_STAR);
            // assertSame shows the second press stored no new reply; 900 posted again would have
            // ranked first.
            assertSame(shown,c.rank);
        }
        finally
        {
            server.destroy();
        }
    }

    /** The reply comes 3 s late: the key must not wait for it, and the reply shows when it comes. */
    @Test
    public void aSlowServerHoldsUpNoKeys() throws Exception
    {
        ServerSocket slow=new ServerSocket(0);
        new Thread(() -> {
                try(ServerSocket s=slow;Socket held=s.accept())
                {
                    Thread.sleep(3000);
                    // One raw HTTP/1.0 answer 3 s after the accept; the input is then drained
                    // until the game closes its side.
                    held.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\nRANK 1/1".getBytes());
                    held.shutdownOutput();
                    while(held.getInputStream().read()>=0);
                }
                catch(Exception e)
                {
                }
            }).start();
        useProxyPort(slow.getLocalPort());
        jumpo.ImageCanvas c=Host.boot();
        c.rankf=false;
        c.score=300;
        long start=System.currentTimeMillis();
        Host.key(Canvas.KEY_STAR);
        // Returning within 1 s shows the key does not wait on the request.
        assertTrue(System.currentTimeMillis()-start<1000);
        assertTrue(c.rankf);
        Host.waitFor(() -> "RANK 1/1".equals(c.rank));
    }

    @Test
    public void noServerGivesAnEmptyReply() throws Exception
    {
        useProxyPort(freePort());
        jumpo.ImageCanvas c=Host.boot();
        c.rankf=false;
        c.score=300;
        Host.key(Canvas.KEY_STAR);
        assertTrue(c.rankf);
        assertEquals("",c.rank);
    }
}
