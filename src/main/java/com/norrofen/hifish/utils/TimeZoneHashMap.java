/*
 * Converts between a time zone index from 0 to 24 and its Chinese zone name, in either direction.
 * Each method builds its own 25-entry map on every call and scans all entries instead of looking
 * up a key. The two tables are edited separately. Keys run from west to east, so the key minus 12
 * is the hour offset from UTC.
 */
package com.norrofen.hifish.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * desc   :从HashMap中取数专门类
 */
public class TimeZoneHashMap {
	/**
	 * 通过时区值来获取时区名称
	 */
	public static String timeZoneHashMap(int index){
		 // An index outside 0 to 24, e.g. -1 or 25, matches no key, and the method returns null.
		 HashMap<Integer, String> hashMap=new HashMap<Integer,String>();
	        hashMap.put(0, "西十二区");
	        hashMap.put(1, "西十一区");
	        hashMap.put(2, "西十区");
	        hashMap.put(3, "西九区");
	        hashMap.put(4, "西八区");
	        hashMap.put(5, "西七区");
	        hashMap.put(6, "西六区");
	        hashMap.put(7, "西五区");
	        hashMap.put(8, "西四区");
	        hashMap.put(9, "西三区");
	        hashMap.put(10, "西二区");
	        hashMap.put(11, "西一区");
	        hashMap.put(12, "零时区(UTC时间)");
	        hashMap.put(13, "东一区");
	        hashMap.put(14, "东二区");
	        hashMap.put(15, "东三区");
	        hashMap.put(16, "东四区");
	        hashMap.put(17, "东五区");
	        hashMap.put(18, "东六区");
	        hashMap.put(19, "东七区");
	        hashMap.put(20, "东八区");
	        hashMap.put(21, "东九区");
	        hashMap.put(22, "东十区");
	        hashMap.put(23, "东十一区");
	        hashMap.put(24, "东十二区");
	        
	        String time=null;//输出结果
	        Set<Map.Entry<Integer, String>> entrySet = hashMap.entrySet();
	        for (Map.Entry<Integer, String> entry : entrySet) {
	        	// The Integer key is unboxed here, so numbers are compared, e.g. index 20 matches
	        	// key 20 and gives 东八区.
	        	if(entry.getKey()==index){
	        		time=entry.getValue();
	        	}
	        }
	    return time;
	}
	/**
	 * 通过时区名称来获取时区值
	 */
	public static int timeZoneHashMap(String timeZone){
		 // Names must match exactly. Entry 20 here carries a suffix that the index-to-name table
		 // lacks, so entry 20 also matches that table's unsuffixed name.
		 HashMap<Integer, String> hashMap=new HashMap<Integer,String>();
	        hashMap.put(0, "西十二区");
	        hashMap.put(1, "西十一区");
	        hashMap.put(2, "西十区");
	        hashMap.put(3, "西九区");
	        hashMap.put(4, "西八区");
	        hashMap.put(5, "西七区");
	        hashMap.put(6, "西六区");
	        hashMap.put(7, "西五区");
	        hashMap.put(8, "西四区");
	        hashMap.put(9, "西三区");
	        hashMap.put(10, "西二区");
	        hashMap.put(11, "西一区");
	        hashMap.put(12, "零时区(UTC时间)");
	        hashMap.put(13, "东一区");
	        hashMap.put(14, "东二区");
	        hashMap.put(15, "东三区");
	        hashMap.put(16, "东四区");
	        hashMap.put(17, "东五区");
	        hashMap.put(18, "东六区");
	        hashMap.put(19, "东七区");
	        hashMap.put(20, "东八区(北京时间)");
	        hashMap.put(21, "东九区");
	        hashMap.put(22, "东十区");
	        hashMap.put(23, "东十一区");
	        hashMap.put(24, "东十二区");
	        
	        // An unmatched or null name leaves 0, the same result as 西十二区, so callers cannot tell
	        // the two apart.
	        int index=0;
	        Set<Map.Entry<Integer, String>> entrySet = hashMap.entrySet();
	        for (Map.Entry<Integer, String> entry : entrySet) {
	        	// The whole name, suffix included, must match, so UTC must be passed as
	        	// 零时区(UTC时间). A null name fails both tests without throwing.
	        	if(entry.getValue().equals(timeZone) || (entry.getKey()==20 && "东八区".equals(timeZone))){
	        		index=entry.getKey();
	        	}
	        }
	    return index;
	}
}
