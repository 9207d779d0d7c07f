/*
 * Reads and writes UTF-8 text files, mostly under common.appRootPath, and creates any missing
 * directories before each write. All writes go through writeText, which logs IO errors instead of
 * throwing them. Reads go through readFileByBytes, which loads the whole file into memory. Its two
 * text wrappers differ only in what they return on failure: "" or null.
 */
package com.syverio.Utils.ToolUtils;

import android.os.Environment;
import android.util.Log;

import com.syverio.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地文件读写
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();
    /**
     * Created on first call to getInstance; of the methods shown, only recordStringToTxt needs an
     * instance.
     */
    private static FileUtil instance;

    public static FileUtil getInstance() {
        if (instance == null) instance = new FileUtil();
        return instance;
    }

    /**
     * 创建 app 的根目录及常用子目录
     */
    public static void createFolder() {
        createDirs(common.appRootPath);
        createDirs(common.appRootPath + "resource/");
        createDirs(common.appRootPath + "AndroidServer/");
        createDirs(common.appRootPath + "crash/");
    }

    public static void createDirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
    }

    /**
     * 把信息追加到 appRootPath + dir 下的 name_yyyy-MM-dd.txt 中，每条前面带记录时间
     */
    public static void recordInfoToTargetDes(String name, String content, String dir) {
        if (!dir.endsWith("/")) {
            // Adds the separator if missing, so "crash" and "crash/" lead to the same folder.
            dir = dir + "/";
        }
        createDirs(common.appRootPath + dir);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String time = DateUtilYMDHMS.format(new Date());
        // Opened in append mode, so entries for the same name on the same day build up in one
        // file, and a new file starts each day.
        writeText(new File(common.appRootPath + dir + name + "_" + day + ".txt"),
                "==== " + time + " ====\n" + content + "\n", true);
    }

    /**
     * 把字符串写入（覆盖）外部存储根目录下 dir + name 文件，dir 如 "/.sample_inc/AndroidServer/..."
     */
    public void recordStringToTxt(String name, String content, String dir) {
        // dir is joined straight onto the storage root with no separator added, so it has to start
        // with "/".
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
        createDirs(path);
        // Opened with append false, so any earlier content is replaced.
        writeText(new File(path, name), content, false);
    }

    /**
     * 课堂上老师推送的教材节点，写入 appRootPath/AndroidServer/name.html
     */
    public static void recordInfoToJiaocaiHtml(String name, String html) {
        createDirs(common.appRootPath + "AndroidServer/");
        writeText(new File(common.appRootPath + "AndroidServer/" + name + ".html"), html, false);
    }

    /**
     * 读取文本文件（UTF-8），文件不存在或读取出错返回 ""
     */
    public static String ReadTXTFile(String path) {
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it ends in
            // the empty string.
            return new String(readFileByBytes(path), "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "读取文件出错: " + path);
            return "";
        }
    }

    /**
     * 读取教材页面节点的 txt 文件，文件不存在返回 null
     */
    public static String readNodeObjectTXT(String path) {
        try {
            return new String(readFileByBytes(path), "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "读取文件出错: " + path);
            return null;
        }
    }

    public static byte[] readFileByBytes(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads 8192-byte chunks until read returns -1, so files of any size are gathered in
            // full.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closed in finally, so the stream is released even when reading throws.
            in.close();
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFileDirs(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null if the directory cannot be listed; then only the delete below
            // is attempted.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because a directory that still has contents
                    // cannot be deleted.
                    deleteFileDirs(child);
                }
            }
        }
        file.delete();
    }

    private static void writeText(File file, String content, boolean append) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            // String.valueOf turns a null content into the text "null".
            writer.write(String.valueOf(content));
        } catch (IOException e) {
            Log.i(TAG, "写文件出错: " + file.getAbsolutePath());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
