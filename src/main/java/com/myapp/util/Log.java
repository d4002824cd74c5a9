/*
 * Static loggers, one per android.util.Log level, that take any object as the tag and any value as
 * the message. The tag is the object itself when it is a String and otherwise its runtime class
 * name, so a null tag throws NullPointerException. A Throwable message is turned into its full
 * printed stack trace by getStackTrace before it is passed on.
 */
package com.myapp.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
	
	/**
	 * The d, e, i, v and w methods differ only in the android.util.Log level they call, so a
	 * change to the tag or message rules must be made in all five.
	 */
	public static void d(Object _o,Object _p){
		String o=null;
		if(_o instanceof String)o=_o.toString();
		else o=_o.getClass().getName();
		// Any Throwable, including an Exception, is logged as its full stack trace. Any other
		// value is logged via String.valueOf, so null is logged as "null".
		if((_p instanceof Exception)||(_p instanceof Throwable))android.util.Log.d(o,getStackTrace((Throwable)_p));
		else android.util.Log.d(o,String.valueOf(_p));
	}
	public static void e(Object _o,Object _p){
		String o=null;
		if(_o instanceof String)o=_o.toString();
		else o=_o.getClass().getName();
		if((_p instanceof Exception)||(_p instanceof Throwable))android.util.Log.e(o,getStackTrace((Throwable)_p));
		else android.util.Log.e(o,String.valueOf(_p));
	}
	public static void i(Object _o,Object _p){
		String o=null;
		if(_o instanceof String)o=_o.toString();
		else o=_o.getClass().getName();
		if((_p instanceof Exception)||(_p instanceof Throwable))android.util.Log.i(o,getStackTrace((Throwable)_p));
		else android.util.Log.i(o,String.valueOf(_p));
	}
	public static void v(Object _o,Object _p){
		String o=null;
		if(_o instanceof String)o=_o.toString();
		else o=_o.getClass().getName();
		if((_p instanceof Exception)||(_p instanceof Throwable))android.util.Log.v(o,getStackTrace((Throwable)_p));
		else android.util.Log.v(o,String.valueOf(_p));
	}
	public static void w(Object _o,Object _p){
		String o=null;
		if(_o instanceof String)o=_o.toString();
		else o=_o.getClass().getName();
		if((_p instanceof Exception)||(_p instanceof Throwable))android.util.Log.w(o, getStackTrace((Throwable)_p));
		else android.util.Log.w(o, String.valueOf(_p));
	}
	/**
	 * Builds its text the same way as the Throwable overload below.
	 */
	private static String getStackTrace(Exception excetion)
	{
		String traceString=null;
		if(excetion==null)
			traceString="Excetion is null";
		else
		{
			StringWriter stringWriter;
			stringWriter=new StringWriter();
			PrintWriter printWriter=new PrintWriter(stringWriter);
			excetion.printStackTrace(printWriter);
			traceString=stringWriter.getBuffer().toString(); 
		}
		return traceString;  
	}
	/**
	 * Prints the throwable into a StringWriter, with the cause chain as printStackTrace writes it,
	 * and returns that text; a null argument yields a fixed placeholder message instead.
	 */
	private static String getStackTrace(Throwable excetion)
	{
		String traceString=null;
		if(excetion==null)
			traceString="Excetion is null";
		else
		{
			StringWriter stringWriter;
			stringWriter=new StringWriter();
			PrintWriter printWriter=new PrintWriter(stringWriter);
			excetion.printStackTrace(printWriter);
			traceString=stringWriter.getBuffer().toString(); 
		}
		return traceString;  
	}
	public static void main(String args[]){
	}
}
