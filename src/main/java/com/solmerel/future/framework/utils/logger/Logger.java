/*
 * Routes log calls of five levels to Android's console log, to a daily file in a configurable
 * directory, to both, or to neither, according to the static logType. Every public level method
 * ends in logByType or logByTypeWithThrowable, which dispatch to logToConsole and logToFile. File
 * output checks external storage once and caches the result in mediaState. It then formats each
 * entry with a timestamp, level and caller frame and appends it through writeToFile, which empties
 * a file once it reaches the size cap. All settings live in static fields shared by every caller,
 * and the static initializer fills in the default prefix and directory before any call.
 */
package com.solmerel.future.framework.utils.logger;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 简易的日志类。
 */
public final class Logger {
    /**
     * Size cap in bytes, 2 × 1024 × 1024 = 2,097,152; an appended file already at or over this
     * size is emptied before the next write.
     */
    private static final int MAX_FILE_SIZE = 1024 * 1024 * 2;
    /**
     * Directory that file output writes into; public and mutable, set by setLogDir and given a
     * default at class load.
     */
    public static String logDir;
    private static final String TAG = "Logger";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Chooses destinations in logByType; LOG_NULL has no case there, so it drops every message.
     */
    public static LogType logType = LogType.LOG_CONSOLE;
    /**
     * Ends with a hyphen once setFilePrefix has run, so file names read prefix-date.log.
     */
    private static String filePrefix = null;
    /**
     * Caches the external-storage check done on the first file write; nothing here resets it, so
     * once it is OTHER, file logging stays off.
     */
    private static MediaType mediaState = MediaType.UNKNOWN;

    static {
        // Runs before any logging call so the file prefix and directory are never null.
        setFilePrefix(null);
        setLogDir(null);
    }

    public static void verbose(String tag, String msg) {
        logByType(Log.VERBOSE, tag, msg);
    }

    /**
     * Overloads without a tag use TAG as the console tag; the same pattern repeats for every level
     * below.
     */
    public static void verbose(String message, Throwable e) {
        verbose(TAG, message, e);
    }

    public static void verbose(String tag, String msg, Throwable e) {
        logByTypeWithThrowable(Log.VERBOSE, tag, msg, e);
    }

    public static void verbose(String message) {
        verbose(TAG, message);
    }

    public static void warn(String message) {
        warn(TAG, message);
    }

