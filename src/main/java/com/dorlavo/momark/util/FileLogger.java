/*
 * Adds an optional file copy to the logcat helpers it extends. logMessage and logPair first log to
 * logcat, then append the text to a file on external storage only while writeEnabled is true, and
 * it starts false. logException turns a throwable's stack trace into text and passes it on through
 * logMessage.
 */
package com.dorlavo.momark.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger extends BaseLogger {
    private static File logDir;
    private static File logFile;
    private static boolean writeEnabled = false;

    /**
     * A null throwable logs nothing; otherwise the trace goes to standard error and is also
     * captured as a string placed right after the caller's text.
     */
    public static void logException(String text, Throwable t) {
        if(t == null) {
            return;
        }
     
        t.printStackTrace();

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);

        logMessage(text + sw.toString());
    }

    private static String timestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date) + "\t";
    }

    public static void logMessage(String message) {
        log(2, message);
        if(writeEnabled) {
            appendToFile(message);
        }
    }

    public static void logPair(String key, String value) {
        logInfo(key, value);
        if(writeEnabled == true) {
            appendToFile(value);
        }
    }

    /**
     * Both paths are rebuilt on every call. Once the file passes 1 MiB (1048576 bytes), it is
     * deleted and recreated empty before this entry is written, so it stays near that size. I/O
     * errors are printed rather than thrown, and the writer is closed in finally.
     */
    public static void appendToFile(String log) {
        FileWriter writer = null;
        try {
            logDir = new File("/sdcard/log");
            logDir.mkdirs();
            logFile = new File("/sdcard/log/LogInfo.txt");
            if(logFile.exists() == false) {
                Log.d("file", "file not exist");
                logFile.createNewFile();
            }
          
            if(logFile.length() > (1024*1024)) {
                logFile.delete();
                logFile.createNewFile();
            }
          
            writer = new FileWriter(logFile, true);
            // Each line is the timestamp with its trailing tab, then the shared tag with no
            // separator, then the message.
            writer.append(timestamp() + tag + log + "\n");
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if(writer != null){
                    writer.close();
                }  
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
