package tr.norbelor.trackernew;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.instagram.InstagramService;
import tr.norbelor.trackernew.instagram.response.LoginResponse;
import tr.norbelor.trackernew.server.ServerFacade;
import tr.norbelor.trackernew.session.UserSessionManager;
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
        StubServer server = StubServer.start(0, data);
        System.setProperty("tracker.api.url", server.apiUrl());
        System.setProperty("tracker.server.url", server.appUrl());
        // The service keeps the context of the test that made it.
        Field instance = InstagramService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return new ServerTestSupport(server, data);
    }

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

    /** Runs the main looper's work until condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The answer to one InstagramService call; a failure to connect fails the test. */
    public static <T> Response<T> answer(Consumer<Callback<T>> request) {
        AtomicReference<Response<T>> answer = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** TestSupport.signIn with the owner's real session cookie from the stand-in. */
    public static void signIn(Context context) {
        TestSupport.signIn(context);
        Response<LoginResponse> login = answer(callback -> InstagramService.getInstance(context)
                .login("owner", "owner-pass", "test-device", callback));
        InstaUserInfo user = UserSessionManager.getInstance().getUserInfo(context);
        user.setCookie(ServerFacade.joinCookies(login.headers()));
        UserSessionManager.getInstance().saveUserInfo(context, user);
    }
}
