package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import observer.BaseObserver;
import utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void requestGoesToTheSetServerAndComesBackToTheObserver() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/teacher/Login/login", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.set(exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            byte[] answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":7,\"name\":\"王老师\"},\"token\":\"t2\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        ApiService.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        SpUtils.put("access_token", "t1");

        AtomicReference<BaseModel<LoginModel>> result = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", "13800000000");
        RxUtils.subscribe(ApiService.getInstance().login(params),
                new BaseObserver<BaseModel<LoginModel>>(new CompositeDisposable()) {
                    @Override
                    public void onNext(BaseModel<LoginModel> model) {
                        result.set(model);
                    }
                });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        assertEquals(7, result.get().getData().getId());
        assertEquals("王老师", result.get().getData().getName());
        assertEquals("t2", result.get().getToken());
        assertEquals("t1 phone=13800000000", seen.get());
    }
}