    public static void warn(String tag, String msg) {
        logByType(Log.WARN, tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        logByTypeWithThrowable(Log.WARN, tag, msg, e);
    }

    public static void warn(String message, Throwable e) {
        warn(TAG, message, e);
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String msg) {
        logByType(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        logByTypeWithThrowable(Log.DEBUG, tag, msg, e);
    }

    public static void debug(String message, Throwable e) {
        debug(TAG, message, e);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        logByType(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        logByTypeWithThrowable(Log.ERROR, tag, msg, e);
    }


    public static void error(String message, Throwable e) {
        error(TAG, message, e);
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String msg) {
        logByType(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg, Throwable e) {
        logByTypeWithThrowable(Log.INFO, tag, msg, e);
    }

    public static void info(String message, Throwable e) {
        info(TAG, message, e);
    }

    /**
     * @param logDir  log storage path
     * @param logType {@link Logger.LogType}
     */
    public static void configure(String logDir, Logger.LogType logType) {
        // A null logType leaves the current type in place, while a null or empty logDir falls back
        // to the default directory.
        setLogDir(logDir);
        setLogType(logType);
    }

    /**
     * get log file name
     *
     * @param prefix log file prefix
     */
    public static String getLogFileName(String prefix) {
        // Builds filePrefix + prefix + "_" + day + ".log"; for example, prefix net with the
        // default prefix gives logger-net_ followed by today's yyyy-MM-dd and .log. logToFile
        // builds its own name without this method.
        StringBuffer fileName = new StringBuffer();
        fileName.append(filePrefix).append(prefix).append("_").append(formatDate(DATE_PATTERN)).append(".log");
        return fileName.toString();
    }

    public static String getLogMessage(String message, int logLevel) {
        // Takes the frame at fixed depth 5 of the current thread's stack, so which method is
        // reported depends on how many calls sit between the caller and here.
        StackTraceElement stack = Thread.currentThread().getStackTrace()[5];
        return formatMessage(message, logLevel, stack);
    }

    /**
     * Walks the stack from the innermost frame outward. Frames before the first Logger frame are
     * skipped, and Logger frames, including nested and anonymous classes named with $, set
     * inLogger. The first frame after them is returned as the caller, and if none exists the
     * outermost frame is returned.
     */
    private static StackTraceElement getCallerStack() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String name = Logger.class.getName();
        boolean inLogger = false;
        for (StackTraceElement element : trace) {
            String cls = element.getClassName();
            if (cls.equals(name) || cls.startsWith(name + "$")) {
                inLogger = true;
            } else if (inLogger) {
                return element;
            }
        }
        return trace[trace.length - 1];
    }

    private static String formatDate(String pattern) {
        // Creates a new formatter on each call, using the default locale and time zone, so no
        // instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    private static String formatMessage(String message, int logLevel, StackTraceElement stack) {
        // Levels outside the five Log constants leave the level text empty.
        String strLevel = "";
        switch (logLevel) {

            case Log.VERBOSE:
                strLevel = "VERBOSE";
                break;
            case Log.DEBUG:
                strLevel = "DEBUG";
                break;
            case Log.INFO:
                strLevel = "INFO";
                break;
            case Log.WARN:
                strLevel = "WARN";
                break;
            case Log.ERROR:
                strLevel = "ERROR";
                break;
        }
        // Produces, for example, "<date time>: WARN: com.app.Foo - load(L:42)--> msg", ending in
        // CRLF so each entry takes one line in the file.
        return String.format("%s: %s: %s - %s(L:%d)--> %s\r\n", formatDate(DATE_TIME_PATTERN),
                strLevel, stack.getClassName(), stack.getMethodName(), stack.getLineNumber(), message);
    }

    private static File ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // Creates any missing parent directories as well.
            dir.mkdirs();
        }

        return dir;
    }


    public static void setLogDir(String path) {
        // A null or empty path selects the logs folder under external storage.
        if (TextUtils.isEmpty(path)) {
            logDir = Environment.getExternalStorageDirectory().getPath() + "/logs";
        } else
            logDir = path;
    }

    public static void setFilePrefix(String prefix) {
        // A hyphen is appended to separate the prefix from the date, so app becomes app-, and null
        // or empty gives logger-.
        if (TextUtils.isEmpty(prefix)) {
            filePrefix = "logger-";
        } else
            filePrefix = prefix + "-";
    }


    public static void setLogType(LogType logType) {
        // Null is ignored so logType stays non-null, which the switch in logByType relies on.
        if (logType != null) {
            Logger.logType = logType;
        }
    }


    /**
     * Sends the message to the console and/or the log file, depending on the current log type.
     */
    private static void logByType(int logLevel, String tag, String msg) {

        switch (logType) {

            case LOG_CONSOLE:
                logToConsole(logLevel, tag, msg);
                break;
            case LOG_FILE:
                logToFile(logLevel, msg);
                break;
            case LOG_BOTH:
                logToConsole(logLevel, tag, msg);
                logToFile(logLevel, msg);
                break;
        }
    }

    private static void logByTypeWithThrowable(int logLevel, String tag, String message, Throwable e) {
        // The console path shows only the message; the file path adds the throwable's stack trace
        // text on the next line.
        switch (logType) {
            case LOG_CONSOLE:
                logToConsole(logLevel, tag, message);
                break;
            case LOG_FILE:
                logToFile(logLevel, message + "\n" + android.util.Log.getStackTraceString(e));
                break;
            case LOG_BOTH:
                logToConsole(logLevel, tag, message);
                logToFile(logLevel, message + "\n" + android.util.Log.getStackTraceString(e));
                break;
        }
    }

    private static void logToConsole(int logLevel, String tag, String msg) {
        // Maps each level to its matching android.util.Log call; other values log nothing.
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
        }
    }

