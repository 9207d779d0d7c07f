/*
 * Stand-in for the school platform server: the book package's editorImage.zip. The platform
 * shipped a picture of every text block ("editor" div) of a book's pages, named by the MD5 (32
 * lower-case hex digits) of the block's HTML, which is how the app's HtmlParser names the picture
 * it shows. This makes those pictures from the pages in data/files/resource/mobile/{planId}/html/.
 * A chart ("highcharts-container" div) is shipped the same way, named by the MD5 of the div's
 * inner HTML (its SVG); the picture draws the SVG's rect elements.
 */
package com.syverio.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class EditorImages {
    private static final Pattern EDITOR = Pattern.compile(
            "<div class=\"editorDiv\" style=\"([^\"]*)\"><div class=\"editor\">(.*?)</div>", Pattern.DOTALL);
    private static final Pattern CHART = Pattern.compile("<div class=\"highcharts-container\">(.*?)</div>", Pattern.DOTALL);
    private static final Pattern SVG = Pattern.compile("<svg width=\"(\\d+)\" height=\"(\\d+)\"");
    private static final Pattern RECT = Pattern.compile(
            "<rect x=\"(\\d+)\" y=\"(\\d+)\" width=\"(\\d+)\" height=\"(\\d+)\" fill=\"#(\\w{6})\"");

    private EditorImages() {
    }

    static byte[] zip(File htmlFolder) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        File[] pages = htmlFolder.listFiles();
        Arrays.sort(pages);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File page : pages) {
                String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
                Matcher c = CHART.matcher(html);
                while (c.find()) {
                    zip.putNextEntry(new ZipEntry(md5(c.group(1)) + ".png"));
                    zip.write(chart(c.group(1)));
                    zip.closeEntry();
                }
                Matcher m = EDITOR.matcher(html);
                while (m.find()) {
                    String block = m.group(0).substring(m.group(0).indexOf("<div class=\"editor\">"));
                    zip.putNextEntry(new ZipEntry(md5(block) + ".png"));
                    zip.write(render(m.group(2), size(m.group(1), "width", 880), size(m.group(1), "height", 260)));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static int size(String style, String name, int fallback) {
        Matcher m = Pattern.compile(name + "\\s*:\\s*(\\d+)").matcher(style);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }

    /** The SVG's rects on white, at the SVG's size. */
    private static byte[] chart(String svg) throws IOException {
        Matcher size = SVG.matcher(svg);
        BufferedImage image = size.find() ? new BufferedImage(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        Matcher r = RECT.matcher(svg);
        while (r.find()) {
            g.setColor(new Color(Integer.parseInt(r.group(5), 16)));
            g.fillRect(Integer.parseInt(r.group(1)), Integer.parseInt(r.group(2)), Integer.parseInt(r.group(3)), Integer.parseInt(r.group(4)));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The text wrapped to the block's width, black on white. */
    private static byte[] render(String text, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.setFont(font(text));
        FontMetrics fm = g.getFontMetrics();
        int y = fm.getAscent() + 4;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            line.append(text.charAt(i));
            if (fm.stringWidth(line.toString()) > width - 16) {
                line.setLength(line.length() - 1);
                g.drawString(line.toString(), 8, y);
                y += fm.getHeight();
                line.setLength(0);
                line.append(text.charAt(i));
            }
        }
        g.drawString(line.toString(), 8, y);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Sans-serif, or an installed font that has the text's (Chinese) characters. */
    private static Font font(String text) {
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 24);
        if (font.canDisplayUpTo(text) == -1) {
            return font;
        }
        for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (f.canDisplayUpTo(text) == -1) {
                return f.deriveFont(Font.PLAIN, 24f);
            }
        }
        return font;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
