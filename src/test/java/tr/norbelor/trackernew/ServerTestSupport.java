/*
 * Starts the stub server for the UI tests and keeps the per-test pieces together. start copies the
 * bundled account.json to a temp file, serves it on a port the OS picks, points the two URL system
 * properties at the server and nulls the cached InstagramService. edit rewrites that file between
 * requests. stop must be called at the end to shut the server and remove the properties.
 */
package tr.norbelor.trackernew;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.UnaryOperator;

import tr.norbelor.trackernew.instagram.InstagramService;
import tr.norbelor.trackernew.stub.StubServer;

/**
 * Runs the stand-in server on a free loopback port over a temp copy of stubs/data/account.json (the
 * tests may edit it: it is read on each request), with the API and app server settings pointed at it.
 */
public class ServerTestSupport {

    public final StubServer server;
    public final File data;

    private ServerTestSupport(StubServer server, File data) {
        this.server = server;
        this.data = data;
    }

    public static ServerTestSupport start() throws Exception {
        File data = File.createTempFile("account", ".json");
        data.deleteOnExit();
        try (InputStream in = ServerTestSupport.class.getResourceAsStream("/data/account.json")) {
            Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Port 0 lets the OS choose a free port, so the port actually bound is known only through
        // apiUrl and appUrl.
        StubServer server = StubServer.start(0, data);
        System.setProperty("tracker.api.url", server.apiUrl());
        System.setProperty("tracker.server.url", server.appUrl());
        // The service keeps the context of the test that made it.
        Field instance = InstagramService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the static singleton field; the receiver argument is null because the field is
        // static.
        instance.set(null, null);
        return new ServerTestSupport(server, data);
    }

    /**
     * Clearing the properties keeps a later test from reaching a server that is no longer
     * listening.
     */
    public void stop() {
        server.stop();
        System.clearProperty("tracker.api.url");
        System.clearProperty("tracker.server.url");
    }

    /** Rewrites the stand-in's data, which it reads on the next request. */
    public void edit(UnaryOperator<String> change) throws Exception {
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), change.apply(text).getBytes(StandardCharsets.UTF_8));
    }
}
