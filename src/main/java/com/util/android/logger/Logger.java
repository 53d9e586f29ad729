/*
 * Logging front end with two outputs. d, i and e each write to android.util.Log only while
 * sShowLog is on, and always call writeFile. writeFile appends a timestamped line to a per-day
 * file under LOG_DIR on external storage when the tag passes the sFileTag filter. setLogState
 * changes both settings at run time; the fields are volatile, so logging threads see a change made
 * on another thread.
 */
package com.util.android.logger;

import android.os.Environment;
import android.util.Log;

import com.util.common.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * 日志:打开输出时写到 android.util.Log;指定 tag 的日志总是按天追加到
 * 外部存储/LOG_DIR/yyyy-MM-dd.log,运单结束时上传
 */
public class Logger {

    /** 外部存储下存放日志文件的目录名 */
    public static final String LOG_DIR = "jztcys_log";

    private static volatile boolean sShowLog = false;

    /** 只有这个 tag 的日志写入文件,为 null 时全部写入 */
    private static volatile String sFileTag;

    private Logger() {
    }

    /**
     * @param showLog 是否输出到 android.util.Log
     * @param fileTag 写入文件的日志 tag,null 表示不限
     */
    public static void setLogState(boolean showLog, String fileTag) {
        sShowLog = showLog;
        sFileTag = fileTag;
    }

    public static void d(String tag, String msg) {
        if (sShowLog) {
            // String.valueOf passes a null tag or message to Log as the text null.
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
        writeFile("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sShowLog) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
        writeFile("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sShowLog) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
        writeFile("E", tag, msg);
    }

    /** 按调用顺序同步写入,上传当天日志时已写的行都在文件里 */
    private static synchronized void writeFile(String level, String tag, String msg) {
        // The filter is read once into a local, so a concurrent setLogState cannot change it
        // between the null check and the equals.
        String fileTag = sFileTag;
        if (fileTag != null && !fileTag.equals(tag)) {
            return;
        }
        Date now = new Date();
        // A line reads like "yyyy-MM-dd HH:mm:ss.SSS E/Net: timeout": timestamp with milliseconds,
        // level letter, slash, tag, colon, message, newline.
        String line = DateUtil.dateToString(now, "yyyy-MM-dd HH:mm:ss.SSS") + " " + level + "/" + tag + ": " + msg + "\n";
        File dir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
        // If the directory is missing and cannot be created, the line is dropped without an error.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file name comes from the same Date as the line's timestamp, so a line written right
        // at midnight goes into the file of the day its timestamp shows.
        File file = new File(dir, DateUtil.dateToString(now) + ".log");
        Writer writer = null;
        try {
            // The true argument opens the file in append mode; the file is opened and closed again
            // for every line.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
            writer.write(line);
        } catch (IOException e) {
            Log.e("Logger", "write log file failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
