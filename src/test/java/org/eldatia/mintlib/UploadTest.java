package org.eldatia.mintlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.selsatec.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest extends GameSession {
    private Backend.User user;

    @Before
    public void setUp() throws Exception {
        user = signIn(0);
        GetNet.putValue("offset", "0");
    }

    private static Bitmap image() {
        Bitmap b = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    @Test
    public void anImageUploadIsStoredAsPng() {
        Calls calls = new Calls();
        GetAuth.uploadAvatar(context, "me.png", image(), calls);
        assertEquals("ok:" + backend.url("files/" + user.id + "/me.png"), calls.await());
        byte[] png = backend.files.get(user.id + "/me.png");
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(3, stored.getWidth());
        assertEquals(Color.RED, stored.getPixel(2, 1));
        assertEquals(user.avatar, backend.url("files/" + user.id + "/me.png"));

        GetNet.putValue("token", "stale");
        calls = new Calls();
        GetAuth.uploadAvatar(context, "me.png", image(), calls);
        assertEquals("0:Not signed in", calls.await());
        backend.stop();
        calls = new Calls();
        GetAuth.uploadAvatar(context, "me.png", image(), calls);
        assertTrue(calls.await().startsWith("0:"));
    }

    @Test
    public void chatAttachmentsAreStoredAndListed() throws Exception {
        HashMap<String, Object> image = new HashMap<>();
        image.put("type", "image");
        image.put("name", "pic.png");
        image.put("bitmap", image());
        Calls calls = new Calls();
        GetAuth.chat(context, "c1", user.id, image, calls);
        assertEquals("list", calls.await());
        assertEquals("image", calls.list.get(0).get("type"));
        assertEquals(backend.url("files/" + user.id + "/pic.png"), calls.list.get(0).get("url"));

        File audio = new File(context.getCacheDir(), "a.mp3");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        HashMap<String, Object> voice = new HashMap<>();
        voice.put("type", "audio");
        voice.put("name", "a.mp3");
        voice.put("uri", Uri.fromFile(audio).toString());
        calls = new Calls();
        GetAuth.chat(context, "c1", user.id, voice, calls);
        assertEquals("list", calls.await());
        assertEquals(2, calls.list.size());
        assertArrayEquals(new byte[]{1, 2, 3}, backend.files.get(user.id + "/a.mp3"));

        voice.put("type", "video");
        calls = new Calls();
        GetAuth.chat(context, "c1", user.id, voice, calls);
        assertEquals("-1:Unsupported message type", calls.await());
        voice.put("uri", Uri.fromFile(new File(context.getCacheDir(), "gone.mp3")).toString());
        voice.put("type", "audio");
        calls = new Calls();
        GetAuth.chat(context, "c1", user.id, voice, calls);
        assertTrue(calls.await().startsWith("0:"));
        assertEquals(2, backend.chat.size());

        calls = new Calls();
        GetAuth.chat(context, "c1", user.id, null, calls);
        assertEquals("list", calls.await());
        assertEquals("pic.png", calls.list.get(0).get("name"));
        assertEquals("a.mp3", calls.list.get(1).get("name"));
        long time = Long.parseLong(calls.list.get(0).get("time"));
        assertTrue(Math.abs(time - System.currentTimeMillis()) < 5000);
    }
}
