/*
 * Wraps one DefaultHttpClient with browser-compatible cookie handling and 10 second connect and
 * read timeouts. The same client is reused for every request, so cookies from responses stay in
 * its store across calls. doGet returns the body, doGetStream the open stream, and doSendGet
 * nothing; all three catch and log errors. shutDown closes the connection manager and is the last
 * call to make.
 */
package com.ks.starwartv.util;

import android.util.Log;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MyHttpClient
{

	private DefaultHttpClient httpClient = null;
	private HttpParams httpParams = null;
    
	@SuppressWarnings("deprecation")
	
	public MyHttpClient()
	{
		this.httpParams = new BasicHttpParams();
		this.httpParams.setParameter("http.protocol.cookie-policy", CookiePolicy.BROWSER_COMPATIBILITY);
		
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		
		this.httpClient = new DefaultHttpClient(httpParams);
	}
	
	
	
	@SuppressWarnings("deprecation")
	private void setCookies(List cookies)
	{
		// Replaces the cookie store. Each element of cookies is a list of four byte arrays holding
		// name, value, domain and path, decoded with the platform default charset.
		this.httpClient.getCookieStore().clear();
		BasicClientCookie[] ck = new BasicClientCookie[cookies.size()];  
		for (int i =0; i < cookies.size(); i++)
		{
			List coo = (List)cookies.get(i);
			String key = new String((byte[])coo.get(0));
			String value = new String((byte[])coo.get(1));
			String domain = new String((byte[])coo.get(2));
			String path = new String((byte[])coo.get(3));
			ck[i] = new BasicClientCookie(key,value);
			ck[i].setVersion(0);
			ck[i].setDomain(domain);
			ck[i].setPath(path);
			ck[i].setSecure(false);
			ck[i].setExpiryDate(new Date(2022,12,12));
		}
		
		BasicCookieStore cookieStore = new BasicCookieStore();
		cookieStore.addCookies(ck);
		this.httpClient.setCookieStore(cookieStore);
	}
	
	
	/**
	 * Returns the UTF-8 body only for status 200; any other status or any error gives null. The
	 * abort in finally runs after the body is fully read.
	 */
	public String doGet(String url)
	{
		String strResult = null;
		
		HttpGet httpGet = new HttpGet(url);
		
		try
		{
			HttpResponse response = this.httpClient.execute(httpGet);
			
			if( 200 == response.getStatusLine().getStatusCode() )
				strResult = EntityUtils.toString(response.getEntity(),"UTF-8");
			else
				Log.i("GET", "bad request");
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			Log.e("GET", String.valueOf(e.getMessage()));
		}
		finally
		{
			httpGet.abort();
		}
		
		return strResult;
	}
	
	/**
	 * Nothing is aborted here because the returned stream reads from the live connection, so the
	 * caller must read and close it.
	 */
	public InputStream doGetStream(String url)
	{
		InputStream ret = null;
		HttpGet httpGet = new HttpGet(url);
		
		try
		{
			HttpResponse response = this.httpClient.execute(httpGet);
			
			if( 200 == response.getStatusLine().getStatusCode() )
				ret = response.getEntity().getContent();
			else
				Log.i("GET", "bad request");
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			Log.e("GET", String.valueOf(e.getMessage()));
		}
		
		return ret;
	}
	
    /**
     * Discards the response; the abort releases the connection without reading the body.
     */
    public void doSendGet(String url)
    {
    	HttpGet httpGet = new HttpGet(url);
		
		try
		{
			HttpResponse response = this.httpClient.execute(httpGet);
			
			if( 200 != response.getStatusLine().getStatusCode() )
				Log.i("GET", "bad request");
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			httpGet.abort();
		}
    	
    }
	

	public DefaultHttpClient getHttpClient()
	{
		return httpClient;
	}

	public void setHttpClient(DefaultHttpClient httpClient)
	{
		this.httpClient = httpClient;
	}

	public void shutDown()
	{
		this.httpClient.getConnectionManager().shutdown();
	}
	
	
}
