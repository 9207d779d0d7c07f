/*
 * Stand-in for com.uuzuche.lib_zxing.activity.CaptureActivity (QR scanner library, not served by
 * any registry). There is no camera: the "scanned" picture is the image file named by the Java
 * system property "stub.scan.image", decoded with ZXing core. The activity finishes at once with
 * RESULT_OK and the extras "result_type" (1 decoded, 2 failed) and "result_string" (the text).
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("正在扫描...");
        setContentView(tv);
        final String path = System.getProperty("stub.scan.image");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        if (text != null) {
                            bundle.putInt("result_type", 1);
                            bundle.putString("result_string", text);
                        } else {
                            bundle.putInt("result_type", 2);
                            bundle.putString("result_string", "");
                        }
                        Intent data = new Intent();
                        data.putExtras(bundle);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        }).start();
    }

    /** The text of the code in the image file, or null. */
    private static String decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            Bitmap bitmap;
            InputStream in = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                return new MultiFormatReader().decode(image, hints).getText();
            } catch (NotFoundException e) {
                // ZXing's finder misses some codes drawn without noise (a few in a hundred); a picture that holds
                // only the code is read as such.
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                return new MultiFormatReader().decode(image, hints).getText();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
