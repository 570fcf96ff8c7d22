/*
 * Records exceptions to a timestamped UTF-8 log file on external storage and to logcat.
 * onApplicationStart creates one CrashHandler and installs it as the default handler for uncaught
 * exceptions. Uncaught exceptions are written to the log with their class, message and stack
 * trace, after which the process is killed. Exceptions passed to onException are written in the
 * same format without ending the process. The handler opens the file lazily on the first write and
 * keeps the writer for every later entry.
 */
package co.braderia.shared;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.Calendar;

public class Diagnostic {

	/**
	 * Created once by onApplicationStart and never cleared; while it is null, onException does
	 * nothing.
	 */
	static CrashHandler crashHandler = null;
	
	public static synchronized CrashHandler getCrashHandler() {
		return crashHandler;
	}
	
	/**
	 * The null check keeps one handler per process, so repeated calls reinstall the same instance
	 * for all threads and reuse its open log.
	 */
	public static synchronized void onApplicationStart(Context context) {
		if ( crashHandler==null ) {
			crashHandler = new CrashHandler(context);
		}
		Thread.setDefaultUncaughtExceptionHandler(getCrashHandler());
	}
	
	public static synchronized void onApplicationEnd(Context context) {
		
	}
	
	public static synchronized void onException(Exception e, String funcName) {
		if ( crashHandler!=null )
			crashHandler.onException(e, funcName);
	}
	
	public static class CrashHandler implements Thread.UncaughtExceptionHandler {
		/**
		 * Used only to read the package version for the log header.
		 */
		Context context;
		
        /**
         * Opened lazily by getLog and kept open for the handler's lifetime; logFile is the
         * underlying stream, which the header is written to directly.
         */
        OutputStreamWriter logWriter;
        FileOutputStream logFile;
		
		/**
		 * Opens the log on first use and returns the same writer afterwards. The file name carries
		 * the time to the second, so all entries of one process go to the file chosen at the first
		 * write. If opening fails, the error is only logged and the current logWriter, possibly
		 * null, is returned; the caller's write then throws into the caller's own catch block.
		 */
		synchronized OutputStreamWriter getLog() throws IOException, PackageManager.NameNotFoundException {
            if ( logWriter==null || logFile==null) {
            	try {
	            	String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	            	if ( !extDir.endsWith("/") ) extDir = extDir + "/";
	            	String crashFolder = extDir + "TruckNo1/CargoApp/log";
	            	File dir = new File(crashFolder);
	            	// The result of mkdirs is ignored; if the folder can't be made, the
	            	// FileOutputStream below throws and the catch handles it.
	            	dir.mkdirs();
					
	            	String crashFile = crashFolder + "/crash-" + NowNoSeparator() + ".log";
	            	File file = new File(crashFile);
	            	if ( file.exists() ) {
	            		// The second argument is true in this branch, so existing text is kept and
	            		// new entries are appended.
	            		logFile = new FileOutputStream(file, file.exists());
            			if ( logWriter==null ) logWriter = new OutputStreamWriter(logFile, "UTF-8");
	            	} else {
	            		logFile = new FileOutputStream(file, false);
            			if ( logWriter==null ) logWriter = new OutputStreamWriter(logFile, "UTF-8");
            			// A failed version lookup makes getVersionInfo return null, which %s
            			// prints as the text null.
            			String content = String.format(
	            			"%s log\r\n" +
	            			"created at %s\r\n" +
	            			"device: %s\r\n" +
	            			"-------------------------------------------\r\n",
	            			getVersionInfo(context), Now(), getAllDeviceInfo()
	            		);
            			// The header goes straight to the stream while the writer still holds
            			// nothing, so it reaches the file before any text buffered in the writer.
            			logFile.write( content.getBytes("UTF-8") );
	            	}
            	
            	} catch (Exception e) {
            		Log.e("写日志时异常", e.getClass().toString());
            		e.printStackTrace();
            	}
            }
            return logWriter;
		}
		
		public CrashHandler(Context context) {
			this.context = context;
		}
		
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			try {
				// Reports to logcat first, so the crash is visible even when the file can't be
				// opened.
				Log.e("未捕获的异常：" + e.getClass().getName(), e.getMessage(), e);
				e.printStackTrace();
				getLog().write("未捕获的异常：" + e.getClass().getName() + "\r\n" + e.getMessage() + "\r\n");
				// getLog runs again for each line but returns the cached writer, so no new file is
				// opened.
				StackTraceElement[] traces = e.getStackTrace();
				for (int i = 0; i < traces.length; i++) {
	        		getLog().write( traces[i].toString()+"\r\n" );
				}
				// the process is killed below, so buffered text must reach the file now
				getLog().flush();
				
			} catch (Exception ex) {
        		Log.e("写日志时异常", ex.getClass().toString());
        		ex.printStackTrace();
			}
		    // Placed outside the try block, so the process ends whether or not logging succeeded.
		    android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		public void onException(Exception e, String funcName) {
			try {
				Log.e("捕获异常：" + e.getClass().getName(), e.getMessage(), e);
				e.printStackTrace();
				// Same layout as uncaughtException, with funcName before the header line to mark
				// where the exception was caught.
				getLog().write(funcName+"捕获的异常：" + e.getClass().getName() + "\r\n" + e.getMessage() + "\r\n");
				StackTraceElement[] traces = e.getStackTrace();
				for (int i = 0; i < traces.length; i++) {
	        		getLog().write( traces[i].toString()+"\r\n" );
				}
				// Flushing after each entry keeps it on disk even if the process dies later.
				getLog().flush();
				
			} catch (Exception ex) {
        		Log.e("写日志时异常", ex.getClass().toString());
        		ex.printStackTrace();
			}
		}
		
		/**
		 * 获取手机应用版本信息
		 */
		public static String getVersionInfo(Context context) {
			String version = null;
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				version = info.packageName + " " + info.versionName;
			} catch (Exception e) {}
			// Returns null when the package lookup fails.
			return version;
		}

        /**
         * 获度手机硬件信息
         */
        public static String getAllDeviceInfo() {
            StringBuilder deviceInfo = new StringBuilder();
            try {
                // Reads the static fields of Build by reflection, which is why field.get(null)
                // works, and writes one name=value line for each. The first exception, for
                // instance a null field value, ends the loop, and the lines gathered so far are
                // still returned.
                Field[] fields = Build.class.getDeclaredFields();
                for (Field field : fields){
                    field.setAccessible(true);
                    String name = field.getName();
                    Object value = field.get(null);
                    String item = name + "=" + value.toString() + "\r\n";
                    deviceInfo.append(item);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return deviceInfo.toString();
        }

        public static String Now() {
            Calendar cal = Calendar.getInstance();
            // Calendar months start at 0, hence the +1; the fields are read in the device's
            // default time zone.
            return String.format("%04d-%02d-%02d %02d:%02d:%02d",
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)
            );
        }

        /**
         * The same fields with no separators, 14 digits in all, so the result fits in a file name
         * and names sort in time order.
         */
        public static String NowNoSeparator() {
            Calendar cal = Calendar.getInstance();
            return String.format("%04d%02d%02d%02d%02d%02d",
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)
            );
        }
	}
}