    private static void logToFile(final int logLevel, final String msg) {
        switch (mediaState) {

            // The first file write checks storage once. If it is mounted, the state is stored and
            // control falls through into MOUNTED, so this message is written too.
            case UNKNOWN:
                String state = Environment.getExternalStorageState();
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    mediaState = MediaType.OTHER;
                    // Skips the write; later calls reach OTHER and return at once.
                    break;
                }
                mediaState = MediaType.MOUNTED;
            case MOUNTED:
                try {
                    // The reported frame is the first one outside Logger, whichever overload was called.
                    StackTraceElement stack = getCallerStack();
                    String message = formatMessage(msg, logLevel, stack);
                    String date = formatDate(DATE_PATTERN);
                    StringBuffer fileName = new StringBuffer();
                    // The name is filePrefix + day, for example logger- plus yyyy-MM-dd plus .log,
                    // so a new file starts each day and every write appends.
                    fileName.append(filePrefix).append(date).append(".log");
                    writeToFile(logDir, fileName.toString(), message, true);
                } catch (Exception e) {
                    // Failures go through error with tag "Logger: ", so they follow the current
                    // logType too.
                    error(TAG + ": ", e.getMessage());
                }
                break;
            case OTHER:
                break;
        }

    }


    public static void writeToFile(String path, String fileName, final String msg,
                                   final boolean isAppend) {

        try {
            // Makes sure the directory exists; the returned File is replaced on the next line by
            // the target file.
            File file = ensureDirectory(path);

            file = new File(path + "/" + fileName);
            // The four branches cover each append/exists combination. Overwrite mode recreates the
            // file, append mode keeps it unless it has reached MAX_FILE_SIZE, and a missing file
            // is created first.
            if (!isAppend && file.exists()) {
                file.delete();
                file.createNewFile();
                writeFile(file, msg, isAppend);
            } else if (isAppend && file.exists()) {
                long size = file.length();
                // For example, a 2,100,000-byte file is over 2,097,152 bytes, so it is deleted and
                // recreated empty and this entry becomes its first line; earlier content is
                // dropped, not moved to another file.
                if (size >= MAX_FILE_SIZE) {
                    file.delete();
                    file.createNewFile();
                }

                writeFile(file, msg, isAppend);
            } else if (isAppend && !file.exists()) {
                file.createNewFile();
                writeFile(file, msg, isAppend);
            } else if (!isAppend && !file.exists()) {
                file.createNewFile();
                writeFile(file, msg, isAppend);
            }


        } catch (IOException e) {
            // An IOException while preparing the file is printed and swallowed rather than thrown
            // to the caller.
            e.printStackTrace();
        }

    }

    private static void writeFile(final File file, final String msg, final boolean isAppend) {

        // The stream is opened and closed inside call(). Write errors are logged to the console,
        // not thrown.
        new Task<Void>() {

            @Override
            public Void call() throws Exception {
                FileOutputStream fos = null;
                try {
                    // new a file output stream in append or overwrite mode
                    fos = new FileOutputStream(file, isAppend);
                    // getBytes encodes with the platform default charset.
                    fos.write(msg.getBytes());
                } catch (IOException e) {
                    Log.e(TAG, "write fail!!!", e);
                } finally {
                    try {
                        // close io stream
                        if (fos != null) fos.close();
                    } catch (IOException e1) {
                        // A close failure is logged through debug, which follows logType and so
                        // may itself reach logToFile.
                        Logger.debug(TAG, "Exception closing stream: ", e1);
                    }
                }

                return null;
            }
        }.execute();

    }


    /**
     * Where log output goes
     */
    public enum LogType {
        /**
         * Not to log
         */
        LOG_NULL, /**
         * only to log in console
         */
        LOG_CONSOLE, /**
         * only to log in file
         */
        LOG_FILE, /**
         * both in console and file
         */
        LOG_BOTH
    }

    /**
     * Media state flags
     */
    public enum MediaType {
        /**
         * uninit
         */
        UNKNOWN, /**
         * mounted sdcard
         */
        MOUNTED, /**
         * other
         */
        OTHER
    }
}
