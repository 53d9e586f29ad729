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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志:总是输出到 android.util.Log;打开写文件后,同时按天追加到
 * 外部存储/LOG_DIR/yyyy-MM-dd.log
 */
public class Logger {

    /** 外部存储下存放日志文件的目录名 */
    public static final String LOG_DIR = "jztcys_log";

    private static volatile boolean sSaveToFile = false;

    /** 只有这个 tag 的日志写入文件,为 null 时全部写入 */
    private static volatile String sFileTag;

    private static ExecutorService sFileExecutor;

    private Logger() {
    }

    /**
     * @param saveToFile 是否把日志写入文件
     * @param fileTag    写入文件的日志 tag,null 表示不限
     */
    public static void setLogState(boolean saveToFile, String fileTag) {
        sSaveToFile = saveToFile;
        sFileTag = fileTag;
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
        writeFile("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
        writeFile("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
        writeFile("E", tag, msg);
    }

    private static void writeFile(String level, final String tag, String msg) {
        if (!sSaveToFile) {
            return;
        }
        String fileTag = sFileTag;
        if (fileTag != null && !fileTag.equals(tag)) {
            return;
        }
        final Date now = new Date();
        final String line = DateUtil.dateToString(now, "yyyy-MM-dd HH:mm:ss.SSS") + " " + level + "/" + tag + ": " + msg + "\n";
        synchronized (Logger.class) {
            if (sFileExecutor == null) {
                sFileExecutor = Executors.newSingleThreadExecutor();
            }
        }
        // 文件写入放到单独线程,按调用顺序执行
        sFileExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                File file = new File(dir, DateUtil.dateToString(now) + ".log");
                Writer writer = null;
                try {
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
        });
    }
}
