/*
 * Static helpers that read system and app values as display strings. Memory comes from
 * /proc/meminfo and ActivityManager, screen size from the display metrics, and stored values from
 * private SharedPreferences. The MAC address comes either from a shell ifconfig call or from
 * DeviceUtils, chosen by hasPlatformId.
 */
package com.zenroza.iptv.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zenroza.iptv.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class SysInfo {

	/**
	 * Reads only the first line of /proc/meminfo and keeps its digits. For example, "MemTotal:
	 * 2048000 kB" gives 2048000, and 2048000 / 1024 returns "2000 M".
	 */
	public static String readTotalMemory()
	{
		BufferedReader br = null;
		String str="";
		
		try
		{
			FileReader fr = new FileReader("/proc/meminfo");
			br = new BufferedReader(fr, 8192);
			str = br.readLine();
			br.close(); // 关闭BufferedReader对象
			
			// 将非数字的字符替换为空 \\D==[^0-9]
			str = Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
		}
		catch(IOException e)
		{ 
			if (br != null) 
			{ 
				try
				{
					br.close();
				}catch (IOException e1)
				{
					e1.printStackTrace();
				} 
			}
		}
		return Integer.parseInt(str) / 1024 + " M";
	}
	
	
	/** 获取屏幕尺寸 */
	public static String getScreenSize(Context context) { 
		DisplayMetrics dm;      
		dm = new DisplayMetrics();   
		// The returned metrics replace the new DisplayMetrics, so the result reflects the current
		// resources, as "width*height", e.g. "1920*1080".
		dm = context.getResources().getDisplayMetrics();   
		int w_screen = dm.widthPixels;   
		int h_screen = dm.heightPixels; 
		return w_screen + "*" + h_screen; 
	}
	
	/** 获取Dalvik最大内存 */
	public static String getMemoryClass(Context context) {
		ActivityManager manager;
		manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Large memory class in megabytes, returned as a plain number string such as "256".
		int mb = manager.getLargeMemoryClass(); // 每个APP获取的内存
		
		return mb + "";
	}
	
    /** 获取Mac地址 */
    public static String getMacAddress(Context context) {
        String mac = null;
        // On devices where the property check succeeds, the address is parsed from "busybox
        // ifconfig eth0" output; otherwise DeviceUtils supplies it.
        if(hasPlatformId()){
			String busybox_path = "busybox";
            String cmd = busybox_path +" ifconfig eth0";
            Process process = null;
            BufferedReader in = null;
            try {
                process = Runtime.getRuntime().exec(cmd);
                in = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = null;
                int index = -1;
                while ((line = in.readLine()) != null) {
                    index = line.toLowerCase().indexOf("hwaddr");
                    
                    if (index >= 0) {
                        // Skips "hwaddr" plus one separator character. So "... HWaddr
                        // 00:11:22:33:44:55" yields "00:11:22:33:44:55". If no line matches or the
                        // command fails, mac stays null.
                        mac = line.substring(index + "hwaddr".length() + 1).trim();                    	
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs on both success and failure, so the reader is closed and the child process
                // is destroyed either way.
                if (process != null) {
                    process.destroy();
                }
            }
        }else {
            mac = DeviceUtils.getMacAddress(context);
		}

        return mac;
    }
    
    // 是否存在 ro.product.firmware
    public static boolean hasPlatformId() {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any exception
            // along the way makes the method return false.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", new Class[] { String.class });
            String platformId = (String) get.invoke(null, new Object[] { "ro.product.firmware" });
            Log.d("SysInfo", "platform_id = " + platformId);

            if (!"".equals(platformId)){
            	return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
	/**
	 * Reads from the "AC_INFO" preferences file and returns "default" when the key is absent.
	 */
	public static String getStoredValue(Context context, String key) {
		SharedPreferences retrieveLastCode_info = context.getSharedPreferences("AC_INFO", Context.MODE_PRIVATE);
        String value = retrieveLastCode_info.getString(key, "default");
        
		return value;
	}
	
	// 获取最后有效期
	public static String getValidityPeriod(Context context){
		SharedPreferences retrievePeriod = context.getSharedPreferences("madata", Context.MODE_PRIVATE);
        String period = retrievePeriod.getString("validityPeriod", "default");
        // 去除字符串中的非数字
        period = Pattern.compile("[^0-9]").matcher(period).replaceAll("").trim(); 
        
        return period;
	}
}
