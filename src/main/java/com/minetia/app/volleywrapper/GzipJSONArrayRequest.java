/*
 * A Volley JSON array request whose body, the JSON text handed to the parent, is gzip-compressed
 * when VolleyWrapper reports support. The compressed result is cached in gzipBody, so later
 * getBody calls skip compression.
 */
package com.minetia.app.volleywrapper;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;

public class GzipJSONArrayRequest extends JsonArrayRequest {
	private byte[] gzipBody;
	@Override
	public byte[] getBody() {
		byte[] originBody=null;
		// Once cached, the compressed bytes are returned without checking gzip support again.
		if(gzipBody!=null){
			return gzipBody;
		}
		originBody=super.getBody();
		if(VolleyWrapper.isGzipSupported()){
			if(originBody!=null){
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				GZIPOutputStream out= null;
				byte[] compressed=null;
				try {
					out = new GZIPOutputStream(bos);
				    out.write(originBody);
				    out.finish();
				    if(gzipBody==null){
				        gzipBody = bos.toByteArray();
				    }
				    compressed = gzipBody;
				} catch (IOException e) {
				    e.printStackTrace();
				} finally {
				    if (out != null) {
				        try {
				            out.close();
				        } catch (IOException e) {
				        }
				    }
				}
				// compressed stays null when writing failed, so the request then returns null
				// rather than the uncompressed body.
				return compressed;
			}
		}
		return originBody;
	}
	
	@Override
    public String getBodyContentType() {
        return String.format("application/json; charset=%s","utf-8");
    }
	
	public GzipJSONArrayRequest(int method, String url, String jsonBody,
			Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonBody, listener, errorListener);
	}

}
