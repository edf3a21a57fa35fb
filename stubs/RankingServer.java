/*
 * Stand-in for the game's ranking server, which can't be had here. It is not the real server:
 * it keeps each name's best score in memory and answers the player's place and the number of
 * players. Start it with
 *     java stubs/RankingServer.java <port>
 * and start the game with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>, so that conn()'s
 * request reaches it.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RankingServer
{
    static final Map<String,Integer> best=new HashMap<String,Integer>();

    public static void main(String[] args) throws IOException
    {
        HttpServer server=HttpServer.create(new InetSocketAddress("localhost",Integer.parseInt(args[0])),0);
        server.createContext("/i/iappli/jump/ranking.cgi",RankingServer::handle);
        server.start();
        System.out.println("ranking stand-in listening on "+args[0]);
    }

    static void handle(HttpExchange ex) throws IOException
    {
        int status=200;
        String reply;
        Map<String,String> form=parse(readAll(ex.getRequestBody()));
        if(!ex.getRequestMethod().equals("POST"))
        {
            status=405;
            reply="POST only";
        }
        else if(form.get("name")==null||form.get("score")==null||!form.get("score").matches("-?[0-9]{1,9}"))
        {
            status=400;
            reply="name and score needed";
        }
        else
            reply=rank(form.get("name"),Integer.parseInt(form.get("score")));
        byte[] out=reply.getBytes(StandardCharsets.US_ASCII);
        ex.sendResponseHeaders(status,out.length);
        OutputStream os=ex.getResponseBody();
        os.write(out);
        os.close();
    }

    // Keeps the better of the old and new score, then counts the names ahead of this one.
    static synchronized String rank(String name,int score)
    {
        Integer old=best.get(name);
        if(old==null||old<score)
            best.put(name,score);
        int mine=best.get(name);
        int place=1;
        for(int s:best.values())
            if(s>mine)
                place++;
        return "RANK "+place+"/"+best.size();
    }

    // The game writes the fields unencoded: name=..&score=..&name2=..&keyass=..&nanido=..
    static Map<String,String> parse(String body)
    {
        Map<String,String> form=new HashMap<String,String>();
        for(String pair:body.split("&"))
        {
            int eq=pair.indexOf('=');
            if(eq>0)
                form.put(pair.substring(0,eq),pair.substring(eq+1));
        }
        return form;
    }

    static String readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream buf=new ByteArrayOutputStream();
        byte[] b=new byte[1024];
        int n;
        while((n=in.read(b))>=0)
            buf.write(b,0,n);
        return new String(buf.toByteArray(),StandardCharsets.UTF_8);
    }
}
