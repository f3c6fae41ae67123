/*
 * Sends log messages to a destination chosen by a process-wide stage value. In the develop stage,
 * messages go to Logcat, tagged with a class's simple name. In the debug stage, the class-tagged
 * overload appends a timestamped line to a daily text file on external storage, reopening and
 * closing the stream on every call. Other stages drop messages, and the object-tagged overload
 * never writes to the file.
 */
package com.telnono.utils.logger;

import android.os.Environment;
import android.util.Log;

import com.telnono.utils.DateFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Log日志记录
 */
public class Log4AUtil {
    public static final int DEVELOP = 0;//开发，输出到Logcat
    public static final int DEBUG = 1;//测试，输出到日志文件
    public static final int BATE = 2;//内测，不输出任何信息
    public static final int RELEASE = 3;//发布，不输出任何信息

    /**
     * This field is never explicitly set before setStage runs, so it holds 0 and logging starts in
     * the DEVELOP stage.
     */
    private static int currentStage;

    private static FileOutputStream outputStream;
    private static String path;
    private static File file;

    public static int getStage() {
        return currentStage;
    }

    public static void setStage(int stage) {
        currentStage = stage;
    }

    /**
     * 重置输出文件流
     */
    private static void resetOutPutStream() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/topV3/";
            File dirFile = new File(path);
            if (!dirFile.exists()){
                dirFile.mkdirs();
            }
            // The name comes from the current date in yyyy_MM_dd form plus "_log.txt", so each
            // calendar day gets its own file.
            file = new File(new File(path), String.format("%s_log.txt", DateFormatUtil.formatDate(new Date(), "yyyy_MM_dd")));
            try {
                // Append mode keeps lines already written that day.
                outputStream = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                // A null stream tells info to skip the write instead of failing.
                outputStream = null;
            }
        } else {
            outputStream = null;
        }
    }

    /**
     * 纯文本信息输出
     *
     * @param message
     */
    public static void info(String message) {
        // Routes through the synchronized overload with this class as the tag.
        info(Log4AUtil.class, message);
    }

    /**
     * 以类名为tag 输出信息
     *
     * @param cls
     * @param message
     */
    public static synchronized void info(Class cls, String message) {
        // Synchronization keeps concurrent callers from replacing the shared static stream between
        // one call's open and close.
        switch (currentStage) {
            case DEVELOP:
                Log.i(cls.getSimpleName(), message);
                break;
            case DEBUG:
                try {
                    // Reopening on every write lets logging switch to a new file once the date
                    // changes.
                    resetOutPutStream();
                    if (outputStream != null)
                        outputStream.write(String.format("%s :%s%n", DateFormatUtil.formatDate(new Date()), message).getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // 每次写入都会重新打开文件流，写完后关闭
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case BATE:
                break;
            case RELEASE:
                break;
        }
    }

    /**
     * 以对象类名为tag 输出信息
     *
     * @param obj
     * @param message
     */
    public static void info(Object obj, String message) {
        switch (currentStage) {
            case DEVELOP:
                // Unlike the Class overload, the DEBUG stage here produces no file output.
                Log.i(obj.getClass().getSimpleName(), message);
                break;
            case DEBUG:
                break;
            case BATE:
                break;
            case RELEASE:
                break;
        }
    }
}
