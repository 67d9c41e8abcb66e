/*
 * Builds and stores font preview images. Bitmaps are saved to and loaded from a preview folder
 * under ThemePackager.externalPath, bundled preview drawables are looked up by font id, and text
 * is drawn with a font file into JPEG bytes. savePreview and loadPreview share one naming scheme:
 * the index, an underscore and a suffix. A bitmap saved with one suffix is found only by loading
 * with that same suffix. The two render methods draw black text on a white canvas with
 * StaticLayout and return the encoded bytes without writing them anywhere.
 */
package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.rentanex.easyfonts.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PreviewImageUtils {

    /**
     * 将预览图以JPEG格式保存到文件系统。
     */
    public static void savePreview(long fontIndex, Bitmap preview, String compressFormat) {
        // A null bitmap writes nothing. Every exception inside the try is also swallowed, so
        // callers get no signal that the file was not written.
        if (preview != null) {
            FileOutputStream fos = null;
            try {
                // This is the same folder loadPreview reads from. It is created on first use,
                // along with any missing parent folders.
                String path = ThemePackager.externalPath + "/ztdq" + "/preview";
                File tp = new File(path);
                if (!tp.exists()) {
                    tp.mkdirs();
                }
                // compressFormat only names the file, so index 12 with "jpg" writes "12_jpg". The
                // data is JPEG whatever this string says.
                fos = new FileOutputStream(new File(tp, fontIndex + "_" + compressFormat));
                // The image is encoded fully into memory first and then written in one call, so
                // the encoded bytes are held alongside the bitmap while saving.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so any
                // transparency in the bitmap is not kept.
                preview.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                baos.close();
            } catch (Exception e) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                    }
                }
                // Returning from the catch still runs the finally block below.
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * 从文件系统加载预览图片。
     *
     * @param suffix   图片文件名后缀
     * @return 如果预览图片文件不存在，返回null
     */
    public static Bitmap loadPreview(long fontIndex, String suffix) {
        // Builds the same path that savePreview writes to, so suffix must equal the compressFormat
        // used when saving.
        File previewImage = new File(ThemePackager.externalPath + "/ztdq" + "/preview", fontIndex + "_" + suffix);
        // A missing file gives null without any attempt to decode.
        if (!previewImage.exists()) {
            return null;
        }
        // decodeFile also returns null when the file exists but cannot be decoded, so callers get
        // null in both cases.
        return BitmapFactory.decodeFile(previewImage.getAbsolutePath());
    }

    /**
     * Maps a font id to a bundled preview drawable. Ids 7 and 9 through 83 each have one; every
     * other id, including 8, gives -1.
     */
    public static int getPreviewIconResId(long fontId) {
        // The cast keeps only the low 32 bits of the long, so an id of 4294967303 (2^32 + 7) also
        // matches case 7.
        switch ((int) fontId) {
            case 7:
                return R.drawable.preview7;
            case 9:
                return R.drawable.preview9;
            case 10:
                return R.drawable.preview10;
            case 11:
                return R.drawable.preview11;
            case 12:
                return R.drawable.preview12;
            case 13:
                return R.drawable.preview13;
            case 14:
                return R.drawable.preview14;
            case 15:
                return R.drawable.preview15;
            case 16:
                return R.drawable.preview16;
            case 17:
                return R.drawable.preview17;
            case 18:
                return R.drawable.preview18;
            case 19:
                return R.drawable.preview19;
            case 20:
                return R.drawable.preview20;
            case 21:
                return R.drawable.preview21;
            case 22:
                return R.drawable.preview22;
            case 23:
                return R.drawable.preview23;
            case 24:
                return R.drawable.preview24;
            case 25:
                return R.drawable.preview25;
            case 26:
                return R.drawable.preview26;
            case 27:
                return R.drawable.preview27;
            case 28:
                return R.drawable.preview28;
            case 29:
                return R.drawable.preview29;
            case 30:
                return R.drawable.preview30;
            case 31:
                return R.drawable.preview31;
            case 32:
                return R.drawable.preview32;
            case 33:
                return R.drawable.preview33;
            case 34:
                return R.drawable.preview34;
            case 35:
                return R.drawable.preview35;
            case 36:
                return R.drawable.preview36;
            case 37:
                return R.drawable.preview37;
            case 38:
                return R.drawable.preview38;
            case 39:
                return R.drawable.preview39;
            case 40:
                return R.drawable.preview40;
            case 41:
                return R.drawable.preview41;
            case 42:
                return R.drawable.preview42;
            case 43:
                return R.drawable.preview43;
            case 44:
                return R.drawable.preview44;
            case 45:
                return R.drawable.preview45;
            case 46:
                return R.drawable.preview46;
            case 47:
                return R.drawable.preview47;
            case 48:
                return R.drawable.preview48;
            case 49:
                return R.drawable.preview49;
            case 50:
                return R.drawable.preview50;
            case 51:
                return R.drawable.preview51;
            case 52:
                return R.drawable.preview52;
            case 53:
                return R.drawable.preview53;
            case 54:
                return R.drawable.preview54;
            case 55:
                return R.drawable.preview55;
            case 56:
                return R.drawable.preview56;
            case 57:
                return R.drawable.preview57;
            case 58:
                return R.drawable.preview58;
            case 59:
                return R.drawable.preview59;
            case 60:
                return R.drawable.preview60;
            case 61:
                return R.drawable.preview61;
            case 62:
                return R.drawable.preview62;
            case 63:
                return R.drawable.preview63;
            case 64:
                return R.drawable.preview64;
            case 65:
                return R.drawable.preview65;
            case 66:
                return R.drawable.preview66;
            case 67:
                return R.drawable.preview67;
            case 68:
                return R.drawable.preview68;
            case 69:
                return R.drawable.preview69;
            case 70:
                return R.drawable.preview70;
            case 71:
                return R.drawable.preview71;
            case 72:
                return R.drawable.preview72;
            case 73:
                return R.drawable.preview73;
            case 74:
                return R.drawable.preview74;
            case 75:
                return R.drawable.preview75;
            case 76:
                return R.drawable.preview76;
            case 77:
                return R.drawable.preview77;
            case 78:
                return R.drawable.preview78;
            case 79:
                return R.drawable.preview79;
            case 80:
                return R.drawable.preview80;
            case 81:
                return R.drawable.preview81;
            case 82:
                return R.drawable.preview82;
            case 83:
                return R.drawable.preview83;
        }
        // -1 marks "no bundled icon". Callers must test for it before using the result as a
        // drawable id.
        return -1;
    }

    /**
     * 文本预览，用指定字体将文本绘制成80x25的JPEG图片。
     *
     * @param ttfPath 字体文件路径
     * @param text    要绘制的文本
     * @return JPEG图片数据
     */
    public static byte[] renderTextBitmap(String ttfPath, String text) {
        // The canvas is a fixed 80 by 25 pixels. Any text that wraps past its height is cut off in
        // the output.
        Bitmap curBitmap = Bitmap.createBitmap(80, 25, Bitmap.Config.ARGB_8888);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setDither(true);
        Canvas canvas = new Canvas(curBitmap);
        canvas.drawColor(Color.WHITE);
        // The font file is read from ttfPath again on every call; nothing is cached.
        Typeface typeface = Typeface.createFromFile(ttfPath);
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(18);
        StaticLayout sl;
        // Wraps the text to the full 80 px width, centres each line, and spaces lines at 1.3 times
        // their normal height.
        sl = new StaticLayout(text, textPaint, 80, Layout.Alignment.ALIGN_CENTER, 1.3F, 0.0F, false);
        // getHeight returns an int, so height / 3 uses integer division. A 30 px layout gives 12 -
        // 10 = 2. A 45 px layout gives 12 - 15 = -3, which the check below raises to 0 so the
        // first line never starts above the top edge.
        float y = 12 - sl.getHeight() / 3;
        if (y < 0) {
            y = 0;
        }
        canvas.translate(0, y);
        sl.draw(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 100, and only the bytes are returned.
        curBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Renders a 480 by 854 poster. The caller's text becomes a large centred title, followed by
     * three fixed paragraphs from string resources in smaller sizes, stacked top to bottom.
     */
    public static byte[] renderTextPoster(Context context, String ttfPath, String text) {
        String content = text;
        Bitmap curBitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setDither(true);
        Canvas canvas = new Canvas(curBitmap);
        canvas.drawColor(Color.WHITE);
        Typeface typeface = Typeface.createFromFile(ttfPath);
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(62);
        StaticLayout sl;
        // Wraps at 470 px. With the 5 px left shift below, this leaves a 5 px margin on each side
        // of the 480 px canvas.
        sl = new StaticLayout(content, textPaint, 470, Layout.Alignment.ALIGN_CENTER, 1.3F, 0.0F, false);
        float y = 25;
        // The title starts 25 px below the top edge and 5 px in from the left, and every later
        // block keeps that x offset.
        canvas.translate(5, y);
        sl.draw(canvas);

        // 每段的偏移量取上一段的高度
        y = sl.getHeight() + 15;
        // The same paint is reused for every block, so only the size changes. Colour, typeface and
        // alignment carry over from the title.
        textPaint.setTextSize(38);
        content = context.getString(R.string.preview1);
        sl = new StaticLayout(content, textPaint, 470, Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, false);
        // canvas.translate adds to the earlier offsets, so y is measured from the top of the
        // previous block: a 100 px title puts this block 115 px lower. x stays at 5.
        canvas.translate(0, y);
        sl.draw(canvas);

        // y holds only the height of the block just drawn, not a running total. With a 100 px
        // title and a 200 px second block, this third block starts at 25 + 115 + 215 = 355 px from
        // the top.
        y = sl.getHeight() + 15;
        textPaint.setTextSize(34);
        content = context.getString(R.string.preview2);
        sl = new StaticLayout(content, textPaint, 470, Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, false);
        canvas.translate(0, y);
        sl.draw(canvas);

        y = sl.getHeight() + 15;
        // The last two paragraphs share size 34.
        textPaint.setTextSize(34);
        content = context.getString(R.string.preview3);
        sl = new StaticLayout(content, textPaint, 470, Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, false);
        canvas.translate(0, y);
        // Nothing limits the total height, so any block that runs past 854 px is clipped.
        sl.draw(canvas);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 100, the same as in renderTextBitmap.
        curBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

}
