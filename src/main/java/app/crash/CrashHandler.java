/*
 * Catches uncaught exceptions process-wide once init has run. It records the app version and each
 * Build field it can read into deviceInfo, then writes them with the stack trace to a timestamped
 * log in the crash folder of the app storage directory. After that it waits three seconds and
 * kills the process. deviceInfo and the date format are instance state reused across calls, so
 * entries from an earlier crash stay in the map. When the exception is null, nothing is written
 * and the previous default handler, if any, takes over.
 */
package app.crash;

import app.permission.PermissionUtils;
import app.util.AppStorage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;
    public static CrashHandler instance = new CrashHandler();
    public Context context;
    private final String TAG="CrashHandler";

    public Map<String, String> deviceInfo = new HashMap<String,String>();
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

/**
 * 初始化，注册 Context 对象
 * @param ctx
 */
public void init(Context ctx) {
	    this.context = ctx;
	    // Read the old handler before replacing it, otherwise this object would be saved as its
	    // own fallback.
	    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	    Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//如果异常没有被处理且存在一个非空的defaultHandler，那么就移交给他解决
	boolean trylog = false;
	if (ex != null) {
		new LooperThread(this).start();
		//收集版本信息和设备信息
		trylog = this.conInfo(thread);
		//转化成具体异常字符
		StringBuffer sb = this.virableToStr(ex);
	try {
		FileOutputStream fos = null;
			// 输出到文件
			long timestamp = System.currentTimeMillis();
			// The name looks like crash-yyyy-MM-dd-HH-mm-ss-<epoch millis>.log; the millisecond
			// suffix separates two crashes within the same second.
			String fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".log";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断外存是否准备好
				String path = AppStorage.getStorageDir(context)+"/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();//创建输出路径
				}
				// On Android 10 and later hasPermissions skips this permission and returns true;
				// on earlier versions, without it nothing is written and nothing is logged.
				if (!PermissionUtils.hasPermissions(context,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				} else {
					fos = new FileOutputStream(path + fileName);
					fos.write(sb.toString().getBytes());
					fos.close();
				}
			}
		}
		catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		}
	}
		// trylog is false only when ex is null, since conInfo returns true in every path; a
		// non-null exception therefore never reaches the old handler.
		if(!trylog&&null!=defaultHandler)
			{
				defaultHandler.uncaughtException(thread, ex);//交给系统默认的处理器
				return;
			}
	    	//等待一段时间后结束进程
	    	try{
		    // Pauses three seconds before ending the process; an interrupt only logs and ends the
		    // wait early.
		    Thread.sleep(3000);
	    	}catch(InterruptedException e){
	    		Log.e(TAG,"error : ",e);
	    	}
		    android.os.Process.killProcess(android.os.Process.myPid());
		    System.exit(1);
   }

/**
 * 整理设备信息和异常信息
 */
private StringBuffer virableToStr(Throwable ex) {
	StringBuffer sb;
	Writer info = new StringWriter();
	PrintWriter printWriter = new PrintWriter(info);
	ex.printStackTrace(printWriter);
	Throwable cause = ex.getCause();
	while (cause != null) {
		cause.printStackTrace(printWriter);
		cause = cause.getCause();
		}
	printWriter.close();
	String result = info.toString();
	sb = new StringBuffer();
	// Device lines come first as key=value, one per line, in HashMap iteration order, followed by
	// the trace text.
	for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
		sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
	}
	sb.append(result);
	return sb;
}

private boolean conInfo(Thread thread) {
	PackageManager pm = this.context.getPackageManager();
	PackageInfo pi = null;
	try {
		pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
	} catch (PackageManager.NameNotFoundException ne)
	{
		Log.e(TAG, "an error occured when collect package info", ne);
	}
	 if (pi != null) {
		 String versionName = pi.versionName == null ? "null" : pi.versionName;
		 String versionCode = pi.versionCode + "";
		 deviceInfo.put("versionName", versionName);
		 deviceInfo.put("versionCode", versionCode);
	 }
	 //深扒一下系统的信息
	 Field[] fields = Build.class.getDeclaredFields();//通过反射获取Build类中声明的所有字段
	 for (Field field : fields) {
		 try {
			 	field.setAccessible(true);//获取权限可读
		 		// Fields whose value is null or cannot be read throw here; the catch logs them and
		 		// moves on to the next field.
		 		deviceInfo.put(field.getName(), field.get(null).toString());//静态字段，所以传入null
		 		Log.d(TAG, field.getName() + " : " + field.get(null));
		 } catch (Exception e) {
			 Log.e(TAG, "an error occured when collect crash info", e);
		 }
	 }
	 return true;
	}
}
