/*
 * A Volley string request that sends a given string as UTF-8, gzip-compressed when VolleyWrapper
 * reports gzip support, and labels it as UTF-8 JSON. The compressed bytes are kept after the first
 * getBody call and returned directly on later calls.
 */
package com.minetia.app.volleywrapper;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class GZipStringRequest extends StringRequest {

	private byte[] gzipBody;
	private String bodyString;
	@Override
	public byte[] getBody() {
		byte[] originBody=null;
		// A cached compressed body wins over the string, and a null string with no cache returns
		// null.
		if(gzipBody!=null){
			originBody=gzipBody;
		}
		else if(bodyString!=null){
			try{
				byte[] bytes=bodyString.getBytes("utf-8");
				if(VolleyWrapper.isGzipSupported()){
					if(bytes!=null){
						ByteArrayOutputStream bos=new ByteArrayOutputStream();
						GZIPOutputStream out = null;
						try {
							out = new GZIPOutputStream(bos);
						    out.write(bytes);
						    out.finish();
						    if(gzipBody==null){
						        gzipBody = bos.toByteArray();
						    }
						    originBody = gzipBody;
						} catch (IOException e) {
						    e.printStackTrace();
						} 
						finally {
						    if (out != null) {
						        try {
						            out.close();
						        } catch (IOException e) {
						        }
						    }
						}
					}
				}else{
					// Without gzip support nothing is cached, so each call encodes the string
					// again.
					originBody=bytes;
				}
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return originBody;
	}
	
	@Override
    public String getBodyContentType() {
        return String.format("application/json; charset=%s","utf-8");
    }
	
	public GZipStringRequest(int method, String url, String bodyString,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.bodyString = bodyString;
	}
	
}
