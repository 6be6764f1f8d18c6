/*
 * Writes messages to Android logcat. When the logging boolean resource is true, it also appends
 * warnings, and info messages when verbose, to error.log in external app storage, or in internal
 * app storage if external storage is not mounted. As an uncaught-exception handler it logs the
 * throwable, then hands it to the handler that was default when this object was constructed.
 * getInstance creates the single shared instance on first use.
 */
package lime.taxi.key.lib.helpers;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.red.kiev.R;

public class ErrorLogger implements Thread.UncaughtExceptionHandler {
	private static ErrorLogger instance;
	private boolean verbose = false;
	private boolean fileLogging = false;
	private int maxFileSize = 1024 * 1024;
	private String logPath = "";
	private Thread.UncaughtExceptionHandler defaultHandler;
	private BufferedWriter writer;
	
	public ErrorLogger() {
		maxFileSize = 1024 * 1024;
		// Captured at construction, so this instance must be created before it is installed as the
		// default handler; otherwise it would capture itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); 
		fileLogging = ClientApplication.getInstance().getResources().getBoolean(R.bool.logging);
		if(fileLogging){
			String state = Environment.getExternalStorageState();
			//If external storage is not mounted, application-specific internal storage is used
			if(Environment.MEDIA_MOUNTED.equals(state)){
				// mkdirs makes sure the external files directory exists before the FileWriter
				// opens the file.
				logPath = ClientApplication.getInstance().getExternalFilesDir(null) + "/error.log";
				new File(logPath).getParentFile().mkdirs();
			}
			else{
				logPath = ClientApplication.getInstance().getDir("log", 0).getAbsolutePath() + "/error.log";
			}
			try{
				// Opens the file in append mode so earlier entries are kept; if opening fails,
				// writer stays null and writeToFile tries again on each write.
				writer = new BufferedWriter(new FileWriter(logPath,true));
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	//Does nothing
	public void init(){
		
	}
	
    /**
     * An empty message becomes "<empty>". Info goes to Log.i and anything else to Log.w. The file
     * gets only warnings, plus info messages when verbose is set.
     */
    public void log(boolean info, String message){
		if("".equals(message))
			message += "<empty>";
    	if(info)
    		Log.i(tag(), message);
    	else
    		Log.w(tag(), message);
    	if(fileLogging)
    		if(verbose || !info)
    			writeToFile(tag() + message);
    }
    
    public void info(String message) {
       log(true, message);
    }

    public void warn(String message) {
    	log(false, message);
    }
   
    private static String tag(){
    	return "";
    }
    
    /**
     * Both this method and logError log at warning level, so the entry always reaches the file
     * when file logging is on.
     */
    public void logException(String message, Throwable exception){
    	logWithStack(false, message, exception);
    }
    
    public void logError(String message, Throwable exception){
    	logWithStack(false, message, exception);
    }
    
    /**
     * Skipped for info messages unless verbose is set. Otherwise it appends the exception's
     * message and full stack trace, separated by "\n\r", and passes the result to log.
     */
    public void logWithStack(boolean info, String message, Throwable exception){
    	if(verbose || !info){
			StringWriter stackWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stackWriter);
			exception.printStackTrace(printWriter);
			String stackTrace = stackWriter.toString();
	        printWriter.close();
	    	message += "\n\r" + exception.getMessage() + "\n\r" + stackTrace;
	    	log(info,message);
    	}
    }
    
	@Override
	public void uncaughtException(Thread th, Throwable ex) {
		logError("UncaughtException: ", ex);
		// Passing the throwable on keeps the previously installed handler's behaviour, such as
		// ending the process, after the entry is written.
		defaultHandler.uncaughtException(th, ex);
	}
    
    /**
     * Reopens the file if close was called earlier. Each entry starts on a new line with a
     * timestamp and is flushed at once, so it is on disk before a crash handler returns. Write
     * errors are only printed.
     */
    private void writeToFile(String message){
		try {
			if(writer == null)
				writer = new BufferedWriter(new FileWriter(logPath,true));
			if(writer != null){
				synchronized (this) {
					String buffer = "";
					buffer += "\n" + Calendar.getInstance().getTime().toLocaleString() + " ";
					writer.write(buffer);
					writer.write(message);
					writer.flush();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}    	
    }
    
    /**
     * Setting writer to null makes the next writeToFile reopen the file in append mode.
     */
    public void close(){
    	if(writer != null)
    		try {
				writer.close();
				writer=null;
			} catch (IOException exception) {
				exception.printStackTrace();
			}
    }
    
	/**
	 * Created on first call; the constructor reads the application's resources, so
	 * ClientApplication must already have its instance.
	 */
	public static ErrorLogger getInstance(){
		if(instance == null)
			instance = new ErrorLogger();
    	return instance;
    }
    
    public void setVerbose(boolean value){
    	verbose = value;
    }
    
    public String getLogPath(){
    	return logPath;
    }
}
