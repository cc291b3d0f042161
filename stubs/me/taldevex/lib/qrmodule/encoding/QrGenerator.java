// Replacement for the QR module's encoder (not served here): draws the QR code of a text through zxing
// core. The overlay options are taken but there is no overlay picture to draw with them.
package me.taldevex.lib.qrmodule.encoding;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrGenerator {
    public static class Builder {
        private String content;
        private int size, margin, color, bgColor;
        private ErrorCorrectionLevel ecc = ErrorCorrectionLevel.L;

        public Builder content(String content) { this.content = content; return this; }

        public Builder qrSize(int size) { this.size = size; return this; }

        public Builder margin(int margin) { this.margin = margin; return this; }

        public Builder color(int color) { this.color = color; return this; }

        public Builder bgColor(int bgColor) { this.bgColor = bgColor; return this; }

        public Builder ecc(ErrorCorrectionLevel ecc) { this.ecc = ecc; return this; }

        public Builder overlaySize(int overlaySize) { return this; }

        public Builder overlayXfermode(PorterDuff.Mode mode) { return this; }

        public Builder overlayAlpha(int alpha) { return this; }

        /** A size x size picture of the code: dark modules in color, the rest in bgColor. */
        public Bitmap encode() throws WriterException {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.ERROR_CORRECTION, ecc);
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int w = m.getWidth(), h = m.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) pixels[y * w + x] = m.get(x, y) ? color : bgColor;
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
    }
}
