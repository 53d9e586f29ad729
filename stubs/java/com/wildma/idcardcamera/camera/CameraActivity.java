// Stand-in for the IDCardCamera library (com.wildma.idcardcamera), written for this project: a device stand-in.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Takes no picture: it returns at once, with result code RESULT_CODE, the image file it is given.
 * The file comes from the system property "idcardcamera.image", else from the starting Intent's
 * IMAGE_PATH extra, else a plain PNG written into the cache dir. Type t (1 front, 2 back, 3 and 4
 * as the caller uses them) answers to request code 32 + t.
 */
public class CameraActivity extends Activity {

    public static final int RESULT_CODE = 18;
    public static final String IMAGE_PATH = "image_path";
    private static final String TAKE_TYPE = "take_type";
    private static final int REQUEST_CODE_BASE = 32;

    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TAKE_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE_BASE + type);
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("idcardcamera.image");
        if (TextUtils.isEmpty(path)) {
            path = getIntent().getStringExtra(IMAGE_PATH);
        }
        if (TextUtils.isEmpty(path)) {
            try {
                File file = new File(getCacheDir(), "idcard_" + getIntent().getIntExtra(TAKE_TYPE, 0) + "_" + System.currentTimeMillis() + ".png");
                writePlainPng(file, 320, 200, 0xE0, 0xE8, 0xF0);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                path = null;
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(IMAGE_PATH, path);
            setResult(RESULT_CODE, result);
        }
        finish();
    }

    /** A one-colour RGB PNG, written byte by byte so it does not depend on the graphics stack. */
    private static void writePlainPng(File file, int width, int height, int r, int g, int b) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
