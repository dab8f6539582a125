package support;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Test helper: the smallest MP4 file the player stand-in plays (ftyp, mdat, moov/mvhd with the duration). */
public final class Mp4 {

    public static byte[] of(int durationMs) throws IOException {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(mvhd);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(1000);
        d.writeInt(durationMs);
        d.write(new byte[80]);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(box("ftyp", "isom0000".getBytes()));
        all.write(box("mdat", new byte[3000]));
        all.write(box("moov", box("mvhd", mvhd.toByteArray())));
        return all.toByteArray();
    }

    private static byte[] box(String type, byte[] payload) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(8 + payload.length);
        d.writeBytes(type);
        d.write(payload);
        return b.toByteArray();
    }
}
