// Stand-in for the Paper server's console (not the real server): starts the stand-in Server with the plugin
// on the classpath, enables it, then runs one action a line from standard input; "stop" or the end of
// input disables it. The one argument is the plugins folder, "plugins" by default.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "plugins"), System.out);
        server.enablePlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            server.execute(line);
        }
        server.disablePlugin();
    }
}
